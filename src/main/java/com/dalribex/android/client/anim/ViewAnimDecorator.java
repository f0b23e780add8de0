/*
 * Static helpers that show a view by setting VISIBLE or hide it with GONE, so a hidden view also
 * gives up its layout space.
 */
package com.dalribex.android.client.anim;

import android.view.View;

/**
 * 控件显示/隐藏
 */
public class ViewAnimDecorator {

	/**
	 * 显示控件
	 */
	public static void showView(View view, boolean anim) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏控件
	 */
	public static void hideView(View view) {
		view.setVisibility(View.GONE);
	}
}
