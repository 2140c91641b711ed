/*
 * Switches the auth dialog between its login and register panels when the radio selection changes,
 * hiding one panel, showing the other and recording the choice in fragment.loginMode, true for
 * login and false for register.
 */
package cn.briravio.Fragment;

import android.view.View;
import android.widget.RadioGroup;

import cn.briravio.R;

class AuthModeListener implements RadioGroup.OnCheckedChangeListener {
    final HomeFragment fragment;

    AuthModeListener(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, including -1 when the group is cleared, leaves both panels and
        // loginMode unchanged.
        switch (checkedId) {
            case R.id.dialog_login_rb:
                fragment.registerPanel.setVisibility(View.GONE);
                fragment.loginPanel.setVisibility(View.VISIBLE);
                fragment.loginMode = true;
                break;
            case R.id.dialog_register_rb:
                fragment.loginPanel.setVisibility(View.GONE);
                fragment.registerPanel.setVisibility(View.VISIBLE);
                fragment.loginMode = false;
                break;
        }
    }
}
