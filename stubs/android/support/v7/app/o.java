// Stand-in for the support library AlertDialog used by the app, handing on to android.app.AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

public class o extends AlertDialog {
    o(Context context) {
        super(context);
    }

    /** The dialog's button (DialogInterface.BUTTON_*); there once the dialog is shown. */
    public Button a(int whichButton) {
        return getButton(whichButton);
    }
}
