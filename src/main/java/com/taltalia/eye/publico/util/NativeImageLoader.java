/*
 * Serves bitmaps from a memory LruCache whose key is the path plus the wanted size, so one file
 * asked for at two sizes is cached twice. On a miss, decoding runs on a pool of two threads; the
 * result is cached and then posted to the callback on the main thread, even when it is null.
 * getInstance keeps a single loader, and the context it is given is not stored.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.taltalia.qvlib.util.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes local photos (type 0) and the first frame of local videos (type 1) off the main thread,
 * scaled down to the requested size, and keeps them in a memory cache.
 */
public class NativeImageLoader {
    private static final int TYPE_VIDEO = 1;

    private static volatile NativeImageLoader instance;

    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface NativeImageCallBack {
        void onImageLoader(Bitmap bitmap, String path);
    }

    private NativeImageLoader(Context context) {
        // The cache budget is an eighth of the heap limit, in KB: a 256 MB limit gives 32768 KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counted in KB to match the budget: a 1080x1920 ARGB_8888 bitmap counts 8100.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static NativeImageLoader getInstance(Context context) {
        if (instance == null) {
            // Double-checked locking: because the field is volatile, the inner check sees a loader
            // that another thread has just built.
            synchronized (NativeImageLoader.class) {
                if (instance == null) {
                    instance = new NativeImageLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached bitmap at once, or null and decodes it in the background, then hands it to
     * callBack on the main thread. point is the wanted size (null: full size).
     */
    public Bitmap loadNativeImage(int type, String path, Point point, NativeImageCallBack callBack) {
        // For example, a path with point 200x150 gets "_200x150" appended; with no point the key
        // is the path alone.
        String key = path + (point == null ? "" : "_" + point.x + "x" + point.y);
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            return cached;
        }
        executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                // Decode failures are logged and leave null, which is not cached, so the next call
                // for that key tries again.
                bitmap = type == TYPE_VIDEO ? decodeVideoFrame(path, point) : decodeImage(path, point);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            if (bitmap != null) {
                memoryCache.put(key, bitmap);
            }
            // Copied to a final local so that the posted lambda can capture it.
            Bitmap result = bitmap;
            if (callBack != null) {
                mainHandler.post(() -> callBack.onImageLoader(result, path));
            }
        });
        return null;
    }

    private static Bitmap decodeImage(String path, Point point) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the dimensions, which sampleSize needs; the second pass
        // decodes the pixels with that subsampling.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = point == null ? 1 : sampleSize(options.outWidth, options.outHeight, point);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap decodeVideoFrame(String path, Point point) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            // With no frame or no wanted size, the frame is returned unscaled.
            if (frame == null || point == null) {
                return frame;
            }
            int sample = sampleSize(frame.getWidth(), frame.getHeight(), point);
            // A 1920x1080 frame wanted at 400x300 gets sample 2 and is scaled to 960x540, because
            // 4 would bring the height to 270.
            return sample == 1 ? frame
                    : Bitmap.createScaledBitmap(frame, frame.getWidth() / sample, frame.getHeight() / sample, true);
        } finally {
            // Released in finally so the retriever frees its resources even when setDataSource or
            // getFrameAtTime throws.
            retriever.release();
        }
    }

    /** The largest power of two that keeps the picture at least as large as the wanted size. */
    private static int sampleSize(int width, int height, Point point) {
        int sample = 1;
        // A zero or negative wanted side turns subsampling off.
        if (point.x <= 0 || point.y <= 0) {
            return sample;
        }
        // Doubles only while halving again would still keep both sides at or above the wanted
        // size.
        while (width / (sample * 2) >= point.x && height / (sample * 2) >= point.y) {
            sample *= 2;
        }
        return sample;
    }
}
