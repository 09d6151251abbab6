/*
 * Reuses the clear-edit row, but forces a text password input type and replaces both end-icon
 * hooks. The icon is always visible, and each click toggles between masked and plain text,
 * swapping the icon image to match.
 */
package com.taltalia.eye.publico.widget;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.core.R;

/**
 * A password input line: the text is hidden, and the eye button at its end shows or hides it.
 */
public class MyPasswordEditView extends MyClearEditView {

    private boolean passwordShown;

    public MyPasswordEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after the parent has copied the layout's inputType, so any type given in the
        // layout is replaced.
        binding.etInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        showPassword(false);
    }

    @Override
    protected void updateEndIcon() {
        // The icon stays visible whatever the focus, text or enabled state is.
        binding.ivIconEnd.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onEndIconClick(View view) {
        showPassword(!passwordShown);
    }

    private void showPassword(boolean shown) {
        passwordShown = shown;
        // A null transformation shows the plain text; the password transformation masks it.
        binding.etInput.setTransformationMethod(shown ? null : PasswordTransformationMethod.getInstance());
        // The caret is put back after the text on every toggle.
        binding.etInput.setSelection(binding.etInput.length());
        binding.ivIconEnd.setImageResource(shown ? R.drawable.pubilco_btn_show_password_big_selected
                : R.drawable.pubilco_btn_show_password_big);
    }
}
