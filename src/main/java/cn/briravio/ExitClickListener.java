/*
 * Exit button handler: it finishes every tracked activity, dismisses the exit dialog, finishes the
 * main screen and then ends the process, ending it even if an earlier step throws.
 */
package cn.briravio;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

  final MainActivity activity;

  ExitClickListener(MainActivity ma) {
    this.activity = ma;
  }

  public void onClick(View view) {
    try {
      MainApplication.getInstance().finishAll();
      MainActivity.exitDialog.dismiss();
      activity.finish();
      System.exit(0);
    } catch (Exception ex) {
      System.exit(0);
    }
  }

}
