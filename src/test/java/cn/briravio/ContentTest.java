/*
 * Drives the article, video and comment screens through Robolectric and checks two things: what
 * each screen shows, and what the shared `server` object has stored. Each screen is started with
 * an Intent built by `content()`. `openArticle` and `openVideo` return a screen only after its
 * detail has loaded. A toggle is checked twice: by the icon bitmap right after the click, and by
 * the server's `likes`/`favs` sets, keyed as user id, colon, document id. Users are registered
 * over HTTP by `newUser()`, and `login()` must run before a screen opens for that screen to treat
 * the user as logged in. All reads of server collections lock on `server` itself.
 */
package cn.briravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import cn.briravio.Function.SearchActivity;
import cn.briravio.UIActivity.CommentActivity;
import cn.briravio.UIActivity.VideoContentActivity;
import cn.briravio.UIActivity.WebContentActivity;
import cn.briravio.Util.AppUtils;
import cn.briravio.Util.ImageLoader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Set;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Article, video, share and comment jobs. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest extends AppTestBase {
  /**
   * Counted up by `newUser()` so that each name it builds gets a distinct prefix; the `nanoTime`
   * suffix is added on top.
   */
  private static int users;

  /**
   * Only the love icon is asserted right after the clicks. The stored state of both toggles is
   * proven by opening article "1" again, whose icons must come up selected from what the server
   * holds.
   */
  @Test
  public void articleShowsStatePageAndTogglesReachServer() throws Exception {
    String uid = login(newUser());
    WebContentActivity page = openArticle("1");
    WebView web = page.findViewById(R.id.content_web);
    // The "title" extra from `content()` is "doc " plus the id, and the title bar shows it
    // unchanged.
    assertEquals("http://app.mediasite.example/article.php?id=1", shadowOf(web).getLastLoadedUrl());
    assertEquals("doc 1", text(page, R.id.include_title));
    assertTrue(shows(page, R.id.content_love_iv, R.mipmap.content_love));
    assertFalse(shows(page, R.id.content_love_iv, R.mipmap.content_love_select));
    assertTrue(shows(page, R.id.content_collect_iv, R.mipmap.content_collect));

    page.findViewById(R.id.content_love_iv).performClick();
    page.findViewById(R.id.content_collect_iv).performClick();
    assertTrue(shows(page, R.id.content_love_iv, R.mipmap.content_love_select));
    // With user id "42" the keys are "42:1" in both sets; the wait ends only when both writes have
    // landed.
    waitUntil("like and favourite stored", () -> has(server.likes, uid + ":1") && has(server.favs, uid + ":1"));

    WebContentActivity again = openArticle("1");
    assertTrue(shows(again, R.id.content_love_iv, R.mipmap.content_love_select));
    assertTrue(shows(again, R.id.content_collect_iv, R.mipmap.content_collect_select));
    // title bar: the search icon opens search, back closes the screen
    again.findViewById(R.id.include_search).findViewById(page.getResources().getIdentifier("search_button", "id", "android")).performClick();
    assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    again.findViewById(R.id.include_back).performClick();
    assertTrue(again.isFinishing());
  }

  /**
   * Before any login, both toggles only show a toast and the icon stays unselected. After login, a
   * second click on a toggle removes the stored entry. This is checked on video "6" after
   * reopening it, and on article "2" by clicking twice on the same screen.
   */
  @Test
  public void togglesCancelStoredStateAndNeedLogin() throws Exception {
    WebContentActivity article = openArticle("2");
    article.findViewById(R.id.content_love_iv).performClick();
    assertEquals("您还未登录，请登录后再添加喜欢", ShadowToast.getTextOfLatestToast());
    article.findViewById(R.id.content_collect_iv).performClick();
    assertEquals("您还未登录，请登录后再收藏", ShadowToast.getTextOfLatestToast());
    assertTrue(shows(article, R.id.content_love_iv, R.mipmap.content_love));

    String uid = login(newUser());
    VideoContentActivity video = openVideo("6");
    video.findViewById(R.id.content_love_iv).performClick();
    video.findViewById(R.id.content_collect_iv).performClick();
    waitUntil("video like and favourite stored", () -> has(server.likes, uid + ":6") && has(server.favs, uid + ":6"));
    // Reopening reads the state back from the server, so both icons must start selected before
    // they are clicked to cancel.
    video = openVideo("6");
    assertTrue(shows(video, R.id.content_love_iv, R.mipmap.content_love_select));
    assertTrue(shows(video, R.id.content_collect_iv, R.mipmap.content_collect_select));
    video.findViewById(R.id.content_love_iv).performClick();
    video.findViewById(R.id.content_collect_iv).performClick();
    // The icon reverts at once, while the removal on the server is waited for separately.
    assertTrue(shows(video, R.id.content_collect_iv, R.mipmap.content_collect));
    waitUntil("video like and favourite cancelled", () -> !has(server.likes, uid + ":6") && !has(server.favs, uid + ":6"));

    article = openArticle("2");
    article.findViewById(R.id.content_love_iv).performClick();
    waitUntil("article like stored", () -> has(server.likes, uid + ":2"));
    article.findViewById(R.id.content_love_iv).performClick();
    waitUntil("article like cancelled", () -> !has(server.likes, uid + ":2"));
  }

  /**
   * With the quick-search flag on, the article hides its bottom bar and shows the floating group
   * instead. While collapsed, the "more" button sits shifted right by 45dp. A click expands the
   * four action buttons and sets the shift to 0. A second click hides them but leaves the shift at
   * 0. Only a long press restores the shift and the collapsed icon, and it returns true only when
   * there was something to collapse.
   */
  @Test
  public void floatingButtonsExpandCollapseAndShift() {
    MainApplication.getInstance().setFabShown(true);
    waitUntil("quick-search button on", () -> MainApplication.getInstance().isFabShown());
    WebContentActivity page = openArticle("4");
    View more = page.findViewById(R.id.content_more_fab);
    View love = page.findViewById(R.id.content_love_fab);
    // The expected shift is computed with the same `AppUtils.dpToPx` conversion the screen is
    // compared against, so the test does not depend on screen density.
    float shift = AppUtils.dpToPx(page, 45f);
    assertEquals(View.GONE, page.findViewById(R.id.bottom_ll).getVisibility());
    assertEquals(View.VISIBLE, page.findViewById(R.id.content_bottom_fab).getVisibility());
    assertEquals(View.GONE, love.getVisibility());
    assertEquals(shift, more.getTranslationX(), 0f);

    more.performClick();
    for (int id : new int[] {R.id.content_love_fab, R.id.content_collect_fab, R.id.content_comment_fab, R.id.content_share_fab}) {
      assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
    }
    assertEquals(0f, more.getTranslationX(), 0f);
    assertTrue(shows(page, R.id.content_more_fab, R.mipmap.right_back));
    more.performClick();
    assertEquals(View.GONE, page.findViewById(R.id.content_share_fab).getVisibility());
    assertEquals(0f, more.getTranslationX(), 0f);

    // The group is expanded again so that the long press has something to collapse.
    more.performClick();
    assertTrue(more.performLongClick());
    assertEquals(View.GONE, love.getVisibility());
    assertEquals(shift, more.getTranslationX(), 0f);
    assertTrue(shows(page, R.id.content_more_fab, R.mipmap.back_white));
    assertFalse("a second long press does nothing", more.performLongClick());

    // No user is logged in within this test, so the floating love button gives the same toast as
    // the love icon.
    love.performClick();
    assertEquals("您还未登录，请登录后再添加喜欢", ShadowToast.getTextOfLatestToast());

    // The video screen has the same floating group; its expand and long-press collapse are checked
    // through the share button.
    VideoContentActivity video = openVideo("9");
    more = video.findViewById(R.id.content_more_fab);
    more.performClick();
    assertEquals(View.VISIBLE, video.findViewById(R.id.content_share_fab).getVisibility());
    assertTrue(more.performLongClick());
    assertEquals(View.GONE, video.findViewById(R.id.content_share_fab).getVisibility());
    assertEquals(shift, more.getTranslationX(), 0f);
  }

  /**
   * `lastVid` is cleared first, so the asserted value "XVID0003" can only come from this launch.
   * Tapping "guess like" swaps the info panel for the related grid, which fills to eight cells.
   * Tapping a related item starts a new video screen and finishes this one. The final tap on
   * "video info" swaps the panels back on the finishing activity, whose views are still usable.
   */
  @Test
  public void videoShowsDetailPlaysAndOpensRelated() throws Exception {
    com.youku.player.base.YoukuPlayer.lastVid = null;
    VideoContentActivity video = launch(VideoContentActivity.class, content(VideoContentActivity.class, "3", "3").putExtra("typeid", "44"));
    GridView grid = video.findViewById(R.id.video_content_grid);
    View info = video.findViewById(R.id.video_content_info_ll);
    video.findViewById(R.id.video_content_guess_like).performClick();
    assertEquals(View.GONE, info.getVisibility());
    assertEquals(View.VISIBLE, grid.getVisibility());
    waitUntil("related grid shown", () -> grid.getChildCount() == 8);
    waitUntil("video detail", () -> !text(video, R.id.video_content_author).isEmpty());
    assertEquals("XVID0003", com.youku.player.base.YoukuPlayer.lastVid);
    assertEquals("show time: Line 6 live demo", text(video, R.id.video_content_title));
    assertEquals("editor1", text(video, R.id.video_content_author));
    // The server's document list holds, at index 2, the record this screen shows for id "3". Its
    // `pubdate` and `click` values must appear as they are.
    JSONObject doc = server.docs.get(2);
    assertEquals(doc.getString("pubdate"), text(video, R.id.video_content_time));
    assertEquals(String.valueOf(doc.getInt("click")), text(video, R.id.video_content_watch));
    assertTrue(text(video, R.id.video_content_content).startsWith("Video demo of Line 6 gear on stage."));

    JSONObject second = (JSONObject) grid.getItemAtPosition(1);
    // Position 1 is the second related item; the row id passed in is 0.
    grid.performItemClick(grid.getChildAt(1), 1, 0);
    Intent next = nextStarted();
    assertEquals(VideoContentActivity.class.getName(), next.getComponent().getClassName());
    // The item's "id" becomes the extra "id", and its "class" becomes the extra "classid".
    assertEquals(second.getString("id"), next.getStringExtra("id"));
    assertEquals(second.getString("class"), next.getStringExtra("classid"));
    assertTrue(video.isFinishing());

    video.findViewById(R.id.video_content_video_info).performClick();
    assertEquals(View.VISIBLE, info.getVisibility());
    assertEquals(View.GONE, grid.getVisibility());
  }

  /**
   * The share button opens a dialog that is an instance of `cn.briravio.Util.ImageLoader`, with a
   * grid of six targets. The grid has 4 columns in portrait and 6 after switching to landscape.
   * Tapping target 0 dismisses the dialog and starts a chooser wrapping ACTION_SEND, whose text is
   * the title, a space, then the article URL. The last part shows that no column refresh fires
   * once the dialog is gone.
   */
  @Test
  public void shareDialogListsTargetsFollowsOrientationAndSends() throws Exception {
    WebContentActivity page = openArticle("7");
    page.findViewById(R.id.content_share_iv).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof ImageLoader && dialog.isShowing());
    // The idle lets the dialog's grid lay out before it is searched and measured.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    GridView grid = find(dialog.getWindow().getDecorView(), GridView.class);
    assertEquals(6, grid.getAdapter().getCount());
    assertEquals(4, grid.getNumColumns());
    RuntimeEnvironment.setQualifiers("+land");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(6, grid.getNumColumns());

    grid.performItemClick(grid.getChildAt(0), 0, 0);
    assertFalse(dialog.isShowing());
    Intent chooser = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("doc 7 http://app.mediasite.example/article.php?id=7", send.getStringExtra(Intent.EXTRA_TEXT));
    // A one-element array so the anonymous observer can record the call while the local stays
    // effectively final.
    boolean[] refreshed = {false};
    grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        refreshed[0] = true;
      }
    });
    RuntimeEnvironment.setQualifiers("+port");
    // Three seconds of idle gives any pending refresh time to run. The observer only sees
    // `onChanged` if the adapter is still being refreshed.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertFalse("the refresher stopped with the dialog", refreshed[0]);
  }

  /**
   * Eleven comments on article 16 are saved straight through the server, so no login is needed.
   * Comments load ten per page: the count label reads 10 after the first page and 11 after the
   * second, and the newest comment, "c11", sits at row 1 under the header. A third scroll to the
   * end finds nothing more. After "c12" is saved, a pull on the refresh layout from the top
   * reloads page one: the count is back at 10 with "c12" first.
   */
  @Test
  public void commentsListRefreshAndLoadMore() throws Exception {
    String uid = newUser();
    for (int i = 1; i <= 11; i++) {
      post("/comment/save.php", "aid=16&fromuid=" + uid + "&comt=c" + i);
    }
    openArticle("16").findViewById(R.id.content_comment_iv).performClick();
    Intent open = nextStarted();
    assertEquals("16", open.getStringExtra("id"));
    CommentActivity screen = launch(CommentActivity.class, open);
    ListView list = screen.findViewById(R.id.content_comment_list);
    waitUntil("first page", () -> text(screen, R.id.content_comment_num).equals("评论数：10"));
    assertEquals("c11", rowText(list, 1));

    scrollToEnd(list);
    waitUntil("second page", () -> text(screen, R.id.content_comment_num).equals("评论数：11"));
    scrollToEnd(list);
    // The last child on screen is the load-more footer, so its text shows that paging has ended.
    waitUntil("no more", () -> text(list.getChildAt(list.getChildCount() - 1)).equals("没有更多了"));

    post("/comment/save.php", "aid=16&fromuid=" + uid + "&comt=c12");
    // The loop stops at the top of the list or after twenty steps of one list height each,
    // whichever comes first.
    for (int i = 0; i < 20 && list.canScrollVertically(-1); i++) {
      list.scrollListBy(-list.getHeight());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
    pull(screen.findViewById(R.id.refresh));
    waitUntil("refreshed", () -> text(screen, R.id.content_comment_num).equals("评论数：10") && "c12".equals(rowText(list, 1)));
  }

  /**
   * User "1" posts a comment, then the newly logged-in user comments and replies. A reply sets
   * `touid` to the target comment's author, and a plain comment stores "0". After the three new
   * comments the rows are, from the top: "plain", "to tester", "first", "from tester". So row 4 is
   * user 1's comment. Switching the login to "1" after tapping reply there is rejected at send
   * time with an input error, and nothing is stored.
   */
  @Test
  public void sendAndReplyTarget() throws Exception {
    String uid = login(newUser());
    // The comment goes in a form body, so its text is URL-encoded (the space becomes "+").
    post("/comment/save.php", "aid=18&fromuid=1&comt=" + URLEncoder.encode("from tester", "UTF-8"));
    openVideo("18").findViewById(R.id.content_comment_iv).performClick();
    CommentActivity screen = launch(CommentActivity.class, nextStarted());
    ListView list = screen.findViewById(R.id.content_comment_list);
    EditText input = screen.findViewById(R.id.content_comment_edit);
    View send = screen.findViewById(R.id.content_comment_send);
    waitUntil("list", () -> "from tester".equals(rowText(list, 1)));

    send.performClick();
    // An empty send sets an error on the input and stores nothing.
    assertEquals("评论内容不能为空!", String.valueOf(input.getError()));

    input.setText("first");
    send.performClick();
    waitUntil("reloaded with the new comment", () -> "first".equals(rowText(list, 1)));
    assertEquals("", input.getText().toString());
    assertEquals("评论数：2", text(screen, R.id.content_comment_num));
    assertEquals("0", lastComment().getString("touid"));

    // Row 1 is now the logged-in user's own "first", so a reply to it is refused at tap time with
    // a toast.
    reply(list, 1);
    assertEquals("不能自己回复自己", ShadowToast.getTextOfLatestToast());
    reply(list, 2);
    input.setText("to tester");
    send.performClick();
    waitUntil("reply saved", () -> "to tester".equals(rowText(list, 1)));
    assertEquals("1", lastComment().getString("touid"));
    assertEquals(uid, lastComment().getString("fromuid"));

    // Row 3 is now "first". The target is set by the tap and then dropped when the input is
    // emptied, so "plain" is stored with `touid` "0".
    reply(list, 3);
    input.setText("x");
    input.setText("");
    input.setText("plain");
    send.performClick();
    waitUntil("saved", () -> "plain".equals(rowText(list, 1)));
    assertEquals("emptying the input drops the target", "0", lastComment().getString("touid"));

    reply(list, 4);
    login("1");
    input.setText("to myself");
    send.performClick();
    assertEquals("不能自己回复自己!", String.valueOf(input.getError()));
    assertEquals("plain", lastComment().getString("msg"));
  }

  /**
   * Sets only the application's user id, with no server call. It returns the id so that
   * `login(newUser())` can be used in one step.
   */
  private static String login(String uid) {
    MainApplication.getInstance().setUserId(uid);
    return uid;
  }

  /**
   * The latest dialog is taken right after launch, before any other dialog can appear, so it is
   * the loading dialog. The helper waits until the WebView has been handed a URL, then reports the
   * finished page itself, and checks that the loading dialog is gone.
   */
  private static WebContentActivity openArticle(String id) {
    WebContentActivity page = launch(WebContentActivity.class, content(WebContentActivity.class, id, "0"));
    Dialog loading = ShadowDialog.getLatestDialog();
    WebView web = page.findViewById(R.id.content_web);
    waitUntil("article detail", () -> shadowOf(web).getLastLoadedUrl() != null);
    // the WebView renders nothing here: its client hears the finished page as from the engine
    shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    assertFalse("loading ends with the page", loading.isShowing());
    return page;
  }

  /**
   * Every video is opened with class "3" and type id "44". A non-empty author line is the sign
   * that the detail has arrived.
   */
  private static VideoContentActivity openVideo(String id) {
    VideoContentActivity video = launch(VideoContentActivity.class, content(VideoContentActivity.class, id, "3").putExtra("typeid", "44"));
    waitUntil("video detail", () -> !text(video, R.id.video_content_author).isEmpty());
    return video;
  }

  /**
   * `cls` goes under both "class" and "classid"; the title is "doc " followed by the id.
   */
  private static Intent content(Class<?> screen, String id, String cls) {
    return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id).putExtra("title", "doc " + id)
        .putExtra("class", cls).putExtra("classid", cls);
  }

  /**
   * Compares pixels, using `Bitmap.sameAs`, with the bitmap `AppUtils.getBitmap` makes from the
   * resource. It assumes the ImageView holds a `BitmapDrawable`.
   */
  private static boolean shows(Activity a, int view, int image) {
    ImageView v = a.findViewById(view);
    return ((BitmapDrawable) v.getDrawable()).getBitmap().sameAs(AppUtils.getBitmap(a, image));
  }

  private static String text(Activity a, int id) {
    return text(a.findViewById(id));
  }

  private static String text(View v) {
    return ((TextView) v).getText().toString();
  }

  /** Message of the comment in the list's row at this position (the header is row 0). */
  private static String rowText(ListView list, int position) {
    // Row 0 is the header and the last item is the footer, so comments sit at 1 through count-2.
    // With two comments the count is 4, so position 3 is the footer and gives null.
    return position < list.getCount() - 1 ? ((JSONObject) list.getItemAtPosition(position)).optString("msg") : null;
  }

  /** Scrolls to a comment row and taps its 回复. */
  private static void reply(ListView list, int position) {
    // The row is scrolled into view first, because only visible rows have child views. Its child
    // index is the list position minus the first visible position.
    list.setSelection(position);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.comment_reply).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Scrolls a list to its last row, past which the load-more footer is. */
  private static void scrollToEnd(ListView list) {
    // Count minus 2 is the last comment row. Selecting it brings the footer on screen, which is
    // where loading more begins.
    list.setSelection(list.getCount() - 2);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  /** Pulls a refresh layout down from its top. */
  private static void pull(View layout) {
    // Four events share one down time and are spaced 20 ms apart at x=100: down at y 10, moves to
    // 60 and 120, and up at 190. That is a 180-pixel pull downward.
    long t = SystemClock.uptimeMillis();
    float[] ys = {10, 60, 120, 190};
    for (int i = 0; i < ys.length; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
      layout.dispatchTouchEvent(e);
      e.recycle();
    }
  }

  /**
   * A depth-first, preorder search that can return the root itself; it returns null when no view
   * matches.
   */
  private static <T extends View> T find(View root, Class<T> type) {
    if (type.isInstance(root)) {
      return type.cast(root);
    }
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      T found = find(((ViewGroup) root).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /**
   * Locks on `server`, the same lock used for its comment and user lists, while reading a set the
   * app fills.
   */
  private static boolean has(Set<String> set, String key) {
    synchronized (server) {
      return set.contains(key);
    }
  }

  /**
   * The most recently appended comment; it fails if the list is empty.
   */
  private static JSONObject lastComment() {
    synchronized (server) {
      return server.comments.get(server.comments.size() - 1);
    }
  }

  /** Posts a form to the site's server and returns its JSON answer. */
  private static JSONObject post(String path, String form) throws Exception {
    // `setDoOutput(true)` makes `HttpURLConnection` send a POST carrying the form as a UTF-8 body.
    // The whole response is then read and parsed as one JSON object.
    HttpURLConnection c = (HttpURLConnection) new URL("http://app.example" + path).openConnection();
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      out.write(form.getBytes("UTF-8"));
    }
    try (InputStream in = c.getInputStream()) {
      return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
    }
  }

  /** Registers a fresh user on the server and returns its uid. */
  private static String newUser() throws Exception {
    // A name such as "content3x12345": the counter, an "x", then `nanoTime` modulo 100000. The uid
    // is found by scanning the server's users for that name.
    String name = "content" + (++users) + "x" + System.nanoTime() % 100000;
    assertEquals("success", post("/user/reg.php", "username=" + name + "&password=pw&email=" + name + "@mail.example").getString("status"));
    synchronized (server) {
      for (JSONObject u : server.users) {
        if (u.getString("username").equals(name)) {
          return u.getString("uid");
        }
      }
    }
    throw new AssertionError("no user " + name);
  }
}
