/*
 * Text watcher bound to one CommentActivity; of its three callbacks only afterTextChanged does
 * anything.
 */
package cn.briravio.UIActivity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the comment input: once it is emptied, the chosen reply target (replyToUid) is dropped, so
 * the next comment goes to the article itself.
 */
class CommentInputWatcher implements TextWatcher {
    final CommentActivity activity;

    CommentInputWatcher(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checked after every edit, so clearing the field by deleting or from code both reset the
        // target, while any non-empty text keeps the earlier one.
        if (s.length() == 0) {
            activity.replyToUid = 0;
        }
    }
}
