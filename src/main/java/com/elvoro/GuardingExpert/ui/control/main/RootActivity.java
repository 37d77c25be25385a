/*
 * Hosts the main pages in one content frame and switches among them with the bottom bar's buttons.
 * Button i shows page i, so PAGE_BUTTONS, pages and the main_pages title array all share one
 * index. Each page is made once, the first time it is shown, and kept in pages. Showing it again
 * swaps it back into the frame, or only calls initPage when it is still added. The intent's page
 * opens first.
 */
package com.elvoro.GuardingExpert.ui.control.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.ContentLayout;
import com.elvoro.GuardingExpert.ui.control.devices.LocalDeviceListFragment;
import com.elvoro.GuardingExpert.ui.control.ezviz.EZVIZFragment;
import com.elvoro.GuardingExpert.ui.control.images.PictureVideoFragment;
import com.elvoro.GuardingExpert.ui.control.liveview.LiveViewFragment;
import com.elvoro.GuardingExpert.ui.control.playback.PlaybackFragment;

/**
 * The main screen: its pages, reached through the buttons of the bottom bar; the page named by
 * the "switch_to_fragment" extra opens first.
 */
public class RootActivity extends FragmentActivity {
	/**
	 * A button's position in this array is the page number that showPage receives, so every
	 * BaseFragment page constant must stay below its length.
	 */
	private static final int[] PAGE_BUTTONS = { R.id.page_home, R.id.page_notification, R.id.page_devices, R.id.page_cloud, R.id.page_pictures, R.id.page_playback };
	private final BaseFragment[] pages = new BaseFragment[PAGE_BUTTONS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.root_activity);
		// The mask view is published through MainControl's static field rather than kept here.
		MainControl.mask = findViewById(R.id.mask);
		for (int i = 0; i < PAGE_BUTTONS.length; i++) {
			final int page = i;
			findViewById(PAGE_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPage(page);
				}
			});
		}
		showPage(getIntent().getIntExtra("switch_to_fragment", BaseFragment.FRAGMENT_HOME));
	}

	private BaseFragment createPage(int page) {
		if (page == BaseFragment.devicePage)
			return new LocalDeviceListFragment();
		if (page == BaseFragment.FRAGMENT_NOTIFICATION)
			return new MessageFragment();
		if (page == BaseFragment.picturesPage)
			return new PictureVideoFragment();
		if (page == BaseFragment.FRAGMENT_HOME)
			return new LiveViewFragment();
		if (page == BaseFragment.playbackPage)
			return new PlaybackFragment();
		// Any page number without a class of its own gets a plain BaseFragment.
		return page == BaseFragment.cloudPage ? new EZVIZFragment() : new BaseFragment();
	}

	public FrameLayout getTitleBar() {
		return (FrameLayout) findViewById(R.id.title_bar);
	}

	public FrameLayout getBottomBar() {
		return (FrameLayout) findViewById(R.id.bottom_bar);
	}

	public ContentLayout getContentContainer() {
		return (ContentLayout) findViewById(R.id.page_content);
	}

	/** Leaving the main screen goes through the live page, which releases the app first. */
	@Override
	public void onBackPressed() {
		// Showing home first makes sure pages[FRAGMENT_HOME] exists and is attached before it is
		// cast and told to exit.
		showPage(BaseFragment.FRAGMENT_HOME);
		((LiveViewFragment) pages[BaseFragment.FRAGMENT_HOME]).exit();
	}

	final void showPage(int page) {
		// Set before anything else, so the shared currentPage already names this page while it is
		// initialised.
		BaseFragment.currentPage = page;
		((TextView) findViewById(R.id.page_title)).setText(getResources().getStringArray(R.array.main_pages)[page]);
		// An added page still has its views, so it is only refreshed, not replaced.
		if (pages[page] != null && pages[page].isAdded()) {
			pages[page].initPage();
			return;
		}
		if (pages[page] == null)
			pages[page] = createPage(page);
		getSupportFragmentManager().beginTransaction().replace(R.id.page_content, pages[page]).commit();
		// Runs the replace now rather than later, so the page is attached when showPage returns.
		getSupportFragmentManager().executePendingTransactions();
	}
}
