package com.elvoro.GuardingExpert.ui.control.playback.quality;

import java.util.ArrayList;

/**
 * 列表中的一组, 用于封装要显示的信息
 */
public final class QualityGroup {
	String title = "";
	String value = "";
	/**
	 * 记录该组中, 哪个选项是被选中的. 默认为-1
	 */
	private int selectedIndex = -1;
	/**
	 * 每个成员代表一个可供用户选择的项
	 */
	ArrayList<QualityOption> items = new ArrayList<QualityOption>();

	/**
	 * Tells which setting this group edits. The constructor stores it as passed.
	 */
	QualityCategory category;

	/**
	 * 构造函数
	 * 
	 * @param t
	 *            播放列表中group的标题
	 * @param v
	 *            group右侧显示的值
	 * @param c
	 *            区分当前项的类别, category只能取enum中的三个值中的一个:
	 *            {RESOLUTION,FRAMERATE,BITRATE}
	 * @param options
	 *            用来构建可选择的子列表的所有选项的集合
	 */
	public QualityGroup(String t, String v, QualityCategory c,
			ArrayList<QualityOption> options) {
		this.title = t;
		this.category = c;
		// The caller's list is stored, not copied, so later changes to it appear in the adapter.
		this.items = options;
		value = v;
	}


}
