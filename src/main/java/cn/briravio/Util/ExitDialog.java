/*
 * Near-full-width confirmation dialog: its first button dismisses it, its second runs the listener
 * given to the constructor, and it cannot be cancelled by the back key or by touching outside.
 */
package cn.briravio.Util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.briravio.R;

public class ExitDialog extends Dialog {
    View.OnClickListener confirmListener;

    public ExitDialog(Context context, int theme, View.OnClickListener listener) {
        super(context, theme);
        confirmListener = listener;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exti_view);
        setOnKeyListener(keyListener);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getWindow().getContext().getResources().getDisplayMetrics().widthPixels;
        // Width is 95% of the screen width, e.g. 1080 px gives 1026 px.
        params.width = (int) (params.width * 0.95);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        findViewById(R.id.Button01).setOnClickListener(dismissClickListener);
        findViewById(R.id.Button02).setOnClickListener(confirmListener);
    }

    /**
     * Field initializers run during construction, so both listeners exist before onCreate attaches
     * them.
     */
    View.OnClickListener dismissClickListener = new DismissClickListener(this);

    DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);
}
