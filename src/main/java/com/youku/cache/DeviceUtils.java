/*
 * Gathers device, network, app and identity values for analytics payloads, and offers small
 * hashing, AES, Base64 and formatting helpers. The identity getters (uuid, android id, imei, guid,
 * gdid) first read an AnalyticsCache header and, only when it is empty, derive a value from system
 * services and store it back, so later calls return the same string. getGuid and getGdid combine
 * getMacAddress, getImei and md5; aesEncrypt relies on base64Encode; getOperatorName relies on
 * urlEncode. Permission-gated reads go through hasPermission, and most methods catch failures and
 * return "" or null instead of throwing.
 */
package com.youku.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.youku.analytics.core.Logger;
import com.youku.analytics.payload.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DeviceUtils {
    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * True only when the permission is granted to the calling process or to this one.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the raw offset, so daylight saving is ignored. Example: raw offset -12600000 ms gives
     * hours 12600000/3600000 = 3, minutes abs(-210) % 60 = 30, sign "-", so the result is
     * "T-03:30".
     */
    public static String getTimeZoneOffset() {
        TimeZone timeZone = TimeZone.getDefault();
        int hours = Math.abs(timeZone.getRawOffset()) / 3600000;
        int minutes = Math.abs(timeZone.getRawOffset() / 60000) % 60;
        String sign = timeZone.getRawOffset() >= 0 ? "+" : "-";
        Locale locale = Locale.getDefault();
        return String.format(locale, "T" + sign + "%02d:%02d", hours, minutes);
    }

    /**
     * Treats the value as milliseconds and puts a point three digits from the right: 12345 becomes
     * "12.345", 123 becomes ".123", and values of one or two characters such as 45 or -5 are
     * returned unchanged.
     */
    public static String formatSeconds(long millis) {
        StringBuilder sb = new StringBuilder(millis + "");
        int length = sb.length();
        if (length > 2) {
            sb.insert(length - 3, ".");
        }
        return sb.toString();
    }

    /**
     * GPS is read only with the fine permission; the network provider is tried only when GPS gave
     * nothing and the coarse permission is granted, so holding just the fine permission never
     * falls back. Returns null when neither yields a fix or any call throws.
     */
    public static Location getLocation(Context context) {
        Location lastKnownLocation = null;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService("location");
            if (hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                lastKnownLocation = locationManager.getLastKnownLocation("gps");
                if (lastKnownLocation != null) {
                    Logger.info("get location from gps:" + lastKnownLocation.getLatitude() + "," + lastKnownLocation.getLongitude());
                }
            }
            if ((hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) && lastKnownLocation == null) {
                Location networkLocation = locationManager.getLastKnownLocation("network");
                if (networkLocation != null) {
                    Logger.info("get location from network:" + networkLocation.getLatitude() + "," + networkLocation.getLongitude());
                }
                lastKnownLocation = networkLocation;
            }
            if (lastKnownLocation == null) {
                Logger.warn("Could not get location from GPS or Cell-id.");
                return lastKnownLocation;
            }
            return lastKnownLocation;
        } catch (Exception e) {
            Logger.info("Error in getLocation");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Produces the URL-encoded form of "<name>_<code>", preferring the SIM operator name over the
     * network operator name; if both names are empty it returns "" without reading the code.
     * Example: name "Carrier" and code "12345" give "Carrier_12345", while an empty code leaves
     * "Carrier_".
     */
    public static String getOperatorName(Context context) {
        String operator = "";
        try {
            StringBuilder sb = new StringBuilder();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            String simOperatorName = telephonyManager.getSimOperatorName();
            if (!TextUtils.isEmpty(simOperatorName)) {
                sb.append(simOperatorName);
            } else {
                String networkOperatorName = telephonyManager.getNetworkOperatorName();
                if (TextUtils.isEmpty(networkOperatorName)) {
                    return operator;
                }
                sb.append(networkOperatorName);
            }
            sb.append("_");
            String simOperator = telephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(simOperator)) {
                sb.append(simOperator);
            }
            if (sb.length() > 1) {
                operator = urlEncode(sb.toString());
            }
            return operator;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("Get operator failed");
            return "";
        }
    }

    /**
     * Returns "WIFI", or for mobile the telephony network type number as text (type 13 becomes
     * "13"), "OTHER" for any other transport, and "" when there is no active network or a call
     * fails.
     */
    public static String getNetworkType(Context context) {
        String networkType;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                networkType = "";
            } else {
                int type = activeNetworkInfo.getType();
                networkType = type == ConnectivityManager.TYPE_WIFI ? "WIFI" : type == ConnectivityManager.TYPE_MOBILE ? String.valueOf(((TelephonyManager) context.getSystemService("phone")).getNetworkType()) : "OTHER";
            }
            return networkType;
        } catch (Exception e) {
            Logger.error("Get network type failed");
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Null or empty input, or a failed encode, yields ""; otherwise UTF-8 form encoding, so "a
     * b&c" becomes "a+b%26c".
     */
    public static String urlEncode(String value) {
        String encoded = "";
        if (value != null && value.length() != 0) {
            try {
                encoded = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException | NullPointerException e) {
            }
        }
        return encoded;
    }

    /**
     * Without ACCESS_WIFI_STATE, or if any call throws, the result is ""; otherwise it is whatever
     * the current connection info reports.
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                return wifiManager.getConnectionInfo().getMacAddress();
            }
            Logger.error("Could not get mac address.[no permission android.permission.ACCESS_WIFI_STATE");
            return "";
        } catch (Exception e) {
            Logger.error("Could not get mac address." + e.toString());
            return "";
        }
    }

    /**
     * A network that is still connecting counts as available; no active network or any failure
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isConnectedOrConnecting();
            }
            return false;
        } catch (Exception e) {
            Logger.error(e.toString());
            return false;
        }
    }

    /**
     * Empty string when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Error retrieving versionName");
        }
        return versionName;
    }

    /**
     * The numeric version code as decimal text, or "" when the package lookup fails.
     */
    public static String getVersionCode(Context context) {
        String versionCode = "";
        try {
            versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Error retrieving versionCode");
        }
        return versionCode;
    }

    /**
     * Empty when the lookup fails or the package has no application info.
     */
    public static String getAppName(Context context) {
        String appName = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
            if (applicationInfo != null) {
                appName = applicationInfo.loadLabel(context.getPackageManager()).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Error retrieving appName");
        }
        return appName;
    }

    /**
     * A cached header always wins. Otherwise a device-derived value is used only when a SIM serial
     * exists, and a random UUID when it does not; either result is cached. Any exception, for
     * example a null device id or Android id reaching hashCode, also ends in a new random UUID
     * that is cached, so the next call returns that one.
     */
    public static String getUuid(Context context) {
        String uuid;
        try {
            String header = AnalyticsCache.getHeader(context, "uuid");
            if (header != null && header.length() > 0) {
                uuid = header;
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService("phone");
                String deviceId = telephonyManager.getDeviceId();
                String simSerialNumber = telephonyManager.getSimSerialNumber();
                String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                // For the device-derived branch the Android id hash fills the high 64 bits through
                // sign extension, and the 0xffffffffL mask keeps the SIM serial hash unsigned so
                // it cannot overwrite the device id bits: a serial hash of -1 contributes
                // 0x00000000FFFFFFFF, not 0xFFFFFFFFFFFFFFFF.
                if (simSerialNumber == null || simSerialNumber.length() == 0) {
                    uuid = UUID.randomUUID().toString();
                    AnalyticsCache.putHeader(context, "uuid", uuid);
                } else {
                    // High bits from the Android id, low bits from device id and SIM serial
                    uuid = new UUID(androidId.hashCode(), (simSerialNumber.hashCode() & 0xffffffffL) | ((long) deviceId.hashCode() << 32)).toString();
                    AnalyticsCache.putHeader(context, "uuid", uuid);
                }
            }
            return uuid;
        } catch (Exception e) {
            String uuid2 = UUID.randomUUID().toString();
            AnalyticsCache.putHeader(context, "uuid", uuid2);
            return uuid2;
        }
    }

    /**
     * Only a non-empty Android id is cached, so an empty result is looked up again on the next
     * call.
     */
    public static String getAndroidId(Context context) {
        String header = AnalyticsCache.getHeader(context, "android_id");
        if (header == null || header.length() <= 0) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (androidId != null && androidId.length() > 0) {
                AnalyticsCache.putHeader(context, "android_id", androidId);
                return androidId;
            }
            return "";
        }
        return header;
    }

    /**
     * Heights and widths come from the current display metrics in pixels and follow the current
     * orientation.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Hashes the default-charset bytes of the text; each byte is masked to 0..255 and left-padded
     * to two hex digits, so byte -1 becomes "ff" and byte 10 becomes "0a", giving 32 lowercase
     * characters. Returns "" only when MD5 is unavailable.
     */
    public static String md5(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : digest) {
                String hexString = Integer.toHexString(b & 255);
                while (hexString.length() < 2) {
                    hexString = "0" + hexString;
                }
                stringBuffer.append(hexString);
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    /**
     * Cached id first; a fresh device id is stored only when non-empty, and failures return ""
     * without caching.
     */
    public static String getImei(Context context) {
        String header = AnalyticsCache.getHeader(context, "imei");
        if (!TextUtils.isEmpty(header)) {
            return header;
        }
        try {
            String deviceId = ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getDeviceId();
            if (deviceId == null || deviceId.length() <= 0) {
                return "";
            }
            AnalyticsCache.putHeader(context, "imei", deviceId);
            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Hashes "mac&imei&&", so even with both parts empty the input is "&&&" and a 32-character
     * hash is cached. The trailing "&&" is the only difference from getGdid, so the two ids differ
     * for the same device.
     */
    public static String getGuid(Context context) {
        String header = AnalyticsCache.getHeader(context, "guid");
        if (header == null || header.length() <= 0) {
            String guid = md5(getMacAddress(context) + "&" + getImei(context) + "&" + "&");
            if (guid != null && guid.length() > 0) {
                AnalyticsCache.putHeader(context, "guid", guid);
                return guid;
            }
            return "";
        }
        return header;
    }

    /**
     * Same lookup-and-cache pattern as getGuid over "mac&imei" without the trailing separators.
     */
    public static String getGdid(Context context) {
        String header = AnalyticsCache.getHeader(context, "gdid");
        if (header == null || header.length() <= 0) {
            String gdid = md5(getMacAddress(context) + "&" + getImei(context));
            if (gdid != null && gdid.length() > 0) {
                AnalyticsCache.putHeader(context, "gdid", gdid);
                return gdid;
            }
            return "";
        }
        return header;
    }

    /**
     * Not cached; read from the telephony service on every call, "" if it throws.
     */
    public static String getImsi(Context context) {
        String subscriberId;
        try {
            subscriberId = ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
            subscriberId = "";
        }
        return subscriberId;
    }

    /**
     * Math.random() * 10 lies in [0, 10), so the cast adds one digit 0..9 between the prefix and
     * j; with digit 7 and j = 1700 the hashed text is the prefix followed by "71700". The same j
     * can therefore give ten different signs.
     */
    public static String buildSign(long j) {
        return md5(AppConfig.prefix + ((int) (Math.random() * 10.0d)) + j);
    }

    /**
     * The key's default-charset bytes must be 16, 24 or 32 long for AES, else init throws and null
     * is returned. Plain text is encoded as UTF-8, and the Base64.DEFAULT output contains line
     * breaks.
     */
    public static String aesEncrypt(String key, String plainText) {
        String encrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec("0102030405060708".getBytes()));
            encrypted = base64Encode(cipher.doFinal(plainText.getBytes("utf-8")));
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return encrypted;
        }
    }

    /**
     * Takes raw ciphertext as produced by aesEncryptToBytes, not Base64 text. The key is read as
     * ASCII here but with the default charset when encrypting, so they match for ASCII keys. The
     * plain text is decoded with the default charset; every failure returns null.
     */
    public static String aesDecrypt(byte[] encrypted, String key) {
        String decrypted = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("ASCII"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec("0102030405060708".getBytes()));
            try {
                decrypted = new String(cipher.doFinal(encrypted));
                return decrypted;
            } catch (Exception e) {
                e.printStackTrace();
                return decrypted;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Same cipher, key handling and IV as aesEncrypt, but returns the ciphertext bytes, which
     * aesDecrypt accepts directly.
     */
    public static byte[] aesEncryptToBytes(String key, String plainText) {
        byte[] encrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec("0102030405060708".getBytes()));
            encrypted = cipher.doFinal(plainText.getBytes("utf-8"));
            return encrypted;
        } catch (Exception e) {
            e.printStackTrace();
            return encrypted;
        }
    }

    /**
     * Unlike buildSign, deterministic: the same timestamp and configured secret always give the
     * same hash.
     */
    public static String getSign(String timestamp) {
        return md5(timestamp + "&YOUKU&" + AppConfig.secret);
    }

    /**
     * Size in kilobytes of the default-charset bytes with two decimals: 1536 bytes gives "1.50k".
     * DecimalFormat follows the default locale, so the decimal mark may be a comma.
     */
    public static String formatSize(String text) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(text.getBytes().length / 1024.0f) + "k";
    }

    /**
     * Null if encoding throws.
     */
    public static String base64Encode(byte[] bytes) {
        String encoded = null;
        try {
            encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return encoded;
    }

    /**
     * Matches the running process list against this process id; "" when no entry matches.
     */
    public static String getProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
            if (runningAppProcessInfo.pid == myPid) {
                return runningAppProcessInfo.processName;
            }
        }
        return "";
    }

    /**
     * Joins entries as key=value with "&" and no encoding, in HashMap iteration order, which is
     * unspecified: {a=1, b=2} may give "a=1&b=2" or "b=2&a=1". A null value appears as "null".
     */
    public static String mapToQuery(HashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        // Drops the "&" left after the last pair.
        int length = sb.length();
        if (length > 0) {
            sb.deleteCharAt(length - 1);
        }
        return sb.toString();
    }
}
