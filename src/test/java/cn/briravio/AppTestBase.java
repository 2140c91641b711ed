package cn.briravio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import cn.briravio.UIActivity.StartActivity;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.StubServer;

/** Shared by the tests: the stub server as the HTTP proxy, and ways to wait for the app's async work. */
public abstract class AppTestBase {
  protected static StubServer server;

  @Before
  public void startServer() {
    if (server == null) {
      server = StubServer.start();
    }
    server.useAsProxy();
    cn.briravio.adapter.MainPagerAdapter.setPageCount(3);
  }

  /** Runs the main looper until the condition holds (background HTTP replies post to it). */
  public static void waitUntil(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting for " + what);
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** The next activity the app asked to start, or fails after waiting for it. */
  public static Intent nextStarted() {
    Intent[] found = new Intent[1];
    waitUntil("an activity start", () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
    return found[0];
  }

  /** Starts an activity of the app with the intent it sent. */
  public static <T extends Activity> T launch(Class<T> type, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(type, intent);
    return controller.setup().get();
  }

  /** Launches the app as the phone does and follows the splash to the main screen. */
  public static MainActivity startApp() {
    launch(StartActivity.class, new Intent(Intent.ACTION_MAIN));
    Intent main = nextStarted();
    return launch(MainActivity.class, main);
  }
}
