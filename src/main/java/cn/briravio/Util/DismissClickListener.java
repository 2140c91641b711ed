/*
 * Click listener that dismisses the owning exit dialog; ExitDialog attaches it to its first
 * button.
 */
package cn.briravio.Util;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    final ExitDialog owner;

    DismissClickListener(ExitDialog dialog) {
        owner = dialog;
    }

    public void onClick(View view) {
        owner.dismiss();
    }
}
