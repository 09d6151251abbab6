package com.taltalia.qvlib.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * Text with coloured, optionally underlined and clickable parts.
 */
public class QvTextUtil {

    /**
     * One part of the text: the words to mark, whether they are underlined, their colour resource
     * and what a tap on them does (null: not clickable).
     */
    public static class ClickBlock {
        final String text;
        final boolean underline;
        final int colorRes;
        final View.OnClickListener listener;

        public ClickBlock(String text, boolean underline, int colorRes, View.OnClickListener listener) {
            this.text = text;
            this.underline = underline;
            this.colorRes = colorRes;
            this.listener = listener;
        }
    }

    /**
     * Marks the first occurrence of each block in the text.
     */
    public static void setClickText(TextView textView, String text, ClickBlock... blocks) {
        setText(textView, text, false, blocks);
    }

    /**
     * Marks every occurrence of each block in the text.
     */
    public static void setClickText2(TextView textView, String text, ClickBlock... blocks) {
        setText(textView, text, true, blocks);
    }

    private static void setText(TextView textView, String text, boolean all, ClickBlock... blocks) {
        SpannableString spannable = new SpannableString(text);
        boolean clickable = false;
        for (ClickBlock block : blocks) {
            if (block == null || block.text == null || block.text.isEmpty()) continue;
            int start = text.indexOf(block.text);
            while (start >= 0) {
                spannable.setSpan(span(textView, block), start, start + block.text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                clickable |= block.listener != null;
                if (!all) break;
                start = text.indexOf(block.text, start + block.text.length());
            }
        }
        textView.setText(spannable);
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(0);
        }
    }

    private static ClickableSpan span(TextView textView, ClickBlock block) {
        int color = ContextCompat.getColor(textView.getContext(), block.colorRes);
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (block.listener != null) block.listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(block.underline);
            }
        };
    }
}
