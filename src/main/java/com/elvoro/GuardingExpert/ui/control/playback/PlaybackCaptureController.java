package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.ui.component.Toolbar;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.base.BaseCaptureController;

/**
 * The controller for playback capture
 */
public final class PlaybackCaptureController extends BaseCaptureController {
    PlaybackFragment fragment;
    private Toolbar toolbar;

    /**
     * constructor method, do the capture initialize
     * 
     * @param fragment parent fragment
     * @param toolbar the Toolbar
     */
    public PlaybackCaptureController(PlaybackFragment fragment, Toolbar toolbar) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.toolbar = toolbar;
        this.control = this.fragment.getPlayerController().getWindowLayout();

        // initialize() is called only after fragment, activity, toolbar and control are assigned,
        // and before the click listener is set, so no capture click can reach a half-built
        // controller.
        super.initialize();

        this.toolbar.addOnItemClickListener(new CaptureMenuItemListener(this));
        this.toolbar.setItemVisible(ToolbarItemId.CAPTURE_PIC, true);
    }

    // gives the toolbar listener access to the inherited capture method
    static void triggerCapture(PlaybackCaptureController controller) {
        controller.capturePicture(false);
    }
}
