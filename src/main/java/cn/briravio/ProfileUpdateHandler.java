/*
 * Fills the profile dialog when it receives message 10, which is sent when the personal page is
 * selected. The values come from MainApplication. The integral is a double, so an integral of 12
 * shows as the label followed by "12.0".
 */
package cn.briravio;

import android.os.Handler;
import android.os.Message;

class ProfileUpdateHandler extends Handler {

  final MainActivity activity;

  ProfileUpdateHandler(MainActivity ma) {

    activity = ma;
  }

  @Override
  public void handleMessage(Message msg) {

    switch (msg.what) {

      case 10: {
        activity.needsProfileLoad = false;
        activity.userFaceView.setImageBitmap(MainApplication.getInstance()
            .getUserFace(activity));
        activity.nameText.setText(MainApplication.getInstance().getUserName());
        activity.integralText.setText(activity.getString(R.string.left_integral)
            + MainApplication.getInstance().getIntegral());
        activity.levelText.setText(activity.getString(R.string.left_level)
            + MainApplication.getInstance().getLevel());
        break;
      }
    }
  }
}
