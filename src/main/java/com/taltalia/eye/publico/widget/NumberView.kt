/*
 * Draws the image and, when number is positive, a filled circular badge near the bottom-left
 * corner with the count centred in it. Counts above maxNum are shown as "maxNum+". The badge
 * radius is worked out once, on the first badge draw, from the text width of maxNum.
 */
package com.taltalia.eye.publico.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.TextPaint
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.taltalia.core.R
import com.taltalia.eye.publico.util.ConvertUtils

class NumberView(context: Context) : AppCompatImageView(context) {

    var number: Int = 0
        set(value) {
            // Skips the redraw when the count is unchanged.
            if (field == value) return
            field = value
            invalidate()
        }

    private val backgroundPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.red)
    }

    private val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.public_text)
        textSize = ConvertUtils.sp2px(context, 10f).toFloat()
        textAlign = Paint.Align.CENTER
    }

    private val padding by lazy { ConvertUtils.dp2px(context, 4f) }

    var maxNum: Int = 99
    /**
     * A value of -1 means the radius is not yet computed. Once set it is never reset, so later
     * changes to maxNum keep the old radius.
     */
    private var backgroundWidth: Float = -1f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (number > 0) {
            // For example, number 150 with maxNum 99 shows "99+".
            val numText = if (number <= maxNum) number.toString() else "$maxNum+"
            if (backgroundWidth <= 0) {
                // The radius is half the width of maxNum's text (without the "+") plus 2dp.
                backgroundWidth = Layout.getDesiredWidth("$maxNum", textPaint) / 2 + ConvertUtils.dp2px(context, 2f)
            }
            val startX = padding + backgroundWidth
            val startY = measuredHeight - padding - backgroundWidth
            canvas.drawCircle(startX, startY, backgroundWidth, backgroundPaint)
            // Vertically centre the text on the circle
            val fontMetrics = textPaint.fontMetrics
            // The top metric is negative and the bottom is positive, so this offset puts the
            // middle of the glyph box at startY.
            val baseline = startY + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom)
            canvas.drawText(numText, startX, baseline, textPaint)
        }
    }
}
