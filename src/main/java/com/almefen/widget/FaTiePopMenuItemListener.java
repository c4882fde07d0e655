package com.almefen.widget;

/**
 * 发帖菜单项目点击事件
 * 
 */
public interface FaTiePopMenuItemListener {
	/**
	 * 弹出菜单项被点击事件
	 * 
	 * @param view
	 *            这个项的视图对象
	 * @param position
	 *            这个项的位置
	 */
	void onItemClick(FaTiePopMenu view, int position);
}
