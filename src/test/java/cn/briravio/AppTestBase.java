/*
 * Supplies the test classes with one shared stub server, used as the HTTP proxy and set up again
 * before every test, plus helpers for the app's asynchronous work. waitUntil pumps the Robolectric
 * main looper and polls a condition, and nextStarted and startApp build on it to follow activity
 * starts. failingProxy sends later clients to a server that always answers 503.
 */
package cn.briravio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import cn.briravio.UIActivity.StartActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import server.StubServer;

/** Shared by the tests: the stub server as the HTTP proxy, and ways to wait for the app's async work. */
public abstract class AppTestBase {
  /**
   * Static, so it is started once by the first test and reused by every later test in the same
   * run.
   */
  protected static StubServer server;

  @Before
  public void startServer() {
    if (server == null) {
      server = StubServer.start();
    }
    // Runs before every test, even when the server already existed.
    server.useAsProxy();
    cn.briravio.adapter.MainPagerAdapter.setPageCount(3);
  }

  /** Points clients made from now on at a server that answers every request with 503; stop it after. */
  public static HttpServer failingProxy() throws IOException {
    // Port 0 lets the system pick a free loopback port, which is then read back from getAddress().
    HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    down.createContext("/", exchange -> {
      // A length of -1 sends the status with no body.
      exchange.sendResponseHeaders(503, -1);
      exchange.close();
    });
    down.start();
    // Only the port property changes, so the proxy host set before stays in place.
    System.setProperty("http.proxyPort", String.valueOf(down.getAddress().getPort()));
    return down;
  }

  /** Runs the main looper until the condition holds (background HTTP replies post to it). */
  public static void waitUntil(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15000;
    while (true) {
      // Idling first runs the replies already posted, so a condition that is already true returns
      // without sleeping.
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      // The deadline is checked after the condition, so a condition that turns true on the last
      // pass still counts.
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
    // A lambda cannot assign a local variable, so the one-slot array carries out the intent that
    // getNextStartedActivity took off the queue.
    waitUntil("an activity start", () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
    return found[0];
  }

  /** Starts an activity of the app with the intent it sent. */
  public static <T extends Activity> T launch(Class<T> type, Intent intent) {
    ActivityController<T> controller = Robolectric.buildActivity(type, intent);
    // setup() drives the activity through create, start and resume to visible.
    return controller.setup().get();
  }

  /** Launches the app as the phone does and follows the splash to the main screen. */
  public static MainActivity startApp() {
    launch(StartActivity.class, new Intent(Intent.ACTION_MAIN));
    // Robolectric only records the splash's start request, so MainActivity is launched by hand
    // with the intent the splash sent.
    Intent main = nextStarted();
    return launch(MainActivity.class, main);
  }
}
