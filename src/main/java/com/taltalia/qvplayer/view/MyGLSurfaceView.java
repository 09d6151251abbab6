/*
 * Gesture listeners and onDraw share scale and offsets: touches update them on the UI thread and
 * drawing applies them after fitting the bitmap, so zoom acts on the fitted picture. Frames may
 * come from any thread; only the reference is swapped, and each draw reads it once.
 * setWillNotDraw(false) is required, since a SurfaceView skips onDraw by default.
 */
package com.taltalia.qvplayer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

/**
 * The play view of the player. Stands in for the SDK's native GL renderer: QvPlayerCore hands it
 * each decoded frame as a Bitmap and the view draws it on its window (not on its GL surface), stretched over the view (shown mode 0) or
 * kept in proportion (shown mode 1). With zoom enabled a pinch zooms in and a drag moves the
 * zoomed picture; a double tap resets the zoom and is reported.
 */
public class MyGLSurfaceView extends GLSurfaceView {

    public interface OnSurfaceTouchEvent {
        void onDown();

        void onDoubleTap();
    }

    /**
     * Zoom stays between 1 and 4 times the fitted size.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * Bitmap filtering smooths frames scaled up or down.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap frame;
    private int shownMode = 0;
    private boolean zoomEnabled = true;
    private boolean touchAble = true;
    /**
     * scale stays at least 1 and both offsets stay at or below 0, so a zoomed picture always
     * covers the view.
     */
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private OnSurfaceTouchEvent onSurfaceTouchEvent;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public MyGLSurfaceView(Context context) {
        this(context, null);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (onSurfaceTouchEvent != null) onSurfaceTouchEvent.onDown();
                // Returning true is needed for the detector to go on to scroll and double-tap
                // events.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                if (onSurfaceTouchEvent != null) onSurfaceTouchEvent.onDoubleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 the picture exactly fills its fitted place, so there is nothing to
                // pan.
                if (!zoomEnabled || scale <= 1f) return false;
                // distanceX is how far the finger moved back, so subtracting moves the picture
                // with the finger.
                offsetX -= distanceX;
                offsetY -= distanceY;
                clampOffset();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled) return false;
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // zoom about the focus point
                float factor = newScale / scale;
                // Keeps the point under the fingers fixed: focus x 100, offset 0, scale 1 to 2
                // gives 100 - 100 * 2 = -100.
                offsetX = detector.getFocusX() - (detector.getFocusX() - offsetX) * factor;
                offsetY = detector.getFocusY() - (detector.getFocusY() - offsetY) * factor;
                scale = newScale;
                clampOffset();
                invalidate();
                return true;
            }
        });
    }

    public void setOnSurfaceTouchEvent(OnSurfaceTouchEvent onSurfaceTouchEvent) {
        this.onSurfaceTouchEvent = onSurfaceTouchEvent;
    }

    /**
     * Makes the view fill its parent.
     */
    public void setParentParams() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        if (!zoomEnabled) resetZoom();
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    /**
     * 0 stretches the frame over the view, 1 keeps its proportions.
     */
    public void setShownMode(int shownMode) {
        this.shownMode = shownMode;
        postInvalidate();
    }

    /**
     * The frame to show from now on; null clears the view. May be called from any thread.
     */
    public void setFrame(Bitmap bitmap) {
        this.frame = bitmap;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public Bitmap getFrame() {
        return frame;
    }

    private void resetZoom() {
        scale = 1f;
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    private void clampOffset() {
        // Width 1000 at scale 2 gives minX -1000, so offsetX stays in -1000..0 and no edge comes
        // inside the view.
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        offsetX = Math.min(0, Math.max(minX, offsetX));
        offsetY = Math.min(0, Math.max(minY, offsetY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchAble) {
            // With touch off, the view falls back to default handling and no zoom, pan or
            // callbacks happen.
            return super.onTouchEvent(event);
        }
        // Both detectors see every event so a pinch and a drag can be told apart.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean performClick() {
        // Single taps arrive here only after a double tap is ruled out, so a click listener never
        // fires for the first tap of one.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read once, so a frame swapped from another thread mid-draw is not mixed with the
        // previous one.
        Bitmap bitmap = frame;
        int width = getWidth();
        int height = getHeight();
        if (bitmap == null || bitmap.isRecycled() || width == 0 || height == 0) {
            return;
        }
        float sx = (float) width / bitmap.getWidth();
        float sy = (float) height / bitmap.getHeight();
        matrix.reset();
        if (shownMode == 1) {
            // View 1000x500, frame 1920x1080: sx 0.52, sy 0.46, so s 0.46 gives about 889x500,
            // shifted right by about 55 to centre it.
            float s = Math.min(sx, sy);
            matrix.postScale(s, s);
            matrix.postTranslate((width - bitmap.getWidth() * s) / 2f, (height - bitmap.getHeight() * s) / 2f);
        } else {
            matrix.postScale(sx, sy);
        }
        // Zoom scales about the view's top-left after fitting; the offsets then move the enlarged
        // picture into place.
        matrix.postScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
