/*
 * Main tabbed screen: a ViewPager with three or four pages, radio-button tabs, a draggable
 * floating button, a profile dialog and an exit dialog. Many views are static so that the tab and
 * profile handlers and the page and touch listeners can reach them without a reference to the
 * activity. onCreate registers a connectivity receiver and inflates the dialog layout. It then
 * binds views and sets up the pager, dialogs and listeners in that order, and starts an
 * asynchronous version check. The back key opens the exit dialog instead of closing the screen.
 */
package cn.briravio;

import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.briravio.Fragment.HomeFragment;
import cn.briravio.Function.NetState;
import cn.briravio.Util.CircleImageView;
import cn.briravio.Util.CustomToast;
import cn.briravio.Util.ExitDialog;
import cn.briravio.Util.NetworkUtil;
import cn.briravio.adapter.MainPagerAdapter;

import com.loopj.android.http.AsyncHttpClient;
import com.youku.player.YoukuPlayerBaseConfiguration;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
  /**
   * Static handler that other code messages to show the exit dialog or to add or remove the fourth
   * tab.
   */
  public static Handler tabHandler = new TabToggleHandler();
  static ViewPager viewPager;
  public static ImageView leftMenuIcon;
  static RadioButton personalTab;
  static MainPagerAdapter pagerAdapter;
  public static FloatingActionButton searchFab;
  private static CustomToast toast;
  static View tabLastLine;
  static ExitDialog exitDialog;
  RadioButton homeTab, brandTab, showTab;
  CircleImageView userFaceView;
  TextView nameText, integralText, levelText;
  private View infoView;
  private PagerTitleStrip titleStrip;
  /**
   * Original left, top, right and bottom padding of the search button, restored when the user
   * leaves the personal page.
   */
  int fabPadding[] = new int[4];
  int screenWidth, screenHeight;
  /**
   * Touch positions written by FabTouchListener over the course of one gesture.
   */
  int downX, downY, lastRawX, lastRawY, lastX, lastY;
  private NetState netStateReceiver;
  /**
   * Cleared by ProfileUpdateHandler once it has filled the profile dialog.
   */
  boolean needsProfileLoad = true;
  Handler profileHandler = new ProfileUpdateHandler(this);
  AlertDialog infoDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 网络状态监测
    netStateReceiver = new NetState();
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    registerReceiver(netStateReceiver, filter);
    // Called once directly so the current network state is handled at start-up, not only on the
    // next broadcast.
    netStateReceiver.onReceive(this, null);

    setContentView(R.layout.activity_main);
    // Inflated before bindViews, which looks up the profile views inside it, and before
    // initDialogs, which uses it as the dialog body.
    infoView = LayoutInflater.from(this).inflate(R.layout.dialog_info, null);
    DisplayMetrics dm = getResources().getDisplayMetrics();
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;
    // Order matters: setupViewPager and setupListeners use views that bindViews finds.
    bindViews();
    setupViewPager();
    initDialogs();
    setupListeners();
    checkUpdate();
    viewPager.setCurrentItem(0);
  }

  private void initDialogs() {
    exitDialog = new ExitDialog(this, R.style.myDialogTheme,
        new ExitClickListener(this));
    infoDialog = new AlertDialog.Builder(this).setView(infoView).create();
  }

  private void checkUpdate() {
    // 检查更新
    String url = "http://app.vendorapp.example/common/android.php?action=imus_version_info";
    AsyncHttpClient client = NetworkUtil.newHttpClient();
    // The request runs asynchronously, and VersionCheckCallback may open the update screen.
    client.get(url, new VersionCheckCallback(this));
  }

  /**
   * One static toast is reused across calls: it is created with the first message, and its icon
   * and text are replaced on each later call. Below API 14 the existing toast is cancelled before
   * it is shown again.
   */
  public void showToast(final int type, final String msg) {
    if (toast != null) {
      if (Build.VERSION.SDK_INT < 14) {
        toast.cancel();
      }
    } else {
      toast = CustomToast.makeTips(getApplication().getBaseContext(), msg, CustomToast.LENGTH_SHORT);
    }
    toast.show();
    toast.setIcon(type);
    toast.setText(msg);

  }

  private void bindViews() {
    viewPager = (ViewPager) findViewById(R.id.viewpager);
    leftMenuIcon = (ImageView) findViewById(R.id.left_menu_iv);
    titleStrip = (PagerTitleStrip) findViewById(R.id.viewpager_title);
    homeTab = (RadioButton) findViewById(R.id.main_tab_home);
    brandTab = (RadioButton) findViewById(R.id.main_tab_brand);
    showTab = (RadioButton) findViewById(R.id.main_tab_show);
    personalTab = (RadioButton) findViewById(R.id.main_tab_personal);
    tabLastLine = findViewById(R.id.main_tab_lastline);
    searchFab = (FloatingActionButton) findViewById(R.id.search_fab);
    // Taken here, before any page change can zero the padding.
    saveFabPadding();
    userFaceView = (CircleImageView) infoView.findViewById(R.id.user_face);
    nameText = (TextView) infoView.findViewById(R.id.user_name);
    integralText = (TextView) infoView.findViewById(R.id.left_integral);
    levelText = (TextView) infoView.findViewById(R.id.left_level);
  }

  private void setupViewPager() {
    pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    // Keeps all four pages in memory so that swiping does not recreate their fragments.
    viewPager.setOffscreenPageLimit(4);
    try {
      // Reads the strip's private current-title field by reflection to enlarge the centered title
      // and make it black. If the field is missing, the error is only logged and the default
      // styling stays.
      Field currTextField = titleStrip.getClass().getDeclaredField("mCurrText");
      currTextField.setAccessible(true);
      ((TextView) currTextField.get(titleStrip)).setTextSize(16);
      ((TextView) currTextField.get(titleStrip)).setTextColor(Color.BLACK);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // 设置fab可见性
    if (MainApplication.getInstance().isFabShown()) {
      searchFab.show();
    } else {
      searchFab.hide();
    }
  }

  private void saveFabPadding() {
    fabPadding[0] = searchFab.getPaddingLeft();
    fabPadding[1] = searchFab.getPaddingTop();
    fabPadding[2] = searchFab.getPaddingRight();
    fabPadding[3] = searchFab.getPaddingBottom();
  }

  private void setupListeners() {
    homeTab.setOnClickListener(this);
    brandTab.setOnClickListener(this);
    showTab.setOnClickListener(this);
    personalTab.setOnClickListener(this);
    // fabTouchListener is set by a field initializer, so it already exists when onCreate reaches
    // this line.
    searchFab.setOnTouchListener(fabTouchListener);
    viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.main_tab_home:
        viewPager.setCurrentItem(0);
        break;
      case R.id.main_tab_brand:
        viewPager.setCurrentItem(1);
        break;
      case R.id.main_tab_show:
        viewPager.setCurrentItem(2);
        break;
      case R.id.main_tab_personal:
        // 不可见则不切换
        if (pagerAdapter.getCount() == 4) {
          viewPager.setCurrentItem(3);
        }
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (netStateReceiver != null) {
      unregisterReceiver(netStateReceiver);
    }
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is consumed here; the exit dialog's button, handled by ExitClickListener,
    // performs the actual exit.
    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
      if (exitDialog != null && !exitDialog.isShowing()) {
        exitDialog.show();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  View.OnTouchListener fabTouchListener = new FabTouchListener(
      MainActivity.this);
  /**
   * Raw list of TouchEventListener objects added through addTouchListener.
   */
  private ArrayList touchListeners = new ArrayList();

  public void addTouchListener(TouchEventListener listener) {
    touchListeners.add(listener);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Listeners see every touch before normal dispatch, but only while the home drawer layout
    // exists and its left drawer is closed. They return nothing, so they cannot stop the event,
    // and dispatch always continues.
    for (Object listener : touchListeners) {
      if (HomeFragment.drawerLayout != null) {
        if (!HomeFragment.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
          ((TouchEventListener) listener).handleTouchEvent(event);
        }
      }
    }

    return super.dispatchTouchEvent(event);
  }

  @Override
  public void onBackPressed() {
    YoukuPlayerBaseConfiguration.exit();
    super.onBackPressed();
  }
}
