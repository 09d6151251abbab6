/*
 * Shows a single-button notice dialog from the tip_dialog layout, with an optional title, a
 * message that can carry clickable spans, and an optional text field with hint, length limit and
 * password show/hide toggle. Setters only store fields. onCreate, which runs on the first show,
 * binds the views, applies the stored values, hides whatever was left unset and wires the one
 * button. Static helpers build info dialogs, and one variant reports closing by back press or
 * outside touch through a cancel listener.
 */
package com.taltalia.eye.publico.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.taltalia.core.R;
import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvlib.util.QvTextUtil;

public class TipDialog extends Dialog {
    private TextView titleView, messageView;
    private Button positiveButton;
    /**
     * A null text hides its view in initData; only a non-null editText, the hint, makes the field
     * visible, and etMessage is its initial content.
     */
    private String titleStr, message, positiveStr, editText, etMessage;
    private FrameLayout editFreameLayout;
    private ProhibitCopyEditText editTextView;
    private ImageView editShowImageView;
    private boolean isShowOrHideEdit = false;
    private boolean isEditNum = false;
    private boolean isEditPwd = false;
    /**
     * Tracks whether the password text is currently revealed, starting false (masked).
     */
    private boolean isPwdShowIconSelect = false;
    /**
     * Only a positive value installs a length filter; the default -1 means no limit.
     */
    private int etInputMaxLength = -1;

    private Context context;
    private onPositiveClickListener onPositiveClickListener;
    private onNegativeClickListener onNegativeClickListener;
    /**
     * If both arrays are set, only clickBlockList is used.
     */
    private QvTextUtil.ClickBlock[] clickBlockList;
    private QvTextUtil.ClickBlock[] clickBlockList2;

    /**
     * Every constructor stores context, which the resource-id setters read.
     */
    public TipDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    protected TipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public TipDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void onShowPwdIconClick(View v){
        showOrHidePwd();
    }

    private void onPositiveClick(View v){
        if (onPositiveClickListener != null){
            onPositiveClickListener.onClick();
        }
    }

    /**
     * Runs once from onCreate after initView, so the view fields are already bound.
     */
    private void initData(){
        if (titleStr != null){
            titleView.setText(titleStr);
        }else {
            titleView.setVisibility(View.GONE);
        }

        if (message != null){
            messageView.setText(message);
            if (clickBlockList != null) {
                QvTextUtil.setClickText(messageView, message, clickBlockList);
            } else if (clickBlockList2 != null) {
                QvTextUtil.setClickText2(messageView, message, clickBlockList2);
            }
        }else {
            messageView.setVisibility(View.GONE);
        }
        if (positiveStr != null){
            positiveButton.setText(positiveStr);
        }else {
            positiveButton.setVisibility(View.GONE);
        }
        // The field shows only when a hint was set; setEtMessage alone does not reveal it.
        if (editText != null){
            editTextView.setHint(editText);
            RtlUtils.dealWithEdit(editTextView);
            final Window window = getWindow();
            if (window != null) {
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the window interact with the input method,
                // so the keyboard can appear for the field.
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
            // With a limit of 8, typed or pasted text past the eighth character is cut off by the
            // LengthFilter.
            if (etInputMaxLength > 0) {
                editTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etInputMaxLength)});
                if (window != null) window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }else {
            editTextView.setVisibility(View.GONE);
            editFreameLayout.setVisibility(View.GONE);
        }

