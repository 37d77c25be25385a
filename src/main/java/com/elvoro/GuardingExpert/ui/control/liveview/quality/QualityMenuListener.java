/*
 * Connects the toolbar quality button to QualityPresenter: a click toggles the quality menu open
 * or closed, but only for the QUALITY item and only while the presenter's current item is playing.
 */
package com.elvoro.GuardingExpert.ui.control.liveview.quality;

import com.elvoro.GuardingExpert.ui.component.OnToolbarItemClickListener;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.component.ToolbarMenuItem;
import com.elvoro.GuardingExpert.ui.control.liveview.PlayState;

final class QualityMenuListener implements OnToolbarItemClickListener {

	QualityPresenter presenter;
	QualityMenuListener(QualityPresenter presenter){
		this.presenter=presenter;
	}
	@Override
	public void onItemClick(ToolbarMenuItem item) {
		if (item.getItemData().id == ToolbarItemId.QUALITY) {
			// currentItem is null whenever onItemChanged found no suitable playing item, so such
			// clicks are ignored.
			if (this.presenter.currentItem == null || this.presenter.currentItem.getState() != PlayState.PLAYING) {
				return;
			}
			
			if (this.presenter.isActive()) {
				this.presenter.disableQuality();
			} else {
				this.presenter.enableQuality();
			}
		}
		
	}
	

}
