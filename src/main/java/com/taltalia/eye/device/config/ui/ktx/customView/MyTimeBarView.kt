/*
 * Draws a one-day timeline bar. Each inner list of rangeList becomes one equal-height row of
 * rectangles, whose x positions map seconds of the day onto the width between the two side
 * margins, and each row is filled with one of three styled colors. initData converts the ranges
 * into rectangles keyed to paints in drawMap and runs on measure, on size change and on refresh.
 * onDraw then paints the background, the rows, the tick lines and the centered text, in that
 * order, each later layer over the earlier one.
 */
package com.taltalia.eye.device.config.ui.ktx.customView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.taltalia.eye.device.config.R
import kotlin.properties.Delegates

class MyTimeBarView(context: Context, attributeSet: AttributeSet? = null) : View(context, attributeSet) {

    companion object {
        /**
         * 86400 seconds, the full span of the horizontal axis.
         */
        const val daySeconds = 24 * 60 * 60
    }

    private var color1 by Delegates.notNull<Int>()
    private var color2 by Delegates.notNull<Int>()
    private var color3 by Delegates.notNull<Int>()
    private var scaleColor by Delegates.notNull<Int>()
    private var textColor by Delegates.notNull<Int>()
    private var bgColor by Delegates.notNull<Int>()
    private var margin by Delegates.notNull<Float>()
    private var mWidth = 0
    private var mHeight = 0
    private var mTextSize by Delegates.notNull<Float>()
    /**
     * Lazy, so the list is read only after init has assigned the three colors, because notNull
     * delegates throw if read before assignment.
     */
    private val colorList by lazy { listOf(color1, color2, color3) }
    /**
     * Rebuilt from scratch by initData; onDraw only reads it.
     */
    private val drawMap = HashMap<ArrayList<RectF>, Paint>()
    /**
     * One inner list per row; each pair is a start and end in seconds from midnight, where 0 is
     * the left margin edge and daySeconds is the right one.
     */
    val rangeList = arrayListOf<ArrayList<Pair<Long, Long>>>()
    /**
     * drawScale draws blocks - 1 interior ticks, so 12 gives 11 lines, two hours apart.
     */
    var blocks = 12
    /**
     * Tick length as a fraction of the view height, drawn down from the top edge.
     */
    var scaleHeight = 0.15f
    var strokeWidth = 3f
    private val scalePaint by lazy {
        Paint().apply {
            color = scaleColor
            strokeWidth = this@MyTimeBarView.strokeWidth
        }
    }
    var text = "星期日"
    private val textPaint by lazy {
        Paint().apply {
            color = textColor
            textSize = mTextSize
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
    }
    private val bgPaint by lazy {
        Paint().apply {
            color = bgColor
        }
    }// 此属性用于调整背景颜色

    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.MyTimeBarView)
            .also { array ->
                color1 = array.getColor(R.styleable.MyTimeBarView_MyTimeBarView_color_1, Color.BLACK)
                color2 = array.getColor(R.styleable.MyTimeBarView_MyTimeBarView_color_2, Color.BLACK)
                color3 = array.getColor(R.styleable.MyTimeBarView_MyTimeBarView_color_3, Color.BLACK)
                scaleColor = array.getColor(R.styleable.MyTimeBarView_MyTimeBarView_scaleColor, Color.BLACK)
                textColor = array.getColor(R.styleable.MyTimeBarView_MyTimeBarView_mTextColor, Color.BLACK)
                bgColor = array.getColor(R.styleable.MyTimeBarView_MyTimeBarView_bgColor, Color.BLACK)
                margin = array.getDimension(R.styleable.MyTimeBarView_MyTimeBarView_margin, 30f)
                mTextSize = array.getDimension(R.styleable.MyTimeBarView_MyTimeBarView_mTextSize, 30f)
            }.recycle()
    }

    private fun drawBg(canvas: Canvas) {
        canvas.drawRect(RectF(margin , 0f, mWidth - margin, mHeight * 1f), bgPaint)
    }

    private fun drawContent(canvas: Canvas) {
        drawMap.forEach { (rangeList, paint) ->
            for (rect in rangeList)
                canvas.drawRect(rect, paint)
        }
    }

    private fun drawScale(canvas: Canvas) {
        // With mWidth 660, margin 30 and blocks 12, average is 50, so ticks fall at x = 80, 130,
        // …, 580.
        val average = (mWidth - 2 * margin) * 1f / blocks
        for (i in 1 until blocks) {
            canvas.drawLine(
                average * i + margin, 0f,
                average * i + margin, mHeight * scaleHeight, scalePaint
            )
        }// 请确保 mWidth 已有值，本函数不对此进行判断
    }

    private fun drawText(canvas: Canvas) {
        val fontMetrics = textPaint.fontMetrics
        // Offsetting by half the font height minus bottom puts the glyphs' vertical middle at
        // mHeight / 2.
        val baseLine = (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom + mHeight / 2f
        canvas.drawText("$text", mWidth * 1f / 2, baseLine, textPaint)
    }

    private fun initData() {
        drawMap.clear()
        // With no rows, drawMap stays empty and only background, ticks and text are drawn.
        if (rangeList.size == 0) return
        // With mHeight 90 and three rows, each row is 30 tall; a pair (21600, 43200) in row 2 with
        // contentWidth 600 and margin 30 becomes x 180 to 330, y 30 to 60.
        val contentHeight = mHeight * 1f / rangeList.size
        val contentWidth = mWidth - margin * 2f
        for (i in 1..rangeList.size) {
            val rectList = arrayListOf<RectF>().also {
                for (pair in rangeList[i - 1]) {
                    it.add(
                        RectF(
                            contentWidth * pair.first / daySeconds + margin, contentHeight * (i - 1),
                            contentWidth * pair.second / daySeconds + margin, contentHeight * i
                        )
                    )
                }
            }
            // Row i takes color i from colorList, so row 1 uses color1.
            drawMap[rectList] = Paint().apply { color = colorList[i - 1] }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) return
        // All geometry comes from these sizes, so nothing is drawn until a size is known.
        if (mWidth == 0 || mHeight == 0) return
        drawBg(canvas)
        drawContent(canvas)
        drawScale(canvas)
        drawText(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        // The spec size is taken as is, whatever the measure mode.
        mHeight = MeasureSpec.getSize(heightMeasureSpec)
        initData()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
        initData()
    }

    /**
     * Call after changing rangeList, so rectangles are rebuilt before the redraw.
     */
    fun refresh() {
        initData()
        invalidate()
    }
}
