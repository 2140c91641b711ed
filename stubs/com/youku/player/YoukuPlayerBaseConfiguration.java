// Stand-in for the video player SDK's start-up object: keeps the context, the app version and loads the renderer plug-in.
package com.youku.player;

import android.app.Application;
import android.content.pm.PackageManager;

import com.baseproject.utils.Logger;
import com.youku.player.url.ConfigInitializer;
import com.youku.player.url.UrlBuilder;

public class YoukuPlayerBaseConfiguration {

    public YoukuPlayerBaseConfiguration(Application application) {
        PlayerConfig.context = application;
        try {
            UrlBuilder.appVersion = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info("PlayerSDK", e.toString());
        }
        ConfigInitializer.loadPlugin(application);
    }

    // Called when the app exits.
    public static void exit() {
        Logger.debug("PlayerSDK", "player released");
    }
}
