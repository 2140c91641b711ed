/*
 * Tests the brand, show and personal tabs and the brand screen against the shared stub server,
 * through views, taps, scrolls and pull gestures. Tests that add seed copies, remove a document or
 * add a favourite record it in the fields here, and restoreServer undoes it after each test so the
 * next one sees the same data. Rows wraps a list so the tests can read data rows, titles, ids and
 * footer text. Since replies arrive on background threads, every check on the result of a request
 * goes through waitUntil.
 */
package cn.briravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import cn.briravio.UIActivity.BrandActivity;
import cn.briravio.UIActivity.VideoContentActivity;
import cn.briravio.UIActivity.WebContentActivity;
import cn.briravio.adapter.ListItemAdapter;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import server.StubServer;

/** Brand tab, brand screen, show tab and personal tab and the brand screen's paging and tab rules. */
@RunWith(RobolectricTestRunner.class)
public class BrandShowPersonalTest extends AppTestBase {
  /**
   * Footer texts: MORE is expected while more pages remain and NO_MORE once the last page has
   * loaded.
   */
  private static final String MORE = "加载中…", NO_MORE = "没有更多了";
  /**
   * Seed copies made by addDocs, removed from the server after the test.
   */
  private final List<JSONObject> added = new ArrayList<>();
  private JSONObject removed;
  /**
   * The index removed came from, so it is put back at the same place in docs.
   */
  private int removedAt;
  private String addedFav;

  @After
  public void restoreServer() {
    // Takes the server's lock, the same one the tests hold while they change its collections.
    synchronized (server) {
      server.docs.removeAll(added);
      if (removed != null) server.docs.add(removedAt, removed);
      server.favs.remove(addedFav);
    }
  }

  @Test
  public void brandTabShowsTurningServerSlidesSavesTheirImagesAndGridOpensEachBrand() {
    File dir = new File(MainApplication.getInstance().getAppDir());
    // Deletes slide files from earlier runs, so the saved check below only passes on files written
    // by this load.
    for (String t : new String[] {"slide1", "slide2", "slide3"}) new File(dir, t + ".jpg").delete();
    MainActivity main = startApp();
    main.brandTab.performClick();
    // The brand tab is pager page 1.
    assertEquals(1, MainActivity.viewPager.getCurrentItem());
    ViewGroup slides = slides(main);
    // Checks the first and last slide, so a slide count of three alone does not pass before the
    // images arrive.
    waitUntil("three slides with their images", () -> slides.getChildCount() == 3
        && ((ImageView) slides.getChildAt(0)).getDrawable() != null && ((ImageView) slides.getChildAt(2)).getDrawable() != null);
    waitUntil("slide images saved as <title>.jpg", () -> saved(dir));
    int shown = shownSlide(slides);
    // Moves the looper clock 5 seconds ahead, and the next slide is expected to show, wrapping
    // around: with slide 2 shown, slide 0 is next.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
    assertEquals((shown + 1) % 3, shownSlide(slides));

    GridView grid = main.findViewById(R.id.fragment_brand_gv);
    assertEquals(8, grid.getChildCount());
    grid.performItemClick(grid.getChildAt(7), 7, 0);
    Intent brand = started(BrandActivity.class);
    // Joins both extras so one assertion checks the title and the id.
    assertEquals("ARTURIA 70", brand.getStringExtra("title") + " " + brand.getIntExtra("id", 0));
  }

