/*
 * Home page: a paged document list with pull-to-refresh, a left drawer with user data and
 * settings, a login and register dialog, and avatar picking and upload. onCreateView wires
 * everything in a fixed order, then requests page 1 of the documents and, once per instance, logs
 * in with saved credentials. Network replies go to handler classes that are given the fragment. An
 * avatar picked from the album or camera comes back through onActivityResult, is saved in three
 * sizes and is posted as a multipart upload.
 */
package cn.briravio.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.briravio.MainActivity;
import cn.briravio.MainApplication;
import cn.briravio.R;
import cn.briravio.TouchEventListener;
import cn.briravio.Util.AppUtils;
import cn.briravio.Util.AutoListView;
import cn.briravio.Util.CircleImageView;
import cn.briravio.Util.FoldDrawerLayout;
import cn.briravio.Util.NetworkUtil;
import cn.briravio.adapter.HomeAdapter;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.InputStream;

/**
 * 首页页面
 */
public class HomeFragment extends BaseFragment {

    //左侧滑块布局
    public static FoldDrawerLayout drawerLayout;
    //文档列表下拉刷新
    SwipeRefreshLayout refreshLayout;
    //内容列表
    AutoListView listView;
    //登录注册弹框视图
    private View loginView;
    //快捷搜索开关按钮
    private ToggleButton quickSearchToggle;
    //文档列表适配器
    HomeAdapter homeAdapter;
    //用户头像展示按钮
    CircleImageView userFace;
    //搜索按钮文字
    public TextView searchText;
    //标记
    boolean loginMode = true, refreshing, loadingMore;
    //分页参数
    int pageSize = 10, currentPage = 1;

    /**
     * Read from loginView, the dialog layout, not from the page root.
     */
    LinearLayout loginPanel, registerPanel;

    EditText loginUser, loginPassword, registerUsername,
            registerPassword, registerRepassword, registerEmail;

    /**
     * Target file of a camera capture; onActivityResult reads its path for request code 101.
     */
    File photoFile;
    TextView loginText;
    private TextView aboutText, exitText, integralText, levelText;
    private TextView userNameText;

    AlertDialog loginDialog;

    int totalPages;
    /**
     * Cleared on the first autoLogin attempt, so saved credentials are tried at most once per
     * fragment instance.
     */
    private boolean autoLoginPending = true;
    private SharedPreferences autoLoginPrefs;
    private RadioGroup loginTypeGroup;

    Handler loginStateHandler = new LogoutHandler(this);

    //快捷搜索按钮图标切换
    public CompoundButton.OnCheckedChangeListener toggleListener = new HomeCheckedListener(this);
    //控件点击响应对象
    View.OnClickListener clickListener = new LeftMenuClickListener(this);

    /**
     * One listener serves the camera, album and cancel buttons of the popup menu.
     */
    View.OnClickListener popupClickListener = new AvatarPickListener(this);
    private PopupWindow popupWindow;
    private ButtonHolder popupButtons;
    float downX, moveX;

    //左侧划块菜单滑动响应对屏幕滑动进行处理
    TouchEventListener drawerListener = new HomeSwipeListener(this);

    /**
     * 首页加载所需任务
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        attachActivity(getActivity());

        // bindViews must come first, because every later step uses the views and dialog fields it
        // fills.
        bindViews(rootView);

        // initState runs before bindListeners, so setting the toggle's checked state there does
        // not fire toggleListener.
        initState();

        bindListeners();

        // Built after bindViews because the dialog wraps loginView.
        buildLoginDialog();

        loadDocuments();

        // Runs last, so the login fields it fills already exist and the document request has
        // already been sent.
        autoLogin();

        return rootView;
    }

    /**
     * 初始化页面中的所有控件
     */
    private void bindViews(View view) {

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_home_refresh);
        listView = (AutoListView) view.findViewById(R.id.fragment_home_list);

