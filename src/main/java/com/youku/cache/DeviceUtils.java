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
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DeviceUtils {
    private static final String lineSeparator = System.getProperty("line.separator");

    public static boolean hasPermission(Context context, String str) {
        return context.checkCallingOrSelfPermission(str) == 0;
    }

    public static String getTimeZoneOffset() {
        TimeZone timeZone = TimeZone.getDefault();
        int abs = Math.abs(timeZone.getRawOffset()) / 3600000;
        int abs2 = Math.abs(timeZone.getRawOffset() / 60000) % 60;
        String str = timeZone.getRawOffset() >= 0 ? "+" : "-";
        Locale locale = Locale.getDefault();
        return String.format(locale, "T" + str + "%02d:%02d", Integer.valueOf(abs), Integer.valueOf(abs2));
    }

    public static String formatSeconds(long j) {
        StringBuilder sb = new StringBuilder(j + "");
        int length = sb.length();
        if (length > 2) {
            sb.insert(length - 3, ".");
        }
        return sb.toString();
    }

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
                Location lastKnownLocation2 = locationManager.getLastKnownLocation("network");
                if (lastKnownLocation2 != null) {
                    Logger.info("get location from network:" + lastKnownLocation2.getLatitude() + "," + lastKnownLocation2.getLongitude());
                }
                lastKnownLocation = lastKnownLocation2;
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

    public static String getOperatorName(Context context) {
        String str = "";
        try {
            StringBuilder sb = new StringBuilder();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            String simOperatorName = telephonyManager.getSimOperatorName();
            if (!TextUtils.isEmpty(simOperatorName)) {
                sb.append(simOperatorName);
            } else {
                String networkOperatorName = telephonyManager.getNetworkOperatorName();
                if (TextUtils.isEmpty(networkOperatorName)) {
                    return str;
                }
                sb.append(networkOperatorName);
            }
            sb.append("_");
            String simOperator = telephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(simOperator)) {
                sb.append(simOperator);
            }
            if (sb.length() > 1) {
                str = urlEncode(sb.toString());
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("Get operator failed");
            return "";
        }
    }

    public static String getNetworkType2(Context context) {
        String str;
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                str = "";
            } else {
                int type = activeNetworkInfo.getType();
                str = type == 1 ? "WIFI" : type == 0 ? String.valueOf(((TelephonyManager) context.getSystemService("phone")).getNetworkType()) : "OTHER";
            }
            return str;
        } catch (Exception e) {
            Logger.error("Get network type failed");
            e.printStackTrace();
            return "";
        }
    }

    public static String urlEncode(String str) {
        String str2 = "";
        if (str != null && str.length() != 0) {
            try {
                str2 = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException | NullPointerException e) {
            }
        }
        return str2;
    }

    public static String getMacAddress2(Context context) {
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

    public static String getVersionName(Context context) {
        String str = "";
        try {
            str = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Error retrieving versionName");
        }
        return str;
    }

    public static String getVersionCode(Context context) {
        String str = "";
        try {
            str = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Error retrieving versionCode");
        }
        return str;
    }

    public static String getAppName(Context context) {
        String str = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
            if (applicationInfo != null) {
                str = applicationInfo.loadLabel(context.getPackageManager()).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Error retrieving appName");
        }
        return str;
    }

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
                String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
                if (simSerialNumber == null || simSerialNumber.length() == 0) {
                    uuid = UUID.randomUUID().toString();
                    AnalyticsCache.putHeader(context, "uuid", uuid);
                } else {
                    // High bits from the Android id, low bits from device id and SIM serial
                    uuid = new UUID((long) string.hashCode(), (simSerialNumber.hashCode() & 0xffffffffL) | ((long) deviceId.hashCode() << 32)).toString();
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

    public static String getAndroidId(Context context) {
        String str = "";
        String header = AnalyticsCache.getHeader(context, "android_id");
        if (header == null || header.length() <= 0) {
            String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (string != null && string.length() > 0) {
                AnalyticsCache.putHeader(context, "android_id", string);
                return string;
            }
            return str;
        }
        return header;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String md5(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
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

    public static String getImei(Context context) {
        String str = "";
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
            return str;
        }
    }

    public static String getGuid(Context context) {
        String str = "";
        String header = AnalyticsCache.getHeader(context, "guid");
        if (header == null || header.length() <= 0) {
            String md5 = md5(getMacAddress2(context) + "&" + getImei(context) + "&" + "&");
            if (md5 != null && md5.length() > 0) {
                AnalyticsCache.putHeader(context, "guid", md5);
                return md5;
            }
            return str;
        }
        return header;
    }

    public static String getGdid(Context context) {
        String str = "";
        String header = AnalyticsCache.getHeader(context, "gdid");
        if (header == null || header.length() <= 0) {
            String md5 = md5(getMacAddress2(context) + "&" + getImei(context));
            if (md5 != null && md5.length() > 0) {
                AnalyticsCache.putHeader(context, "gdid", md5);
                return md5;
            }
            return str;
        }
        return header;
    }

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

    public static String buildSign(long j) {
        return md5(AppConfig.prefix + ((int) (Math.random() * 10.0d)) + j);
    }

    public static String aesEncrypt(String str, String str2) {
        String str3 = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(1, new SecretKeySpec(str.getBytes(), "AES"), new IvParameterSpec("0102030405060708".getBytes()));
            str3 = base64Encode(cipher.doFinal(str2.getBytes("utf-8")));
            return str3;
        } catch (Exception e) {
            e.printStackTrace();
            return str3;
        }
    }

    public static String aesDecrypt(byte[] bArr, String str) {
        String str2 = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(str.getBytes("ASCII"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(2, secretKeySpec, new IvParameterSpec("0102030405060708".getBytes()));
            try {
                str2 = new String(cipher.doFinal(bArr));
                return str2;
            } catch (Exception e) {
                e.printStackTrace();
                return str2;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public static byte[] aesEncryptToBytes(String str, String str2) {
        byte[] bArr = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(1, new SecretKeySpec(str.getBytes(), "AES"), new IvParameterSpec("0102030405060708".getBytes()));
            bArr = cipher.doFinal(str2.getBytes("utf-8"));
            return bArr;
        } catch (Exception e) {
            e.printStackTrace();
            return bArr;
        }
    }

    public static String getSign(String str) {
        return md5(str + "&YOUKU&" + AppConfig.secret);
    }

    public static String formatSize(String str) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(str.getBytes().length / 1024.0f) + "k";
    }

    public static String base64Encode(byte[] bArr) {
        String str = null;
        try {
            str = Base64.encodeToString(bArr, 0);
        } catch (Exception e) {
        }
        return str;
    }

    public static String getProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
            if (runningAppProcessInfo.pid == myPid) {
                return runningAppProcessInfo.processName;
            }
        }
        return "";
    }

    public static String mapToQuery(HashMap hashMap) {
        if (hashMap == null || hashMap.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            sb.append((String) entry.getKey());
            sb.append("=");
            sb.append((String) entry.getValue());
            sb.append("&");
        }
        int length = sb.length();
        if (length > 0) {
            sb.deleteCharAt(length - 1);
        }
        return sb.toString();
    }
}
