/*
 * Adapts a list of MediaFile entries to a ViewPager, making one ImageViewTouch per page. Each page
 * is tagged with its position so ImagesViewActivity can find the one on screen. BitmapCache loads
 * the page's filePath into it, and taps go to ItemClickListener.
 */
package com.elvoro.GuardingExpert.ui.control.images;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elvoro.GuardingExpert.entity.MediaFile;

import java.util.List;

/**
 * One zoomable page per picture; a tap on a page is told to selectListener.
 */
public final class ImageViewPagerAdapter extends PagerAdapter {
	private final List<MediaFile> items;
	ImageSelectListener selectListener;
	private final ImagesViewActivity activity;

	public ImageViewPagerAdapter(ImagesViewActivity activity, List<MediaFile> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is the view itself, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageViewTouch view = new ImageViewTouch(activity);
		// ImagesViewActivity.getTouch finds the current page by this tag; it must stay the Integer
		// position.
		view.setTag(position);
		view.setOnClickListener(new ItemClickListener(this, items.get(position), position));
		container.addView(view);
		BitmapCache.getInstance().display(items.get(position).filePath, view, true, new ImageBitmapCallback(this));
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only removes the view; nothing cached for it is released here.
		container.removeView((View) object);
	}
}
