/*
 * Dismisses the fragment's login dialog when the button it is attached to is pressed, whatever the
 * which value is.
 */
package cn.briravio.Fragment;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    DialogCancelListener(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.loginDialog.dismiss();
    }
}
