/*
 * Loads bitmaps from an http URL or a local path, for ImageViews or callbacks, through a two-level
 * cache. The static in-memory LruCache is checked first, then the static disk cache keyed by
 * HashUtil.hash(url), then a background Thread that decodes or downloads. Worker threads post the
 * result as a Message to the instance Handler, which sets the weakly held ImageView and notifies
 * the listener. The url, listener and view reference are per-instance fields that load calls
 * overwrite, so a result goes to whatever the latest call set. Disk entries are written only by
 * preloadBitmap.
 */
package com.to.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import app.core.ActivityStackManager;
import app.core.base.cache.DiskCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageLoader {
    private static final String TAG = "ImageLoader";
    /**
     * Shared by all instances. sizeOf counts bitmap bytes, so the 10 MiB cap is in bytes; for
     * example, a 1000x1000 ARGB_8888 bitmap counts 4,000,000.
     */
    private static LruCache<String, Bitmap> memoryCache;
    /**
     * Stays null if opening failed in the static block, and every disk helper checks for that
     * before use.
     */
    private static DiskCache diskCache;
    /**
     * Starts as an empty reference so the handler's get() returns null when a callback-only load
     * finishes. It is weak so a pending download does not keep a discarded view reachable.
     */
    private WeakReference<ImageView> imageViewRef = new WeakReference<>(null);
    private String url;
    /**
     * URLs with a preload thread in flight. The list is guarded by synchronizing on itself, so
     * repeated preloadBitmap calls for one URL start only one thread.
     */
    private static List<String> loadingUrls;
    private ImageLoadCallback listener;
    static {
        // 初始化内存缓存，通常只需要分配一个小的内存空间给它
        memoryCache = new LruCache<String, Bitmap>(10*1024*1024) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };

        try {
            // Runs at class load and needs ActivityStackManager.getApplication() to already return
            // a Context. An IOException here only leaves diskCache null.
            diskCache = DiskCache.open(getDiskCacheDir(ActivityStackManager.getApplication(), TAG), 1, 1,50*1024*1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadingUrls = new ArrayList<>();
    }
    /**
     * Decodes the stored entry at full size and also puts a hit into the memory cache. An
     * IOException is logged and the method returns null.
     */
    private static Bitmap getBitmapFromDiskCache(String url) {
        if (diskCache == null) {
            return null;
        }
        DiskCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            String diskCacheKey = HashUtil.hash(url);
            snapshot = diskCache.get(diskCacheKey);
            if(snapshot != null) {
                Logger.debug(TAG, "getBitmapFromDiskCache", "snapshot != null");
                inputStream = snapshot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            Logger.debug(TAG, "getBitmapFromDiskCache", "bitmap", bitmap);
        }catch (IOException e) {
            Logger.error(TAG, "getBitmapFromDiskCache", e);
            e.printStackTrace();
        }finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap != null) {
            addBitmapToCache(url, bitmap);
        }
        return bitmap;
    }
    /**
     * Empty or null URLs return null without touching either cache. This runs on the calling
     * thread, so a disk hit is decoded there.
     */
    public static Bitmap getBitmapFromCache(String url) {
        Logger.debug(TAG, "getBitmapFromCache", url);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            bitmap = getBitmapFromDiskCache(url);
            if (bitmap != null) {
                Logger.debug(TAG,"getBitmapFromCache", "diskLruCache");
                memoryCache.put(url, bitmap);
            }
        }
        else {
            Logger.debug(TAG, "getBitmapFromCache", "lruCache");
        }
        if (bitmap !=null ) {
            Logger.debug(TAG, "getBitmapFromCache", "bitmap size", bitmap.getByteCount());
        }
        return bitmap;
    }
    /**
     * Keeps the first bitmap stored for a URL and never replaces an existing memory entry. Null or
     * empty input is ignored, so callers can pass a failed load's null straight in. It is
     * synchronized because worker threads call it.
     */
    public static synchronized void addBitmapToCache(String url, Bitmap bitmap) {
        if (TextUtils.isEmpty(url) || bitmap == null ) {
            return ;
        }
        Logger.debug(TAG, "addBitmapToCache", url);
        if (memoryCache.get(url) == null) {
            memoryCache.put(url, bitmap);
        }

    }
    /**
     * Uses the external cache directory when storage is mounted or built in and that directory
     * exists; otherwise it uses the internal cache. The subfolder is named after TAG.
     */
    private static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                cachePath = context.getExternalCacheDir().getPath();
            }
            else {
                cachePath = context.getCacheDir().getPath();
            }
        }
        else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath+ File.separator + uniqueName);
    }

    /**
     * On a miss, the download is given 5 dp rounded corners and that rounded bitmap is cached
     * under the plain URL. Later cache hits for this URL, from any instance, then return the
     * rounded image. A failed load posts no message, so onLoadFailed never fires here.
     */
    public void displayImage(ImageView imageView, String url) {
        this.url = url;
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return ;
        }
        // Set only on a miss; a cache hit sets the image directly and leaves the earlier reference
        // in place.
        imageViewRef = new WeakReference<>(imageView);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = loadBitmap(url);
                bitmap = roundBitmapCorners(bitmap, ScreenUtils.dp2px(5.0F));
                if (bitmap == null) {
                    return ;
                }
                Message msg = Message.obtain();
                msg.obj = bitmap;
                addBitmapToCache(url, bitmap);
                handler.sendMessage(msg);
            }
        }.start();
    }
    /**
     * Writes only when no entry exists for the hashed key. Any exception is logged and swallowed,
     * so the caller cannot tell whether the write happened.
     */
    private static synchronized void addToDiskCache(String url, Bitmap bitmap) {
        if (TextUtils.isEmpty(url) || bitmap == null ) {
            return ;
        }
        if (diskCache == null) {
           return ;
        }
        Logger.debug(TAG,"addToDiskCache", url);
        String key = HashUtil.hash(url);
        OutputStream outputStream = null;
        DiskCache.Editor editor;
        try {
            DiskCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot == null) {
                editor = diskCache.edit(key);
                if (editor != null) {
                    outputStream = editor.newOutputStream(0);
                    // The format comes from the text after the last dot: "a.PNG" gives PNG, while
                    // "a.jpg?x=1" yields ".jpg?x=1" and therefore JPEG. A URL without a dot makes
                    // substring(-1) throw, which the catch below logs. Quality is 100.
                    bitmap.compress(".png".equalsIgnoreCase(url.substring(url.lastIndexOf("."))) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, outputStream);
                    editor.commit();
                    outputStream.close();
                }
            }
            else {
                // An existing entry is left as it is; its stream is only opened and closed.
                InputStream inputStream = snapshot.getInputStream(0);
                inputStream.close();
            }
        }catch (Exception e) {
            Log.e(TAG, "addToDiskCache - " + e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        Logger.debug(TAG,"addToDiskCache done");
    }

    /**
     * Same flow as displayImage, but without corner rounding, so the original bitmap is cached.
     */
    public void loadImage(ImageView imageView, String url) {
        this.url = url;
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return ;
        }
        imageViewRef = new WeakReference<>(imageView);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = loadBitmap(url);
                if (bitmap == null) {
                    return ;
                }
                Message msg = Message.obtain();
                msg.obj = bitmap;
                addBitmapToCache(url, bitmap);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Fills both caches in the background without touching any view, listener or the handler.
     * Width and height reach downloadBitmap only for http URLs. It returns at once on a memory hit
     * or when the URL is already in loadingUrls.
     */
    public void preloadBitmap(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return ;
        }
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            return ;
        }
        synchronized (loadingUrls) {
            if (loadingUrls.contains(url)) {
                return ;
            }
            loadingUrls.add(url);
        }
        Logger.debug(TAG, "preloadBitmapToCache", url);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // A disk hit is already put into memory inside getBitmapFromDiskCache, so only
                // fresh decodes write to both caches.
                Bitmap bitmap = getBitmapFromDiskCache(url);
                if (bitmap == null) {
                    bitmap = decodeBitmap(url, width, height);
                    if (bitmap != null) {
                        addBitmapToCache(url, bitmap);
                        addToDiskCache(url, bitmap);
                    }
                }
                // Removing the URL lets a later preload run again, for example after memory
                // eviction.
                synchronized (loadingUrls) {
                    loadingUrls.remove(url);
                }
            }
        }).start();
    }
    /**
     * Unlike displayImage, a failed load still posts a message with a null obj, which the handler
     * turns into onLoadFailed. A cache hit calls onLoadSuccess synchronously on the caller's
     * thread.
     */
    public void loadImageWithCallback(ImageView imageView, String url, ImageLoadCallback listener) {
        this.url = url;
        this.listener = listener;
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            if (this.listener != null) {
                this.listener.onLoadSuccess(bitmap);
            }
            return ;
        }

        imageViewRef = new WeakReference<>(imageView);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = loadBitmap(url);
                Message msg = Message.obtain();
                msg.obj = bitmap;
                addBitmapToCache(url, bitmap);
                handler.sendMessage(msg);
            }
        }.start();
    }
    /**
     * No view is set here, so imageViewRef keeps whatever view an earlier call on this instance
     * stored. The handler also sets the result on that view.
     */
    public void loadBitmapWithCallback(String url, ImageLoadCallback listener) {
        this.url = url;
        this.listener = listener;
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap != null) {
            if (this.listener != null) {
                this.listener.onLoadSuccess(bitmap);
            }
            return ;
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = loadBitmap(url);
                Message msg = Message.obtain();
                msg.obj = bitmap;
                addBitmapToCache(url, bitmap);
                handler.sendMessage(msg);
            }
        }.start();
    }
    public interface ImageLoadCallback {
        public void onLoadSuccess(Bitmap bitmap);
        public void onLoadFailed();
    }
    /**
     * Sends a GET with 5 s connect and read timeouts and decodes only on HTTP 200. Any other
     * status, or any Throwable including OutOfMemoryError, yields null. When both sizes are
     * positive, the whole body is buffered so it can be decoded twice: first a bounds-only pass,
     * then a subsampled decode.
     */
    private Bitmap downloadBitmap(final String url, int width, int height) {

        URL u = null;
        Bitmap bitmap = null;
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            int retCode = conn.getResponseCode();
            Logger.debug(TAG, width, height, "retCode = " + retCode,"url = " + url);
            if(conn.getResponseCode()==200) {
                inputStream = conn.getInputStream();
                if (width > 0 && height > 0) {
                    //读取图片流
                    byte[] data = readStream(inputStream);
                    // 创建一个Options对象
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // 这个属性设置为true，然后将图片读取到BitmapFactory中，这时在内存中并没有真正加载图片，只是获取了图片的头部信息
                    opts.inJustDecodeBounds = true;
                    //顺便计算出需要的采样率inSampleSize
                    BitmapFactory.decodeByteArray(data, 0, data.length,opts);
                    // Reads outWidth and outHeight, which the bounds-only decode just filled in.
                    opts.inSampleSize = calculateSampleSize(opts, width, height);

                    opts.inJustDecodeBounds = false;
                    // 创建图片
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                }else {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                conn.disconnect();
            }
            else {
                return null;
            }
            Logger.debug(TAG, "getNetworkBitmap", bitmap, url);
        }catch (Throwable e) {
            Logger.error(TAG, "getNetworkBitmap", e);
            e.printStackTrace();
            return null;
        }finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }
    /**
     * Rounds the result with the given radius and caches it under the plain URL. A cache hit
     * returns whatever is stored, which is unrounded if loadImage stored it, and calls the
     * listener directly, so listener must be non-null. Failures post no message.
     */
    public void loadRoundedImage(final String url, final float radius, ImageLoadCallback listener) {
        this.url = url;
        this.listener = listener;
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap != null) {
            this.listener.onLoadSuccess(bitmap);
            return ;
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = loadBitmap(url);
                bitmap = roundBitmapCorners(bitmap, radius);
                if (bitmap == null) {
                    return ;
                }
                Message msg = Message.obtain();
                msg.obj = bitmap;
                addBitmapToCache(url, bitmap);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Created when the instance is constructed, so it uses that thread's Looper; constructing on
     * the main thread makes setImageBitmap run there. It reads listener and imageViewRef at
     * delivery time, not those of the call that started the load.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null) {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
            else {
                Bitmap bitmap = (Bitmap) msg.obj;
                if (imageViewRef.get() != null) {
                    imageViewRef.get().setImageBitmap(bitmap);
                }
                if (listener != null) {
                    listener.onLoadSuccess(bitmap);
                }
            }
        }
    };
    /**
     * Zero width and height make downloadBitmap skip subsampling.
     */
    public Bitmap loadBitmap(String url) {
        return decodeBitmap(url, 0, 0);
    }
    public Bitmap decodeBitmap(String url, int width, int height) {
        if(TextUtils.isEmpty(url)) {
            return null;
        }
        // The "http" prefix also matches https; any other string is passed to
        // LogFileCleaner.getBitmap, without the size.
        if(url.startsWith("http")) {
            return downloadBitmap(url, width, height);
        }else {
            return LogFileCleaner.getBitmap(url);
        }
    }
    /**
     * Copies in 1 KiB chunks until read returns -1, then closes the input; the caller's finally
     * closes it again.
     */
    private byte[] readStream(InputStream inputStream) throws IOException{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while((len = inputStream.read(buffer))!=-1) {
            baos.write(buffer, 0, len);
        }
        inputStream.close();
        baos.close();
        return baos.toByteArray();
    }
    /**
     * Width and Height are the requested size; outWidth and outHeight are the real bounds. The
     * result is the larger integer ratio: 4000x3000 requested at 800x600 gives max(5,5)=5, and
     * 1000x500 at 400x400 gives max(1,2)=2. An image within bounds keeps 1.
     */
    private static int calculateSampleSize(BitmapFactory.Options opts, int Width, int Height) {
        int height = opts.outHeight;
        int width = opts.outWidth;
        int inSampleSize = 1;
        if ((Width > 0 && Height > 0 && height > Height) || width > Width) {
            int heightRatio = height / Height;
            int widthRatio = width / Width;
            inSampleSize = heightRatio> widthRatio? heightRatio: widthRatio;
        }
        Logger.debug(TAG, "getBitmapSampleSize", inSampleSize);
        return inSampleSize;
    }

    /**
     * Fills an opaque rounded rectangle on a transparent ARGB_8888 bitmap of the same size, then
     * draws the source with SRC_IN so only pixels inside the rectangle remain and the corners stay
     * transparent. The paint color matters only for its alpha. A null input returns null, which
     * lets callers skip posting.
     */
    public static Bitmap roundBitmapCorners(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect rectDest = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rectSrc);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rectSrc, rectDest, paint);
        return output;
    }
}
