/*
 * Robolectric tests that drive the account flows as a user would: tapping the drawer's login
 * entry, filling the login or register panel, tapping OK and waiting for the stub server's answer.
 * AppTestBase supplies startApp, waitUntil, nextStarted and the shared server, whose users and
 * avatars are inspected directly. Asynchronous results are awaited through a visible change, and
 * server answers through a rise in the toast count. The avatar tests feed a one-colour 400x300
 * JPEG in through the camera or the album, the album backed by the Gallery provider, and check the
 * sizes that are saved and uploaded.
 */
package cn.briravio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account jobs through the drawer against the stub server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {
  /** Centre colours: the server's face.png and the picture the camera or album hands back. */
  static final int SERVER_FACE = 0xFFB4B4C8, PICTURE = 0xFF2060C0;

  @Test
  public void loginFromDrawerShowsUserInfoAndPersonalTab() {
    MainActivity main = startApp();
    AlertDialog dialog = openLogin(main);
    submit(dialog, "tester", "test123");
    waitUntil("user info", () -> text(main, R.id.user_name).equals("tester"));
    assertFalse(dialog.isShowing());
    assertEquals("logout", main.findViewById(R.id.left_login).getTag());
    assertEquals("注销", text(main, R.id.left_login));
    assertEquals("积分：120.0", text(main, R.id.left_integral));
    assertEquals("等级：senior member", text(main, R.id.left_level));
    assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_personal).getVisibility());
    // Four pages once logged in; logoutReturnsToVisitor expects 3 after logging out.
    assertEquals(4, MainActivity.pagerAdapter.getCount());
    SharedPreferences saved = main.getSharedPreferences("autoLogin", 0);
    // Polled rather than read at once, as the credentials may be stored after the name appears.
    waitUntil("saved credentials", () -> saved.getString("pwd", "").equals("test123"));
    assertEquals("tester", saved.getString("user", ""));
    waitUntil("avatar", () -> shows(main.findViewById(R.id.user_face), SERVER_FACE));
    // the personal page: its button shows the avatar and the profile dialog the user
    main.findViewById(R.id.main_tab_personal).performClick();
    waitUntil("profile", () -> main.nameText.getText().toString().equals("tester"));
    assertEquals(3, MainActivity.viewPager.getCurrentItem());
    assertEquals("积分：120.0", main.integralText.getText().toString());
    assertEquals("等级：senior member", main.levelText.getText().toString());
    assertTrue(shows(main.userFaceView, SERVER_FACE));
    // The search button shows the avatar on the personal page and loses it once the home tab is
    // chosen.
    assertTrue(shows(MainActivity.searchFab, SERVER_FACE));
    main.homeTab.performClick();
    assertFalse(shows(MainActivity.searchFab, SERVER_FACE));
  }

  @Test
  public void loginChecksFieldsAndServerStatuses() {
    MainActivity main = startApp();
    AlertDialog dialog = openLogin(main);
    // Empty fields fail inside the app without a request, so no toast may appear; the count taken
    // here proves that.
    int toasts = ShadowToast.shownToastCount();
    submit(dialog, "", "test123");
    assertEquals("用户名不能为空!", error(dialog, R.id.dialog_login_user));
    submit(dialog, "tester", "");
    assertEquals("密码不能为空!", error(dialog, R.id.dialog_login_pwd));
    assertEquals(toasts, ShadowToast.shownToastCount());
    // A server refusal comes back both as a toast and as the error of the field it concerns.
    assertEquals("用户不存在", answer(dialog, "nobody", "test123"));
    assertEquals("用户不存在", error(dialog, R.id.dialog_login_user));
    assertEquals("密码错误", answer(dialog, "tester", "wrong1"));
    assertEquals("密码错误", error(dialog, R.id.dialog_login_pwd));
    // a blank name passes the app's check; the server trims it to nothing and fails the login
    assertEquals("登录失败", answer(dialog, "  ", "test123"));
    assertTrue(dialog.isShowing());
    assertFalse(MainApplication.getInstance().isLoggedIn());
    assertEquals("login", main.findViewById(R.id.left_login).getTag());
  }

  @Test
  public void registerLogsInWithTheNewAccount() {
    MainActivity main = startApp();
    AlertDialog dialog = openRegister(main);
    // The name varies per run, so it does not clash with accounts already on the server.
    String name = "newbie" + System.nanoTime() % 100000;
    assertEquals("注册成功", answer(dialog, name, "secret1", "secret1", name + "@mail.example"));
    waitUntil("login as " + name, () -> text(main, R.id.user_name).equals(name));
    assertFalse(dialog.isShowing());
    assertEquals("logout", main.findViewById(R.id.left_login).getTag());
    assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_personal).getVisibility());
    assertEquals("积分：0.0", text(main, R.id.left_integral));
    // The stub server appends new users, so the last entry is the one just registered.
    assertEquals(name, server.users.get(server.users.size() - 1).optString("username"));
  }

  @Test
  public void registerChecksFieldsAndServerStatuses() {
    AlertDialog dialog = openRegister(startApp());
    int toasts = ShadowToast.shownToastCount();
    submit(dialog, "", "secret1", "secret1", "a@mail.example");
    assertEquals("用户名不能为空!", error(dialog, R.id.dialog_register_user));
    submit(dialog, "someone", "", "", "a@mail.example");
    assertEquals("密码不能为空!", error(dialog, R.id.dialog_register_pwd));
    // Five characters fail the app's own length check of six.
    submit(dialog, "someone", "12345", "12345", "a@mail.example");
    assertEquals("密码长度小于6!", error(dialog, R.id.dialog_register_pwd));
    submit(dialog, "someone", "secret1", "secret2", "a@mail.example");
    assertEquals("两次密码不匹配!", error(dialog, R.id.dialog_register_repwd));
    submit(dialog, "someone", "secret1", "secret1", "");
    assertEquals("邮箱不能为空!", error(dialog, R.id.dialog_register_email));
    assertEquals(toasts, ShadowToast.shownToastCount());
    // Each row holds the name, the email, the expected toast and error, and which field gets the
    // error.
    String[][] cases = {
      {"bad name", "a@mail.example", "用户名含有不合法字符", "user"},
      {"admin2", "a@mail.example", "用户名包含不允许注册的词语", "user"},
      {"tester", "a@mail.example", "用户名已经存在", "user"},
      {"someone", "not-a-mail", "email格式有误", "email"},
      {"someone", "a@blocked.example", "该email不允许注册", "email"},
      {"someone", "tester@mail.example", "该email已经被注册", "email"},
    };
    for (String[] c : cases) {
      assertEquals(c[2], answer(dialog, c[0], "secret1", "secret1", c[1]));
      int field = c[3].equals("user") ? R.id.dialog_register_user : R.id.dialog_register_email;
      assertEquals(c[2], error(dialog, field));
    }
    // a blank password passes the app's length check; the server refuses it
    assertEquals("注册失败", answer(dialog, "someone", "      ", "      ", "someone@mail.example"));
    assertTrue(dialog.isShowing());
    assertFalse(MainApplication.getInstance().isLoggedIn());
  }

  @Test
  public void logoutReturnsToVisitor() {
    MainActivity main = loggedIn();
    main.findViewById(R.id.left_login).performClick();
    waitUntil("personal tab gone", () -> main.findViewById(R.id.main_tab_personal).getVisibility() == View.GONE);
    assertEquals(3, MainActivity.pagerAdapter.getCount());
    assertEquals("login", main.findViewById(R.id.left_login).getTag());
    assertEquals("登录", text(main, R.id.left_login));
    assertEquals("游客", text(main, R.id.user_name));
    assertEquals("积分：0.0", text(main, R.id.left_integral));
    assertFalse(MainApplication.getInstance().isLoggedIn());
    SharedPreferences saved = main.getSharedPreferences("autoLogin", 0);
    assertFalse(saved.contains("user"));
    assertFalse(saved.contains("pwd"));
    // the entry opens the login dialog again
    assertTrue(openLogin(main).isShowing());
  }

  @Test
  public void savedCredentialsLogInAtLaunch() {
    // commit writes synchronously, so the app can read the credentials when it starts.
    RuntimeEnvironment.getApplication().getSharedPreferences("autoLogin", 0).edit()
        .putString("user", "tester").putString("pwd", "test123").commit();
    MainActivity main = startApp();
    waitUntil("automatic login", () -> text(main, R.id.user_name).equals("tester"));
    assertTrue(MainApplication.getInstance().isLoggedIn());
    // tester has uid 1 on the stub server.
    assertEquals("1", MainApplication.getInstance().getUid());
    assertEquals("logout", main.findViewById(R.id.left_login).getTag());
    assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_personal).getVisibility());
  }

  @Test
  public void avatarFromAlbumIsShownCompressedAndUploaded() throws IOException {
    MainActivity main = startApp();
    String uid = registerNew(main);
    File picture = picture(new File(main.getCacheDir(), "album.jpg"));
    Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
    Gallery.path = picture.getPath();
    Intent pick = choose(main, R.id.BU_PO);
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    assertEquals("image/*", pick.getType());
    // Gallery ignores the Uri, so any id returns the same path.
    Uri chosen = Uri.parse("content://media/external/images/media/7");
    shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
    waitUntil("upload toast", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    assertUploaded(main, uid);
  }

  @Test
  public void avatarNeedsLoginAndTakesCameraPictures() throws IOException {
    MainActivity main = startApp();
    // Before login the avatar tap only shows a toast, and no popup opens.
    main.findViewById(R.id.user_face).performClick();
    assertEquals("请先登录以后再设置头像", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    String uid = registerNew(main);
    Intent shot = choose(main, R.id.BU_CAP);
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
    // the camera writes to the file it was handed and returns no data
    picture(new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
    shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null);
    waitUntil("upload toast", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
    assertUploaded(main, uid);
  }

  /** Answers the album's MediaStore query with the picked file's path. */
  public static class Gallery extends ContentProvider {
    static String path;

    @Override public boolean onCreate() { return true; }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // One row under whatever columns were asked for; a query for the DATA column alone, like the
      // one AppUtils.getPathFromUri makes, gets the path.
      MatrixCursor cursor = new MatrixCursor(projection);
      cursor.addRow(new Object[] {path});
      return cursor;
    }

    @Override public String getType(Uri uri) { return "image/jpeg"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  /** Taps the drawer's avatar, then the popup's camera or album button; returns the intent it starts. */
  private static Intent choose(MainActivity main, int button) {
    main.findViewById(R.id.user_face).performClick();
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    // The popup must close on the tap, before the started intent is checked.
    assertTrue(popup.isShowing());
    popup.getContentView().findViewById(button).performClick();
    assertFalse(popup.isShowing());
    return nextStarted();
  }

  private static void assertUploaded(MainActivity main, String uid) {
    // Once the picture has replaced the server face, the three sizes that were saved and uploaded
    // are checked.
    waitUntil("picture shown", () -> shows(main.findViewById(R.id.user_face), PICTURE));
    Map<String, byte[]> sent = server.avatars.get(uid);
    // sizes and parts are paired by index.
    int[] sizes = {200, 120, 50};
    String[] parts = {"imgfile_big", "imgfile_middle", "imgfile_small"};
    for (int i = 0; i < 3; i++) {
      File file = new File(MainApplication.getInstance().getAppDir(), "face_" + sizes[i] + ".jpg");
      Bitmap saved = BitmapFactory.decodeFile(file.getPath());
      // The 400x300 picture scaled to a longer side of size keeps its 4:3 shape: 50 gives 300 * 50
      // / 400 = 37 by integer division, and 120 gives 90.
      assertArrayEquals(new int[] {sizes[i], sizes[i] * 3 / 4}, new int[] {saved.getWidth(), saved.getHeight()});
      Bitmap uploaded = BitmapFactory.decodeByteArray(sent.get(parts[i]), 0, sent.get(parts[i]).length);
      // Only the width of the uploaded copy is checked.
      assertEquals(sizes[i], uploaded.getWidth());
    }
  }

  /** A 400 x 300 picture of one colour, written as the camera or gallery would. */
  private static File picture(File file) throws IOException {
    Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(PICTURE);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Quality 100 keeps the colour within the tolerance of shows.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    return file;
  }

  private static MainActivity loggedIn() {
    MainActivity main = startApp();
    submit(openLogin(main), "tester", "test123");
    waitUntil("login", () -> text(main, R.id.user_name).equals("tester"));
    return main;
  }

  /** Registers and so logs in a fresh account, waits for its avatar from the server; returns its uid. */
  private static String registerNew(MainActivity main) {
    String name = "face" + System.nanoTime() % 100000;
    answer(openRegister(main), name, "secret1", "secret1", name + "@mail.example");
    waitUntil("login as " + name, () -> text(main, R.id.user_name).equals(name));
    // Waits for the server's avatar first, so the later PICTURE check starts from a known face.
    waitUntil("server avatar", () -> shows(main.findViewById(R.id.user_face), SERVER_FACE));
    return MainApplication.getInstance().getUid();
  }

  /** Whether the centre of the view's picture has the colour (within JPEG's rounding). */
  private static boolean shows(ImageView view, int colour) {
    // Assumes a BitmapDrawable; any other drawable type throws ClassCastException.
    Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
    int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    // Compares the blue, green, red and alpha bytes at shifts 0, 8, 16 and 24, each allowed to
    // differ by 6: a pixel 0xFF2262BE against PICTURE differs by 2 in each colour, so it passes.
    for (int shift = 0; shift < 32; shift += 8) {
      if (Math.abs((c >> shift & 0xFF) - (colour >> shift & 0xFF)) > 6) {
        return false;
      }
    }
    return true;
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static String error(AlertDialog dialog, int id) {
    CharSequence error = ((EditText) dialog.findViewById(id)).getError();
    // null when the field has no error.
    return error == null ? null : error.toString();
  }

  private static AlertDialog openLogin(MainActivity main) {
    main.findViewById(R.id.left_login).performClick();
    // The latest dialog is the one the tap just opened.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    return dialog;
  }

  private static AlertDialog openRegister(MainActivity main) {
    AlertDialog dialog = openLogin(main);
    // The register radio button swaps the panels inside the same dialog.
    dialog.findViewById(R.id.dialog_register_rb).performClick();
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_register_ll).getVisibility());
    assertEquals(View.GONE, dialog.findViewById(R.id.dialog_login_ll).getVisibility());
    return dialog;
  }

  /** Fills the shown panel's fields (2 for login, 4 for register) and taps OK. */
  private static void submit(AlertDialog dialog, String... values) {
    // Two values mean the login panel; any other count is taken as the four register fields.
    int[] ids = values.length == 2 ? new int[] {R.id.dialog_login_user, R.id.dialog_login_pwd}
        : new int[] {R.id.dialog_register_user, R.id.dialog_register_pwd, R.id.dialog_register_repwd, R.id.dialog_register_email};
    for (int i = 0; i < ids.length; i++) {
      EditText field = dialog.findViewById(ids[i]);
      field.setText(values[i]);
      // Old errors are cleared, so error() afterwards sees only this submit's result.
      field.setError(null);
    }
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
  }

  /** Submits and returns the toast that the server's answer brings. */
  private static String answer(AlertDialog dialog, String... values) {
    // The count is awaited rather than the text, since the same message may already be the latest
    // toast.
    int toasts = ShadowToast.shownToastCount();
    submit(dialog, values);
    waitUntil("the server's answer", () -> ShadowToast.shownToastCount() > toasts);
    return ShadowToast.getTextOfLatestToast();
  }
}
