/*
 * A dialog with a title, an HTML message and positive and negative buttons, working in two modes.
 * In check-box mode, the default, the positive button is enabled and coloured by the check box. In
 * confirm mode, the check row and the negative button are hidden and the positive button is
 * restyled. setType, setConfirmCheck, setTitle and setMessage only store fields that onCreate
 * reads, so they must be called before the dialog is first created; after that, updateMessage
 * changes the text directly. Button clicks go to optional listeners, and the click handlers do not
 * dismiss the dialog.
 */
package com.taltalia.eye.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.taltalia.eye.account.R;

public class ProtocolCheckDialog extends Dialog {

    /**
     * These constants are private, so callers of setType pass 0 or 1 as raw ints. Any value other
     * than 1 keeps the check-box layout, but only 0 makes the initial clickability depend on the
     * check state.
     */
    private static final int TYPE_SHOW_CHECK_BOX = 0;
    private static final int TYPE_SHOW_CONFIRM_BTN = 1;

    /**
     * The context is kept to resolve strings and colours in setTitle(int) and in the check-box
     * listener.
     */
    private Context context;
    private Button negativeButton;
    private Button positiveButton;
    private String message;
    private String title;
    private TextView messageView;
    private onPositiveClickListener onPositiveClickListener;
    private onNegativeClickListener onNegativeClickListener;
    private CheckBox cbConfirm;
    private LinearLayout llConfirmCheck;
    private TextView tvTitle;
    /**
     * Only the initial state: it is copied into the check box during onCreate, and later taps do
     * not write back to it.
     */
    private boolean isCheck = false;  //default is not check
    private int type = TYPE_SHOW_CHECK_BOX; //default is show checkBox

    public ProtocolCheckDialog(@NonNull Context context) {
        // This constructor applies the public_dialog_normal style; the other two use the caller's
        // theme or Dialog's defaults.
        super(context, R.style.public_dialog_normal);
        this.context = context;
    }

    protected ProtocolCheckDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public ProtocolCheckDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls read from it.
        setContentView(R.layout.account_dialog_protocol_check);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        positiveButton = findViewById(R.id.yes);
        negativeButton = findViewById(R.id.no);
        tvTitle = findViewById(R.id.dialog_tv_title);
        messageView = findViewById(R.id.message);
        cbConfirm = findViewById(R.id.cb_confirm);
        llConfirmCheck = findViewById(R.id.ll_confirm_check);

        if (type == TYPE_SHOW_CONFIRM_BTN) {
            llConfirmCheck.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setBackgroundResource(R.drawable.account_selector_btn_syn);
            positiveButton.setTextColor(context.getResources().getColor(R.color.public_text));
        }
        tvTitle.setText(title);
        // The message is parsed as HTML, so tags in it render as formatting.
        messageView.setText(Html.fromHtml(message));
    }

    private void initData() {

    }

    private void initEvent() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onPositiveClickListener != null) {
                    onPositiveClickListener.onClick();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onNegativeClickListener != null) {
                    onNegativeClickListener.onClick();
                }
            }
        });

        // The listener is attached before setChecked, so a preset true state fires it once, giving
        // the agree colour and a clickable button. A false preset fires nothing and keeps the
        // layout's own background.
        cbConfirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking blocks taps through setClickable as well as changing the colour.
                positiveButton.setClickable(isChecked);
                if (isChecked) {
                    positiveButton.setBackgroundColor(context.getResources().getColor(R.color.public_protocol_check_agree));
                } else {
                    positiveButton.setBackgroundColor(context.getResources().getColor(R.color.public_protocol_check_disagree));
                }
            }
        });
        cbConfirm.setChecked(isCheck);
        // Type 0 with isCheck false gives an unclickable button; type 1, or isCheck true, gives a
        // clickable one.
        positiveButton.setClickable(type != TYPE_SHOW_CHECK_BOX || isCheck);
    }

    public void setPositiveClickListener(ProtocolCheckDialog.onPositiveClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
    }

    public void setNegativeClickListener(ProtocolCheckDialog.onNegativeClickListener onNegativeClickListener) {
        this.onNegativeClickListener = onNegativeClickListener;
    }

    public interface onPositiveClickListener {
        void onClick();
    }

    public interface onNegativeClickListener {
        void onClick();
    }

    /**
     * Takes effect only if called before onCreate.
     */
    public void setConfirmCheck(boolean check) {
        isCheck = check;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Overrides Dialog.setTitle(int) so the text goes into the layout's own title view at
        // creation, not the window title.
        this.title = context.getString(titleId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sets plain text, not HTML, and does nothing before onCreate, since messageView is still null
     * then.
     */
    public void updateMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
