/*
 * Opens the camera only once both the surface exists and the camera start path has run: onResume
 * and surfaceCreated each call openCamera, and whichever comes second succeeds. Frames arrive
 * through a one-shot preview callback, so at most one frame is in flight. Each frame is decoded on
 * a single background thread, and the result is posted back through the handler. There the
 * callback is either re-armed for the next frame or scanning pauses and onDecode runs. onPause
 * drops pending posts and closes the camera, and the posted code re-checks camera and decodePaused
 * before acting.
 */
package com.taltalia.core.ui.activity;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A screen that scans QR codes with the back camera: the preview fills getFrameLayout(), the part
 * of each frame under getTargetView() is decoded, and the first code found goes to onDecode, after
 * which scanning waits for restartPreviewAfterDelay. The torch follows switchLightShow.
 */
public abstract class BaseScanQrActivity<T extends ViewBinding, P extends IPresenter> extends BaseActivity<T, P>
        implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Decode results and delayed restarts come back through this handler, so camera and
     * decodePaused are read and written from posted main-thread code.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs one decode at a time, so the shared reader below is never used by two
     * frames at once.
     */
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    /**
     * Holds the QR-only hints set in onResume, and decodeWithState keeps them across frames.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Set and cleared by the surface callbacks; setPreviewDisplay needs a live surface, so
     * openCamera waits for this.
     */
    private boolean surfaceReady;
    /**
     * True from a found code until restartPreviewAfterDelay or a fresh openCamera clears it.
     * Frames and posted results are dropped while it is set.
     */
    private boolean decodePaused;
    private boolean lightShow;

    /**
     * The preview surface is inserted at index 0, so it draws behind every other child of this
     * layout, including the target view.
     */
    protected abstract FrameLayout getFrameLayout();

    /** The scan window: only this part of the preview is decoded. */
    protected abstract View getTargetView();

    /** A decoded code, or "" for a picture without one; scanning stays paused until restarted. */
    protected abstract void onDecode(String info);

    @Override
    protected void onResume() {
        super.onResume();
        // The surface view is built once per activity instance; later resumes reuse it and its
        // holder calls surfaceCreated again when the surface comes back.
        if (surfaceView == null) {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            reader.setHints(hints);
            surfaceView = new SurfaceView(this);
            getFrameLayout().addView(surfaceView, 0, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            surfaceView.getHolder().addCallback(this);
        }
        QvPermissionUtils.launchCamera(this, this::openCamera);
    }

    @Override
    protected void onPause() {
        // Dropping queued posts keeps a late decode result or restart from re-arming a camera that
        // is about to be released.
        handler.removeCallbacksAndMessages(null);
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decodeExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }

    private void openCamera() {
        // Returns early if a camera is already open, the surface is not ready yet, or the activity
        // is finishing, so repeated calls open at most one camera.
        if (camera != null || !surfaceReady || isFinishing()) {
            return;
        }
        try {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // the device has none.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // The rotation of 90 degrees is what frameRect assumes when it maps view coordinates
            // onto the frame.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            decodePaused = false;
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // Releases a half-opened camera so a later openCamera can try again from a clean
            // state.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // The torch goes out with the camera.
        lightShow = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // A frame from a camera that has since been closed or replaced no longer matches camera
        // and is ignored.
        if (decodePaused || data == null || cam != camera) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        Rect crop = frameRect(size.width, size.height);
        decodeExecutor.execute(() -> {
            String text = null;
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                        crop.left, crop.top, crop.width(), crop.height(), false);
                // decodeWithState uses the hints already set on the reader, and reset in finally
                // clears its state after both success and failure.
                Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                text = result.getText();
            } catch (NotFoundException ignored) {
                // No code in this frame.
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            } finally {
                reader.reset();
            }
            String found = text;
            handler.post(() -> {
                if (camera == null || decodePaused) {
                    return;
                }
                if (found != null) {
                    decodePaused = true;
                    onDecode(found);
                } else {
                    // No code was found or decoding failed, so the callback is re-armed and the
                    // next single frame is decoded.
                    camera.setOneShotPreviewCallback(this);
                }
            });
        });
    }

    /**
     * The target view's rectangle in the camera frame. The preview is turned 90°, so the view's
     * vertical axis runs along the frame's width and its horizontal axis against the frame's height.
     */
    private Rect frameRect(int frameWidth, int frameHeight) {
        View target = getTargetView();
        FrameLayout frame = getFrameLayout();
        int viewWidth = frame.getWidth();
        int viewHeight = frame.getHeight();
        if (target == null || viewWidth == 0 || viewHeight == 0 || target.getWidth() == 0) {
            return new Rect(0, 0, frameWidth, frameHeight);
        }
        Rect r = new Rect();
        target.getDrawingRect(r);
        frame.offsetDescendantRectToMyCoords(target, r);
        // Example: frame 1280x720, layout 1080x1920, target (240,660)-(840,1260) gives left
        // 660*1280/1920=440, top (1080-840)*720/1080=160, right 840, bottom 560, a 400x400 crop.
        Rect crop = new Rect(r.top * frameWidth / viewHeight, (viewWidth - r.right) * frameHeight / viewWidth,
                r.bottom * frameWidth / viewHeight, (viewWidth - r.left) * frameHeight / viewWidth);
        // If the mapped rectangle misses the frame or comes out empty, the whole frame is decoded
        // instead.
        return crop.intersect(0, 0, frameWidth, frameHeight) && !crop.isEmpty()
                ? crop : new Rect(0, 0, frameWidth, frameHeight);
    }

    /** Resumes scanning after delayMillis. */
    public void restartPreviewAfterDelay(long delayMillis) {
        handler.postDelayed(() -> {
            // If the camera was closed during the delay, nothing happens; a later openCamera
            // clears the pause itself.
            if (camera != null) {
                decodePaused = false;
                camera.setOneShotPreviewCallback(this);
            }
        }, delayMillis);
    }

    public boolean isLightShow() {
        return lightShow;
    }

    /** Turns the torch on or off. */
    public void switchLightShow() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(lightShow ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            // The flag flips only after setParameters succeeds, so a refused change leaves it
            // matching the torch.
            lightShow = !lightShow;
        } catch (RuntimeException e) {
            LogUtil.printStackTrace(e);
        }
    }
}