        // Null or empty content leaves the field untouched; otherwise the cursor is placed at the
        // end of the prefilled text.
        if (!TextUtils.isEmpty(etMessage)) {
            editTextView.setText(etMessage);
            editTextView.setSelection(editTextView.getText().toString().length());
        }
        // The password type is applied last, so with both flags set the field is masked text, not
        // numeric.
        if(isEditNum){
            editTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (isEditPwd){
            editTextView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The icon gets a click handler only when the toggle is enabled; otherwise it is hidden
        // and the field keeps its input type's own display.
        if (isShowOrHideEdit){
            editShowImageView.setOnClickListener(v-> onShowPwdIconClick(v));
            editTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else {
            editShowImageView.setVisibility(View.GONE);
        }
    }

    private void initEvent(){
        positiveButton.setOnClickListener(v-> onPositiveClick(v));
    }

    private void initView(){
        positiveButton = findViewById(R.id.yes);
        titleView = findViewById(R.id.title);
        messageView= findViewById(R.id.message);
        editTextView = findViewById(R.id.my_dialog_edit);
        editShowImageView = findViewById(R.id.my_dialog_show_edit);
        editFreameLayout = findViewById(R.id.my_dialog_edit_frame);
    }

    /**
     * The first tap reveals the text and the selected icon, and the next masks it again; the
     * cursor then returns to the end.
     */
    private void showOrHidePwd() {
        if (isPwdShowIconSelect) {
            isPwdShowIconSelect = false;
            editTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editShowImageView.setImageResource(R.drawable.pubilco_btn_show_password_big);
        } else {
            isPwdShowIconSelect = true;
            editTextView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editShowImageView.setImageResource(R.drawable.pubilco_btn_show_password_big_selected);
        }
        editTextView.setSelection(editTextView.getText().length());
    }

    /**
     * Returns the untrimmed text from the live view, so it is only valid after onCreate.
     */
    public String getEditText() {
        return editTextView.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No window size is forced here, unlike the full-width confirm dialog, so the size follows
        // the theme and layout.
        setContentView(R.layout.tip_dialog);
        initView();
        initData();
        initEvent();
    }

    public interface onPositiveClickListener{
        void onClick();
    }

    public interface onNegativeClickListener{
        void onClick();
    }

    public void setEditHintText(String editText) {
        this.editText = editText;
    }

    public void setEditHintText(int editText) {
        this.editText = context.getString(editText);
    }

    public void setEditNum(boolean editNum) {
        isEditNum = editNum;
    }

    public void setEditPwd(boolean editPwd) {
        isEditPwd = editPwd;
    }

    public void setEtInputMaxLength(int etInputMaxLength) {
        this.etInputMaxLength = etInputMaxLength;
    }

    public void setEtMessage(String etMessage) {
        this.etMessage = etMessage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage(int message) {
        this.message = context.getString(message);
    }

    public void setMessageClickBlock(QvTextUtil.ClickBlock... clickBlocks) {
        this.clickBlockList = clickBlocks;
    }

    public void setMessageClickBlock2(QvTextUtil.ClickBlock... clickBlocks) {
        this.clickBlockList2 = clickBlocks;
    }

    /**
     * A null label keeps the earlier label, which is null by default, so the button stays hidden.
     */
    public void setPositiveClickListener(String str, onPositiveClickListener onPositiveClickListener) {
        if (str != null) {
            this.positiveStr = str;
        }
        this.onPositiveClickListener = onPositiveClickListener;
    }

    public void setPositiveClickListener(int str, onPositiveClickListener onPositiveClickListener) {
        this.positiveStr = context.getString(str);
        this.onPositiveClickListener = onPositiveClickListener;
    }

    public void setShowOrHideEdit(boolean showOrHideEdit) {
        isShowOrHideEdit = showOrHideEdit;
    }

    public void setTitle(String titleStr) {
        this.titleStr = titleStr;
    }

    /**
     * Stores the text for the custom title view instead of passing it to the base Dialog.
     */
    @Override
    public void setTitle(int titleStr) {
        this.titleStr = context.getString(titleStr);
    }

    /**
     * Builds and shows a one-button notice. The dismiss listener runs however the dialog closes,
     * including when confirm dismisses it.
     */
    public static void ShowSimpleInfo(Context context,int messageId, DialogInterface.OnDismissListener onDismissListener) {
        TipDialog dialog = new TipDialog(context);
        dialog.setMessage(messageId);
        dialog.setPositiveClickListener(R.string.general_confirm, dialog::dismiss);
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }

    /**
     * Static factories that each build a new dialog whose confirm button dismisses it.
     */
    public static class Builder{

        public static void ShowCommonDialog(Context context,@StringRes int messageId, onPositiveClickListener listener) {
            GenerateCommonDialog(context, messageId, listener).show();
        }

        /**
         * Returns the dialog unshown, with a confirm button that only dismisses.
         */
        public static TipDialog GenerateInfoDialog(Context context,@StringRes int messageId) {
            TipDialog dialog = new TipDialog(context);
            dialog.setMessage(messageId);
            dialog.setPositiveClickListener(R.string.general_confirm, dialog::dismiss);
            return dialog;
        }

        public static TipDialog GenerateCommonDialog(Context context,@StringRes int messageId, onPositiveClickListener listener) {
            return GenerateCommonDialog(context, context.getString(messageId), listener);
        }

        /**
         * Confirm dismisses first and then runs the listener; the layout has no cancel button.
         */
        public static TipDialog GenerateCommonDialog(Context context,String message, onPositiveClickListener listener) {
            TipDialog dialog = new TipDialog(context);
            dialog.setMessage(message);
            dialog.setPositiveClickListener(R.string.general_confirm,  () -> {
                dialog.dismiss();
                listener.onClick();
            });
            return dialog;
        }

        /**
         * With no negative button, negListener is attached as the cancel listener. It runs on back
         * press or outside touch, and not when confirm calls dismiss(), because dismiss does not
         * trigger cancel callbacks; a null negListener is allowed.
         */
        public static TipDialog GenerateCommonDialog(Context context,int messageId, onPositiveClickListener posListener, onNegativeClickListener negListener) {
            TipDialog dialog = new TipDialog(context);
            dialog.setMessage(messageId);
            dialog.setPositiveClickListener(R.string.general_confirm, () -> {
                dialog.dismiss();
                posListener.onClick();
            });
            dialog.setOnCancelListener(d -> {
                if (negListener != null) negListener.onClick();
            });
            return dialog;
        }

    }

}
