/*
 * Builds a configurable confirmation dialog with an optional title, a message that can carry
 * clickable spans, positive and negative buttons, a text field with hint, input limits and a
 * password show/hide toggle, and a checkbox. Setters only record values in fields. onCreate, which
 * runs on the first show, inflates custom_dialog and then calls initView to bind the views,
 * initData to copy the recorded values onto them and hide whatever was left unset, and initEvent
 * to wire the click and check callbacks. Configure the dialog before show(), because setters
 * called later change fields the views no longer read. The nested Builder offers static factories
 * for info and confirm/cancel dialogs.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import com.taltalia.core.R;
import com.taltalia.eye.publico.common.InputCheckHelper;
import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvlib.util.QvTextUtil;

public class MyDialog2 extends Dialog {
    private TextView titleView, messageView;
    private Button positiveButton, negativeButton;
    /**
     * A null text hides the matching view in initData. editText is the field's hint, and only its
     * being non-null makes the field visible; etMessage is the field's initial content.
     */
    private String titleStr, message, positiveStr, negativeStr, editText, etMessage, cbText;
    private LinearLayout llRoot;
    private FrameLayout editFreameLayout;
    private CheckBox checkBox;
    private ProhibitCopyEditText editTextView;
    private ImageView editShowImageView;
    /**
     * isShowOrHideEdit enables the eye icon and starts the field masked; isPwdShowIconSelect
     * tracks whether the text is currently revealed, starting false (masked).
     */
    private boolean isShowOrHideEdit = false;
    private boolean isEditNum = false;
    private boolean isEditPwd = false;
    private boolean isPwdShowIconSelect = false;
    /**
     * -1, or any value up to 0, means no limit. When both caps are positive, etInputMaxBytes takes
     * precedence over etInputMaxLength.
     */
    private int etInputMaxLength = -1;
    private boolean isEditTrim = false;//对输入框内容进行后执行.trim()操作
    private int etInputMaxBytes = -1;
    private String etInputFilterRegex = "";
    /**
     * While isCustomPadding is false, the four padding values are ignored and the root layout
     * keeps its own padding.
     */
    private boolean isCustomPadding = false;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    /**
     * Mirrors the checkbox state set by onCheckChanged, so callers can read it through isChecked()
     * without touching the view.
     */
    private boolean isChecked = false;

    private Context context;
    private onPositiveClickListener onPositiveClickListener;
    private onNegativeClickListener onNegativeClickListener;
    private onMessageClickListener onMessageClickListener;
    /**
     * If both arrays are set, initData uses only clickBlockList and ignores clickBlockList2.
     */
    private QvTextUtil.ClickBlock[] clickBlockList;
    private QvTextUtil.ClickBlock[] clickBlockList2;
    private OnCheckChangeListener onCheckChangeListener;

    /**
     * Every constructor stores context, which every resource-id setter uses to resolve its
     * string.
     */
    public MyDialog2(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    protected MyDialog2(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public MyDialog2(@NonNull Context context, @StyleRes int themeResId) {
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

    private void onNegativeClick(View v){
        if (onNegativeClickListener != null) {
            onNegativeClickListener.onClick();
        }
    }

    private void onMessageClick(View v) {
        if (onMessageClickListener != null) {
            onMessageClickListener.onClick();
        }
    }

    /**
     * The field is updated before the listener runs, so a listener that calls isChecked() already
     * sees the new value.
     */
    private void onCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        this.isChecked = isChecked;
        if (onCheckChangeListener != null) {
            onCheckChangeListener.onCheckChange(isChecked);
        }
    }

    /**
     * Runs once from onCreate after initView, so every view field must already be bound here.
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
        if (negativeStr != null){
            negativeButton.setText(negativeStr);
        }else {
            negativeButton.setVisibility(View.GONE);
        }
        // The hint decides whether the field is shown; setting only setEtMessage leaves the field
        // hidden.
        if (editText != null){
            editTextView.setHint(editText);
            RtlUtils.dealWithEdit(editTextView);
            final Window window = getWindow();
            if (window != null) {
                // Clearing FLAG_ALT_FOCUSABLE_IM lets the window interact with the input method,
                // so the soft keyboard can appear for the field.
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }

            // The byte cap wins: with maxBytes 20 and maxLength 10, only InputCheckHelper's byte
            // filter with etInputFilterRegex is installed and no length filter is set.
            if (etInputMaxBytes > 0) {
                InputCheckHelper.setEditTextInputFilter(editTextView, etInputFilterRegex, etInputMaxBytes);
            } else if (etInputMaxLength > 0) {
                editTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(etInputMaxLength)});
                if (window != null) window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        }else {
            editTextView.setVisibility(View.GONE);
            editFreameLayout.setVisibility(View.GONE);
        }

        // Null or empty content leaves the field untouched; prefilled text such as "abc" gets its
        // cursor placed at 3, the end.
        if (!TextUtils.isEmpty(etMessage)) {
            editTextView.setText(etMessage);
            editTextView.setSelection(editTextView.getText().toString().length());
        }
        // The password type is applied after the number type, so with both flags set the field
        // ends up as masked text, not numeric.
        if(isEditNum){
            editTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (isEditPwd){
            editTextView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The icon gets a click handler only when the toggle is enabled, and the field starts
        // masked to match isPwdShowIconSelect being false.
        if (isShowOrHideEdit){
            editShowImageView.setOnClickListener(v-> onShowPwdIconClick(v));
            editTextView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else {
            editShowImageView.setVisibility(View.GONE);
        }
        // Null or empty text hides the checkbox; any other text shows it.
        if (TextUtils.isEmpty(cbText)) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(cbText);
        }
    }

    private void initEvent(){
        positiveButton.setOnClickListener(v-> onPositiveClick(v));
        negativeButton.setOnClickListener(v-> onNegativeClick(v));
        messageView.setOnClickListener(v ->onMessageClick(v));
        // The box is unchecked before the listener is attached, so no callback fires for this
        // initial state and the view agrees with the field's default of false.
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(this::onCheckChanged);
    }

    private void initView(){
        positiveButton = findViewById(R.id.yes);
        negativeButton = findViewById(R.id.no);
        titleView = findViewById(R.id.title);
        messageView= findViewById(R.id.message);
        editTextView = findViewById(R.id.my_dialog_edit);
        editShowImageView = findViewById(R.id.my_dialog_show_edit);
        editFreameLayout = findViewById(R.id.my_dialog_edit_frame);
        checkBox = findViewById(R.id.my_dialog_checkbox);
        // The root layout is looked up only when custom padding was requested.
        if (isCustomPadding) {
            llRoot = findViewById(R.id.root);
            llRoot.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Flips between masked and plain text and swaps the icon to match: the first tap reveals the
     * text and the selected icon, and the second masks it again.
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
        // Puts the cursor back at the end of the text so typing continues after the last
        // character.
        editTextView.setSelection(editTextView.getText().length());
    }

    public String getEditText() {
        // Reads the live view, so it needs onCreate to have run; with trimming on, "  ab " comes
        // back as "ab".
        return isEditTrim ? editTextView.getText().toString().trim() : editTextView.getText().toString();
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set after setContentView so the dialog spans the full width and wraps its
        // height. The three init calls must keep this order, because initData and initEvent use
        // the views bound by initView.
        setContentView(R.layout.custom_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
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

    public interface onMessageClickListener {
        void onClick();
    }

    public interface OnCheckChangeListener {
        void onCheckChange(boolean isChecked);
    }

    /**
     * The string is resolved at once through context, so an unknown id fails here rather than at
     * show time.
     */
    public void setCheckBoxText(int cbText) {
        this.cbText = context.getString(cbText);
    }

    public void setCheckChangeListener(int cbText, OnCheckChangeListener onCheckChangeListener) {
        this.cbText = context.getString(cbText);
        this.onCheckChangeListener = onCheckChangeListener;
    }

    /**
     * A null text keeps any checkbox text set earlier while still replacing the listener.
     */
    public void setCheckChangeListener(String cbText, OnCheckChangeListener onCheckChangeListener) {
        if (cbText != null) {
            this.cbText = cbText;
        }
        this.onCheckChangeListener = onCheckChangeListener;
    }

    /**
     * Applied once by initView, so it only takes effect if called before the first show.
     */
    public void setDialogPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.isCustomPadding = true;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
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

    /**
     * Writes straight to the view, so the dialog must have been created; before the first show use
     * setEtMessage instead.
     */
    public void setEditText(String text) {
        editTextView.setText(text);
    }

    /**
     * Also needs the view bound; it moves the cursor to the end of the current text.
     */
    public void setEditTextSelection() {
        editTextView.setSelection(editTextView.getText().length());
    }

    public void setEditTrim(boolean isEditTrim) {
        this.isEditTrim = isEditTrim;
    }

    public void setEtInputFilterRegex(String etInputFilterRegex) {
        this.etInputFilterRegex = etInputFilterRegex;
    }

    /**
     * Sets the byte cap and the regex handed to InputCheckHelper together; a cap of 0 or below
     * turns the byte filter off in initData.
     */
    public void setEtInputLimit(int etInputMaxBytes, String etInputFilterRegex) {
        this.etInputMaxBytes = etInputMaxBytes;
        this.etInputFilterRegex = etInputFilterRegex;
    }

    public void setEtInputMaxBytes(int etInputMaxBytes) {
        this.etInputMaxBytes = etInputMaxBytes;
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

    public void setMessageClickListener(int message, onMessageClickListener listener) {
        this.message = context.getString(message);
        this.onMessageClickListener = listener;
    }

    /**
     * A null message keeps the earlier text but still replaces the listener. The listener runs on
     * any tap on the message view, including taps outside click blocks.
     */
    public void setMessageClickListener(String message, onMessageClickListener listener) {
        if (message != null) {
            this.message = message;
        }
        this.onMessageClickListener = listener;
    }

    /**
     * A null label keeps the earlier label, which is null by default, so the button stays hidden.
     */
    public void setNegativeClickListener(String str, onNegativeClickListener onNegativeClickListener) {
        if (str != null) {
            this.negativeStr = str;
        }
        this.onNegativeClickListener = onNegativeClickListener;
    }

    public void setNegativeClickListener(int str, onNegativeClickListener onNegativeClickListener) {
        this.negativeStr = context.getString(str);
        this.onNegativeClickListener = onNegativeClickListener;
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
     * Static factories that each build a new dialog, with confirm and cancel labels taken from
     * shared string resources.
     */
    public static class Builder {

        /**
         * Builds the dialog and shows it at once.
         */
        public static void ShowCommonDialog(Context context,@StringRes int messageId, onPositiveClickListener listener) {
            GenerateCommonDialog(context, messageId, listener).show();
        }

        /**
         * Only a confirm button that dismisses; no negative label is set, so the cancel button
         * stays hidden.
         */
        public static MyDialog2 GenerateInfoDialog(Context context,@StringRes int messageId) {
            MyDialog2 dialog = new MyDialog2(context);
            dialog.setMessage(messageId);
            dialog.setPositiveClickListener(R.string.general_confirm, dialog::dismiss);
            return dialog;
        }

        public static MyDialog2 GenerateCommonDialog(Context context,@StringRes int messageId, onPositiveClickListener listener) {
            return GenerateCommonDialog(context, context.getString(messageId), listener);
        }

        /**
         * Confirm dismisses first and then runs the listener; cancel only dismisses.
         */
        public static MyDialog2 GenerateCommonDialog(Context context,String message, onPositiveClickListener listener) {
            MyDialog2 dialog = new MyDialog2(context);
            dialog.setMessage(message);
            dialog.setPositiveClickListener(R.string.general_confirm,  () -> {
                dialog.dismiss();
                listener.onClick();
            });
            dialog.setNegativeClickListener(R.string.cancel, dialog::dismiss);
            return dialog;
        }

        /**
         * Both buttons dismiss before calling their own listener.
         */
        public static MyDialog2 GenerateCommonDialog(Context context,int messageId, onPositiveClickListener posListener, onNegativeClickListener negListener) {
            MyDialog2 dialog = new MyDialog2(context);
            dialog.setMessage(messageId);
            dialog.setPositiveClickListener(R.string.general_confirm, () -> {
                dialog.dismiss();
                posListener.onClick();
            });
            dialog.setNegativeClickListener(R.string.cancel, () -> {
                dialog.dismiss();
                negListener.onClick();
            });
            return dialog;
        }

    }

}
