/*
 * Concrete image loader that keeps decoded bitmaps in the shared ImageMemoryCache, fetches them by
 * HTTP GET with five-second timeouts and decodes them as RGB_565. The public setImageViewBitmap
 * tags the view with the image ID and at once shows a cached bitmap or the default resource. When
 * a download finishes later, the bitmap is applied only if the view still carries that tag. Static
 * helpers read a stream into bytes, cut a name out of a URL and decode bytes into a bitmap.
 */
package com.dalribex.android.client.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalribex.android.client.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader extends ImageDownUtil {

    private ImageMemoryCache imageMemoryCache = null;

    /**
     * 构造器
     * 
     * @param context
     */
    public ImageLoader(Context context) {
        // The context is not read; every loader shares the same cache instance.
        this.imageMemoryCache = ImageMemoryCache.getInstance();
    }

    /**
     * 加载图片
     * 
     * @param imageUrl
     *            图片的地址
     * @param imageId
     *            图片的缓存标识
     * @param imageView
     *            显示图片的控件
     * @param defualtResId
     *            还未加载到图片时要显示的默认图片
     * @param isImageView
     *            true 设置为图片内容，false 设置为背景
     */
    public void setImageViewBitmap(final String imageUrl, final String imageId,
            final ImageView imageView, final int defualtResId,
            final boolean isImageView) {
        // Tagging comes before the null check, so a null ID still replaces any earlier tag and
        // keeps a pending callback from writing to this view.
        imageView.setTag(imageId);
        if (imageId != null) {
            Bitmap bitmap = loadImage(imageUrl, imageId,
                    new ImageCallback() {
                        @Override
                        public void imageLoaded(Bitmap imageBitmap,
                                String imageUrl, String imageId) {
                            View view = null;
                            // A reused view may have been retagged for another image by now; the
                            // equals check drops such stale results.
                            if(imageId.equals(imageView.getTag()) ) {
                                view = imageView;
                            } 
                            if (view != null) {
                                setImageViewBitmap((ImageView) view,
                                        imageBitmap, defualtResId, isImageView);
                            }
                        }
                    });
            // On a cache miss the bitmap here is null, so the default resource shows until the
            // callback arrives.
            setImageViewBitmap(imageView, bitmap, defualtResId, isImageView);
        }
    }

    private void setImageViewBitmap(ImageView view, Bitmap bitmap,
            int defualtResId, boolean isImageView) {
        if (bitmap != null) {
            if (isImageView) {
                view.setImageBitmap(bitmap);
            } else {
                Drawable drawable = new BitmapDrawable(bitmap);
                view.setBackgroundDrawable(drawable);
            }
        } else {
            if (isImageView) {
                view.setImageResource(defualtResId);
            } else {
                view.setBackgroundResource(defualtResId);
            }
        }
    }

    @Override
    protected boolean isInCache(String imageId) {
        return imageMemoryCache.isContains(imageId);
    }

    @Override
    protected SoftReference<Bitmap> loadImageInCache(String imageId) {
        Bitmap bitmap = imageMemoryCache.get(imageId);
        // Wraps a cache hit in a new soft reference only to fit the base class's return type; a
        // miss gives null.
        return bitmap != null ? new SoftReference<Bitmap>(bitmap) : null;
    }

    @Override
    protected void saveImageToCache(Bitmap bitmap, String imageId) {
        // IDs that Utils.isEmpty rejects are not cached, so those images are fetched again on
        // every request.
        if (bitmap != null && !Utils.isEmpty(imageId))
            imageMemoryCache.put(imageId, bitmap);
    }

    @Override
    protected Bitmap loadImageFromNetwork(String imageUrl, String imageId) {
        Bitmap bitmap = null;
        try {
            byte[] data = this.getImage(imageUrl);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565; // 565比ARGB_8888消耗更少的内存
            opt.inJustDecodeBounds = false;
            opt.inPurgeable = true; // 内存不足时系统可回收像素内存
            opt.inInputShareable = true; // 和inPurgeable搭配使用
            // A sample size of 1 decodes at full resolution, with no downscaling.
            opt.inSampleSize = 1;
            if (data != null)
                bitmap = BitmapFactory
                        .decodeByteArray(data, 0, data.length, opt);
        } catch (Exception e) {
            // Any fetch or decode failure is logged and yields null, which loadImage treats as no
            // result.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 从网络获取图片
     * 
     * @param urlPath
     *            图片的地址
     * @return 图片的数据
     * @throws Exception
     */
    public byte[] getImage(String urlPath) throws Exception {
        URL url = new URL(urlPath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Connect and read are each capped at 5 × 1000 = 5000 ms; a timeout throws out of getImage
        // to the caller.
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        InputStream inStream = conn.getInputStream();// 得到图片的流
        // Only HTTP 200 yields bytes; for 400 and above HttpURLConnection usually throws from
        // getInputStream before this check is reached. The stream and connection are closed either way.
        try {
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? readStream(inStream) : null;// 通过输入流获取图片数据
        } finally {
            inStream.close();
            conn.disconnect();
        }

    }

    /**
     * 获取网络图片数据流
     * 
     * @param urlPath
     *            图片的地址
     * @return 图片的数据流
     * @throws Exception
     */
    public InputStream getInputStream(String urlPath) throws Exception {
        URL url = new URL(urlPath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        InputStream inStream = conn.getInputStream();// 得到图片的流
        // Unlike getImage, this sets no read timeout and leaves the connection open; the caller
        // owns the returned stream and must close it.
        return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? inStream : null;

    }

    /**
     * 将输入流转换成字节数组
     * 
     * @param inStream
     * @return
     * @throws Exception
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks until read returns -1; for example, a 3000-byte body could
        // arrive as reads of 1024, 1024 and 952 bytes.
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        // The caller's stream is closed here as well, so getImage's own close in its finally block
        // runs on a stream that is already closed.
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * 获取图片名称
     * 
     * @param imageUrl
     * @param imageId
     * @return
     */
    protected String getImageName(String imageUrl, String imageId) {

        // Takes the text between the last slash and the last dot, so a/b/photo.jpg gives photo;
        // when no usable name comes out, the image ID is used instead.
        String imageName = subEndString(imageUrl, "/", ".");
        if (Utils.isEmpty(imageName))
            imageName = imageId;
        return imageName;
    }
    /**
     * 获取尾部截取字符窜
     * 
     * @param src
     * @param startStr
     * @param endStr
     * @return String
     */
    public static String subEndString(String src, String startStr, String endStr) {
        if (Utils.isEmpty(src))
            return null;

        // Returns null when either marker is missing or when the last end marker comes before the
        // last start marker; for example, a.b/c with / and . gives null because the last dot
        // precedes the last slash.
        int start = src.lastIndexOf(startStr);
        if (start < 0)
            return null;
        int end = src.lastIndexOf(endStr);
        if (end < 0)
            return null;
        if (end < start)
            return null;
        String newStr;
        // When both markers are found only at index 0, the whole source is returned instead of a
        // cut.
        if (start == 0 && end == 0) {
            newStr = src;
        } else {
            // Skips just one character past the start index, so for x/y.png, start 1 and end 3
            // give y; a longer start marker would leave its tail in the result.
            newStr = src.substring(start + 1, end);
        }
        return newStr;
    }

    /**
     * The context parameter is not read. Because inInputShareable is false, a purgeable decode
     * keeps its own copy of the input bytes.
     */
    public static Bitmap decodeByteArray(Context context, byte[] bytes) {
        Bitmap logoBitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inInputShareable = false;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        // A null array fails inside the try and is caught, so it returns null like any other
        // decode failure. An out-of-memory error also returns null after a GC request, and the
        // finally block requests another GC on every call, successes included.
        try {
            logoBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                    opt);
        } catch (OutOfMemoryError e) {
            logoBitmap = null;
            System.gc();
        } catch (Exception ex) {
            logoBitmap = null;
        } finally {
            System.gc();
        }
        return logoBitmap;
    }

}
