/*
 * Builds, caches and posts analytics reports. sendReport turns queued actions into a body {"a":
 * [...]} and merges it with the on-disk cache. When that grows large enough, SendCachedTask runs
 * splitBatches, which empties the cache into a first batch up to Config.maxBatchBytes and a second
 * batch for the rest, and posts each with a device header as {"h": ..., "b": ...}. firstBatch and
 * secondBatch hold batches in flight: a successful post clears them, a failed one merges the body
 * back into the cache, and an offline build folds any still held into the cache. A per-day session
 * counter is also kept in a private file.
 */
package com.youku.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.youku.analytics.core.Logger;
import com.youku.analytics.net.HttpConfig;
import com.youku.analytics.payload.AppConfig;
import com.youku.analytics.payload.DevicePayload;
import com.youku.cache.AnalyticsCache;
import com.youku.cache.DeviceUtils;
import com.youku.cache.FileStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportAgent {
    protected ActionQueue actions = new ActionQueue();

    /**
     * Sessions counted since dayStart; 0 also means not yet loaded from the file.
     */
    private int sessionCount;

    protected String userAgent;

    protected DevicePayload header = new DevicePayload();

    /**
     * One day in milliseconds: 24 * 3,600,000 = 86,400,000.
     */
    private static long dayMillis = 24L * 3600000;

    /**
     * Local midnight of the day that sessionCount belongs to; 0 until it is loaded or first
     * written.
     */
    private long dayStart = 0;

    protected String deviceId;

    /**
     * When true, reports are posted without encryption, each post is also appended to a file on
     * external storage, and the flag is passed on to the cache calls.
     */
    protected boolean rawData;

    protected Handler handler;

    /**
     * Body of the first batch while it is being posted, set by splitBatches or buildActionPayload;
     * an offline buildPayload reads it to keep the unsent actions.
     */
    volatile JSONObject firstBatch;
    private volatile JSONObject secondBatch;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ReportAgent() {
        HandlerThread workThread = new HandlerThread("AnalyticsAgent");
        workThread.start();
        // Single worker thread that runs SendCachedTask and SizeLimitSendTask one at a time, in
        // the order they were posted.
        handler = new Handler(workThread.getLooper());
    }

    /**
     * Returns the count including this session: the stored count is loaded once, then
     * saveSessionCount increments it, restarting at 1 on a new day.
     */
    public synchronized int countSession(Context context, long time) {
        if (sessionCount == 0) {
            // A stored count of 0 and a missing file both read as 0, so loading can happen more
            // than once; loadSessionCount also restores dayStart.
            sessionCount = loadSessionCount(context);
        }

        saveSessionCount(context, time);

        return sessionCount;
    }

    private void saveSessionCount(Context context, long time) {
        FileOutputStream file = null;
        DataOutputStream output = null;
        try {
            file = context.openFileOutput(AnalyticsCache.getCounterFileName(context),
                    Context.MODE_PRIVATE);
            if (file != null) {
                output = new DataOutputStream(file);

                // A new day starts when nothing was loaded, more than 86,400,000 ms have passed
                // since dayStart, or the clock went back. Example: with dayStart at a midnight and
                // time 25 hours later, the count resets to 0 and dayStart moves to the midnight of
                // that later day.
                if (dayStart == 0 || time - dayStart > dayMillis || time < dayStart) {
                    Calendar day = Calendar.getInstance();
                    day.setTimeInMillis(time);
                    day.set(Calendar.HOUR_OF_DAY, 0);
                    day.set(Calendar.MINUTE, 0);
                    day.set(Calendar.SECOND, 0);
                    day.set(Calendar.MILLISECOND, 0);
                    dayStart = day.getTimeInMillis();
                    Logger.error("write day:" + dayStart);
                    Logger.error("write day:" + new Date(dayStart));
                    sessionCount = 0;
                }

                sessionCount++;
                // The file holds exactly a long (dayStart) followed by an int (count), in the
                // order loadSessionCount reads them; MODE_PRIVATE replaces the file on every
                // write.
                output.writeLong(dayStart);
                output.writeInt(sessionCount);
                Logger.info("write counter: " + sessionCount);
                output.flush();
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (file != null) {
                    file.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    protected int loadSessionCount(Context context) {
        FileInputStream file = null;
        int number = 0;
        DataInputStream input = null;
        try {
            file = context.openFileInput(AnalyticsCache.getCounterFileName(context));
            input = new DataInputStream(file);
            // On a missing or short file the exception is only logged; dayStart keeps whatever was
            // read before the failure, and 0 is returned unless the int was read.
            dayStart = input.readLong();
            number = input.readInt();
            Logger.error("read mDay:" + dayStart + " , number:" + number);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return number;
    }

    /**
     * Moves queued actions into the cache. With offline=true it only caches, and also folds
     * in-flight batches back in; otherwise a merged report of at least Config.cacheMaxBytes *
     * cachePercentage characters (30,720 with the defaults) schedules a send on the handler
     * thread.
     */
    protected synchronized void sendReport(Context context, boolean offline) {
        JSONObject content = null;
        try {
            content = buildPayload(context, offline);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (content != null) {
            // The content saved here already contains the previously cached actions, because
            // buildPayload merged them in.
            AnalyticsCache.saveCache(context, content, rawData);
            if (!offline
                    && content.toString().length() >= Config.cacheMaxBytes * Config.cachePercentage) {
                Logger.error("Beyond CACHE_PERSENTAGE "
                        + Config.cachePercentage + "  send report");
                sendCachedReports(context);
            }
        }
    }

    private synchronized JSONObject buildPayload(Context context, boolean offline) throws JSONException {
        JSONObject content;
        // Nothing is built when the queue is empty, unless this is an offline build with a batch
        // still in flight.
        if (actions.size() <= 0 && (!offline || firstBatch == null && secondBatch == null)) {
            Logger.info("No message to send");
            content = null;
        } else {
            JSONObject cache = loadCachedReport(context);
            JSONArray arrayCache = ActionQueue.getActionArray(cache);
            if (!actions.isValid()) {
                Logger.error("Error in action data.");
            }
            JSONObject newOne = actions.toJsonObject();
            // Once the queue is cleared, these actions exist only in the returned content, which
            // sendReport stores in the cache.
            actions.clear();
            JSONArray arrayNew = ActionQueue.getActionArray(newOne);
            JSONArray mixed = arrayNew;

            if (arrayCache != null) {
                if (arrayNew != null) {
                    // Cached actions are appended after the new ones: new [C, B] and cache [A]
                    // give [C, B, A].
                    for (int i = 0; i < arrayCache.length(); i++) {
                        arrayNew.put(arrayCache.get(i));
                    }
                    mixed = arrayNew;
                } else {
                    mixed = arrayCache;
                }
            }

            // Offline builds also take in any batches still held as in flight, the first batch and
            // then the second, so their actions land in the cache too.
            if (offline) {
                JSONArray unsentActions = ActionQueue.getActionArray(firstBatch);
                JSONArray secondBatchActions = ActionQueue.getActionArray(secondBatch);
                if (secondBatchActions != null && secondBatchActions.length() > 0) {
                    if (unsentActions == null) {
                        unsentActions = new JSONArray();
                    }
                    for (int i = 0; i < secondBatchActions.length(); i++) {
                        unsentActions.put(secondBatchActions.get(i));
                    }
                }
                if (unsentActions != null && unsentActions.length() > 0) {
                    if (mixed == null) {
                        mixed = unsentActions;
                    } else {
                        // The two arrays are combined by AnalyticsCache.mergeSorted, with the
                        // unsent actions passed first.
                        mixed = AnalyticsCache.mergeSorted(unsentActions, mixed);
                    }
                }
            }

            if (mixed == null || mixed.length() <= 0) {
                content = null;                                      // no action
            } else {
                content = new JSONObject();
                ActionQueue.putActionArray(content, mixed);
            }
        }
        return content;
    }

    /**
     * Refreshes AppConfig from the device, then lets the DevicePayload collect and check its info.
     * Returns {"i": {...}}, or null when the header is invalid; callers skip the send on null.
     */
    final JSONObject buildHeader(Context context) throws JSONException {
        JSONObject head = null;
        fillParams(context);
        header.collectDeviceInfo(context);
        if (!header.isValid()) {
            Logger.error("Error in header data.");
        } else {
            head = new JSONObject();
            JSONObject object = new JSONObject();
            header.writeTo(object);
            head.put("i", object);
        }
        return head;
    }

    /**
     * Posts SendCachedTask, so cache splitting and network work run on the handler thread instead
     * of the caller's.
     */
    protected void sendCachedReports(Context context) {
        handler.post(new SendCachedTask(this, context));
    }

    // Sends the first batch; caches its body again if sending fails
    void sendFirstBatch(Context context, JSONObject report) {
        boolean sent = postReport(context, report, true);
        if (!sent) {
            JSONObject content = getBody(report);
            synchronized (this) {
                AnalyticsCache.saveAndMerge(context, content, false, rawData);
            }
            // Cleared after caching again, so a later offline build does not add these actions a
            // second time.
            firstBatch = null;
        }
    }

    // Sends the second batch; caches its body again if sending fails
    void sendSecondBatch(Context context, JSONObject report) {
        boolean sent = postReport(context, report, false);
        if (!sent) {
            JSONObject content = getBody(report);
            synchronized (this) {
                AnalyticsCache.saveAndMerge(context, content, false, rawData);
            }
            secondBatch = null;
        }
    }

    /**
     * Queues a SizeLimitSendTask, which checks the queue size again when it runs, since the queue
     * may have been emptied in between.
     */
    protected void sendIfLimitReached(Context context) {
        handler.post(new SizeLimitSendTask(this, context));
    }
    
    /**
     * Builds {"h": header, "b": body} from the queued actions only, without the cache. The header
     * is built first, and the queue is consumed only when the header is valid. Returns null if
     * either part is missing or an error occurs.
     */
    final JSONObject buildFullPayload(Context context) {
        JSONObject report = new JSONObject();
        JSONObject header = null;
        JSONObject body = null;

        try {
            header = buildHeader(context);
            if (header != null) {
                body = buildActionPayload(context);
            }
        } catch (Exception e) {
            Logger.error("Error in generating json");
            e.printStackTrace();
        }

        if (header == null || body == null) {
            return null;
        } else {
            try {
                report.put("h", header);
                report.put("b", body);
            } catch (JSONException e) {
                Logger.error("Error in generating json");
                e.printStackTrace();
                return null;
            }
            return report;
        }
    }

    /**
     * Serializes and clears the queue and records the body as firstBatch, so a failed post or an
     * offline build can still recover these actions.
     */
    private synchronized JSONObject buildActionPayload(Context context) {
        JSONObject content = null;
        if (actions.size() <= 0) {
            Logger.info("No message to send");
        } else {
            if (!actions.isValid()) {
                Logger.error("Error in action data.");
            }
            JSONObject newOne = actions.toJsonObject();
            actions.clear();
            JSONArray arrayNew = ActionQueue.getActionArray(newOne);
            if (arrayNew != null && arrayNew.length() > 0) {
                content = new JSONObject();
                ActionQueue.putActionArray(content, arrayNew);
                firstBatch = content;
            }
        }
        return content;
    }

    JSONObject getBody(JSONObject report) {
        return report != null ? report.optJSONObject("b") : null;
    }

    /**
     * Returns true only on HTTP 200 with a reply that parses as a JSON object; the firstBatch
     * argument picks which in-flight field a success clears. No network, a missing gdid or a null
     * from aesEncrypt return false without sending any request.
     */
    final boolean postReport(Context context, JSONObject report, boolean firstBatch) {
        boolean sent;
        if (!DeviceUtils.isNetworkAvailable(context)) {
            sent = false;
        } else {
            Logger.debug("url:"
                    + (Config.useTestServer ? "http://test.sdk.analytics.example/sdk/data.json"
                    : "http://sdk.analytics.example/sdk/data.json"));
            Logger.info("send app report:" + report);
            HttpParams params = HttpConfig.createParams();
            // The string "null" is treated the same as a missing gdid.
            if (AppConfig.gdid == null || AppConfig.gdid.equals("null")) {
                return false;
            }
            sent = false;
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("p", AppConfig.pid));
            nvps.add(new BasicNameValuePair("g1", AppConfig.guid));
            nvps.add(new BasicNameValuePair("g2", AppConfig.gdid));
            // Seconds since the epoch; the same value is sent as t and passed to getSign to derive
            // the key.
            String timestamp = "" + (System.currentTimeMillis() / 1000L);
            nvps.add(new BasicNameValuePair("t", timestamp));
            if (!rawData) {
                String key = DeviceUtils.getSign(timestamp);
                // Characters 8 to 23 of the sign, 16 in all, form the key; getSign must return at
                // least 24 characters or substring throws.
                key = key.substring(8, 24);
                String result = DeviceUtils.aesEncrypt(key, report.toString());
                if (result != null) {
                    nvps.add(new BasicNameValuePair("s", result));
                } else {
                    return false;
                }
            } else {
                nvps.add(new BasicNameValuePair("s", report.toString()));
            }

            DefaultHttpClient httpClient = null;
            try {
                httpClient = new DefaultHttpClient(params);
                HttpPost httpPost = new HttpPost(
                        Config.useTestServer ? "http://test.sdk.analytics.example/sdk/data.json"
                                : "http://sdk.analytics.example/sdk/data.json");
                // The user agent is looked up once from the cache and then kept in the field; a
                // missing one becomes "error agent".
                if (TextUtils.isEmpty(userAgent)) {
                    userAgent = AnalyticsCache.getHeader(context, "user_agent");
                    if (userAgent == null) {
                        userAgent = "error agent";
                    }
                }
                httpPost.setHeader("User-Agent", userAgent);
                httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
                // In raw mode every post is logged to external storage before the request is made,
                // whatever its result.
                if (rawData) {
                    saveFailedReport(report);
                }
                HttpResponse responsePost = httpClient.execute(httpPost);
                int statusCode = responsePost.getStatusLine().getStatusCode();
                Logger.error("StatusCode code:" + statusCode);
                HttpEntity resEntity = responsePost.getEntity();
                String resStr = EntityUtils.toString(resEntity);
                JSONObject result = new JSONObject(resStr);
                Logger.error("result:" + result);
                // Any other status leaves the in-flight batch set and sent false, so the caller
                // caches the body again.
                if (statusCode == HttpStatus.SC_OK) {
                    if (firstBatch) {
                        this.firstBatch = null;
                    } else {
                        this.secondBatch = null;
                    }
                    sent = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("send failed ："
                        + e.toString());
            } finally {
                if (httpClient != null) {
                    // A new client is made for each post, and shutting down its connection manager
                    // releases that client's connections.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }

        return sent;
    }

    // Appends the report with time and user agent to a file on external storage
    private void saveFailedReport(JSONObject report) {
        StringBuilder stringBuilder = new StringBuilder();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Entries are tab-separated and end with a blank line, which keeps consecutive posts apart
        // in the file.
        stringBuilder
                .append(dateFormat.format(new Date(System.currentTimeMillis()))).append("\t")
                .append(userAgent == null ? "error when save" : userAgent).append("\t")
                .append(report.toString()).append("\n\n");

        FileStore.appendText(
                new File(Environment.getExternalStorageDirectory(), "AppAnalytics_Send"),
                stringBuilder.toString());
    }

    /**
     * Empties the cache into at most two bodies: actions go to the first batch while the running
     * byte total stays within Config.maxBatchBytes, and the rest go to the second. Returns null if
     * the cache holds no actions; the cache is cleared only after the batches are recorded in
     * firstBatch and secondBatch.
     */
    final synchronized ArrayList splitBatches(Context context) {
        ArrayList<JSONObject> batches = null;
        JSONObject cache = loadCachedReport(context);
        JSONArray arrayCache = ActionQueue.getActionArray(cache);
        if (arrayCache != null && arrayCache.length() > 0) {
            JSONArray smallerArray = new JSONArray();
            int length = 0;
            JSONArray biggerArray = null;
            for (int i = 0; i < arrayCache.length(); i++) {
                JSONObject obj = arrayCache.optJSONObject(i);
                if (obj != null) {
                    // Counts the bytes of each action's JSON text in the platform default charset;
                    // entries that are not objects are skipped.
                    length += obj.toString().getBytes().length;
                    // The total keeps growing after the limit is crossed, so once one action
                    // overflows, every later one goes to the second batch. Example with the
                    // 25,600-byte limit: actions of 20,000, 5,000 and 1,000 bytes give totals of
                    // 20,000, 25,000 and 26,000, so the first two form batch one and the third
                    // forms batch two.
                    if (length > Config.maxBatchBytes) {
                        if (biggerArray == null) {
                            Logger.error("length=" + length + " > " + Config.maxBatchBytes);
                            biggerArray = new JSONArray();
                        }
                        biggerArray.put(obj);
                    } else {
                        smallerArray.put(obj);
                    }
                }
            }

            batches = new ArrayList<JSONObject>();

            JSONObject content1 = null;
            if (smallerArray != null && smallerArray.length() > 0) {
                content1 = new JSONObject();
                ActionQueue.putActionArray(content1, smallerArray);
                firstBatch = content1;
                batches.add(content1);
            }

            JSONObject content2 = null;
            if (biggerArray != null && biggerArray.length() > 0) {
                content2 = new JSONObject();
                ActionQueue.putActionArray(content2, biggerArray);
                secondBatch = content2;
                batches.add(content2);
            }

            AnalyticsCache.clearCache(context);
        }
        return batches;
    }

    /**
     * Reads the cache stored for the current version code; an empty object is returned as null, so
     * callers see no cache.
     */
    private synchronized JSONObject loadCachedReport(Context context) {
        JSONObject content;
        content = AnalyticsCache.readCache(context, DeviceUtils.getVersionCode(context));
        if (content != null && content.length() == 0) {
            content = null;
        }
        return content;
    }

    /**
     * Overwrites the static AppConfig fields on every header build; a non-null deviceId replaces
     * the app name. postReport reads the guid and gdid set here.
     */
    protected void fillParams(Context context) {
        AppConfig.brand = DeviceUtils.urlEncode(Build.BRAND);
        AppConfig.appName = deviceId == null ? DeviceUtils.getAppName(context) : deviceId;
        AppConfig.model = DeviceUtils.urlEncode(Build.MODEL);
        AppConfig.versionName = DeviceUtils.getVersionName(context);
        AppConfig.osVersion = Build.VERSION.RELEASE;
        AppConfig.screenHeight = DeviceUtils.getScreenHeight(context);
        AppConfig.screenWidth = DeviceUtils.getScreenWidth(context);

        AppConfig.imei = DeviceUtils.getImei(context);

        AppConfig.imsi = DeviceUtils.urlEncode(DeviceUtils.getImsi(context));
        AppConfig.macAddress = DeviceUtils.getMacAddress(context);

        AppConfig.guid = DeviceUtils.getGuid(context);
        AppConfig.deviceId = AppConfig.guid;
        AppConfig.uuid = DeviceUtils.getUuid(context);
        AppConfig.gdid = DeviceUtils.getGdid(context);

        AppConfig.networkType = DeviceUtils.getNetworkType(context);
        AppConfig.operatorName = DeviceUtils.getOperatorName(context);

        AppConfig.androidId = DeviceUtils.getAndroidId(context);
    }
}
