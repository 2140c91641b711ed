package com.youku.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.youku.analytics.ActionQueue;
import com.youku.analytics.Config;
import com.youku.analytics.core.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存工具类,帮助进行文件和sharepreference的读和写
 * 
 *
 */
public class AnalyticsCache {

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 获取保存状态信息的SharedPreferences
	 * 
	 * @param context
	 * @return
	 */
	public static SharedPreferences getStatePreferences(Context context) {
		return context.getSharedPreferences("analytics_agent_state_" + context.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * 将header信息存储到SharedPreferences中
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putHeader(Context context, String key, String value) {
		// This one file is shared by all packages; getHeader returns "" for a key that is missing.
		SharedPreferences settings = context.getSharedPreferences("analytics_agent_header_", Context.MODE_PRIVATE);
		settings.edit().putString(key, value).commit();
	}

	/**
	 * 获取保存的headers信息
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getHeader(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences("analytics_agent_header_", Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}

	/**
	 * 从缓存文件读取数据
	 * 
	 * @param context
	 * @param key
	 *            ignore argument
	 * @return
	 */
	public synchronized static JSONObject readCache(Context context, String key) {
		JSONObject json = null;
		// The key argument is ignored and the file is picked per process. Missing, empty or "{}"
		// content returns null, and content that cannot be parsed deletes the file.
		String content = FileStore.readDecrypted(context.getFileStreamPath(getCacheFileName(context)));
		//存在返回
		if (!TextUtils.isEmpty(content)) {
			try {
				json = new JSONObject(content);
				if (json.length() == 0) {
					json = null;
				}
			} catch (JSONException e) {
				clearCache(context);
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * 获取要存储的文件名
	 * 
	 * @param context
	 * @return
	 */
	private static String getCacheFileName(Context context) {
		String processName = DeviceUtils.getProcessName(context);

		String cachefile = "";
		// A non-main process gets its own file. For example, "com.app:push" maps to
		// "analytics_agent_cache_com.app.push".
		if (!TextUtils.isEmpty(processName) && !context.getPackageName().equalsIgnoreCase(processName)) {
			//process name would look like "package:service", so we cannot use it as file name.
			cachefile = "analytics_agent_cache_" + processName.replace(':', '.');
		} else {
			cachefile = "analytics_agent_cache_" + context.getPackageName();
		}
		return cachefile;
	}

	/**
	 * 清空缓存文件的内容
	 * 
	 * @param context
	 */
	public synchronized static void clearCache(Context context) {
		context.deleteFile(getCacheFileName(context));
	}

	/**
	 * @param json
	 * 
	 *            存储json的记录到指定的路径
	 */
	private static void dumpToSdcard(JSONObject json) {
		StringBuilder content = new StringBuilder();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		content.append(dateFormat.format(new Date(System.currentTimeMillis())));
		content.append("\t").append(json.toString()).append("\n\n");
		// This file goes to external storage and is reset by appendText once it is over 2 MB.
		FileStore.appendText(new File(Environment.getExternalStorageDirectory(), "YoukuAnalytics_Save"), content.toString());
	}

	/**
	 * 对数据进行裁剪
	 * 
	 * @param json
	 * @return
	 */
	public static JSONObject trimToLimit(JSONObject json) {
		// Actions are kept in order until the running byte total passes Config.cacheMaxBytes. For
		// example, with a limit of 100 and sizes 40, 50 and 30, the first two are kept and the
		// rest are dropped. Null entries are skipped and not counted. Keys other than the action
		// array are dropped, and the result is null when there is no action array.
		int totalBytes = 0;
		JSONArray jsonArray = new JSONArray();
		JSONArray allArray = ActionQueue.getActionArray(json);
		if (allArray != null) {
			for (int i = 0; i < allArray.length(); i++) {
				JSONObject action = allArray.optJSONObject(i);
				if (action != null) {
					totalBytes += action.toString().getBytes().length;
					if (totalBytes > Config.cacheMaxBytes) {
						break;
					} else {
						jsonArray.put(action);
					}
				}
			}
			JSONObject result = new JSONObject();
			ActionQueue.putActionArray(result, jsonArray);
			return result;
		}
		return null;
	}


	/**
	 * Only the "n2" of the first new action is compared. All new actions go in as one block before
	 * the first old action with a smaller "n2", or at the end if there is none. For example, with
	 * a new n2 of 50 and old n2 values of 90, 70, 40 and 30, the order becomes 90, 70, new..., 40,
	 * 30. With no new actions the old array is returned as it is; the result is null if the old
	 * array is null.
	 */
	public static JSONArray mergeSorted(JSONArray newActions, JSONArray oldActions) throws JSONException {
		JSONArray mergedJSONArray = null;
		if (newActions != null && oldActions != null && newActions.length() > 0) {
			JSONObject firstNew = newActions.getJSONObject(0);
			if (firstNew != null) {
				boolean inserted = false;
				int newCounter = firstNew.optInt("n2");
				mergedJSONArray = new JSONArray();
				for (int j = 0; j < oldActions.length(); j++) {
					JSONObject currentJSON = oldActions.getJSONObject(j);
					int oldCounter = currentJSON.optInt("n2");
					if (currentJSON != null && !inserted && oldCounter < newCounter) {
						//把新的数据插入到原来缓存的数据中
						for (int k = 0; k < newActions.length(); k++) {
							mergedJSONArray.put(newActions.get(k));
						}

						inserted = true;
					}
					mergedJSONArray.put(oldActions.get(j));
				}

				if (!inserted) {
					for (int j = 0; j < newActions.length(); j++) {
						mergedJSONArray.put(newActions.get(j));
					}

				}
				return mergedJSONArray;
			}
			return null;
		}
		return oldActions;
	}

	/**
	 * 存储json记录到文件
	 * 
	 * @param context
	 * @param json
	 * @param fromDebug
	 */
	public synchronized static void saveCache(Context context, JSONObject json, boolean fromDebug) {
		if (json == null) {
			return;
		}
		Logger.info("cached when write:" + DeviceUtils.formatSize(json.toString()));
		if (json.toString().getBytes().length > Config.cacheMaxBytes) {
			Logger.warn("Cache size exceeded,eliminate excess");
			json = trimToLimit(json);
		}
		File cache = context.getFileStreamPath(getCacheFileName(context));

		// The dump takes the json after trimming and before the encrypted write.
		if (fromDebug) {
			dumpToSdcard(json);
		}

		if (FileStore.writeEncrypted(cache, json.toString())) {
			Logger.info("save json:" + json);
			Logger.info("cache buffer success:" + DeviceUtils.formatSize(json.toString()));
		}
	}

	/**
	 * All methods here that are both synchronized and static share the class lock, so the read,
	 * merge and write happen as one step within the process.
	 */
	public synchronized static void saveAndMerge(Context context, JSONObject newjson, boolean isNeedSort, boolean fromDebug) {
		if (newjson == null) {
			return;
		}

		JSONObject json = newjson;
		try {
			JSONObject oldjson = readCache(context, DeviceUtils.getVersionCode(context));
			if (oldjson != null && oldjson.length() > 0) {
				JSONArray oldActions = ActionQueue.getActionArray(oldjson);
				JSONArray newActions = ActionQueue.getActionArray(newjson);
				// If either array is missing, newjson alone is written and replaces the old cache.
				if (oldActions != null && newActions != null) {
					if (isNeedSort) {
						Logger.error("isNeedSort:" + isNeedSort);
						oldActions = mergeSorted(newActions, oldActions);
					} else {
						for (int k = 0; k < newActions.length(); k++) {
							oldActions.put(newActions.get(k));
						}

					}
					// After a merge, only the action array is kept, and other keys of newjson are
					// dropped.
					json = new JSONObject();
					ActionQueue.putActionArray(json, oldActions);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.info("cached when write:" + DeviceUtils.formatSize(json.toString()));
		if (json.toString().getBytes().length > Config.cacheMaxBytes) {
			Logger.warn("Cache size exceeded,eliminate excess");
			json = trimToLimit(json);
		}
		File cache = context.getFileStreamPath(getCacheFileName(context));

		if (fromDebug) {
			dumpToSdcard(json);
		}

		if (FileStore.writeEncrypted(cache, json.toString())) {
			Logger.info("save json:" + json);
			Logger.info("cache buffer success:" + DeviceUtils.formatSize(json.toString()));
		}
	}

	/**
	 * 获取计数器要存储的文件名
	 * 
	 * @param context
	 * @return
	 */
	public static String getCounterFileName(Context context) {
		String processName = DeviceUtils.getProcessName(context);

		String cachefile = "";
		// The main process uses "counter", and others use "counter_" followed by the process name
		// with dots.
		if (!TextUtils.isEmpty(processName) && !context.getPackageName().equalsIgnoreCase(processName)) {
			//process name would look like "package:service", so we cannot use it as file name.
			cachefile = "counter" + "_" + processName.replace(':', '.');
		} else {
			cachefile = "counter";
		}
		return cachefile;
	}

}