        // Inflated without a parent because it becomes the content of loginDialog rather than part
        // of the page.
        loginView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_login_register, null);
        loginPanel = (LinearLayout) loginView.findViewById(R.id.dialog_login_ll);
        registerPanel = (LinearLayout) loginView.findViewById(R.id.dialog_register_ll);
        loginTypeGroup = (RadioGroup) loginView.findViewById(R.id.dialog_group);

        loginUser = (EditText) loginView.findViewById(R.id.dialog_login_user);
        loginPassword = (EditText) loginView.findViewById(R.id.dialog_login_pwd);
        registerUsername = (EditText) loginView.findViewById(R.id.dialog_register_user);
        registerPassword = (EditText) loginView.findViewById(R.id.dialog_register_pwd);
        registerRepassword = (EditText) loginView.findViewById(R.id.dialog_register_repwd);
        registerEmail = (EditText) loginView.findViewById(R.id.dialog_register_email);

        userFace = (CircleImageView) view.findViewById(R.id.user_face);
        userNameText = (TextView) view.findViewById(R.id.user_name);

        // Stored in a static field, so every reader sees the drawer of whichever instance bound
        // its views last.
        drawerLayout = (FoldDrawerLayout) view.findViewById(R.id.id_drawerLayout);
        quickSearchToggle = (ToggleButton) view.findViewById(R.id.left_tb);
        searchText = (TextView) view.findViewById(R.id.left_search);
        loginText = (TextView) view.findViewById(R.id.left_login);
        aboutText = (TextView) view.findViewById(R.id.left_about);
        exitText = (TextView) view.findViewById(R.id.left_exit);
        integralText = (TextView) view.findViewById(R.id.left_integral);
        levelText = (TextView) view.findViewById(R.id.left_level);
    }

    /**
     * 初始化页面的状态，包括滑块菜单，列表等
     */
    private void initState() {

        MainApplication.getInstance().setFabShown(MainApplication.getInstance().isFabShown());

        //初始化文档列表
        homeAdapter = new HomeAdapter(getActivity(), R.layout.item_home);
        listView.setAdapter(homeAdapter);

        //检查是否开启快捷搜索
        if (MainApplication.getInstance().isFabShown()) {
            quickSearchToggle.setChecked(true);
            MainActivity.searchFab.show();
            searchText.setVisibility(View.GONE);
        } else {
            quickSearchToggle.setChecked(false);
            MainActivity.searchFab.hide();
            searchText.setVisibility(View.VISIBLE);
        }

        refreshUserViews();

    }

    /**
     * 创建登录对话框
     */
    private void buildLoginDialog() {
        // The positive button gets no listener here, so as built a click on it only closes the
        // dialog; cancel goes to DialogCancelListener.
        loginDialog = new AlertDialog.Builder(getActivity())
                .setView(loginView)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogCancelListener(this))
                .create();
    }

    /**
     * 已有账号则进行自动登录
     */
    private void autoLogin() {
        // Skipped when a user is already logged in; the flag is cleared before the saved-name
        // check, so an empty name also uses up the single attempt.
        if (!MainApplication.getInstance().isLoggedIn() && autoLoginPending) {
            autoLoginPending = false;

            autoLoginPrefs = getActivity().getSharedPreferences("autoLogin", Context.MODE_PRIVATE);
            // An empty saved name means nothing is stored, and the password is read only when a
            // name exists.
            if (!autoLoginPrefs.getString("user", "").isEmpty()) {
                loginUser.setText(autoLoginPrefs.getString("user", ""));
                loginPassword.setText(autoLoginPrefs.getString("pwd", ""));
                // loginUser reads the EditTexts, so they must be filled first, as done just above.
                loginUser();
            }
        }
    }

    /**
     * 监听Fragment显示隐藏情况，显示时如滑块菜单已打开则关闭
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // drawerLayout is static and may be null before any view has been bound, hence the check.
        if (!hidden && drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {

        ((MainActivity) getActivity()).addTouchListener(drawerListener);

        // The text items and the avatar share clickListener, which receives the clicked view.
        searchText.setOnClickListener(clickListener);
        loginText.setOnClickListener(clickListener);
        aboutText.setOnClickListener(clickListener);
        exitText.setOnClickListener(clickListener);

        userFace.setOnClickListener(clickListener);

        quickSearchToggle.setOnCheckedChangeListener(toggleListener);

        // leftMenuIcon is a static view of the host activity, and each HomeFragment that binds
        // listeners replaces its click listener.
        MainActivity.leftMenuIcon.setOnClickListener(new ToggleClickListener(this));

        listView.setOnItemClickListener(new HomeItemClickListener(this));

        loginTypeGroup.setOnCheckedChangeListener(new AuthModeListener(this));

        // Pull-to-refresh and end-of-list loading get separate listeners, and both are given this
        // fragment.
        refreshLayout.setOnRefreshListener(new HomeRefreshListener(this));
        listView.setOnLoadListener(new HomeLoadMoreListener(this));

    }

    /**
     * 加载文档列表
     */
    final void loadDocuments() {
        RequestParams params = new RequestParams();
        // Always asks for page 1 with pageSize rows, 10 by default; later pages are not requested
        // here.
        params.put("page", 1);
        params.put("maxsize", pageSize);
        params.put("istop", "yes");
        params.put("sort", "time");
        params.put("isindex", "yes");
        params.put("typeid", "");
        // The uid comes from application state, so it reflects the login at the moment of the
        // call.
        params.put("uid", MainApplication.getInstance().getUid());
        requestData(getActivity(), "/document/list.php?action=v1", params, new HomeResponseHandler(this));
    }

    /**
     * 注册用户
     */
    final void registerUser() {
        RequestParams params = new RequestParams();
        // Only the first password field is sent; registerRepassword is not read here.
        params.put("username", registerUsername.getText().toString());
        params.put("password", registerPassword.getText().toString());
        params.put("email", registerEmail.getText().toString());
        requestData(getActivity(), "/user/reg.php?action=v1", params, new RegisterResponseHandler(this));
    }

    /**
     * 登录用户
     */
    final void loginUser() {
        RequestParams params = new RequestParams();
        // Sends whatever the fields hold at call time, whether the user typed it or autoLogin
        // filled it.
        params.put("username", loginUser.getText().toString());
        params.put("password", loginPassword.getText().toString());
        requestData(getActivity(), "/user/login.php?action=v1", params, new LoginResponseHandler(this));
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {

        RequestParams params = new RequestParams();
        params.put("uid", MainApplication.getInstance().getUid());
        requestData(getActivity(), "/user/userinfo.php?action=v1", params, new UserInfoResponseHandler(this));
    }

    /**
     * 刷新用户相关视图
     */
    final void refreshUserViews() {
        // Each label is the string resource followed directly by the value, with no separator
        // added between them.
        integralText.setText(getString(R.string.left_integral) + MainApplication.getInstance().getIntegral());
        levelText.setText(getString(R.string.left_level) + MainApplication.getInstance().getLevel());
        userFace.setImageBitmap(MainApplication.getInstance().getUserFace(getActivity()));
        userNameText.setText(MainApplication.getInstance().getUserName());
    }

    /**
     * 调用系统图片选择器或者相机后，保存数据并上传
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A picker or camera that returns RESULT_CANCELED or any other non-OK code ends here, and
        // nothing is uploaded.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            String imagePath = "";
            // Code 100 reads the path from the content URI in data, code 101 uses photoFile, and
            // any other code leaves imagePath empty.
            if (requestCode == 100) {
                imagePath = AppUtils.getPathFromUri(getActivity(), data.getData());
            } else if (requestCode == 101) {
                imagePath = photoFile.getAbsolutePath();
            }

            loadImage(R.mipmap.user_face, imagePath, userFace);

            // The same source is compressed three times, with 200, 120 and 50 passed to
            // compressImage, into face_200.jpg, face_120.jpg and face_50.jpg in the app directory.
            InputStream fis = AppUtils.compressImage(imagePath, 200);
            File bigFile = new File(MainApplication.getInstance().getAppDir() + "/face_200.jpg");
            AppUtils.saveToFile(fis, bigFile);

            fis = AppUtils.compressImage(imagePath, 120);
            File middleFile = new File(MainApplication.getInstance().getAppDir() + "/face_120.jpg");
            AppUtils.saveToFile(fis, middleFile);

            fis = AppUtils.compressImage(imagePath, 50);
            File smallFile = new File(MainApplication.getInstance().getAppDir() + "/face_50.jpg");
            AppUtils.saveToFile(fis, smallFile);

            RequestParams params = new RequestParams();
            params.put("uid", MainApplication.getInstance().getUid());
            params.put("action", "v1");
            params.put("source", "android");
            params.put("imgfile_big", bigFile);
            params.put("imgfile_middle", middleFile);
            params.put("imgfile_small", smallFile);

            // A separate client is created for this multipart post instead of the fragment's
            // shared one, and the endpoint is a fixed full address rather than a path on the base
            // URL.
            AsyncHttpClient client = NetworkUtil.newHttpClient();
            client.post("http://www.forum.example/app/face_android.php", params, new FileUploadHandler(this));

        } catch (Exception e) {
            // Any failure, from a null intent to a file error, ends in a printed trace and a
            // "上传失败" toast.
            e.printStackTrace();
            showToast("上传失败");
        }
    }


    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden only if the window is not already set to a hidden soft-input
        // state and some view holds focus, whose window token the call needs.
        if (getActivity().getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 关闭下方弹出菜单
     */
    void dismissPopupMenu() {
        // The menu is created lazily, so it may still be null here.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 显示下方的弹出菜单
     */
    void showPopupMenu() {
        // The first call builds and shows the menu in createPopupMenu; later calls reuse it and
        // show it again only if it is hidden.
        if (popupWindow == null) {
            createPopupMenu();
        } else if (!popupWindow.isShowing())
            popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * 显示照片选择弹出菜单
     */
    void createPopupMenu() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.img_pop_menu, null, false);

        popupButtons = new ButtonHolder(this);
        popupButtons.cameraButton = (Button) view
                .findViewById(R.id.BU_CAP);

        popupButtons.albumButton = (Button) view
                .findViewById(R.id.BU_PO);

        popupButtons.cancelButton = (Button) view
                .findViewById(R.id.BU_CANCEL);

        popupButtons.cameraButton.setOnClickListener(popupClickListener);
        popupButtons.albumButton.setOnClickListener(popupClickListener);
        popupButtons.cancelButton.setOnClickListener(popupClickListener);
        // Measuring with UNSPECIFIED gives the content's natural height before the window exists,
        // and that height is then used for the popup.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        popupWindow = new PopupWindow(view);
        popupWindow.setHeight(view.getMeasuredHeight());
        // Spans the full display width and is anchored to the bottom of the decor view.
        popupWindow.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        if (!popupWindow.isShowing())
            popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

}
