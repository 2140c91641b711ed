/*
 * Copies a plugin APK from the app's assets into a private directory and loads three player
 * classes from it with a DexClassLoader. One instance of each class is stored in DefaultDelegate's
 * static fields. The loader stays in a static field, so refreshMediaPlayerDelegate can build a new
 * delegate from the same loaded class without copying the APK again. If no loader exists yet,
 * refreshMediaPlayerDelegate falls back to the full loadPlugin.
 */
package com.youku.player.url;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.baseproject.utils.Logger;
import com.youku.player.ui.base.BasePlayer;
import com.youku.player.ui.base.MediaDelegate;
import com.youku.player.ui.base.PlaybackObserver;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConfigInitializer {
    private static final String tag = ConfigInitializer.class.getSimpleName();

    /**
     * Null until loadPlugin reaches its class-loader step; refreshMediaPlayerDelegate treats null
     * as "plugin not loaded yet".
     */
    private static DexClassLoader pluginClassLoader = null;// ClassLoader实例化后，就可以调用loadClass()我们程序中需要的class

    @SuppressLint("NewApi")
    public static void loadPlugin(Context context) {
        File pluginDir = context.getDir("plugin", Context.MODE_PRIVATE);
        //含有需要加载的class的apk文件
        File pluginApk = new File(pluginDir, "PlayerUIApk.apk");
        File dexDir = context.getDir("dex", Context.MODE_PRIVATE); //存放 DexClassLoader 优化后的 dex

        // Stays true when the asset opens and is either copied or skipped; any IOException from
        // opening, measuring or copying clears it, and the loading step below is then skipped.
        boolean copied = true;
        try (InputStream is = context.getAssets().open("PlayerUIApk.apk")) {
            // 大小不同时才从assets复制
            if (pluginApk.length() != is.available()) {
                // Opening the stream truncates any earlier copy, so the old file is fully
                // replaced.
                try (FileOutputStream os = new FileOutputStream(pluginApk)) {
                    byte[] buffer = new byte[4096];
                    int len = -1;
                    // read returns -1 at the end, and each pass writes only the bytes it filled; a
                    // 10000-byte asset is written as 4096, 4096, then 1808.
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.debug(tag, "dex error: " + e.toString());
            copied = false;
        }

        if (copied) {

            ApplicationInfo appInfo = context.getApplicationInfo();
            String nativeLibDir = null;
            // API levels above 8 provide nativeLibraryDir; older levels fall back to the lib
            // folder under the app's data directory, built from the package name.
            if (Build.VERSION.SDK_INT > 8) {
                nativeLibDir = appInfo.nativeLibraryDir;
            } else {
                nativeLibDir = "/data/data/" + appInfo.packageName + "/lib/";
            }
            Logger.debug(tag, "nativeLibraryDir: " + nativeLibDir);

            /*
             * parent - 父类加载， 一般是当前执行类的加载器
             * Context.getClassLoader();获取
             * 当初始化当前ClassLoader的类不存在时，就会让父类加载器进行加载
             */
            pluginClassLoader = new DexClassLoader(pluginApk.getAbsolutePath(), dexDir.getAbsolutePath(), nativeLibDir, context.getClassLoader()); //ClassLoader实例化后，就可以调用loadClass()我们程序中需要的class
            // All three classes are loaded before any instance is made, so a missing class leaves
            // every DefaultDelegate field unchanged. A failure in a later newInstance can leave
            // the earlier fields already replaced.
            try {
                Class<?> mediaPlayerDelegateClass = pluginClassLoader.loadClass("com.youku.player.plugin.MediaPlayerDelegate");
                Class<?> baseMediaPlayerClass = pluginClassLoader.loadClass("com.youku.player.BaseMediaPlayer");
                Class<?> videoAdvServiceClass = pluginClassLoader.loadClass("com.youku.player.goplay.GetVideoAdvService");
                // newInstance needs a public no-argument constructor on each plugin class; the
                // casts are not caught, so a class of the wrong type throws ClassCastException out
                // of loadPlugin.
                DefaultDelegate.mediaPlayerDelegate = (MediaDelegate) mediaPlayerDelegateClass.newInstance();
                DefaultDelegate.baseMediaPlayer = (BasePlayer) baseMediaPlayerClass.newInstance();
                DefaultDelegate.videoAdvService = (PlaybackObserver) videoAdvServiceClass.newInstance();
                if (DefaultDelegate.mediaPlayerDelegate == null) {
                    Logger.info(tag, "mediaPlayerDelegate == null");
                }
                if (DefaultDelegate.baseMediaPlayer == null) {
                    Logger.info(tag, "baseMediaPlayer == null");
                }
                if (DefaultDelegate.videoAdvService == null) {
                    Logger.info(tag, "getVideoAdvService  == null");
                }
            } catch (ClassNotFoundException | InstantiationException |
                    IllegalAccessException e) {
                // The error is only logged, so callers get no signal; the fields keep their
                // previous values, which are null on a first run.
                Logger.info(tag, e.toString());
                e.printStackTrace();
            }
        }
    }

	/**
	 * 刷新MediaPlayerDelegate, 插件尚未加载时先加载插件
	 * @param context
	 */
    @SuppressLint("NewApi")
    public static void refreshMediaPlayerDelegate(Context context) {
    	// Null means loadPlugin never created the loader, for example after a failed asset copy;
    	// the full copy and load then runs again, which also replaces the other two delegates.
    	if (pluginClassLoader == null) {
    		loadPlugin(context);
    	} else {
    		try {
    			Logger.debug(tag, "refreshMediaplayerDelegate");
    			// Reuses the existing loader, so the same class yields a fresh instance; the other
    			// two DefaultDelegate fields are untouched.
    			Class<?> mediaPlayerDelegateClass = pluginClassLoader.loadClass("com.youku.player.plugin.MediaPlayerDelegate");
    			DefaultDelegate.mediaPlayerDelegate = (MediaDelegate) mediaPlayerDelegateClass.newInstance();
    		} catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
    			// On failure the previous delegate stays in place.
    			e.printStackTrace();
    		}
    	}
    }
}
