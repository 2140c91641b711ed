/*
 * Bottom-sheet dialog built in code: the constructor fixes six share targets, onCreate lays out a
 * title and a grid whose column count follows orientation, and onItemClick builds the send intent
 * and dismisses. show posts ColumnRefresher on handler one second later, and the dismiss listener
 * installed in the constructor is what stops it. The fields are package-private, so the helper
 * classes that receive this dialog can reach them. The activity passed in serves both for
 * resolving targets and for starting the chosen app.
 */
package cn.briravio.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Share dialog: a grid of share targets (4 columns upright, 6 lying) at the bottom of the screen.
 * Choosing one sends the title and link as plain text with ACTION_SEND, straight to the target's
 * app when it is installed, otherwise through the system chooser.
 */
public class ImageLoader extends Dialog implements AdapterView.OnItemClickListener {
    final Activity activity;
    final String title;
    final String link;
    final float density;
    final List<MenuItem> menuItems = new ArrayList<MenuItem>();
    /**
     * Created with the dialog, so it posts to the looper of the thread that constructed it.
     */
    final Handler handler = new Handler();
    final ColumnRefresher refresher = new ColumnRefresher(this);
    GridView gridView;
    /**
     * Column mode, 0 or 1, that the grid was built with in onCreate.
     */
    int lastColumnMode;

    public ImageLoader(Activity activity, String title, String link, boolean cancelOnTouchOutside) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.link = link;
        density = activity.getResources().getDisplayMetrics().density;
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Installed before any show, so every dismissal, including a tap outside when allowed,
        // goes through it.
        setOnDismissListener(new DismissCallbackRemover(this));
        // packageName is the package of the app that receives the text; null means any app.
        menuItems.add(new MenuItem(this, "微信", android.R.drawable.sym_action_chat, "发送给微信好友", "com.tencent.mm"));
        menuItems.add(new MenuItem(this, "QQ", android.R.drawable.stat_notify_chat, "发送给QQ好友", "com.tencent.mobileqq"));
        menuItems.add(new MenuItem(this, "微博", android.R.drawable.ic_menu_upload, "分享到新浪微博", "com.sina.weibo"));
        menuItems.add(new MenuItem(this, "短信", android.R.drawable.ic_menu_send, "用短信发送", "com.android.mms"));
        menuItems.add(new MenuItem(this, "邮件", android.R.drawable.sym_action_email, "用邮件发送", "com.android.email"));
        // The last entry has no package, so choosing it always goes through the chooser.
        menuItems.add(new MenuItem(this, "更多", android.R.drawable.ic_menu_more, "选择其他应用", null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView below; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 10 dp truncated rather than rounded: density 1.5 gives 15 px, density 1.33 gives 13.
        int padding = (int) (10f * density);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(getContext());
        titleView.setText("分享到");
        titleView.setTextColor(Color.parseColor("#212121"));
        titleView.setTextSize(16);
        root.addView(titleView);

        gridView = new GridView(getContext());
        lastColumnMode = getColumnMode();
        gridView.setNumColumns(lastColumnMode == 0 ? 4 : 6);
        gridView.setGravity(Gravity.CENTER);
        gridView.setAdapter(new ListItemAdapter(this));
        gridView.setOnItemClickListener(this);
        root.addView(gridView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Set after setContentView, so the window spans the screen width and sits at the bottom
        // instead of the default centred dialog size.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
        // ColumnRefresher reposts itself each second; DismissCallbackRemover stops it.
        handler.removeCallbacks(refresher);
        handler.postDelayed(refresher, 1000);
    }

    /**
     * 0 while the screen is upright (4 columns), 1 when it lies on its side (6 columns).
     */
    int getColumnMode() {
        return getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItem item = menuItems.get(position);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the title, one space and the link; the subject carries the title alone.
        send.putExtra(Intent.EXTRA_TEXT, title + " " + link);
        if (item.packageName != null) {
            send.setPackage(item.packageName);
            // With a package set, resolveActivity returns null when that app is missing or cannot
            // take plain text; the package is then cleared and the chooser below is used.
            if (send.resolveActivity(activity.getPackageManager()) == null) {
                send.setPackage(null);
            }
        }
        // Dismissing here also runs the dismiss listener before the other app is started.
        dismiss();
        // A package still set at this point means the target resolved, so it is started directly
        // with no chooser.
        activity.startActivity(send.getPackage() != null ? send
                : Intent.createChooser(send, item.title));
    }
}
