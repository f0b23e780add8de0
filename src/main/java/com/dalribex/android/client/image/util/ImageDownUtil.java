/*
 * Template for loading bitmaps. loadImage first tries a memory cache and, on a miss, queues a
 * network download on a shared thread pool, caches the result and delivers it back through a
 * Handler. Subclasses supply the cache lookup, the storage and the network fetch; the base class
 * only fixes the order in which they run.
 */
package com.dalribex.android.client.image.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dalribex.android.client.threadpool.LoadNetThreadPool;

import java.lang.ref.SoftReference;

public abstract class ImageDownUtil {

    /**
     * 加载图片
     * 
     * @param imageUrl
     *            图片的URL地址
     * @param imageId
     *            图片的缓存标识
     * @param callback
     *            回调接口
     * @return 返回内存中缓存的图片，第一次加载为空
     */
    public Bitmap loadImage(final String imageUrl, final String imageId, final ImageCallback callback) {
        // 在内存缓存中，则返回Bitmap对象
        if (isInCache(imageId)) {
            SoftReference<Bitmap> reference = loadImageInCache(imageId);
            // An entry whose soft reference has been cleared counts as a miss and is downloaded
            // again.
            if (reference != null && reference.get() != null) {
                return reference.get();
            }
        }
        // Created on the calling thread, so the callback runs on that thread's Looper; the caller
        // therefore needs a Looper, normally the main thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.imageLoaded((Bitmap) msg.obj, imageUrl, imageId);
            }
        };
        // 不在内存缓存中，启动线程，去加载网络图片
        Runnable runable = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadImageFromNetwork(imageUrl, imageId);
                // A failed download sends no message, so the callback never fires for that
                // request.
                if (bitmap != null) {
                    // 保存在内存缓存中
                    saveImageToCache(bitmap, imageId);
                    Message msg = handler.obtainMessage(0, bitmap);
                    // 通过回调接口传出图片
                    handler.sendMessage(msg);
                }
            }
        };
        LoadNetThreadPool.getInstance().addTask(runable);

        // Null on a miss means the image will arrive later through the callback.
        return null;
    }

    /**
     * 检查缓存中是否存在缓存
     * 
     * @param imageId
     */
    protected abstract boolean isInCache(String imageId);

    /**
     * 加载内存缓存图片
     * 
     * @param imageId
     * @return
     */
    protected abstract SoftReference<Bitmap> loadImageInCache(String imageId);

    /**
     * 保存图片到缓存
     * 
     * @param bitmap
     * @param imageId
     */
    protected abstract void saveImageToCache(Bitmap bitmap, String imageId);

    /**
     * 加载远程图片
     * 
     * @param imageUrl
     * @param imageId
     * @return
     */
    protected abstract Bitmap loadImageFromNetwork(String imageUrl,
            String imageId);

    /**
     * 回调对象，接口里是传回的数据
     */
    public interface ImageCallback {
        public void imageLoaded(Bitmap imageBitmap, String imageUrl,
                String imageId);
    }

}
