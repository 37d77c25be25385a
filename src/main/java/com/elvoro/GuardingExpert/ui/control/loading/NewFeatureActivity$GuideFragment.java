/*
 * One page of the feature guide shown by NewFeatureActivity. The page index comes from the INDEX
 * argument set in newInstance, and it selects the heading, the subheading, the centre image and
 * the background. Only index 3 shows the skip button, which takes its listener from
 * NewFeatureActivity's static skipClickListener.
 */
package com.elvoro.GuardingExpert.ui.control.loading;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;

public class NewFeatureActivity$GuideFragment extends Fragment {
	private int pageIndex;
	
	/**
	 * Pages are built through this factory so that the index travels in the arguments bundle,
	 * which the framework keeps when it recreates the fragment.
	 */
	public static NewFeatureActivity$GuideFragment newInstance(int pageIndex) {
		NewFeatureActivity$GuideFragment fragment = new NewFeatureActivity$GuideFragment();

		Bundle args = new Bundle();
		args.putInt("INDEX", pageIndex);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the page falls back to index 0.
		pageIndex = null != getArguments() ? getArguments().getInt("INDEX") : 0;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentLayout = inflater.inflate(R.layout.new_feature_page_content_layout, container, false);

		LinearLayout backgroundLayout = (LinearLayout) contentLayout.findViewById(R.id.back_ground);
		TextView mainTextView = (TextView) contentLayout.findViewById(R.id.newfeature_main_textview);
		TextView subTextView = (TextView) contentLayout.findViewById(R.id.newfeature_sub_textview);
		ImageView centerImageView = (ImageView) contentLayout.findViewById(R.id.newfeature_center_imageview);
		Button skipButton = (Button) contentLayout.findViewById(R.id.newfeature_skip_button);
		// Only index 3, the last page with content, shows the skip button; earlier pages keep its
		// space but hide it with INVISIBLE.
		if (this.pageIndex != 3) {
			skipButton.setVisibility(View.INVISIBLE);
		} else {
			skipButton.setVisibility(View.VISIBLE);
			// The static listener is read when the view is built; after NewFeatureActivity's
			// onDestroy it is null and the button does nothing.
			skipButton.setOnClickListener(NewFeatureActivity.skipClickListener);
		}

		// An index outside 0 to 3 leaves the texts and images as the layout defines them.
		switch (pageIndex) {
		case 0:
			mainTextView.setText(R.string.kIntroductionPlayBackConvert1);
			subTextView.setText(R.string.kIntroductionPlayBackConvert2);
			centerImageView
					.setImageResource(R.drawable.guide_picture_1_1);
			backgroundLayout
					.setBackgroundResource(R.drawable.guide_picture_1_2);
			break;
		case 1:
			mainTextView.setText(R.string.kIntroductionFishEye1);
			subTextView.setText(R.string.kIntroductionFishEye2);
			centerImageView
					.setImageResource(R.drawable.guide_picture_2_1);
			backgroundLayout
					.setBackgroundResource(R.drawable.guide_picture_2_2);
			break;
		case 2:
			mainTextView.setText(R.string.kIntroductionMoreCamera1);
			subTextView.setText(R.string.kIntroductionMoreCamera2);
			centerImageView
					.setImageResource(R.drawable.guide_picture_3_1);
			backgroundLayout
					.setBackgroundResource(R.drawable.guide_picture_3_2);
			break;
		case 3:
			mainTextView.setText(R.string.kIntroductionHardDecode1);
			subTextView.setText(R.string.kIntroductionHardDecode2);
			centerImageView
					.setImageResource(R.drawable.guide_picture_4_1);
			backgroundLayout
					.setBackgroundResource(R.drawable.guide_picture_4_2);
			break;
		}

		return contentLayout;
	}
}
