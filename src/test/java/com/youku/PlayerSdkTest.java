/*
 * Exercises the bundled player SDK: analytics sent through StatsReporter to the server's report
 * endpoint, the encrypted offline cache and how it is resent in batches, error reporting, the
 * orientation watcher, play-flow logging, small player helpers, plug-in loading, and the payload
 * and cache classes used directly. Sent reports are read back from server.reports and decrypted by
 * open, using a key taken from the request's t value, and awaitReports polls until enough matching
 * reports have arrived. The analytics work runs on handler threads named AnalyticsAgent, so
 * drainAgent posts a marker to each of them and waits for it. Tests that start a session finish it
 * with fillSession, so the next test begins with an empty queue.
 */
package com.youku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Base64;
import android.widget.Toast;
import cn.briravio.AppTestBase;
import com.youku.analytics.ActionQueue;
import com.youku.analytics.Config;
import com.youku.analytics.payload.AdPayloadBuilder;
import com.youku.analytics.payload.AppConfig;
import com.youku.analytics.payload.BasePayload;
import com.youku.analytics.payload.DevicePayload;
import com.youku.analytics.payload.ErrorPayload;
import com.youku.analytics.payload.EventPayload;
import com.youku.analytics.payload.StatEvent;
import com.youku.cache.AnalyticsCache;
import com.youku.cache.DeviceUtils;
import com.youku.player.url.ConfigInitializer;
import com.youku.player.url.CpuCapability;
import com.youku.player.url.DefaultDelegate;
import com.youku.player.url.IdGenerator;
import com.youku.player.url.OrientationCallback;
import com.youku.player.url.OrientationWatcher;
import com.youku.player.url.PlayFlowReporter;
import com.youku.player.url.PreferenceUtil;
import com.youku.player.url.StatsReporter;
import com.youku.player.url.ToastManager;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The player SDK parts: analytics, player helpers, plug-in loading. */
@RunWith(RobolectricTestRunner.class)
public class PlayerSdkTest extends AppTestBase {
  /**
   * The event name used for every session and play start; the reports carry it in t1.
   */
  private static final StatEvent PLAY = new StatEvent("A1003");

