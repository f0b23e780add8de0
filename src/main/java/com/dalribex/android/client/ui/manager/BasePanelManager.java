/*
 * Shows one BasePanelView at a time in a FrameLayout: showWindow clears the container before
 * adding the panel, and setmContainer must run first.
 */
package com.dalribex.android.client.ui.manager;

import android.widget.FrameLayout;

import com.dalribex.android.client.ui.BasePanelView;

public class BasePanelManager {
	private FrameLayout mContainer;

	public void setmContainer(FrameLayout mContainer) {
		this.mContainer = mContainer;
	}

	public void showWindow(BasePanelView basePanelView) {
		mContainer.removeAllViews();
		mContainer.addView(basePanelView);
	}
}
