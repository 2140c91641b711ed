/*
 * Drives the search, about and update screens under Robolectric against the shared test server and
 * checks what each user action leads to. The search tests open the screen through openSearch,
 * which waits for the keyword list to load, then feed input with type and swipe and read the
 * adapter and the started intents. The about and update tests click the version-check control,
 * follow the started intent into the update screen through openUpdate, and read the toasts and the
 * popup window. Many steps idle or step the main looper by hand, because the screens post their UI
 * changes to it from other threads.
 */
package cn.briravio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;
import cn.briravio.Function.SearchActivity;
import cn.briravio.Function.UpdateVersionActivity;
import cn.briravio.UIActivity.AboutActivity;
import cn.briravio.UIActivity.VideoContentActivity;
import cn.briravio.UIActivity.WebContentActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** Search, about and update jobs. */
@RunWith(RobolectricTestRunner.class)
public class SearchAboutUpdateTest extends AppTestBase {

  @Test
  public void searchListsKeywordsAndTypingFiltersInRed() {
    SearchActivity search = openSearch();
    ListView list = search.findViewById(R.id.search_lv);
    // Seven keywords arrive from the server before any query, and the title starts hidden.
    assertEquals(7, list.getAdapter().getCount());
    assertEquals("Line 6 review", list.getAdapter().getItem(0).toString());
    assertEquals(View.GONE, search.findViewById(R.id.include_title).getVisibility());

    // The query is upper case while the row begins with "Sam", so matching ignores case; the red
    // span covers characters 0 to 3, exactly the matched part.
    type(search, "SAM");
    assertEquals(1, list.getAdapter().getCount());
    Spanned row = (Spanned) list.getAdapter().getItem(0);
    assertEquals("Samson live demo", row.toString());
    // Only the first span is checked, so a row with several highlights is judged by its first
    // match alone.
    ForegroundColorSpan[] red = row.getSpans(0, row.length(), ForegroundColorSpan.class);
    assertEquals(Color.RED, red[0].getForegroundColor());
    assertEquals(0, row.getSpanStart(red[0]));
    assertEquals(3, row.getSpanEnd(red[0]));
  }

  @Test
  public void searchBackAndCloseControlsResetSearch() {
    SearchActivity search = openSearch();
    ListView list = search.findViewById(R.id.search_lv);
    SearchView box = search.findViewById(R.id.include_search);
    TextView title = search.findViewById(R.id.include_title);
    type(search, "demo");
    // Back clears the query and restores all seven rows, but it leaves the title visible, unlike
    // the starting state.
    search.findViewById(R.id.include_back).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("", box.getQuery().toString());
    assertEquals(7, list.getAdapter().getCount());
    assertEquals(View.VISIBLE, title.getVisibility());

    type(search, "demo");
    // The close button has no app id, so it is found inside the SearchView by the platform's own
    // resource name.
    View close = box.findViewById(Resources.getSystem().getIdentifier("search_close_btn", "id", "android"));
    close.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("", box.getQuery().toString());
    assertEquals(7, list.getAdapter().getCount());
    // A second close, with the query already empty, collapses the box to its icon.
    close.performClick();
    assertTrue(box.isIconified());
  }

  @Test
  public void choosingKeywordOpensFirstResultAndClosesSearch() {
    SearchActivity search = openSearch();
    ListView list = search.findViewById(R.id.search_lv);
    // Position 2 of the unfiltered list is expected to open a video page, with every extra passed
    // as a string.
    list.performItemClick(null, 2, 2);
    Intent video = nextStarted();
    assertEquals(VideoContentActivity.class.getName(), video.getComponent().getClassName());
    assertEquals("9", video.getStringExtra("id"));
    assertEquals("3", video.getStringExtra("class"));
    assertEquals("5", video.getStringExtra("classid"));
    assertEquals("44", video.getStringExtra("typeid"));
    assertTrue(search.isFinishing());

    search = openSearch();
    list = search.findViewById(R.id.search_lv);
    // After filtering, position 0 refers to the filtered list, so the first row matching "line"
    // opens an article page instead.
    type(search, "line");
    list.performItemClick(null, 0, 0);
    Intent article = nextStarted();
    assertEquals(WebContentActivity.class.getName(), article.getComponent().getClassName());
    assertEquals("1", article.getStringExtra("id"));
    assertEquals("0", article.getStringExtra("class"));
    assertEquals("4", article.getStringExtra("classid"));
    assertTrue(search.isFinishing());
  }

