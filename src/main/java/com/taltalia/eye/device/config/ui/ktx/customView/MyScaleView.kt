/*
 * Draws the labels 0, 2, 4 and so on, one for each of the blocks + 1 ticks, spread evenly across
 * the width between two margins. The view is one text line high, and its colour, text size and
 * margin come from XML attributes.
 */
package com.taltalia.eye.device.config.ui.ktx.customView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.taltalia.eye.device.config.R
import kotlin.properties.Delegates

class MyScaleView : View {
    private var textColor by Delegates.notNull<Int>()
    private var mTextSize by Delegates.notNull<Float>()
    private var margin by Delegates.notNull<Float>()
    var blocks = 12

    /**
     * Lazy, so the paint is built only after the constructor has set textColor and mTextSize;
     * reading those delegates earlier would throw.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            color = textColor
            textSize = mTextSize
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
    }

    private var mWidth = 0
    private var mHeight = 0

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.MyScaleView).apply {
            textColor = getColor(R.styleable.MyScaleView_MyScaleView_mTextColor, Color.BLACK)
            mTextSize = getDimension(R.styleable.MyScaleView_MyScaleView_mTextSize, 30f)
            margin = getDimension(R.styleable.MyScaleView_MyScaleView_margin, 30f)
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        val fontMetrics = paint.fontMetrics
        // Example: a width of 720, a margin of 30 and 12 blocks give (720 - 60) / 12 = 55, so the
        // labels 0 to 24 sit at x = 30, 85, … 690.
        val segmentSpace = (mWidth - margin * 2) / blocks
        for (i in 0..blocks) {
            // The baseline is raised by the font's bottom so descenders stay inside the view.
            canvas.drawText((i * 2).toString(), i * segmentSpace + margin, mHeight - fontMetrics.bottom, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec)
        // The width follows the spec size whatever its mode, but the height is always replaced by
        // one text line.
        setMeasuredDimension(mWidth, (paint.fontMetrics.bottom - paint.fontMetrics.top).toInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
    }

    /**
     * Call this after changing blocks so the labels are redrawn.
     */
    fun refresh() {
        invalidate()
    }
}
