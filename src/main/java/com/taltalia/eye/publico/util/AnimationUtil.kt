/*
 * Builds Android view animations that slide a view in or out past an edge, or grow or shrink it
 * from an edge. Functions in In and Out only pick start and end values. Slides go to
 * getHorizontalAnimation or getTranslateVerticalAnimation, with offsets as fractions of the
 * parent's size (-1 is left or above, 1 is right or below). Scales go to createScaleAnimation,
 * with pivots as fractions of the view's own size. Each call returns a new Animation.
 */
package com.taltalia.eye.publico.util

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

object AnimationUtil {

    /**
     * Default length in milliseconds for the slide factories. It is turned into a Long when
     * applied.
     */
    const val DEFAULT_TIME = 500

    object In {
        /**
         * Starts one full parent width to the left (-1) and ends at the view's laid-out position
         * (0).
         */
        fun TranslateFromLeft(duration: Int = DEFAULT_TIME) = getHorizontalAnimation(-1f, 0f, duration)

        fun TranslateFromRight(duration: Int = DEFAULT_TIME) = getHorizontalAnimation(1f, 0f, duration)

        fun TranslateFromTop(duration: Int = DEFAULT_TIME) = getTranslateVerticalAnimation(-1f, 0f, duration)

        fun TranslateFromBottom(duration: Int = DEFAULT_TIME) = getTranslateVerticalAnimation(1f, 0f, duration)


        /**
         * Only Y grows, from 0 to 1. The pivot sits at the horizontal middle (0.5) and the top
         * edge (0), so the view unfolds downward from its top.
         */
        fun ScaleInFormTop() = createScaleAnimation(1f, 1f, 0f, 1f, 0.5f, 0f)

        fun ScaleInFormBottom() = createScaleAnimation(1f, 1f, 0f, 1f, 0.5f, 1f)

        /**
         * Only X grows, from 0 to 1. The pivot sits at the left edge and the vertical middle.
         */
        fun ScaleInFormLeft() = createScaleAnimation(0f, 1f, 1f, 1f, 0f, 0.5f)

        fun ScaleInFormRight() = createScaleAnimation(0f, 1f, 1f, 1f, 1f, 0.5f)
    }

    object Out {
        /**
         * The reverse of In: it starts at the laid-out position and ends one parent width to the
         * left, so the view leaves by the left edge.
         */
        fun TranslateFromLeft(duration: Int = DEFAULT_TIME) = getHorizontalAnimation(0f, -1f, duration)

        fun TranslateFromRight(duration: Int = DEFAULT_TIME) = getHorizontalAnimation(0f, 1f, duration)

        fun TranslateFromTop(duration: Int = DEFAULT_TIME) = getTranslateVerticalAnimation(0f, -1f, duration)

        fun TranslateFromBottom(duration: Int = DEFAULT_TIME) = getTranslateVerticalAnimation(0f, 1f, duration)

        /**
         * Y shrinks from 1 to 0 toward the top edge, while X stays at full size.
         */
        fun ScaleOutFormTop() = createScaleAnimation(1f, 1f, 1f, 0f, 0.5f, 0f)

        fun ScaleOutFormBottom() = createScaleAnimation(1f, 1f, 1f, 0f, 0.5f, 1f)

        fun ScaleOutFormLeft() = createScaleAnimation(1f, 0f, 1f, 1f, 0f, 0.5f)

        fun ScaleOutFormRight() = createScaleAnimation(1f, 0f, 1f, 1f, 1f, 0.5f)
    }

    /**
     * Pivots are fractions of the view's own size, so 0.5 is its centre and 0 or 1 is an edge. The
     * length is fixed at 500 ms, since these factories take no duration.
     */
    fun createScaleAnimation(fromX: Float, toX: Float, fromY: Float, toY: Float, pivotX: Float, pivotY: Float): Animation =
        ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY).apply {
            duration = 500
        }

    /**
     * All four offsets are fractions of the view's own size, unlike the get* factories, which
     * measure against the parent.
     */
    fun createTranslateAnimation(fromX: Float, toX: Float, fromY: Float, toY: Float): Animation =
        TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
            Animation.RELATIVE_TO_SELF, toX,
            Animation.RELATIVE_TO_SELF, fromY,
            Animation.RELATIVE_TO_SELF, toY).apply {
            duration = 500
        }

    /**
     * Only X moves and Y stays at 0. For example, from = -1 on a 400 px wide parent starts the
     * view 400 px to the left.
     */
    fun getHorizontalAnimation(from: Float, to: Float, duration: Int): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, to,
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f).apply {
            this.duration = duration.toLong()
        }

    /**
     * The vertical counterpart: X stays at 0 and from/to are fractions of the parent's height.
     */
    fun getTranslateVerticalAnimation(from: Float, to: Float, duration: Int): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
            Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, to).apply {
            this.duration = duration.toLong()
        }
}
