package com.dalribex.android.client.app;

import android.view.View;

public interface ITitleBar {

	/**
	 * Ids come from String.hashCode, which is deterministic, so the values stay the same across
	 * runs but are not guaranteed distinct from other integer ids.
	 */
	public final static int MENU_ITEM_ID_LEFT_BUTTON = "MENU_ITEM_ID_LEFT_BUTTON"
			.hashCode();
	public final static int MENU_ITEM_ID_RIGHT_BUTTON = "MENU_ITEM_ID_RIGHT_BUTTON"
			.hashCode();




	/**
	 * 
	 * @param lefttxt
	 * @param itemId
	 * @see android.widget.TextView#setText(CharSequence)
	 * 
	 */
	void setLeftButton(String lefttxt, int itemId);

	/**
	 * 
	 * @param enabled
	 * @see View#setEnabled(boolean)
	 */
	void setLeftButtonEnabled(boolean enabled);

	/**
	 * 
	 * @param rightstr
	 * @param itemId
	 * @see android.widget.TextView#setText(CharSequence)
	 */
	void setRightButton(String rightstr, int itemId);

	/**
	 * 
	 * @param enabled
	 * @see View#setEnabled(boolean)
	 */
	void setRightButtonEnabled(boolean enabled);



	/**
	 * 设置标题栏
	 * 
	 * @param title
	 */
	void setTitleContent(String title);

	/**
	 * 设置标题栏
	 * 
	 * @param v
	 */
	void setTitleView(View v);

	void resetTitleBar();

}