  @Test
  public void rightSwipeOverListClosesSearch() {
    SearchActivity search = openSearch();
    ListView list = search.findViewById(R.id.search_lv);
    // A 10-pixel move to the right leaves the screen open and a 260-pixel one closes it, so the
    // threshold lies between those two distances.
    swipe(list, 150, 140);
    assertFalse(search.isFinishing());
    swipe(list, 20, 280);
    assertTrue(search.isFinishing());
  }

  @Test
  public void aboutShowsVersionAndOpensUpdateScreenWhenServerIsNewer() {
    AboutActivity about = launch(AboutActivity.class, new Intent());
    // The label shows the app's own version, 1.0, which the later tests compare with the server's
    // 1.1.
    assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    about.findViewById(R.id.examine_update).performClick();
    Intent update = nextStarted();
    assertEquals(UpdateVersionActivity.class.getName(), update.getComponent().getClassName());
    // The update screen starts only because the server reports a newer version; the url, the
    // version and the notes are handed on as extras.
    assertEquals("http://app.vendorapp.example/uploads/app.apk", update.getStringExtra("url"));
    assertEquals("1.1", update.getStringExtra("service_version"));
    assertEquals("Faster feed, new brand pages.", update.getStringExtra("update_info"));
  }

  @Test
  public void versionCheckShowsNoUpdateTipUnlessServerIsNewer() throws Exception {
    // The server's version record is shared by every test, so the old value is saved here and put
    // back in finally, even when an assertion fails.
    String saved = server.version.getString("version");
    try {
      server.version.put("version", "1"); // the app's own version: not newer
      AboutActivity about = launch(AboutActivity.class, new Intent());
      about.findViewById(R.id.examine_update).performClick();
      // The tip appears asynchronously, so the test polls for it rather than idling the looper
      // once.
      waitUntil("no-update tip", () -> ShadowToast.getLatestToast() != null);
      Toast tip = ShadowToast.getLatestToast();
      assertEquals("当前已是最新版本", ((TextView) tip.getView()).getText().toString());
      // No activity may start when the server's version is not newer.
      assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
      // the tip floats just below the version text, and its thread ends once it is shown
      View anchor = about.findViewById(R.id.about_version);
      int[] at = new int[2];
      anchor.getLocationInWindow(at);
      Rect frame = new Rect();
      anchor.getWindowVisibleDisplayFrame(frame);
      assertEquals(Gravity.LEFT | Gravity.TOP, tip.getGravity());
      // Worked offset: with the label at window y 300, a visible frame top of 50 and a label 40
      // high, the toast's y offset must be 300 - 50 + 40 = 290, which puts it right under the
      // label.
      assertEquals(at[1] - frame.top + anchor.getHeight(), tip.getYOffset());
      // No thread named FloatTextToast may remain, so the tip's helper thread must end after it
      // has shown the tip.
      waitUntil("the tip's thread ended", () -> Thread.getAllStackTraces().keySet().stream()
          .noneMatch(t -> t.getName().equals("FloatTextToast")));
    } finally {
      server.version.put("version", saved);
    }
  }

