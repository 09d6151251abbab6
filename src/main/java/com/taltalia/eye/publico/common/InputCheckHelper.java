/*
 * Attaches InputFilters and TextWatchers to the app's EditText fields. Filters cut typed or pasted
 * text to an allowed character set and a character or UTF-8 byte limit. Watchers tell an
 * OnCheckListener whether a form may go on. Most public setters only choose a character regex and
 * a limit and hand them to setAllowedCharsFilter or setEditTextInputFilter, and the wrapper
 * overloads pass on the EditText inside MyClearEditView or MyPasswordEditView. Each setFilters
 * call replaces a field's earlier filters, so the last setter applied to a field decides what it
 * accepts.
 */
package com.taltalia.eye.publico.common;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.widget.MyClearEditView;
import com.taltalia.eye.publico.widget.MyPasswordEditView;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Input filters of the app's text fields (which characters they take, and how many) and the checks
 * that enable their screens' buttons.
 */
public class InputCheckHelper {
    /**
     * These limits are counted in chars by InputFilter.LengthFilter, except DEVICE_NAME_MAX_BYTES,
     * which is counted in UTF-8 bytes.
     */
    private static final int ACCOUNT_MAX_LENGTH = 64;
    private static final int PASSWORD_MAX_LENGTH = 16;
    private static final int DEVICE_UID_MAX_LENGTH = 64;
    private static final int DEVICE_AUTH_CODE_MAX_LENGTH = 32;
    private static final int DEVICE_NAME_MAX_BYTES = 60;
    private static final int HS_USERNAME_MAX_LENGTH = 32;
    private static final int HS_PASSWORD_MAX_LENGTH = 32;
    private static final int ADDRESS_MAX_LENGTH = 128;
    private static final int VERIFICATION_CODE_MIN_LENGTH = 6;

    /** Visible ASCII: letters, digits and symbols, no space. */
    private static final String VISIBLE_ASCII = "[\\x21-\\x7E]";
    /**
     * Angle brackets are stripped from device names; everything else is kept.
     */
    private static final String NAME_FORBIDDEN = "[<>]";
    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    /**
     * Labels of 1–63 characters that start and end with a letter or digit, at least one dot, and a
     * final label of 2–63 letters: "cam.example.com" matches, while "localhost" and "a-.com" do
     * not.
     */
    private static final Pattern DOMAIN = Pattern.compile(
            "([A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?\\.)+[A-Za-z]{2,63}");

    public interface OnCheckListener {
        void onCheck(boolean pass);
    }

    /** A login account: an e-mail address or user name, visible characters only. */
    public static void setAccountInputFilter(EditText editText) {
        setAllowedCharsFilter(editText, VISIBLE_ASCII, ACCOUNT_MAX_LENGTH);
    }

    public static void setAccountInputFilter(MyClearEditView view) {
        setAccountInputFilter(view.getEtInput());
    }

    public static void setEditTextDefaultInputFilter(EditText editText, boolean allowSpace, int maxLength) {
        // Allowing the space widens the range by one character, 0x20, to take in the space itself.
        setAllowedCharsFilter(editText, allowSpace ? "[\\x20-\\x7E]" : VISIBLE_ASCII, maxLength);
    }

    public static void setRegisterPasswordInputFilter(EditText editText) {
        setEditTextDefaultInputFilter(editText, false, PASSWORD_MAX_LENGTH);
    }

