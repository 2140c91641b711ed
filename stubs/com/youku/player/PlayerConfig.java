// Stand-in for the video player SDK's configuration: the application context it works with.
package com.youku.player;

import android.content.Context;

public class PlayerConfig {

    public static Context context;
}
