package com.taltalia.eye.account.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches a password field that was filled with the stored password. The first edit drops the
 * stored password, so the field then holds only what was typed (nothing after a deletion); later
 * edits are left alone.
 */
public class PwdEditChangedListener implements TextWatcher {
    private final EditText editText;
    private boolean changed;
    private CharSequence typed;

    public PwdEditChangedListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!changed) {
            typed = s.subSequence(start, start + count).toString();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (changed) {
            return;
        }
        changed = true;
        editText.setText(typed);
        editText.setSelection(typed.length());
    }
}
