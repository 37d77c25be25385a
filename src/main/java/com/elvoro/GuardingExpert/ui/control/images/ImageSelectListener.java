/*
 * Reports a chosen image by file path and position.
 */
package com.elvoro.GuardingExpert.ui.control.images;

public abstract interface ImageSelectListener {
	public abstract void onImageSelected(String path, int position);
}