  @Test
  public void updatePopupShowsInfoTipAndCancelCloses() {
    UpdateVersionActivity update = openUpdate();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(popup.isShowing());
    // The info line shows a toast with both versions and the notes from the extras, separated by a
    // blank line.
    popup.getContentView().findViewById(R.id.update_info).performClick();
    waitUntil("info tip", () -> ShadowToast.getLatestToast() != null);
    assertEquals("当前版本:1.0 ===> 最新版本:1.1\n\nFaster feed, new brand pages.",
        ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

    // Cancel dismisses the popup and also finishes the activity, so no update screen is left
    // behind.
    popup.getContentView().findViewById(R.id.tv_cancel).performClick();
    assertFalse(popup.isShowing());
    assertTrue(update.isFinishing());
  }

  @Test
  public void updateDownloadsApkWithRisingProgressThenStartsInstall() throws Exception {
    UpdateVersionActivity update = openUpdate();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    ProgressBar bar = popup.getContentView().findViewById(R.id.progressBar);
    assertEquals(0, bar.getProgress());
    // a first try that the server fails ends, so a new tap downloads again
    HttpServer down = failingProxy();
    popup.getContentView().findViewById(R.id.tv_submit).performClick();
    waitUntil("the failed download's end", () -> Thread.getAllStackTraces().keySet().stream()
        .noneMatch(t -> t.getClass().getSimpleName().equals("DownloadThread")));
    down.stop(0);
    // Routing through the test server again lets the retry succeed, and idling first flushes
    // anything the failed try posted, while the bar must still read 0.
    server.useAsProxy();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, bar.getProgress());
    popup.getContentView().findViewById(R.id.tv_submit).performClick();

    // one main-looper message at a time, so each progress step is seen
    List<Integer> steps = new ArrayList<>();
    // Running one task at a time records each distinct progress value; idling everything at once
    // would jump to the end and hide the steps.
    ShadowLooper main = shadowOf(Looper.getMainLooper());
    long end = System.currentTimeMillis() + 15000;
    // The loop ends once an activity start is queued, which is the install intent, and fails after
    // 15 seconds of wall time.
    while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
      assertTrue("download timed out", System.currentTimeMillis() < end);
      if (main.isIdle()) {
        Thread.sleep(5);
      } else {
        main.runOneTask();
        // The int on the right makes the comparison unbox, so values are compared by number, and a
        // value is recorded only when it differs from the last one.
        if (steps.isEmpty() || steps.get(steps.size() - 1) != bar.getProgress()) {
          steps.add(bar.getProgress());
        }
      }
    }
    byte[] served = Files.readAllBytes(new File(StubServer.DATA, "uploads/app.apk").toPath());
    // At least one step per whole kilobyte served: a 10,240-byte file needs 10 or more distinct
    // values, so progress must be reported in chunks of about a kilobyte or smaller.
    assertTrue(steps.toString(), steps.size() >= served.length / 1024);
    for (int i = 1; i < steps.size(); i++) {
      assertTrue(steps.toString(), steps.get(i) > steps.get(i - 1));
    }
    // The steps must rise strictly and end at exactly 100.
    assertEquals(100, (int) steps.get(steps.size() - 1));

    Intent install = nextStarted();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    File apk = new File(install.getData().getPath());
    // The install intent must point at install.apk in the app directory, and that file must hold
    // the same bytes the server sent.
    assertEquals(new File(MainApplication.getInstance().getAppDir(), "install.apk"), apk);
    assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    assertFalse(popup.isShowing());
    assertTrue(update.isFinishing());
  }

  private SearchActivity openSearch() {
    SearchActivity search = launch(SearchActivity.class, new Intent());
    ListView list = search.findViewById(R.id.search_lv);
    // The keyword list loads asynchronously, so launch alone is not enough; waiting for a
    // non-empty adapter keeps the counts in the tests stable.
    waitUntil("keywords", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    return search;
  }

  private static void type(SearchActivity search, String text) {
    ((SearchView) search.findViewById(R.id.include_search)).setQuery(text, false);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private UpdateVersionActivity openUpdate() {
    AboutActivity about = launch(AboutActivity.class, new Intent());
    about.findViewById(R.id.examine_update).performClick();
    // Robolectric records an activity start without creating the activity, so the started intent
    // is launched explicitly; the 200 ms idle gives the popup time to appear.
    UpdateVersionActivity update = launch(UpdateVersionActivity.class, nextStarted());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    return update;
  }

  private static void swipe(View view, float fromX, float toX) {
    long t = SystemClock.uptimeMillis();
    // All three events share one down time and stay at y 100; the move halfway through and the 50
    // ms spacing make a single gesture lasting 100 ms.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
  }
}