  @Test
  public void reportsReachTheAnalyticsEndpointEncryptedAtTheSizeLimit() throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    // The nanoTime suffix makes the video id unique, so awaitReports matches only this test's
    // reports among everything the server has kept.
    String vid = "RT" + System.nanoTime();
    StatsReporter.reportStart(ctx, PLAY, vid, "PL7");
    HashMap<String, String> form = new HashMap<>();
    form.put("q", "1");
    StatsReporter.postStats(ctx, "http://h.example", "/st", "u1", "u2", form);
    // Starting at 3 adds sizeLimit - 3 events, which with the session start, the play start and
    // the stats entry makes exactly sizeLimit actions, sent as one report; the newest event is
    // named n29, so the check at index 0 assumes sizeLimit is 30.
    for (int i = 3; i < Config.sizeLimit; i++) {
      StatsReporter.reportEvent(ctx, new StatEvent("A2001"), "n" + i);
    }
    Map<String, String> sent = awaitReports(vid, 1).get(0);
    // The host value shows the request reached the analytics host through the server; p and g2
    // travel as plain fields, while the body in s is encrypted.
    assertEquals("test.sdk.analytics.example", sent.get("host"));
    assertEquals(AppConfig.pid, sent.get("p"));
    assertEquals(AppConfig.gdid, sent.get("g2"));
    JSONObject report = open(sent);
    // g1 appears both in the clear and inside the encrypted header, and the two must agree.
    assertEquals(sent.get("g1"), report.getJSONObject("h").getJSONObject("i").getString("g1"));
    JSONArray a = report.getJSONObject("b").getJSONArray("a");
    assertEquals(Config.sizeLimit, a.length());
    // Newest first: the events on the session's video, the stats, the play start, the session start.
    JSONObject event = a.getJSONObject(0), stats = a.getJSONObject(a.length() - 3);
    JSONObject play = a.getJSONObject(a.length() - 2), start = a.getJSONObject(a.length() - 1);
    assertEquals("A2001 n29 " + vid, event.getString("n3") + " " + event.getString("e") + " " + event.getString("p2"));
    assertEquals("http://h.example/st u1 u2 q=1", stats.getString("fu")
        + " " + stats.getString("p2") + " " + stats.getString("p3") + " " + stats.getString("st"));
    assertEquals("A1003 " + vid + " PL7 1.0", play.getString("t1") + " " + play.getString("v1") + " "
        + play.getString("p3") + " " + play.getString("v"));
    assertEquals("A1003 " + vid, start.getString("t1") + " " + start.getString("p1"));
    assertEquals(AppConfig.pid, start.getString("s1"));
    // The event carries the same u1 as the session start, so every action of one session shares
    // that value.
    assertEquals(start.getString("u1"), event.getString("u1"));
  }

  @Test
  public void failedReportIsCachedEncryptedThenSentInTwoBatches() throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
    NetworkInfo network = cm.getActiveNetworkInfo();
    String tag = "CB" + System.nanoTime();
    // With no active network the report cannot be sent, so the agent must keep it in its cache
    // file.
    shadowOf(cm).setActiveNetworkInfo(null);
    StatsReporter.reportStart(ctx, PLAY, tag, null);
    for (int i = 2; i < Config.sizeLimit; i++) {
      // Each event carries more than 1000 extra characters, so the cached actions are too large to
      // be resent as a single batch.
      StatsReporter.reportEvent(ctx, PLAY, tag + "x".repeat(1000) + i);
    }
    drainAgent();
    File cache = ctx.getFileStreamPath("analytics_agent_cache_" + ctx.getPackageName());
    // Reading the file as ISO-8859-1 maps every byte to a char; the unique tag must not appear in
    // it, so the cache is stored encrypted, while readCache still returns all sizeLimit actions.
    assertFalse(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.ISO_8859_1).contains(tag));
    JSONArray kept = AnalyticsCache.readCache(ctx, null).getJSONArray("a");
    assertEquals(Config.sizeLimit, kept.length());

    shadowOf(cm).setActiveNetworkInfo(network);
    // A new session start with the network back triggers the resend of the cached report.
    StatsReporter.reportStart(ctx, PLAY, "next" + System.nanoTime(), null);
    List<Map<String, String>> sent = awaitReports(tag, 2);
    JSONArray first = open(sent.get(0)).getJSONObject("b").getJSONArray("a");
    JSONArray second = open(sent.get(1)).getJSONObject("b").getJSONArray("a");
    int firstBytes = 0;
    // Walks the kept actions in order across both sent batches, checking each one and summing the
    // bytes of those that landed in the first batch.
    for (int i = 0; i < kept.length(); i++) {
      JSONArray batch = i < first.length() ? first : second;
      String action = batch.getJSONObject(i < first.length() ? i : i - first.length()).toString();
      assertEquals(kept.getJSONObject(i).toString(), action);
      firstBytes += batch == first ? action.getBytes().length : 0;
    }
    assertTrue(firstBytes <= Config.maxBatchBytes);
    // The first batch holds as many actions as fit within maxBatchBytes, and adding the second
    // batch's first action would exceed it, so the split fills greedily and keeps the order.
    assertTrue(firstBytes + second.getJSONObject(0).toString().getBytes().length > Config.maxBatchBytes);
    assertEquals(kept.length(), first.length() + second.length());
    // Once everything is sent the cache file is deleted; fillSession then flushes the session that
    // the new start opened.
    assertFalse(cache.exists());
    fillSession(ctx);
  }

  @Test
  public void uncaughtErrorIsReportedWithTheNextSession() throws Exception {
    Context ctx = RuntimeEnvironment.getApplication();
    String vid = "CR" + System.nanoTime();
    StatsReporter.reportStart(ctx, PLAY, vid, null);
    drainAgent();
    // The thread has no handler of its own, so the exception reaches the process-wide default
    // handler, and the test expects the error to be recorded from there.
    Thread player = new Thread(() -> {
      throw new IllegalStateException("renderer failed " + vid);
    });
    player.start();
    player.join();
    // The error is sent only with the next session's report, which holds four actions: first an
    // A1006 entry for the failed session's video, then the A02 error.
    StatsReporter.reportStart(ctx, PLAY, "next" + System.nanoTime(), null);
    JSONArray a = open(awaitReports("renderer failed " + vid, 1).get(0)).getJSONObject("b").getJSONArray("a");
    assertEquals(4, a.length());
    assertEquals("A1006 " + vid, a.getJSONObject(0).getString("t1") + " " + a.getJSONObject(0).getString("p1"));
    JSONObject error = a.getJSONObject(1);
    assertEquals("A02 1.0", error.getString("t1") + " " + error.getString("e1"));
    assertEquals("java.lang.IllegalStateException: renderer failed " + vid, error.getJSONObject("i").getString("errorname"));
    // The stack trace in errorinfo must name this test class, where the lambda threw.
    assertTrue(error.getJSONObject("i").getString("errorinfo").contains("PlayerSdkTest"));
    fillSession(ctx);
  }

  @Test
  public void orientationReadingsCallBackByAngleBand() {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    SensorManager sensors = activity.getSystemService(SensorManager.class);
    // Robolectric provides no accelerometer by default, so one is added before the watcher
    // registers.
    shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    List<String> heard = new ArrayList<>();
    OrientationWatcher watcher = new OrientationWatcher(activity, new OrientationCallback() {
      public void onReturnToUpright() { heard.add("upright"); }
      public void onRightOnTop() { heard.add("right"); }
      public void onLeftOnTop() { heard.add("left"); }
      public void onBottomUp() { heard.add("bottom"); }
      public void onResumeFromPause() { heard.add("resume"); }
    });
    watcher.startListening();
    // The first reading seeds the state; 45 lies between bands; right on top is not told after left on
    // top, nor upright after bottom up; a skipped change is not told.
    for (int angle : new int[] {10, 45, 270, 350, 90, 270, 180, 0}) {
      turn(sensors, angle);
    }
    watcher.skipNextChange();
    turn(sensors, 260);
    turn(sensors, 20);
    watcher.stopListening();
    // After stopListening, the reading at 90 must not be heard.
    turn(sensors, 90);
    assertEquals(Arrays.asList("right", "upright", "left", "bottom", "upright"), heard);
  }

  @Test
  public void playFlowStepIsOneRequestToTheLogEndpoint() {
    String sid = "S" + System.nanoTime();
    PlayFlowReporter.reportStep(RuntimeEnvironment.getApplication(), 4, sid, "tk");
    // The expected line is the host followed by the logged query; step, sid and at come from the
    // call, and the rest come from the device and the app version.
    String line = "log.example lvs=1&step=4&os=android&bt=phone&bd=robolectric&avs=1.0&sid=" + sid + "&at=tk";
    waitUntil("the play-flow log line", () -> server.logs.contains(line));
  }

  @Test
  public void playerHelpersWorkOnThisMachine() {
    Context ctx = RuntimeEnvironment.getApplication();
    // An x86 device passes without the host's /proc/cpuinfo (the ARM branch reads the host's, so is not checked here).
    ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
    ReflectionHelpers.setStaticField(CpuCapability.class, "checked", false);
    assertTrue(CpuCapability.isSupported());

    PreferenceUtil.putString(ctx, "player_quality", "hd");
    assertEquals("hd", PreferenceUtil.getString(ctx, "player_quality"));
    // A key that was never stored reads back as an empty string, not null.
    assertEquals("", PreferenceUtil.getString(ctx, "player_none"));

    String id = IdGenerator.generateId();
    assertTrue(id.matches("[0-9a-f]{32}"));
    // getId returns the last id generated, so both calls see the same 32 lower-case hex
    // characters.
    assertEquals(id, IdGenerator.getId());
    assertTrue(IdGenerator.getId().matches("[0-9a-f]{32}"));

    sendToast(0, "ToastMsg", "buffering");
    Toast first = ShadowToast.getLatestToast();
    sendToast(0, "ToastMsg", "network slow");
    // A what-0 message replaces the current toast and cancels the earlier one.
    assertTrue(shadowOf(first).isCancelled());
    assertEquals("network slow", ShadowToast.getTextOfLatestToast());
    sendToast(1, "tipsString", "no subtitles");
    sendToast(1, "tipsString", "no subtitles");
    assertEquals(3, ShadowToast.shownToastCount());
    assertEquals("no subtitles", ShadowToast.getTextOfLatestToast());
    // A what-2 message carries no text and cancels the toast held in ToastManager.toast.
    sendToast(2, null, null);
    assertTrue(shadowOf(ToastManager.toast).isCancelled());
  }

  @Test
  public void pluginLoadingFailsSoftWithoutTheRendererApk() {
    Context ctx = RuntimeEnvironment.getApplication();
    // The player SDK object made at app start tried the load: folders made, no asset to copy.
    assertTrue(new File(ctx.getDataDir(), "app_dex").isDirectory());
    assertFalse(new File(ctx.getDir("plugin", 0), "PlayerUIApk.apk").exists());
    ConfigInitializer.refreshMediaPlayerDelegate(ctx);
    assertNull(DefaultDelegate.mediaPlayerDelegate);
    assertNull(DefaultDelegate.baseMediaPlayer);
    assertNull(DefaultDelegate.videoAdvService);
  }

  @Test
  public void cacheTrimsToItsLimitAndMergesByCounter() throws JSONException {
    // Each filled action is about a third of cacheMaxBytes, so action 3 would exceed the limit and
    // the small action 4 after it is dropped as well: trimming stops at the first action that does
    // not fit, skips the non-object junk entry and leaves out h, while a cache with no a array
    // trims to null.
    String third = "x".repeat(Config.cacheMaxBytes / 3);
    JSONArray actions = new JSONArray().put(action(1, third)).put("junk").put(action(2, third))
        .put(action(3, third)).put(action(4, ""));
    JSONObject trimmed = AnalyticsCache.trimToLimit(new JSONObject().put("h", 1).put("a", actions));
    assertEquals("{\"a\":[" + action(1, third) + "," + action(2, third) + "]}", trimmed.toString());
    assertNull(AnalyticsCache.trimToLimit(new JSONObject().put("h", 1)));

    JSONArray old = new JSONArray().put(action(90, "")).put(action(70, "")).put(action(40, "")).put(action(30, ""));
    JSONArray added = new JSONArray().put(action(50, "")).put(action(10, ""));
    // The added block is inserted whole before the first old counter below its first counter: 50
    // goes after 70, followed by 10; a block starting at 5 goes after 30, and an empty block
    // returns the old list.
    assertEquals("[90,70,50,10,40,30]", counters(AnalyticsCache.mergeSorted(added, old)));
    assertEquals("[90,70,40,30,5]", counters(AnalyticsCache.mergeSorted(new JSONArray().put(action(5, "")), old)));
    assertEquals("[90,70,40,30]", counters(AnalyticsCache.mergeSorted(new JSONArray(), old)));
    assertNull(AnalyticsCache.mergeSorted(added, null));
  }

  @Test
  public void payloadsWriteOnlyWhatTheyHave() throws JSONException {
    Context ctx = RuntimeEnvironment.getApplication();
    // The 1500 value appears in t2 as 1.500; l is true only when the fourth argument is set, u1 is
    // left out without it, and an empty s1 makes the payload invalid.
    BasePayload base = new BasePayload(ctx, "A1003", "app", null, 1500);
    JSONObject json = write(base);
    assertEquals("A1003 app false 1.500", json.getString("t1") + " " + json.getString("s1") + " "
        + json.getBoolean("l") + " " + json.getString("t2").substring(0, 5));
    assertFalse(json.has("u1"));
    assertTrue(write(new BasePayload(ctx, "A1003", "app", "user", 1500)).getBoolean("l"));
    assertFalse(new BasePayload(ctx, "A1003", "", "user", 1500).isValid());

    AdPayloadBuilder builder = new AdPayloadBuilder();
    builder.videoId = "V1";
    // An empty param2 is left out just like an unset one, so neither p2 nor v is written.
    builder.param2 = "";
    JSONObject ad = write(builder.build(base));
    assertEquals("V1 A1003", ad.getString("v1") + " " + ad.getString("t1"));
    assertFalse(ad.has("p2") || ad.has("v"));

    // t3 receives the target_ prefix once, whether or not the value already carries it, and with
    // no third argument e is left out.
    assertEquals("target_play", write(new EventPayload(base, "E", "P", "play", null)).getString("t3"));
    assertEquals("target_play", write(new EventPayload(base, "E", "P", "target_play", "")).getString("t3"));
    assertFalse(write(new EventPayload(base, "E", "P", null, "")).has("e"));

    ErrorPayload noError = new ErrorPayload(base, null, ctx);
    // An error payload with no throwable is invalid and writes nothing at all.
    assertFalse(noError.isValid());
    assertEquals(0, write(noError).length());

    ActionQueue queue = new ActionQueue();
    queue.add(new EventPayload(base, "first", null, null, null));
    queue.add(new EventPayload(base, "second", null, null, null));
    // The queue's array lists the newest action first, and a single action with a null s1 makes
    // the whole queue invalid.
    assertEquals("second", ActionQueue.getActionArray(queue.toJsonObject()).getJSONObject(0).getString("n3"));
    queue.add(new EventPayload(new BasePayload(ctx, "A1003", null, null, 1500), "third", null, null, null));
    assertFalse(queue.isValid());

    DevicePayload device = new DevicePayload();
    // With an empty deviceId the device payload is invalid, yet it still writes p, o1, w and h and
    // leaves out g1.
    AppConfig.deviceId = "";
    device.collectDeviceInfo(ctx);
    assertFalse(device.isValid());
    JSONObject head = write(device);
    assertTrue(head.has("p") && head.has("o1") && head.has("w") && head.has("h") && !head.has("g1"));
  }

  private static JSONObject action(int counter, String extra) throws JSONException {
    return new JSONObject().put("n2", counter).put("e", extra);
  }

  private static String counters(JSONArray actions) {
    List<Integer> n = new ArrayList<>();
    for (int i = 0; i < actions.length(); i++) {
      n.add(actions.optJSONObject(i).optInt("n2"));
    }
    return n.toString().replace(" ", "");
  }

  private static JSONObject write(com.youku.analytics.core.JsonPayload payload) throws JSONException {
    JSONObject json = new JSONObject();
    payload.writeTo(json);
    return json;
  }

  /** Sends a message of the player to the handler of its toasts and lets the main thread show it. */
  private static void sendToast(int what, String key, String text) {
    Message message = ToastManager.handler.obtainMessage(what);
    // The text goes into the message bundle under the given key, and idling the main looper lets
    // the handler show it before the test reads it.
    message.getData().putString(key, text);
    message.sendToTarget();
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  /** One accelerometer reading with the device turned by the given angle (as OrientationEventListener reads it). */
  private static void turn(SensorManager sensors, int angle) {
    // Worked example: an angle of 90 gives a = 0 and gravity (-9.8, 0, 0), while an angle of 0
    // gives (0, 9.8, 0), an upright device.
    double a = Math.toRadians(90 - angle);
    float[] gravity = {(float) (-9.8 * Math.cos(a)), (float) (9.8 * Math.sin(a)), 0};
    shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
        .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(gravity).setTimestamp(1).build());
  }

  /** Fills the queue that the session start began, so the size limit sends it and the agent is left empty. */
  private static void fillSession(Context ctx) {
    // Starting at 2 and adding the session start makes sizeLimit actions, enough for the size
    // limit to send the queue.
    for (int i = 2; i < Config.sizeLimit; i++) {
      StatsReporter.reportEvent(ctx, PLAY, null);
    }
    drainAgent();
  }

  /** Waits until the agent's two threads have done what was posted to them. */
  private static void drainAgent() {
    // Two rounds, because work run on one thread may post more work to another; in each round a
    // posted marker must run, behind the earlier work, within 15 seconds.
    for (int round = 0; round < 2; round++) {
      for (Thread thread : Thread.getAllStackTraces().keySet()) {
        if (thread instanceof HandlerThread && thread.getName().equals("AnalyticsAgent")) {
          CountDownLatch done = new CountDownLatch(1);
          new Handler(((HandlerThread) thread).getLooper()).post(done::countDown);
          try {
            assertTrue(done.await(15, TimeUnit.SECONDS));
          } catch (InterruptedException e) {
            throw new AssertionError(e);
          }
        }
      }
    }
  }

  /** The report a stored request carries, decrypted with the app's own key and cipher. */
  private static JSONObject open(Map<String, String> sent) throws JSONException {
    // The key is characters 8 to 23 of the signature of the request's t value, which makes 16
    // characters.
    String key = DeviceUtils.getSign(sent.get("t")).substring(8, 24);
    return new JSONObject(DeviceUtils.aesDecrypt(Base64.decode(sent.get("s"), Base64.DEFAULT), key));
  }

  /** Waits for the given number of stored reports whose content holds the text, in the order received. */
  @SuppressWarnings("unchecked")
  private static List<Map<String, String>> awaitReports(String text, int count) {
    List<Map<String, String>> found = new ArrayList<>();
    waitUntil(count + " report(s) with " + text, () -> {
      found.clear();
      // Each poll rebuilds the list from the start, so found keeps the order in which the reports
      // were stored.
      for (Object sent : server.reports.toArray()) {
        try {
          if (sent != null && open((Map<String, String>) sent).toString().contains(text)) {
            found.add((Map<String, String>) sent);
          }
        } catch (JSONException e) {
          throw new AssertionError(e);
        }
      }
      return found.size() >= count;
    });
    return found;
  }
}
