package com.taltalia.eye.publico.widget.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.taltalia.core.R;
import com.taltalia.core.databinding.MyOptionBinding;

/**
 * One row of a settings list: a leading icon, the name with a hint line under it (subName), a
 * value at the end (nameEnd), and at the very end an arrow, an icon (endIcon) or an on/off switch.
 * Parts not set stay hidden.
 */
public class MyOptionView extends FrameLayout {
    private final MyOptionBinding binding;
    private int endIcon;
    private boolean switchStatus;

    public MyOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = MyOptionBinding.inflate(LayoutInflater.from(context), this, true);
        binding.ivIcon.setVisibility(View.GONE);
        binding.ivArrow.setVisibility(View.GONE);
        binding.ivSwitch.setVisibility(View.GONE);
        binding.tvSubName.setVisibility(View.GONE);
        binding.tvNameEnd.setText("");
        // The layouts give each row its name as android:text, and may give the colour of its name
        // and value as android:textColor (the attributes in id order).
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.text});
        ColorStateList color = a.getColorStateList(0);
        CharSequence name = a.getText(1);
        a.recycle();
        if (name != null) {
            setName(name.toString());
        }
        if (color != null) {
            binding.tvName.setTextColor(color);
            binding.tvNameEnd.setTextColor(color);
        }
    }

    public String getName() {
        return binding.tvName.getText().toString();
    }

    public void setName(String name) {
        binding.tvName.setText(name);
    }

    public void setName(@StringRes int resId) {
        setName(getContext().getString(resId));
    }

    /**
     * The hint line under the name; null while it is hidden.
     */
    public String getSubName() {
        return binding.tvSubName.getVisibility() == View.VISIBLE ? binding.tvSubName.getText().toString() : null;
    }

    public void setSubName(String subName) {
        binding.tvSubName.setText(subName);
        binding.tvSubName.setVisibility(TextUtils.isEmpty(subName) ? View.GONE : View.VISIBLE);
    }

    public void setSubName(@StringRes int resId) {
        setSubName(getContext().getString(resId));
    }

    public String getNameEnd() {
        return binding.tvNameEnd.getText().toString();
    }

    public void setNameEnd(String nameEnd) {
        binding.tvNameEnd.setText(nameEnd);
    }

    public void setNameEnd(@StringRes int resId) {
        setNameEnd(getContext().getString(resId));
    }

    public void setNameColor(@ColorRes int colorResId) {
        binding.tvName.setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setEndNameColor(@ColorRes int colorResId) {
        binding.tvNameEnd.setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    /**
     * The leading icon; 0 hides it.
     */
    public void setIcon(@DrawableRes int resId) {
        binding.ivIcon.setImageResource(resId);
        binding.ivIcon.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
    }

    public int getEndIcon() {
        return endIcon;
    }

    /**
     * The icon at the end of the row (e.g. a check mark); 0 hides it.
     */
    public void setEndIcon(@DrawableRes int resId) {
        endIcon = resId;
        binding.ivArrow.setImageResource(resId);
        binding.ivArrow.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
    }

    public void setEndIcon(Drawable drawable) {
        endIcon = 0;
        binding.ivArrow.setImageDrawable(drawable);
        binding.ivArrow.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    public void setShowArrow(boolean isShow) {
        setEndIcon(isShow ? R.drawable.icon_arrowlistright : 0);
    }

    public boolean getSwitchStatus() {
        return switchStatus;
    }

    /**
     * Shows the switch at the end of the row, on or off.
     */
    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
        binding.ivSwitch.setImageResource(switchStatus ? R.drawable.alarmmangement_btn_on : R.drawable.alarmmangement_btn_off);
        binding.ivSwitch.setVisibility(View.VISIBLE);
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * Greys the row out and stops it taking taps.
     */
    public void setNoClickStatus() {
        setClickable(false);
        setShowArrow(false);
        setNameColor(R.color.gray_little);
        setEndNameColor(R.color.gray_little);
    }
}