    /** Drops the characters that match forbiddenRegex and keeps the text within maxBytes of UTF-8. */
    public static void setEditTextInputFilter(EditText editText, String forbiddenRegex, int maxBytes) {
        // A null or empty regex drops no characters, so only the byte limit applies.
        final Pattern forbidden = TextUtils.isEmpty(forbiddenRegex) ? null : Pattern.compile(forbiddenRegex);
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            String input = source.subSequence(start, end).toString();
            String kept = forbidden == null ? input : forbidden.matcher(input).replaceAll("");
            // Room is the byte budget minus the UTF-8 size of the text kept on both sides of the
            // replaced range [dstart, dend). When that text already fills the budget, room is zero
            // or less and nothing is inserted.
            int room = maxBytes - utf8Length(dest.subSequence(0, dstart)) - utf8Length(dest.subSequence(dend, dest.length()));
            StringBuilder out = new StringBuilder();
            // Walking by code point keeps a surrogate pair whole. For example, with 2 bytes of
            // room, typing "é漢" keeps "é" (2 bytes) and stops at "漢" (3 bytes), and a 4-byte emoji
            // is added whole or not at all.
            for (int i = 0; i < kept.length(); ) {
                int cp = kept.codePointAt(i);
                String ch = new String(Character.toChars(cp));
                int bytes = utf8Length(ch);
                if (bytes > room) {
                    break;
                }
                room -= bytes;
                out.append(ch);
                i += Character.charCount(cp);
            }
            // Returning null tells the framework to keep the source unchanged; any other return
            // value replaces it.
            return out.toString().equals(input) ? null : out.toString();
        }});
    }

    /** A device UID, or the IP address or domain name of an IP device. */
    public static void setDeviceUidInputFilter(EditText editText) {
        // There is no colon here, so a port cannot be typed into this field.
        setAllowedCharsFilter(editText, "[A-Za-z0-9._-]", DEVICE_UID_MAX_LENGTH);
    }

    public static void setQvDeviceAuthCodeInputFilter(EditText editText) {
        setAllowedCharsFilter(editText, VISIBLE_ASCII, DEVICE_AUTH_CODE_MAX_LENGTH);
    }

    public static void setDeviceNameInputFilter(EditText editText) {
        setEditTextInputFilter(editText, NAME_FORBIDDEN, DEVICE_NAME_MAX_BYTES);
    }

    public static void setHsDeviceUsernameInputFilter(EditText editText) {
        setAllowedCharsFilter(editText, VISIBLE_ASCII, HS_USERNAME_MAX_LENGTH);
    }

    public static void setHsDevicePasswordInputFilter(EditText editText) {
        setAllowedCharsFilter(editText, VISIBLE_ASCII, HS_PASSWORD_MAX_LENGTH);
    }

    /** A server address: host name or IP, optionally with scheme, port and path. */
    public static void setDebugPageInputFilter(EditText editText) {
        // The colon and slash let a scheme, port and path be typed.
        setAllowedCharsFilter(editText, "[A-Za-z0-9.:/_-]", ADDRESS_MAX_LENGTH);
    }

    public static boolean checkIpOrDomainFormat(String text) {
        // A null text fails. Digits-only text can match only IPV4, because DOMAIN needs a final
        // label of letters.
        return text != null && (IPV4.matcher(text).matches() || DOMAIN.matcher(text).matches());
    }

    /** Whether text is an e-mail address; if not, the field gets the focus. */
    public static boolean checkEmailFormat(MyClearEditView view, String text) {
        boolean valid = text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
        if (!valid) {
            view.getEtInput().requestFocus();
        }
        return valid;
    }

    public static void setNotEmptyCheck(MyClearEditView view, OnCheckListener listener) {
        setNotEmptyCheck(view.getEtInput(), null, listener);
    }

    public static void setNotEmptyCheck(MyClearEditView view, String emptyMessage, OnCheckListener listener) {
        setNotEmptyCheck(view.getEtInput(), emptyMessage, listener);
    }

    public static void setNotEmptyCheck(MyPasswordEditView view, String emptyMessage, OnCheckListener listener) {
        setNotEmptyCheck(view.getEtInput(), emptyMessage, listener);
    }

    public static void setNotEmptyCheck(MyClearEditView view, int emptyMessageId) {
        setNotEmptyCheck(view.getEtInput(), view.getContext().getString(emptyMessageId), null);
    }

    /**
     * The listener hears at once, and on each change, whether the field holds text; an emptied
     * field shows emptyMessage as its error.
     */
    private static void setNotEmptyCheck(EditText editText, String emptyMessage, OnCheckListener listener) {
        if (listener != null) {
            // Reports once at set-up so the listener sees text that is already in the field before
            // any typing.
            listener.onCheck(editText.length() > 0);
        }
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean pass = s.length() > 0;
                if (!pass && emptyMessage != null) {
                    // With a null message the field shows no error and only the listener hears the
                    // result.
                    editText.setError(emptyMessage);
                }
                if (listener != null) {
                    listener.onCheck(pass);
                }
            }
        });
    }

    /**
     * A new device verification code passes when it has six to 32 visible characters and the
     * confirmation repeats it.
     */
    public static void setDeviceVerificationCodeCheck(Device device, MyClearEditView newView, MyClearEditView confirmView,
                                                      OnCheckListener listener) {
        // Both fields get the same 32-character visible-ASCII filter, which replaces any filters
        // they had before.
        setQvDeviceAuthCodeInputFilter(newView.getEtInput());
        setQvDeviceAuthCodeInputFilter(confirmView.getEtInput());
        // One watcher serves both fields and reads both views rather than s, so editing either one
        // re-checks the pair. For example, "abc123" with "abc12" fails, and typing the final "3"
        // passes. The listener is called with no null check.
        TextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String code = newView.getInputText();
                listener.onCheck(code.length() >= VERIFICATION_CODE_MIN_LENGTH
                        && code.matches(VISIBLE_ASCII + "+")
                        && code.equals(confirmView.getInputText()));
            }
        };
        newView.getEtInput().addTextChangedListener(watcher);
        confirmView.getEtInput().addTextChangedListener(watcher);
        // Runs the check once at set-up so the listener matches any prefilled text.
        watcher.afterTextChanged(newView.getEtInput().getText());
    }

    /** Keeps only the characters matching allowedCharRegex (one character), up to maxLength. */
    private static void setAllowedCharsFilter(EditText editText, String allowedCharRegex, int maxLength) {
        final Pattern allowed = Pattern.compile(allowedCharRegex);
        editText.setFilters(new InputFilter[]{(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) -> {
            StringBuilder out = new StringBuilder();
            // Each UTF-16 char is tested on its own, so both halves of a surrogate pair fail the
            // ASCII classes and the pair is dropped.
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (allowed.matcher(String.valueOf(c)).matches()) {
                    out.append(c);
                }
            }
            // The LengthFilter then trims what this filter returns. For example, pasting "a b c"
            // into a visible-ASCII field of 16 that holds 15 characters leaves "abc" after this
            // filter and "a" after the LengthFilter.
            return out.length() == end - start ? null : out.toString();
        }, new InputFilter.LengthFilter(maxLength)});
    }

    private static int utf8Length(CharSequence text) {
        // For example, "a" counts 1 byte, "é" 2, "漢" 3 and an emoji 4.
        return text.toString().getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * The two empty methods let subclasses override only afterTextChanged.
     */
    private abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
