/*
 * A MenuItem that carries nothing but an item id, so code that handles MenuItem objects can branch
 * on getItemId alone. Every setter ignores its argument and returns this, which keeps chained
 * calls compiling and running. Every getter returns a fixed null, zero or false, so the item never
 * reports a title, icon, intent, shortcut, submenu or action view.
 */
package com.dalribex.android.client.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * 只带 id 的菜单项，标题栏左右按钮点击时传给 onOptionsItemSelected
 */
public class SimpleMenuItem implements MenuItem {

	/**
	 * The only state the item holds; it is set once in the constructor and never changed.
	 */
	private int mItemId;

	public SimpleMenuItem(int itemId) {
		mItemId = itemId;
	}

	@Override
	public int getItemId() {
		return mItemId;
	}

	@Override
	public int getGroupId() {
		// Group and order are always 0, so two instances can be told apart only by their ids.
		return 0;
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public MenuItem setTitle(CharSequence title) {
		// The title is discarded, so getTitle still returns null after any setTitle call; setIcon
		// and setIntent behave the same way.
		return this;
	}

	@Override
	public MenuItem setTitle(int title) {
		return this;
	}

	@Override
	public CharSequence getTitle() {
		return null;
	}

	@Override
	public MenuItem setTitleCondensed(CharSequence title) {
		return this;
	}

	@Override
	public CharSequence getTitleCondensed() {
		return null;
	}

	@Override
	public MenuItem setIcon(Drawable icon) {
		return this;
	}

	@Override
	public MenuItem setIcon(int iconRes) {
		return this;
	}

	@Override
	public Drawable getIcon() {
		return null;
	}

	@Override
	public MenuItem setIntent(Intent intent) {
		return this;
	}

	@Override
	public Intent getIntent() {
		return null;
	}

	@Override
	public MenuItem setShortcut(char numericChar, char alphaChar) {
		return this;
	}

	@Override
	public MenuItem setNumericShortcut(char numericChar) {
		return this;
	}

	@Override
	public char getNumericShortcut() {
		// Zero here is the char value 0, meaning no numeric shortcut; getAlphabeticShortcut uses
		// the same rule.
		return 0;
	}

	@Override
	public MenuItem setAlphabeticShortcut(char alphaChar) {
		return this;
	}

	@Override
	public char getAlphabeticShortcut() {
		return 0;
	}

	@Override
	public MenuItem setCheckable(boolean checkable) {
		return this;
	}

	@Override
	public boolean isCheckable() {
		return false;
	}

	@Override
	public MenuItem setChecked(boolean checked) {
		return this;
	}

	@Override
	public boolean isChecked() {
		return false;
	}

	@Override
	public MenuItem setVisible(boolean visible) {
		return this;
	}

	@Override
	public boolean isVisible() {
		// Reports false whatever setVisible or setEnabled received earlier, because neither setter
		// stores its flag.
		return false;
	}

	@Override
	public MenuItem setEnabled(boolean enabled) {
		return this;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean hasSubMenu() {
		return false;
	}

	@Override
	public SubMenu getSubMenu() {
		return null;
	}

	@Override
	public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener menuItemClickListener) {
		return this;
	}

	@Override
	public ContextMenuInfo getMenuInfo() {
		return null;
	}

	/**
	 * This is the one setter with a void signature, so it cannot be chained, unlike
	 * setShowAsActionFlags below.
	 */
	@Override
	public void setShowAsAction(int actionEnum) {
	}

	@Override
	public MenuItem setShowAsActionFlags(int actionEnum) {
		return this;
	}

	@Override
	public MenuItem setActionView(View view) {
		return this;
	}

	@Override
	public MenuItem setActionView(int resId) {
		return this;
	}

	@Override
	public View getActionView() {
		return null;
	}

	@Override
	public MenuItem setActionProvider(ActionProvider actionProvider) {
		return this;
	}

	@Override
	public ActionProvider getActionProvider() {
		return null;
	}

	@Override
	public boolean expandActionView() {
		// False tells callers that no action view was expanded or collapsed; isActionViewExpanded
		// likewise always reports false.
		return false;
	}

	@Override
	public boolean collapseActionView() {
		return false;
	}

	@Override
	public boolean isActionViewExpanded() {
		return false;
	}

	@Override
	public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
		return this;
	}
}
