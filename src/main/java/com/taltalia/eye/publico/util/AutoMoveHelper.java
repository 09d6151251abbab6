/*
 * Animates a view's layout height over 300 ms between its recorded bottom coordinate and a value
 * 100 dp smaller. The base values are read in a post that runs after the view is laid out. The
 * view is held weakly, and the single reused animator cancels itself once the view has been
 * collected.
 */
package com.taltalia.eye.publico.util;

import android.animation.ValueAnimator;
import android.view.View;

import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.ScreenUtil;

import java.lang.ref.WeakReference;

public class AutoMoveHelper {
    private int currentHeight;
    private int topHeight;
    private int bottomHeight;
    private WeakReference<View> weakReference;
    /**
     * Distance in pixels between the bottom and top heights.
     */
    private int value = ScreenUtil.dip2px(100);
    private long time = 300;
    private ValueAnimator valueAnimator = new ValueAnimator();

    public AutoMoveHelper(View mainCameraRl) {
        weakReference = new WeakReference<>(mainCameraRl);
        // getBottom is read in a posted runnable, once layout has run; until then all three
        // heights are 0.
        mainCameraRl.post(() -> recordBaseHeights(mainCameraRl));

        valueAnimator.addUpdateListener(animation -> onHeightAnimationUpdate(animation));
        valueAnimator.setDuration(time);
    }

    private void recordBaseHeights(View mainCameraRl) {
        bottomHeight = mainCameraRl.getBottom();
        currentHeight = bottomHeight;
        topHeight = bottomHeight - value;
        LogUtil.i("bottom: " + bottomHeight);
    }

    private void onHeightAnimationUpdate(ValueAnimator animation) {
        View view = weakReference.get();
        if (null == view) {
            LogUtil.i("release");
            stop();
            return;
        }
        // currentHeight follows the animated value, so a reversal starts from where the view
        // currently is. For example, a move from 600 to 500 stopped at 550, followed by
        // moveBottom, animates from 550 back to 600.
        currentHeight = (int) animation.getAnimatedValue();
        view.getLayoutParams().height = currentHeight;
        view.requestLayout();
    }

    public void moveBottom() {
        // start() restarts the shared animator with the new range, replacing any move still
        // running.
        valueAnimator.setIntValues(currentHeight, bottomHeight);
        valueAnimator.start();
    }

    public void moveTop() {
        valueAnimator.setIntValues(currentHeight, topHeight);
        valueAnimator.start();
    }

    public void stop() {
        valueAnimator.cancel();
    }

    public void release() {
        stop();
    }
}
