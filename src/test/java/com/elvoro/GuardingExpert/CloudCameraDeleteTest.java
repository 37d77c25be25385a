/*
 * Checks that deleting the account's camera on the cloud page also drops the live channel chosen
 * from it. CloudPlayTest.loggedIn supplies an account holding the DVR, and window 0 is given the
 * camera's channel and then stopped. After the delete, MemoryChannelCache must be empty, and a
 * freshly built RootActivity must show window 0 free.
 */
package com.elvoro.GuardingExpert;

import static com.elvoro.GuardingExpert.LiveViewTest.choose;
import static com.elvoro.GuardingExpert.LiveViewTest.info;
import static com.elvoro.GuardingExpert.LocalDevicesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.elvoro.GuardingExpert.cache.MemoryChannelCache;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.liveview.LiveViewFragment;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J27 with J29: a camera deleted on the cloud page takes its chosen live channel with it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ValidSurfaceShadow.class)
public class CloudCameraDeleteTest {
	@Test
	public void aDeletedCameraLeavesTheLivePage_theNextStartOpensTheMainScreen() throws Exception {
		ActivityController<RootActivity> controller = CloudPlayTest.loggedIn();
		RootActivity root = controller.get();
		// Puts list row 1 into window 0; the info text confirms it is the cloud DVR's channel.
		choose(root, 0, 1);
		waitFor(() -> info(root, 0).equals("DVR-Back - DVR-Back 2"));
		((LiveViewFragment) root.getSupportFragmentManager().findFragmentById(R.id.page_content)).getToolbar()
				.getItem(ToolbarItemId.STOP_ALL).performClick();
		// Stopping all windows empties window 0 but leaves its channel chosen, so the delete is
		// what has to clear it.
		waitFor(() -> LiveViewTest.window(root, 0).getAddChannelImageView().isShown());
		root.findViewById(R.id.page_cloud).performClick();
		LocalDevicesTest.back(controller);
		ListView list = (ListView) root.findViewById(R.id.lv_ezviz_devicelist_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// A long press asks for confirmation; the count dropping to 0 shows the delete went
		// through.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		LocalDevicesTest.confirm();
		waitFor(() -> list.getAdapter().getCount() == 0);
		// No chosen channel may outlive the camera it came from.
		assertEquals(0, MemoryChannelCache.getInstance().count());
		// The next start (still logged in) opens the main screen with the window free.
		RootActivity again = Robolectric.buildActivity(RootActivity.class).setup().get();
		// A new RootActivity built while still logged in must show window 0 with its add-channel
		// image.
		assertTrue(LiveViewTest.window(again, 0).getAddChannelImageView().isShown());
	}
}
