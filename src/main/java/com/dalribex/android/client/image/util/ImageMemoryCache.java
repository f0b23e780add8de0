/*
 * Process-wide LRU cache of Bitmaps keyed by image id. Entries are weighed in kilobytes, and once
 * their total goes past an eighth of the VM heap limit, the least recently used bitmaps are
 * evicted first.
 */
package com.dalribex.android.client.image.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（线程安全单例），按图片标识缓存 Bitmap
 */
public class ImageMemoryCache {

	private static ImageMemoryCache instance;

	private LruCache<String, Bitmap> mCache;

	private ImageMemoryCache() {
		// 最多使用可用内存的 1/8，按 KB 计
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		// For example, a 64 MB heap limit gives 65536 KB / 8 = 8192 KB of budget, and sizeOf uses
		// the same unit.
		mCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// A 400x300 ARGB_8888 bitmap holds 480000 bytes and counts as 468 KB; integer
				// division makes a bitmap under 1 KB count as 0.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	/**
	 * Synchronized so that concurrent first calls from several threads still create only one
	 * cache.
	 */
	public static synchronized ImageMemoryCache getInstance() {
		if (instance == null) {
			instance = new ImageMemoryCache();
		}
		return instance;
	}

	public boolean isContains(String imageId) {
		// This goes through get, so checking for an entry also marks it as recently used.
		return mCache.get(imageId) != null;
	}

	/**
	 * @return 缓存的图片，没有返回 null
	 */
	public Bitmap get(String imageId) {
		return mCache.get(imageId);
	}

	public void put(String imageId, Bitmap bitmap) {
		mCache.put(imageId, bitmap);
	}

	public void clear() {
		mCache.evictAll();
	}
}
