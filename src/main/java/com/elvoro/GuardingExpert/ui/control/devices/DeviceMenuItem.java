package com.elvoro.GuardingExpert.ui.control.devices;

/**
 * 
 * 스캔 추가, 수동 추가 등 장치추가 버튼 눌렀을때 보여지는 화면에서 사용되는 아이템 객체
 *
 */
public final class DeviceMenuItem {
	int iconResId;
	/**
	 * The label doubles as the key ScanMenuItemClickListener dispatches on.
	 */
	String label;
	final LocalDeviceListFragment owner;

	public DeviceMenuItem(LocalDeviceListFragment owner) {
		this.owner = owner;
	}
}
