/*
 * Drives an ImageView's image matrix from touches. baseMatrix fits the picture by the chosen scale
 * type, suppMatrix holds the user's zoom and pan, and drawMatrix combines the two inside
 * applyMatrix, which keeps the picture over the view. onTouch feeds events to a
 * ScaleGestureDetector and a GestureDetector whose callbacks change suppMatrix and then call
 * applyMatrix. onPreDraw rebuilds baseMatrix whenever the picture or view size changes, which also
 * drops any zoom. After cleanup, touches are ignored and matrix updates return early.
 */
package com.taltalia.eye.publico.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to zoom (1x to 3x), drag to pan a zoomed picture, double tap
 * to zoom in or back out, a single tap clicks the view. The picture is placed by the scale type
 * given here and drawn through the view's image matrix. With zoom off it only stays placed.
 * A double tap on the unzoomed picture goes to the IViewHandler when there is one.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnPreDrawListener {

    /**
     * These bounds are relative to the fitted picture: 1 means exactly the scale-type fit.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private boolean zoomable = true;
    private IViewHandler viewHandler;
    /**
     * -1 means nothing has been placed yet, so the first onPreDraw with a picture places it.
     */
    private int lastDrawableWidth = -1;
    private int lastDrawableHeight = -1;
    private int lastViewWidth = -1;
    private int lastViewHeight = -1;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnPreDrawListener(this);
        // The view must use MATRIX for setImageMatrix to take effect. The scale type the caller
        // wants lives in the field and is applied through baseMatrix.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // A pinch only acts if it doesn't push further past a bound, and the factor is
                // clamped so the result lands on the bound. For example, at scale 2.8 with a
                // factor of 1.2, min(3 / 2.8 ≈ 1.071, 1.2) gives 1.071, ending at 3.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, factor));
                    // Scaling about the focus point keeps the spot between the fingers in place.
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning only happens while zoomed, and not during a pinch, so a two-finger move
                // isn't also applied as a drag.
                if (getScale() > MIN_SCALE && !scaleDetector.isInProgress()) {
                    // The detector reports distance as the previous position minus the current
                    // one, hence the negation.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                if (scale > MIN_SCALE) {
                    suppMatrix.reset();
                    applyMatrix();
                } else if (viewHandler != null) {
                    viewHandler.exitPicZoomMode();
                } else {
                    suppMatrix.postScale(MID_SCALE, MID_SCALE, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only when no second tap follows. Since onTouch consumes every event,
                // this is how the view's click listener still runs.
                return PhotoViewAttacher.this.imageView != null && PhotoViewAttacher.this.imageView.performClick();
            }
        });
    }

    public void setPlaybackFragmentQv(IViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is ignored because this class owns the matrix, and setting the same type again
        // skips the rebuild.
        if (scaleType != ImageView.ScaleType.MATRIX && scaleType != this.scaleType) {
            this.scaleType = scaleType;
            updateBaseMatrix();
        }
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable) {
            // Turning zoom off drops any zoom, and onTouch then returns false so events reach the
            // view as usual.
            suppMatrix.reset();
            applyMatrix();
        }
    }

    /** Gives the view back: no more zoom, and it shows its picture fitted as before. */
    public void cleanup() {
        if (imageView == null) {
            return;
        }
        imageView.setOnTouchListener(null);
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        // The caller's scale type is given back so the view draws the picture fitted as before.
        imageView.setScaleType(scaleType);
        imageView = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!zoomable || imageView == null || imageView.getDrawable() == null) {
            return false;
        }
        // A zoomed picture keeps the drag from a paging parent.
        ViewParent parent = v.getParent();
        if (parent != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The decision is made at touch down: a zoomed picture keeps the gesture from the
            // parent, and an unzoomed one lets the parent page.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1 && parent != null) {
            // A second finger always claims the gesture, so a pinch isn't taken over as a page
            // swipe.
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onPreDraw() {
        // A new picture or view size places the picture anew.
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        // The sizes are compared with those saved by the last updateBaseMatrix.
        if (drawable != null && (drawable.getIntrinsicWidth() != lastDrawableWidth
                || drawable.getIntrinsicHeight() != lastDrawableHeight
                || imageView.getWidth() != lastViewWidth || imageView.getHeight() != lastViewHeight)) {
            updateBaseMatrix();
        }
        // Returning true lets drawing go ahead.
        return true;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Only the x scale is read, because every zoom here scales both axes by the same factor.
        return values[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        lastDrawableWidth = drawable.getIntrinsicWidth();
        lastDrawableHeight = drawable.getIntrinsicHeight();
        lastViewWidth = imageView.getWidth();
        lastViewHeight = imageView.getHeight();
        float viewWidth = lastViewWidth - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = lastViewHeight - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Clamping to 1 keeps a drawable with no intrinsic size (-1) from giving a negative or
        // infinite scale.
        float drawableWidth = Math.max(lastDrawableWidth, 1);
        float drawableHeight = Math.max(lastDrawableHeight, 1);
        baseMatrix.reset();
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        switch (scaleType) {
            case CENTER:
                // CENTER doesn't scale. A 600 px picture in a 400 px view is shifted by -100,
                // cropping both sides equally.
                baseMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f);
                break;
            case CENTER_CROP: {
                // CENTER_CROP takes the larger scale so the picture covers the view. A 800x400
                // picture in a 400x300 view gives 0.5 and 0.75, so 0.75: the picture becomes
                // 600x300 and is shifted by -100 in x.
                float scale = Math.max(widthScale, heightScale);
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            case CENTER_INSIDE: {
                // CENTER_INSIDE never enlarges the picture: the scale is capped at 1.
                float scale = Math.min(1f, Math.min(widthScale, heightScale));
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
                break;
            }
            default: {
                // The FIT_ types and every other type map through setRectToRect, with FIT_CENTER
                // as the fallback.
                RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
                RectF dst = new RectF(0, 0, viewWidth, viewHeight);
                Matrix.ScaleToFit fit = scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END
                        : scaleType == ImageView.ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
                baseMatrix.setRectToRect(src, dst, fit);
                break;
            }
        }
        // A new base drops the user's zoom, so the picture starts again at its fit.
        suppMatrix.reset();
        applyMatrix();
    }

    /** Keeps a zoomed picture over the view (centred where it is smaller) and shows it. */
    private void applyMatrix() {
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        if (getScale() <= MIN_SCALE) {
            // Unzoomed, the picture sits where its scale type puts it.
            suppMatrix.reset();
            imageView.setImageMatrix(baseMatrix);
            return;
        }
        drawMatrix.set(baseMatrix);
        // postConcat applies the zoom after the base, so zoom and pan work in view coordinates.
        drawMatrix.postConcat(suppMatrix);
        Drawable drawable = imageView.getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float dx = shift(rect.left, rect.right, viewWidth);
        float dy = shift(rect.top, rect.bottom, viewHeight);
        // The correction is also written into suppMatrix, so the next gesture starts from the
        // corrected position.
        if (dx != 0 || dy != 0) {
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    private static float shift(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            // A picture shorter than the view is centred. With a size of 400, a length of 300 and
            // a start of 20, the shift is 50 - 20 = 30.
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            // A gap at the start edge is closed by moving the picture back to 0.
            return -start;
        }
        // A gap at the end edge is closed by aligning the ends, so a start of -300 and an end of
        // 350 in a size of 400 shifts by 50. A picture covering both edges doesn't move.
        return end < size ? size - end : 0;
    }
}