  @Test
  public void savedSlideImagesAreReusedOnTheNextLoad() throws Exception {
    File dir = new File(MainApplication.getInstance().getAppDir());
    // The first start writes the three slide files.
    startApp();
    waitUntil("slide images saved", () -> saved(dir));
    // A 64x64 picture in place of the saved 240x120 slide tells the saved file from the server's image.
    Files.copy(new File(StubServer.DATA, "uploads/face.png").toPath(), new File(dir, "slide2.jpg").toPath(),
        StandardCopyOption.REPLACE_EXISTING);
    // A second start, which should now read slide2 from the replaced file.
    ViewGroup slides = slides(startApp());
    waitUntil("three slides", () -> slides.getChildCount() == 3);
    List<Integer> widths = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      BitmapDrawable image = (BitmapDrawable) ((ImageView) slides.getChildAt(i)).getDrawable();
      widths.add(image == null ? 0 : image.getBitmap().getWidth());
    }
    // 64 comes only from the copied picture and 240 only from an untouched slide, so both must
    // appear.
    assertTrue(widths.toString(), widths.contains(64) && widths.contains(240));
    new File(dir, "slide2.jpg").delete();
  }

  @Test
  public void brandScreenListsEachTabRefreshesLoadsMoreAndOpensRows() throws Exception {
    // Twelve copies of document 1 give this brand 13 rows: a first page of 10, then 3 more.
    addDocs(1, 12);
    MainActivity main = startApp();
    main.brandTab.performClick();
    GridView grid = main.findViewById(R.id.fragment_brand_gv);
    grid.performItemClick(grid.getChildAt(0), 0, 0);
    BrandActivity brand = launch(BrandActivity.class, started(BrandActivity.class));
    assertEquals("LINE 6", ((TextView) brand.findViewById(R.id.include_title)).getText().toString());
    Rows list = new Rows(brand.findViewById(R.id.common_list));
    waitUntil("first page", () -> list.rows() == 10);
    assertEquals("review: a close look at the new Line 6 gear", list.shown().get(0));
    list.toEnd();
    // Scrolling to the end asks for the next page, and it brings the rest.
    waitUntil("second page", () -> list.rows() == 13);
    assertEquals(NO_MORE, list.footer());
    list.toTop();
    pull(brand.findViewById(R.id.common_refresh));
    // A refresh starts over at the first page of 10.
    waitUntil("refreshed first page", () -> list.rows() == 10);
    list.tap(0);
    // The arguments are title, id, typeid, class and classid.
    assertOpened(started(WebContentActivity.class), "review: a close look at the new Line 6 gear", "1", "12", "0", "4");

    brand.findViewById(R.id.common_rb2).performClick();
    waitUntil("classroom", () -> list.shown().equals(Arrays.asList("classroom: getting started with Line 6")));
    list.tap(0);
    assertOpened(started(WebContentActivity.class), "classroom: getting started with Line 6", "2", "20", "0", "2");
    brand.findViewById(R.id.common_rb3).performClick();
    waitUntil("show time", () -> list.shown().equals(Arrays.asList("show time: Line 6 live demo")));
    list.tap(0);
    assertOpened(started(VideoContentActivity.class), "show time: Line 6 live demo", "3", "44", "3", "5");
  }

  @Test
  public void brandTabsKeepTheirRowsAndFootersAndShowTheEmptyView() throws Exception {
    synchronized (server) {
      // Takes document 18 out for this test only; restoreServer puts it back at removedAt.
      removed = doc("18");
      removedAt = server.docs.indexOf(removed);
      server.docs.remove(removed);
    }
    // Copies of document 16 give the evaluations tab more than one page.
    addDocs(16, 12);
    BrandActivity brand = launchBrand("AUDIENT", 68);
    Rows list = new Rows(brand.findViewById(R.id.common_list));
    View empty = brand.findViewById(R.id.not_info);
    waitUntil("evaluations", () -> list.rows() == 10 && !list.shown().isEmpty());
    // Ten rows arrived and more remain, so the footer offers more.
    assertEquals(MORE, list.footer());
    String first = list.shown().get(0);

    brand.findViewById(R.id.common_rb3).performClick();
    waitUntil("empty view", () -> empty.getVisibility() == View.VISIBLE);
    // The empty view stands in for a tab with no rows.
    assertEquals(0, list.rows());
    // Back on a tab holding rows: shown again without a request (which would show the loading dialog).
    brand.findViewById(R.id.common_rb1).performClick();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(View.GONE, empty.getVisibility());
    assertEquals(10, list.rows());
    assertEquals(first, list.shown().get(0));

    brand.findViewById(R.id.common_rb2).performClick();
    waitUntil("classroom", () -> list.rows() == 1);
    assertEquals(NO_MORE, list.footer());
    brand.findViewById(R.id.common_rb1).performClick();
    // Each tab keeps its own footer: this one had only a first page, so MORE is back even though
    // the classroom tab showed NO_MORE.
    assertEquals(MORE, list.footer());
    list.toEnd();
    waitUntil("all evaluations", () -> list.rows() == 13);
    brand.findViewById(R.id.common_rb2).performClick();
    brand.findViewById(R.id.common_rb1).performClick();
    // After it was fully loaded, switching away and back keeps all 13 rows and the NO_MORE footer.
    assertEquals(13, list.rows());
    assertEquals(NO_MORE, list.footer());
  }

  @Test
  public void brandPagingGrowsByTenUntilTheLastPageAndRefreshStartsOver() throws Exception {
    // Twenty-five copies plus the one seed give 26 rows: pages of 10, 10 and 6.
    addDocs(7, 25);
    BrandActivity brand = launchBrand("SAMSON", 69);
    Rows list = new Rows(brand.findViewById(R.id.common_list));
    waitUntil("first page", () -> list.rows() == 10);
    // The loading dialog has been dismissed once the first page is shown.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    list.toEnd();
    waitUntil("two pages", () -> list.rows() == 20);
    assertEquals(MORE, list.footer());
    list.toEnd();
    waitUntil("three pages", () -> list.rows() == 26);
    assertEquals(NO_MORE, list.footer());

    list.toTop();
    ViewGroup refresh = brand.findViewById(R.id.common_refresh);
    pull(refresh);
    // The spinner is the refresh layout's last child.
    View spinner = refresh.getChildAt(refresh.getChildCount() - 1);
    assertTrue(spinner instanceof ProgressBar && spinner.getVisibility() == View.VISIBLE);
    waitUntil("refreshed", () -> list.rows() == 10);
    assertEquals(View.GONE, spinner.getVisibility());
    list.toEnd();
    // After the refresh, paging counts from the first page again, so the next load brings the list
    // to 20.
    waitUntil("second page again", () -> list.rows() == 20);
  }

  @Test
  public void showTabListsVideosRefreshesLoadsMoreAndOpensTheVideoScreen() throws Exception {
    // Five copies of document 3 add to the videos, so the show list has more than one page.
    addDocs(3, 5);
    MainActivity main = startApp();
    main.showTab.performClick();
    // The show tab is pager page 2.
    assertEquals(2, MainActivity.viewPager.getCurrentItem());
    Rows list = new Rows(main.findViewById(R.id.show_list));
    waitUntil("first page", () -> list.rows() == 10);
    // Seed video titles start with "show time:" and addDocs titles its copies "video n".
    for (String title : list.shown()) assertTrue(title, title.startsWith("show time:") || title.startsWith("video "));
    list.toEnd();
    // Every document with typeid 44 on the server is expected in the list once paging ends.
    long videos = server.docs.stream().filter(d -> d.optString("typeid").equals("44")).count();
    waitUntil("all videos", () -> list.rows() == videos);
    assertEquals(NO_MORE, list.footer());
    list.toTop();
    pull(main.findViewById(R.id.show_srl));
    waitUntil("refreshed", () -> list.rows() == 10);

    // Position 1 is the first data row because position 0 is the header, and it is what tap(0)
    // opens.
    JSONObject row = (JSONObject) list.view.getItemAtPosition(1);
    list.tap(0);
    assertOpened(started(VideoContentActivity.class), row.getString("title"), row.getString("id"), "44", "3", "5");
  }

  @Test
  public void personalTabShowsTheUsersFavouritesLikesHistoryRefreshesAndOpensRows() throws Exception {
    // Logs in through saved credentials rather than the dialog.
    MainActivity main = startLoggedIn("tester", "test123");
    // The personal tab is pager page 3.
    MainActivity.personalTab.performClick();
    assertEquals(3, MainActivity.viewPager.getCurrentItem());
    Rows list = new Rows(main.findViewById(R.id.fragment_personal_list));
    // The rows must match the server's favourites for user 1 in the order serverIds builds.
    waitUntil("favourites", () -> list.ids().equals(serverIds(server.favs, "1")) && list.rows() > 0);
    main.findViewById(R.id.personal_rg_love).performClick();
    waitUntil("likes", () -> list.ids().equals(serverIds(server.likes, "1")) && list.rows() > 0);
    // Back on the screen with likes selected: the likes are reloaded and stay shown.
    ReflectionHelpers.callInstanceMethod(main, "onStop");
    ReflectionHelpers.callInstanceMethod(main, "onStart");
    // The reload has finished once the loading dialog closes.
    waitUntil("reloaded", () -> !ShadowDialog.getLatestDialog().isShowing());
    assertEquals(serverIds(server.likes, "1"), list.ids());
    main.findViewById(R.id.personal_rg_history).performClick();
    waitUntil("history", () -> list.ids().equals(serverIds(server.views, "1")) && list.rows() > 0);

    main.findViewById(R.id.personal_rg_collect).performClick();
    synchronized (server) {
      // Keys are user id and document id joined by a colon; addedFav records it so restoreServer
      // removes it.
      server.favs.add(addedFav = "1:5");
    }
    pull(main.findViewById(R.id.fragment_personal_refresh));
    waitUntil("refreshed favourites", () -> list.ids().equals(serverIds(server.favs, "1")));
    // The favourite just added heads the list.
    assertEquals("5", list.ids().get(0));

    list.tap(list.ids().indexOf("3"));
    Intent video = started(VideoContentActivity.class);
    // Document 3 opens the video screen with class 3 and classid 5.
    assertEquals(Arrays.asList("3", "3", "5"), Arrays.asList(video.getStringExtra("id"), video.getStringExtra("class"),
        video.getStringExtra("classid")));
    list.tap(list.ids().indexOf("1"));
    Intent article = started(WebContentActivity.class);
    // Document 1 opens the article screen with class 0 and typeid 12.
    assertEquals(Arrays.asList("1", "0", "12"), Arrays.asList(article.getStringExtra("id"), article.getStringExtra("class"),
        article.getStringExtra("typeid")));
  }

  @Test
  public void refreshThatTheServerFailsStopsTheSpinner() throws Exception {
    MainActivity main = startApp();
    // Swapped in after startApp, so only clients made from now on meet the 503 server.
    HttpServer down = failingProxy();
    main.findViewById(R.id.left_login).performClick();
    AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) login.findViewById(R.id.dialog_login_user)).setText("tester");
    ((EditText) login.findViewById(R.id.dialog_login_pwd)).setText("test123");
    login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The login went through the home page's client; the personal page's requests meet the failing server.
    waitUntil("personal tab", () -> MainActivity.personalTab.getVisibility() == View.VISIBLE);
    MainActivity.personalTab.performClick();
    ViewGroup refresh = main.findViewById(R.id.fragment_personal_refresh);
    // Each personal tab is refreshed against the failing server, and its spinner must still go
    // away.
    for (int tab : new int[] {R.id.personal_rg_collect, R.id.personal_rg_love, R.id.personal_rg_history}) {
      main.findViewById(tab).performClick();
      assertRefreshEnds(refresh);
    }
    // The brand screen's refresh is checked the same way.
    assertRefreshEnds(launchBrand("SAMSON", 69).findViewById(R.id.common_refresh));
    // With the 503 server stopped, the proxy port no longer answers at all.
    down.stop(0);
    // Now the connection itself fails: no answer at all.
    assertRefreshEnds(refresh);
  }

  @Test
  public void recycledRowShowsTheImageOfItsNewItem() throws Exception {
    MainActivity main = startApp();
    main.showTab.performClick();
    Rows list = new Rows(main.findViewById(R.id.show_list));
    waitUntil("videos", () -> list.rows() > 1);
    JSONObject a = (JSONObject) list.view.getItemAtPosition(1), b = (JSONObject) list.view.getItemAtPosition(2);
    // The two rows must have different images, or the check below could not tell them apart.
    assertNotEquals(a.getString("litpic"), b.getString("litpic"));
    // A new adapter outside the list, so the test controls which view is passed back in for reuse.
    ListItemAdapter adapter = new ListItemAdapter(main, R.layout.item_show, true);
    // Read by reflection so the test can count how many images have loaded.
    Map<?, ?> cache = ReflectionHelpers.getField(adapter, "bitmapCache");
    adapter.setArticles(new JSONArray().put(a).put(b));
    // Builds b's row with no view to reuse.
    View row = adapter.getView(1, null, list.view);
    waitUntil("b's image", () -> cache.size() == 1);
    Bitmap shown = image(row);
    // Scrolled to a, whose image is still loading, and back to b before it arrives.
    adapter.getView(0, row, list.view);
    adapter.getView(1, row, list.view);
    waitUntil("a's image", () -> cache.size() == 2);
    // a's image arrived late, but the row now shows b, so b's bitmap must still be on it.
    assertSame(shown, image(row));
  }

  @Test
  public void personalEmptyViewForAUserWithoutContentAndTabsKeepTheirRows() throws Exception {
    // A fresh user name on each run, so registering is not refused because of a name from an
    // earlier run.
    String name = "brandshow" + System.nanoTime() % 1000000;
    URLConnection reg = new URL("http://app.service.example/user/reg.php").openConnection();
    reg.setDoOutput(true);
    reg.getOutputStream().write(("username=" + name + "&password=pw6&email=" + name + "@mail.example").getBytes());
    // The registration reply must contain "success" before the app logs in.
    assertTrue(new String(reg.getInputStream().readAllBytes()).contains("success"));
    MainActivity main = startLoggedIn(name, "pw6");
    MainActivity.personalTab.performClick();
    Rows list = new Rows(main.findViewById(R.id.fragment_personal_list));
    // The empty view sits two levels above the list.
    View empty = ((View) list.view.getParent().getParent()).findViewById(R.id.not_info);
    waitUntil("empty favourites", () -> empty.getVisibility() == View.VISIBLE);
    assertEquals(0, list.rows());

    synchronized (server) {
      // Gives the new user one liked document, 2, under the uid the app got at login.
      server.likes.add(MainApplication.getInstance().getUid() + ":2");
    }
    main.findViewById(R.id.personal_rg_love).performClick();
    waitUntil("likes", () -> list.ids().equals(Arrays.asList("2")) && empty.getVisibility() == View.GONE);
    main.findViewById(R.id.personal_rg_collect).performClick();
    waitUntil("empty favourites again", () -> empty.getVisibility() == View.VISIBLE);
    main.findViewById(R.id.personal_rg_love).performClick();
    // Back on likes, the kept row shows at once with the empty view hidden, without waiting.
    assertEquals(View.GONE, empty.getVisibility());
    assertEquals(Arrays.asList("2"), list.ids());
  }

  /** An AutoListView as the user sees it: data rows (no header/footer), titles, footer text, taps, scrolling. */
  private static final class Rows {
    final ListView view;

    Rows(ListView view) {
      this.view = view;
    }

    int rows() {
      // Leaves header and footer views out of the count.
      return view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    List<String> shown() {
      // Idles briefly so pending layout passes run; only children now on screen are read, and
      // children with no title view (header and footer) are skipped.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      List<String> titles = new ArrayList<>();
      for (int i = 0; i < view.getChildCount(); i++) {
        TextView t = view.getChildAt(i).findViewById(R.id.common_item_title);
        if (t != null) titles.add(t.getText().toString());
      }
      return titles;
    }

    List<String> ids() {
      List<String> ids = new ArrayList<>();
      // Starts at position 1, past the single header the code counts on, and reads one id per data
      // row.
      for (int i = 1; i <= rows(); i++) ids.add(((JSONObject) view.getItemAtPosition(i)).optString("id"));
      return ids;
    }

    String footer() {
      // Builds the last adapter position, the footer, afresh and reads its text.
      return ((TextView) view.getAdapter().getView(view.getCount() - 1, null, view)).getText().toString();
    }

    void tap(int row) {
      // Selecting the row first brings it on screen, so it has a child view to click.
      view.setSelection(row + 1);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      int position = row + 1;
      // The child index is the position minus the first visible one: row 12 is position 13, which
      // is child 3 when position 10 is first visible.
      view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, 0);
    }

    void toEnd() {
      // getCount() - 2 is the last data row, just before the footer.
      view.setSelection(view.getCount() - 2);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls back up, again where a layout pass on a late answer cut the scroll short. */
    void toTop() {
      // Repeats the scroll until the list cannot scroll further up.
      waitUntil("list at its top", () -> {
        view.smoothScrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return !view.canScrollVertically(-1);
      });
    }
  }

  /** Adds count copies of a seed document under new ids and an older date; removed after the test. */
  private void addDocs(int from, int count) throws Exception {
    synchronized (server) {
      for (int i = 0; i < count; i++) {
        // A round trip through its text makes a separate copy, so edits do not touch the seed
        // document.
        JSONObject d = new JSONObject(doc(String.valueOf(from)).toString());
        // Ids count from 6000 by how many copies exist, e.g. the second copy of a test gets 6001.
        d.put("id", String.valueOf(6000 + added.size())).put("top", false).put("pubdate", "2001-01-01")
            .put("title", (d.getString("class").equals("5") ? "video " : "extra ") + added.size());
        added.add(d);
        server.docs.add(d);
      }
    }
  }

  private static JSONObject doc(String id) {
    // get() throws when no document has that id.
    return server.docs.stream().filter(d -> d.optString("id").equals(id)).findFirst().get();
  }

  private static List<String> serverIds(Set<String> set, String uid) {
    List<String> ids = new ArrayList<>();
    synchronized (server) {
      // Keys are uid:docid. The colon keeps uid 1 from matching "12:…", and prepending reverses
      // the set's order: {"1:3", "1:5", "2:7"} gives ["5", "3"] for uid 1.
      for (String k : set) if (k.startsWith(uid + ":")) ids.add(0, k.substring(uid.length() + 1));
    }
    return ids;
  }

  private static BrandActivity launchBrand(String title, int code) {
    // Sends the same extras the brand grid sends.
    return launch(BrandActivity.class, new Intent(RuntimeEnvironment.getApplication(), BrandActivity.class)
        .putExtra("title", title).putExtra("id", code));
  }

  /** Starts the app with saved credentials, as after an earlier login, and waits for the personal tab. */
  private static MainActivity startLoggedIn(String user, String password) {
    // commit() writes at once, so the credentials are in place before the app starts and reads
    // them.
    RuntimeEnvironment.getApplication().getSharedPreferences("autoLogin", 0).edit()
        .putString("user", user).putString("pwd", password).commit();
    MainActivity main = startApp();
    waitUntil("personal tab", () -> MainActivity.personalTab.getVisibility() == View.VISIBLE);
    return main;
  }

  private static ViewGroup slides(MainActivity main) {
    // The slide views are the children of the first child of R.id.infinite.
    return (ViewGroup) ((ViewGroup) main.findViewById(R.id.infinite)).getChildAt(0);
  }

  private static boolean saved(File dir) {
    // A missing file has length 0, so slides not yet written fail the check.
    return Arrays.stream(new String[] {"slide1", "slide2", "slide3"}).allMatch(t -> new File(dir, t + ".jpg").length() > 0);
  }

  private static int shownSlide(ViewGroup slides) {
    // Returns -1 when no slide is visible.
    for (int i = 0; i < slides.getChildCount(); i++) if (slides.getChildAt(i).getVisibility() == View.VISIBLE) return i;
    return -1;
  }

  /** The next started activity of that class, passing over others (such as the network tip). */
  private static Intent started(Class<?> type) {
    Intent[] found = new Intent[1];
    waitUntil(type.getSimpleName() + " start", () -> {
      // Takes queued start requests off one by one and drops those for other activities.
      for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
        // The assignment inside the comparison stores the match and makes the lambda return true.
        if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return (found[0] = i) != null;
      }
      return false;
    });
    return found[0];
  }

  private static void assertOpened(Intent intent, String title, String id, String typeid, String cls, String classid) {
    assertEquals(title, intent.getStringExtra("title"));
    assertEquals(id, intent.getStringExtra("id"));
    assertEquals(typeid, intent.getStringExtra("typeid"));
    assertEquals(cls, intent.getStringExtra("class"));
    assertEquals(classid, intent.getStringExtra("classid"));
  }

  private static Bitmap image(View row) {
    // Throws if the row has no drawable yet, so callers wait for the image first.
    return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.common_item_bg)).getDrawable()).getBitmap();
  }

  /** Pulls, sees the spinner, and waits for the failed answer to take it away. */
  private static void assertRefreshEnds(ViewGroup refresh) {
    pull(refresh);
    View spinner = refresh.getChildAt(refresh.getChildCount() - 1);
    assertTrue(spinner instanceof ProgressBar && spinner.getVisibility() == View.VISIBLE);
    waitUntil("the spinner gone", () -> spinner.getVisibility() == View.GONE);
  }

  /** Pulls the list down from the top of the refresh layout. */
  private static void pull(View layout) {
    // All four events share one down time, t, so the layout sees them as one gesture.
    long t = SystemClock.uptimeMillis();
    // Presses near the top, then drags 180 pixels down within 150 ms before lifting, which is read
    // as a pull from the top.
    layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
    layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
    layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 190, 0));
    layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 190, 0));
  }
}
