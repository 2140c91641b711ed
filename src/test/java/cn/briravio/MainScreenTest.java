/*
 * Exercises the main screen: hand-off from the splash screen, the update check, network tips and
 * the network screen, tab and swipe paging, home feed paging, the folding drawer, the quick-search
 * button, and the exit dialog. Many checks read static fields of `MainActivity` and `HomeFragment`
 * (pager, menu icon, floating button, exit dialog, drawer), so they reflect the most recently
 * created main screen. Started activities are taken from Robolectric's queue by `started`,
 * `forResult` and `assertNotStarted`. Each drops the intents it passes over, so the order of these
 * checks matters. Touch is simulated with synthesized MotionEvents, followed by an idle of the
 * main looper so that posted work runs.
 */
package cn.briravio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;
import cn.briravio.Fragment.HomeFragment;
import cn.briravio.Function.NetState;
import cn.briravio.Function.NetWorkActivity;
import cn.briravio.Function.SearchActivity;
import cn.briravio.Function.UpdateVersionActivity;
import cn.briravio.UIActivity.AboutActivity;
import cn.briravio.UIActivity.StartActivity;
import cn.briravio.UIActivity.VideoContentActivity;
import cn.briravio.UIActivity.WebContentActivity;
import cn.briravio.Util.AutoListView;
import cn.briravio.Util.ExitDialog;
import cn.briravio.Util.FoldLayout;
import cn.briravio.Util.UISwitchButton;
import cn.briravio.adapter.HomeAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.player.PlayerConfig;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

  /**
   * The main screen is launched from the intent the splash screen issued, which shows the splash
   * hands off to it. Start-up must have initialised the image loader, given the player config the
   * application context, and logged an "init" line under its tag.
   */
  @Test
  public void launchShowsSplashThenMainScreenAfterAppStartUp() {
    StartActivity splash = launch(StartActivity.class, new Intent(Intent.ACTION_MAIN));
    assertNotNull(splash.findViewById(R.id.index));
    MainActivity main = launch(MainActivity.class, started(MainActivity.class));
    assertTrue(splash.isFinishing());
    assertTrue(ImageLoader.getInstance().isInited());
    assertSame(RuntimeEnvironment.getApplication(), PlayerConfig.context);
    assertTrue(ShadowLog.getLogsForTag("TestinAgent").get(0).msg.startsWith("init"));
    assertEquals(3, MainActivity.pagerAdapter.getCount());
    assertEquals("首页", title());
    assertTrue(main.homeTab.isChecked());
  }

  @Test
  public void newerServerVersionOpensUpdateScreen() {
    startApp();
    Intent update = started(UpdateVersionActivity.class);
    assertEquals("http://app.vendorapp.example/uploads/app.apk", update.getStringExtra("url"));
    assertNotNull(update.getStringExtra("update_info"));
  }

  /**
   * `NetState.alertAllowed` is turned on so the tip can appear. Closing the network screen returns
   * RESULT_OK with key "2".
   */
  @Test
  public void mobileDataShowsTipAndNetworkScreenThatReturnsTheState() {
    NetState.alertAllowed = true;
    MainActivity main = startApp();
    assertEquals("当前网络为移动网络，请使用WiFi环境", toastText());
    Intent intent = forResult(main);
    assertEquals("gprs", intent.getStringExtra("state"));
    NetWorkActivity net = launch(NetWorkActivity.class, intent);
    assertTrue(dataSwitchOn(net));
    net.findViewById(R.id.but_close).performClick();
    assertTrue(net.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(net).getResultCode());
    assertEquals("2", shadowOf(net).getResultIntent().getStringExtra("key"));
  }

  /**
   * With Wi-Fi there is no tip and no screen. With no network there is a tip and a screen with
   * state "not". With mobile data, while that screen has not been closed, no second screen opens.
   * After the screen is closed with back and destroyed, the next main launch opens it again with
   * state "gprs".
   */
  @Test
  public void eachNetworkStateDecidesTipAndScreenShownOnceUntilClosed() {
    NetState.alertAllowed = true;
    network(ConnectivityManager.TYPE_WIFI);
    MainActivity main = startApp();
    assertNull(forResult(main));
    assertEquals(0, ShadowToast.shownToastCount());
    network(-1);
    main = launch(MainActivity.class, new Intent(main, MainActivity.class));
    assertEquals("网络未连接，请先连接网络...", toastText());
    Intent intent = forResult(main);
    assertEquals("not", intent.getStringExtra("state"));
    network(ConnectivityManager.TYPE_MOBILE);
    main = launch(MainActivity.class, new Intent(main, MainActivity.class));
    assertNull(forResult(main));
    // The controller is kept so that `destroy()` can be called explicitly; that destroy is what
    // lets a later launch show the screen again.
    ActivityController<NetWorkActivity> screen = Robolectric.buildActivity(NetWorkActivity.class, intent).setup();
    NetWorkActivity net = screen.get();
    // The screen was started with state "not", so the data switch starts off.
    assertFalse(dataSwitchOn(net));
    key(net, KeyEvent.KEYCODE_BACK);
    assertTrue(net.isFinishing());
    assertEquals("2", shadowOf(net).getResultIntent().getStringExtra("key"));
    screen.destroy();
    main = launch(MainActivity.class, new Intent(main, MainActivity.class));
    assertEquals("gprs", forResult(main).getStringExtra("state"));
  }

  @Test
  public void networkScreenSwitchesShowTipsAndWifiClosesIt() {
    Intent intent = new Intent().putExtra("state", "gprs");
    NetWorkActivity net = launch(NetWorkActivity.class, intent);
    WifiManager wifi = (WifiManager) net.getSystemService(Context.WIFI_SERVICE);
    wifi.setWifiEnabled(false);
    net.findViewById(R.id.switch_liuliang).performClick();
    // The idle lets the switch's follow-up work and its toast run.
    idleFor(1000);
    assertFalse(dataSwitchOn(net));
    assertEquals("正在关闭数据网络...", toastText());
    net.findViewById(R.id.switch_wifi).performClick();
    idleFor(1000);
    assertEquals("正在打开WiFi网络...", toastText());
    assertTrue(wifi.isWifiEnabled());
    // Connecting Wi-Fi after the Wi-Fi switch closes the screen with key "1", unlike the "2" of a
    // manual close.
    network(ConnectivityManager.TYPE_WIFI);
    waitUntil("the screen closed after opening Wi-Fi", net::isFinishing);
    assertEquals("1", shadowOf(net).getResultIntent().getStringExtra("key"));
    // a Wi-Fi connection closes it as well
    NetWorkActivity other = launch(NetWorkActivity.class, intent);
    other.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    idle();
    assertTrue(other.isFinishing());
    // a switch that its layout sets checked starts checked
    assertTrue(new UISwitchButton(net, Robolectric.buildAttributeSet()
        .addAttribute(android.R.attr.checked, "true").build()).isChecked());
  }

  /**
   * The brand tab shows page 1 and hides the menu icon. Dragging left from x 250 to 50 goes to
   * page 2, and dragging back returns to page 1, with the matching tab checked each time. The
   * personal tab leaves the pager on page 1. The home tab returns to page 0 and shows the icon
   * again.
   */
  @Test
  public void tabButtonsAndSwipesSwitchPagesAndTitleFollows() {
    MainActivity main = startApp();
    main.brandTab.performClick();
    assertEquals(1, MainActivity.viewPager.getCurrentItem());
    assertEquals("品牌荟", title());
    assertEquals(View.GONE, MainActivity.leftMenuIcon.getVisibility());
    drag(main, 250, 200, 50, 200);
    assertEquals(2, MainActivity.viewPager.getCurrentItem());
    assertTrue(main.showTab.isChecked());
    assertEquals("秀场", title());
    drag(main, 50, 200, 250, 200);
    assertEquals(1, MainActivity.viewPager.getCurrentItem());
    assertTrue(main.brandTab.isChecked());
    main.personalTab.performClick();
    assertEquals(1, MainActivity.viewPager.getCurrentItem());
    main.homeTab.performClick();
    assertEquals(0, MainActivity.viewPager.getCurrentItem());
    assertEquals(View.VISIBLE, MainActivity.leftMenuIcon.getVisibility());
  }

  /**
   * Scrolling to the end loads every page, 26 distinct ids in all, and the footer then reports
   * that nothing more remains. After scrolling to the top, a 180-pixel downward drag refreshes
   * back to ten rows, and the footer reads as loading again. Rows of class "5" open the video
   * screen with class "3", and rows of class "4" open the article screen with class "0".
   */
  @Test
  public void homeFeedLoadsRefreshesLoadsMoreToTheEndAndOpensRows() throws Exception {
    MainActivity main = startApp();
    AutoListView list = main.findViewById(R.id.fragment_home_list);
    waitUntil("the first page", () -> rows(list) == 10);
    scrollToEnd(list);
    Set<String> ids = new HashSet<>();
    for (int i = 1; i <= rows(list); i++) {
      ids.add(row(list, i).getString("id"));
    }
    assertEquals(26, ids.size());
    assertEquals("没有更多了", footer(list));
    // Steps up one list height at a time until the list cannot scroll up any more.
    while (list.canScrollVertically(-1)) {
      list.scrollListBy(-list.getHeight());
    }
    drag(main, 160, 80, 160, 260);
    SwipeRefreshLayout refresh = main.findViewById(R.id.fragment_home_refresh);
    waitUntil("the refreshed first page", () -> rows(list) == 10);
    // Apart from the list itself, every child of the refresh layout must be hidden after a
    // refresh.
    for (int i = 0; i < refresh.getChildCount(); i++) {
      assertTrue(refresh.getChildAt(i) == list || refresh.getChildAt(i).getVisibility() == View.GONE);
    }
    assertEquals("加载中…", footer(list));
    int video = indexOf(list, "5"), article = indexOf(list, "4");
    list.performItemClick(list, video, 0);
    Intent opened = started(VideoContentActivity.class);
    assertEquals(row(list, video).getString("id") + " 3", opened.getStringExtra("id") + " " + opened.getStringExtra("class"));
    list.performItemClick(list, article, 0);
    opened = started(WebContentActivity.class);
    assertEquals(row(list, article).getString("id") + " 0", opened.getStringExtra("id") + " " + opened.getStringExtra("class"));
  }

  /**
   * A second item with a different `litpic` is picked so the two images can differ. A fresh
   * adapter's private `bitmapCache` is read by reflection to tell when each image has loaded. The
   * row view built for the first item is then reused for the other item, and it must end up
   * showing a different bitmap.
   */
  @Test
  public void feedRowShowsTheImageOfItsItemAfterNewData() throws Exception {
    MainActivity main = startApp();
    AutoListView list = main.findViewById(R.id.fragment_home_list);
    waitUntil("the first page", () -> rows(list) == 10);
    JSONObject first = row(list, 1);
    JSONObject other = row(list, 2);
    for (int i = 3; other.getString("litpic").equals(first.getString("litpic")); i++) {
      other = row(list, i);
    }
    HomeAdapter adapter = new HomeAdapter(main, R.layout.item_home);
    Map<?, ?> cache = ReflectionHelpers.getField(adapter, "bitmapCache");
    adapter.setItems(new JSONArray().put(first));
    View row = adapter.getView(0, null, list);
    waitUntil("the first item's image", () -> cache.size() == 1);
    Bitmap firstImage = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.home_item_bg)).getDrawable()).getBitmap();
    // a refresh answers another item at the same row
    adapter.setItems(new JSONArray().put(other));
    adapter.getView(0, row, list);
    waitUntil("the new item's image", () -> cache.size() == 2);
    assertNotSame(firstImage, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.home_item_bg)).getDrawable()).getBitmap());
  }

  /**
   * The menu icon opens the drawer at fold factor 1 with the back icon, and closes it at factor 0
   * with the menu icon. A rightward drag from the left edge (x 10 to 250) opens the drawer, and
   * the pager stays on page 0. A touch that starts and ends at (300, 200) without moving closes
   * it.
   */
  @Test
  public void menuIconAndRightSwipeOpenAndCloseFoldingDrawer() {
    MainActivity main = startApp();
    FoldLayout fold = (FoldLayout) HomeFragment.drawerLayout.getChildAt(1);
    MainActivity.leftMenuIcon.performClick();
    assertTrue(drawerOpen());
    assertEquals(1f, fold.getFactor(), 0f);
    assertEquals(R.mipmap.left_back, icon());
    MainActivity.leftMenuIcon.performClick();
    assertFalse(drawerOpen());
    assertEquals(0f, fold.getFactor(), 0f);
    assertEquals(R.mipmap.left_menu, icon());
    drag(main, 10, 200, 250, 200);
    assertTrue(drawerOpen());
    assertEquals(R.mipmap.left_back, icon());
    assertEquals(0, MainActivity.viewPager.getCurrentItem());
    drag(main, 300, 200, 300, 200);
    assertFalse(drawerOpen());
    assertEquals(R.mipmap.left_menu, icon());
  }

  /**
   * A red 80×40 child is drawn half folded, and the left-edge pixel at (2, 20) must lean red. The
   * fold is then opened fully, the child turns blue, and it is half folded and drawn again on a
   * white bitmap. The same pixel must now lean blue, so each fold shows the content as it is at
   * that moment.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void eachFoldShowsTheDrawersCurrentContent() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FoldLayout fold = new FoldLayout(activity);
    View content = new View(activity);
    content.setBackgroundColor(Color.RED);
    fold.addView(content, new ViewGroup.LayoutParams(80, 40));
    // A spec of 0 means UNSPECIFIED with size 0, so the layout call is what fixes the size at
    // 80×40.
    fold.measure(0, 0);
    fold.layout(0, 0, 80, 40);
    Bitmap screen = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
    fold.setFactor(0.5f);
    fold.draw(new Canvas(screen));
    assertTrue(Color.red(screen.getPixel(2, 20)) > Color.blue(screen.getPixel(2, 20)));
    // opened, the drawer's content changes (a login), then it folds again
    fold.setFactor(1f);
    fold.draw(new Canvas(screen));
    content.setBackgroundColor(Color.BLUE);
    fold.setFactor(0.5f);
    screen.eraseColor(Color.WHITE);
    fold.draw(new Canvas(screen));
    assertTrue(Color.blue(screen.getPixel(2, 20)) > Color.red(screen.getPixel(2, 20)));
  }

  /**
   * Each entry is reached by opening the drawer first. Search also closes the drawer, and exit
   * shows the exit dialog after an idle.
   */
  @Test
  public void menuEntriesOpenSearchAboutAndExitDialog() {
    MainActivity main = startApp();
    MainActivity.leftMenuIcon.performClick();
    main.findViewById(R.id.left_search).performClick();
    assertFalse(drawerOpen());
    started(SearchActivity.class);
    MainActivity.leftMenuIcon.performClick();
    main.findViewById(R.id.left_about).performClick();
    started(AboutActivity.class);
    MainActivity.leftMenuIcon.performClick();
    main.findViewById(R.id.left_exit).performClick();
    idle();
    assertTrue(MainActivity.exitDialog.isShowing());
  }

  /**
   * Switching on shows the floating button, hides the drawer's search entry, and saves the flag in
   * the application. A second `startApp()` reads the flag back, so the button is visible and the
   * switch checked. Switching off reverses all three.
   */
  @Test
  public void quickSearchSwitchShowsFabRemembersItAndTapOpensSearch() {
    MainActivity main = startApp();
    ToggleButton toggle = main.findViewById(R.id.left_tb);
    assertEquals(View.GONE, MainActivity.searchFab.getVisibility());
    MainActivity.leftMenuIcon.performClick();
    toggle.performClick();
    assertEquals(View.VISIBLE, MainActivity.searchFab.getVisibility());
    assertEquals(View.GONE, main.findViewById(R.id.left_search).getVisibility());
    waitUntil("the switch saved", () -> MainApplication.getInstance().isFabShown());
    tapFab();
    started(SearchActivity.class);

    main = startApp();
    toggle = main.findViewById(R.id.left_tb);
    assertEquals(View.VISIBLE, MainActivity.searchFab.getVisibility());
    assertTrue(toggle.isChecked());
    toggle.performClick();
    assertEquals(View.GONE, MainActivity.searchFab.getVisibility());
    assertEquals(View.VISIBLE, main.findViewById(R.id.left_search).getVisibility());
    waitUntil("the switch saved", () -> !MainApplication.getInstance().isFabShown());
  }

  /**
   * A move of −1000 on both axes is clamped, leaving the button at left 10 and top 50. An up after
   * a move does not start search, but a down followed by an up does. On the personal page the
   * button toggles `infoDialog` instead, and starts nothing.
   */
  @Test
  public void quickSearchFabDragsAndOnPersonalPageTogglesProfileDialog() {
    MainActivity main = startApp();
    View fab = MainActivity.searchFab;
    fab.setVisibility(View.VISIBLE);
    idle();
    fab.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 20, 20));
    fab.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 20 - 1000, 20 - 1000));
    assertEquals(10, fab.getLeft());
    assertEquals(50, fab.getTop());
    fab.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 20 - 1000, 20 - 1000));
    assertNotStarted(SearchActivity.class);
    // a tap with no move event in between
    fab.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 20, 20));
    fab.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 20, 20));
    started(SearchActivity.class);
    MainActivity.tabHandler.sendEmptyMessage(4);
    idle();
    main.personalTab.performClick();
    tapFab();
    assertTrue(main.infoDialog.isShowing());
    tapFab();
    assertFalse(main.infoDialog.isShowing());
    assertNotStarted(SearchActivity.class);
  }

  /**
   * Back shows the exit dialog without finishing; `Button01` cancels it. With About open, back
   * shows the dialog again. The click goes to the original dialog, but the throw can only come
   * from the replacement in the static field, so confirm must pass through that field. By then the
   * exiting flag is set and both screens are finishing.
   */
  @Test
  public void backOpensExitDialogCancelClosesItConfirmFinishesEveryScreen() {
    MainActivity main = startApp();
    key(main, KeyEvent.KEYCODE_BACK);
    ExitDialog dialog = MainActivity.exitDialog;
    assertTrue(dialog.isShowing());
    assertFalse(main.isFinishing());
    dialog.findViewById(R.id.Button01).performClick();
    assertFalse(dialog.isShowing());
    MainActivity.leftMenuIcon.performClick();
    main.findViewById(R.id.left_about).performClick();
    AboutActivity about = launch(AboutActivity.class, started(AboutActivity.class));
    key(main, KeyEvent.KEYCODE_BACK);
    assertTrue(dialog.isShowing());
    // confirm ends in System.exit: stop it at the dialog's dismiss, just before
    MainActivity.exitDialog = new ExitDialog(main, R.style.myDialogTheme, null) {
      @Override
      public void dismiss() {
        throw new StopBeforeExit();
      }
    };
    try {
      dialog.findViewById(R.id.Button02).performClick();
    } catch (StopBeforeExit expected) {
      assertTrue(MainApplication.exiting);
      assertTrue(main.isFinishing());
      assertTrue(about.isFinishing());
      return;
    }
    throw new AssertionError("confirm did not reach the exit");
  }

  /**
   * Being an Error, it is not caught by `catch (Exception)` blocks between the click and the test.
   */
  static class StopBeforeExit extends Error {
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * Both halves of the key press are sent, so handlers on either action run before the idle.
   */
  private static void key(Activity activity, int code) {
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    idle();
  }

  /**
   * Drains started intents until one targets that class; those skipped are lost to later checks.
   */
  private static Intent started(Class<?> type) {
    Intent intent;
    while (!(intent = nextStarted()).getComponent().getClassName().equals(type.getName())) {
    }
    return intent;
  }

  /** The activity started with request code 1 (null if none), dropping the other starts. */
  private static Intent forResult(Activity activity) {
    ShadowActivity.IntentForResult i;
    while ((i = shadowOf(activity).getNextStartedActivityForResult()) != null && i.requestCode != 1) {
    }
    return i == null ? null : i.intent;
  }

  private static void assertNotStarted(Class<?> type) {
    for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
      assertFalse(i.getComponent().getClassName().equals(type.getName()));
    }
  }

  private static String title() {
    ViewGroup strip = MainActivity.viewPager.findViewById(R.id.viewpager_title);
    return ((TextView) strip.getChildAt(0)).getText().toString();
  }

  /**
   * The data switch is a `UISwitchButton`; its checked state reflects what the screen thinks of
   * mobile data.
   */
  private static boolean dataSwitchOn(NetWorkActivity net) {
    return ((UISwitchButton) net.findViewById(R.id.switch_liuliang)).isChecked();
  }

  private static boolean drawerOpen() {
    return HomeFragment.drawerLayout.isDrawerOpen(Gravity.LEFT);
  }

  /**
   * Reads back the resource id the menu icon's bitmap was decoded from, so the icon can be
   * compared by id.
   */
  private static int icon() {
    return shadowOf(((BitmapDrawable) MainActivity.leftMenuIcon.getDrawable()).getBitmap()).getCreatedFromResId();
  }

  /**
   * The toast uses a custom view, and its message is in the `tips_msg` TextView.
   */
  private static String toastText() {
    return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
  }

  /** Only the network of that type connected (-1: none). */
  private static void network(int type) {
    ShadowConnectivityManager cm = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE));
    NetworkInfo[] infos = new NetworkInfo[2]; // TYPE_MOBILE 0, TYPE_WIFI 1
    for (int t = 0; t < 2; t++) {
      infos[t] = ShadowNetworkInfo.newInstance(t == type ? NetworkInfo.DetailedState.CONNECTED
          : NetworkInfo.DetailedState.DISCONNECTED, t, 0, true, t == type);
    }
    cm.setActiveNetworkInfo(type < 0 ? null : infos[type]); // null clears all, so first
    cm.setNetworkInfo(0, infos[0]);
    cm.setNetworkInfo(1, infos[1]);
  }

  /**
   * Header and footer are subtracted: a count of 12 means 10 feed rows.
   */
  private static int rows(AutoListView list) {
    return list.getAdapter().getCount() - 2;
  }

  /**
   * A new view is built for the last item with no view to reuse, so the footer's current text is
   * read even when it is off screen.
   */
  private static String footer(AutoListView list) {
    ListAdapter adapter = list.getAdapter();
    return ((TextView) adapter.getView(adapter.getCount() - 1, null, list)).getText().toString();
  }

  private static JSONObject row(AutoListView list, int position) {
    return (JSONObject) list.getAdapter().getItem(position);
  }

  /** List position (after the header) of the first row of that class. */
  private static int indexOf(AutoListView list, String type) throws Exception {
    int i = 1;
    while (!row(list, i).getString("class").equals(type)) {
      i++;
    }
    return i;
  }

  /**
   * Each check selects the last feed row so more can load, then waits 20 ms, until the footer says
   * nothing more remains.
   */
  private static void scrollToEnd(AutoListView list) {
    waitUntil("no more rows", () -> {
      list.setSelection(list.getAdapter().getCount() - 2);
      idleFor(20);
      return footer(list).equals("没有更多了");
    });
  }

  /**
   * Down time and event time are the same instant, and meta state is 0.
   */
  private static MotionEvent event(int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    return MotionEvent.obtain(now, now, action, x, y, 0);
  }

  /** A finger moved across the main screen from one point to another. */
  private static void drag(MainActivity main, float x1, float y1, float x2, float y2) {
    main.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x1, y1));
    main.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2));
    main.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x2, y2));
    main.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x2, y2));
    idle();
  }

  /** A tap on the floating button. */
  private static void tapFab() {
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
      MainActivity.searchFab.dispatchTouchEvent(event(action, 20, 20));
    }
    idle();
  }
}
