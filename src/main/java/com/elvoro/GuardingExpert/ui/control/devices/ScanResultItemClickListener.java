/*
 * Toggles the checked state of a tapped scan result, updates that row's check-box image at once,
 * and recounts all checked items for the counter text.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.ScanRusultCheckBox;

/**
 * 
 * 스캔 추가 화면에서 발견된 장치들의 항목 클릭 했을때 이벤트
 *
 */
final class ScanResultItemClickListener implements OnItemClickListener {
	
	final ScanResultActivity activity;

	ScanResultItemClickListener(ScanResultActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		ScanResultItem entry = this.activity.scanAdapter.getEntry(position); // 클릭한 아이템 정보 가져옴
		if (entry != null) {
			// The check box is found inside the tapped row view, so its image changes before the
			// adapter redraws.
			ScanRusultCheckBox scanRusultCheckBox = (ScanRusultCheckBox) view.findViewById(R.id.scan_result_state_imageview);
			if (entry.isChecked()) { // 클릭전 아이템의 체크여부 확인
				entry.setChecked(false);  
				scanRusultCheckBox.setCheckBoxType(1); // 클릭: 체크 -> 언체크
			} else {
				entry.setChecked(true);
				scanRusultCheckBox.setCheckBoxType(0); // 클릭: 언체크 -> 체크
			}
			
			// Recounted over the whole list rather than adjusted by one, so the number also
			// reflects select-all changes; with 2 of 5 checked, tapping an unchecked row shows
			// "(3)".
			int selectedCount = 0;
			for (ScanResultItem scanResultItem : activity.scanResults) {
				if (scanResultItem.checked) {
					selectedCount++;
				}
			}
			activity.selectedCountText.setText("(" + String.valueOf(selectedCount) + ")");
	
			activity.scanAdapter.notifyDataSetChanged(); // 어댑터 새로고침
		}
	}

}
