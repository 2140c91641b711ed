/*
 * Holds application-wide state, reached through a static instance set in onCreate. It initializes
 * image loading, crash reporting and the video player, and keeps the signed-in user's id, name,
 * integral, level and face bitmap. It also offers preference and storage-directory helpers. Open
 * activities are tracked in a static list so that finishAll can close them together when the user
 * exits.
 */
package cn.briravio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import cn.briravio.Util.AppUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.testin.agent.TestinAgent;
import com.youku.player.YoukuPlayerBaseConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class MainApplication extends Application {
  // 隐藏文件存储
  public final static String hiddenDir = Environment
      .getExternalStorageDirectory().toString() + "/.vendorapp";
  public final static String publicDir = Environment
      .getExternalStorageDirectory().toString() + "/vendorapp";
  /**
   * Null until onCreate runs; getInstance returns it as it is.
   */
  static MainApplication instance;

  /**
   * Raw list of Activity objects in the order addActivity added them.
   */
  private static List activityStack = new LinkedList();
  /**
   * Set by finishAll and reset to false on every getInstance call.
   */
  public static boolean exiting = false;

  /**
   * 修改或新增SharedPreferences中对应的值。<br>
   * 需要两个数组，分别为"key"列表与其对应的"value"列表。<br>
   * key(相当于name)必须是字符串。value支持String、Long、Boolean、Float、Integer。
   */
  public SharedPreferences savePreferences(final String prefsName,
      final String[] names, final Object[] values) {

    final SharedPreferences[] prefs = new SharedPreferences[1];
    // The write happens on a new thread, so the caller does not wait for the commit.
    new Thread() {
      @Override
      public void run() {
        super.run();
        // If the array lengths differ, the whole write is skipped.
        if (names.length != values.length)
          return;
        prefs[0] = instance.getSharedPreferences(prefsName,
            Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs[0].edit();
        for (int i = 0; i < names.length; ++i) {
          // Values of any other type, including null, are skipped without error.
          Object value = values[i];
          if (value instanceof String) {
            editor.putString(names[i], (String) value);
          } else if (value instanceof Long) {
            editor.putLong(names[i], (Long) value);
          } else if (value instanceof Boolean) {
            editor.putBoolean(names[i], (Boolean) value);
          } else if (value instanceof Float) {
            editor.putFloat(names[i], (Float) value);
          } else if (value instanceof Integer) {
            editor.putInt(names[i], (Integer) value);
          }
        }
        editor.commit();
      }
    }.start();
    return prefs[0];
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    // 初始化testin上报服务
    TestinAgent.init(MainApplication.instance);

    // 图片加载的缓存配置
    try {
      ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(instance));
    } catch (Exception ex) {
      ex.printStackTrace();
      TestinAgent.uploadException(getApplicationContext(), ex.getMessage(), ex);
    }
    new YoukuPlayerBaseConfiguration(instance);
    // Until setUserInfo runs, the name shown is the visitor label.
    userName = getResources().getString(R.string.left_visitor);
  }

  /**
   * 获取隐藏目录的路径<br>
   * 不存在则创建<br>
   * 出错时返回空字符串<br>
   */
  public String getAppDir() {
    File dir = null;
    try {
      dir = new File(hiddenDir);
      // The .nomedia marker is created only when the directory is first made, so media scanners
      // skip the directory's contents.
      if (!dir.exists()) {
        dir.mkdirs();
        // 创建不允许媒体扫描的文件
        try {
          new File(hiddenDir + "/.nomedia").createNewFile();
        } catch (IOException ioEx) {
          ioEx.printStackTrace();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return "";
    }
    return dir.getPath();
  }

  public boolean isFabShown() {
    // Defaults to false, so the button stays hidden until setFabShown(true) has been saved.
    return instance.getSharedPreferences("fabState", MODE_PRIVATE).getBoolean(
        "isShow", false);
  }

  public void setFabShown(boolean isShow) {
    savePreferences("fabState", new String[] { "isShow" },
        new Object[] { isShow });
  }

  public String getUid() {
    // 默认游客id:12287
    return userId.equals("") ? "12287" : userId;
  }

  /**
   * True for any id other than the visitor id, that is, once setUserId has stored a non-empty
   * value.
   */
  public boolean isLoggedIn() {
    return !this.getUid().equals("12287");
  }

  private String userId = "";

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public static MainApplication getInstance() {
    exiting = false;
    return instance;
  }

  private Bitmap userFace;

  public Bitmap getUserFace(Context context) {
    // The default face is decoded once and cached; setUserFace(null) clears the cache so the
    // default is decoded again on the next call.
    if (userFace == null) {
      userFace = BitmapFactory.decodeResource(context.getResources(),
          R.mipmap.user_face);
    }
    return userFace;
  }

  public void setUserFace(Bitmap face) {
    if (face != null) {
      // A stored face is converted to a circular bitmap first.
      userFace = AppUtils.toCircleBitmap(face);
    } else {
      userFace = null;
    }
  }

  private String userName;
  private double integral = 0;
  private String level = "";

  /**
   * The id argument is not stored here; setUserId holds the id that getUid uses.
   */
  public void setUserInfo(String name, String id, double integral, String level) {
    userName = name;
    this.integral = integral;
    this.level = level;

  }

  public double getIntegral() {
    return integral;
  }

  public String getLevel() {
    return level;
  }

  public String getUserName() {
    return userName;
  }

  public void addActivity(Activity activity) {
    // Keeps one entry per activity class before adding this one at the end.
    if (hasActivity(activity.getComponentName().getClassName())) {
      removeActivity(activity);
    }
    activityStack.add(activity);
  }

  public boolean hasActivity(String activityName) {
    boolean hasIt = false;
    for (int i = 0; i < activityStack.size(); i++) {
      // Matching is by substring, so a name that forms part of a longer class name also matches.
      if (((Activity) activityStack.get(i)).getComponentName().getClassName()
          .toString().contains(activityName)) {
        hasIt = true;
      }
    }
    return hasIt;
  }

  public void removeActivity(Activity activity) {
    if (hasActivity(activity.getComponentName().getClassName()))
      activityStack.remove(activity);
  }

  /* 关闭所有的Activity */
  public void finishAll() {
    try {
      exiting = true;
      // Each tracked activity is finished, but the list itself is not cleared. Any exception stops
      // the loop and is only logged.
      for (Object activity : activityStack) {
        if (activity != null) {

          Log.e("activity:", ((Activity) activity).getClass().getName());
          ((Activity) activity).finish();
        }
      }
      YoukuPlayerBaseConfiguration.exit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

}
