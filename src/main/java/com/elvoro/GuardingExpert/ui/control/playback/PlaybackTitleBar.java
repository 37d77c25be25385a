/*
 * Manages the playback page's title area in both orientations, binding its views from the
 * fragment's root view once in the constructor. The title text tracks the active toolbar tool. In
 * portrait, a tool's own title replaces the root activity's title bar and the right button, while
 * landscape only swaps the landscape title text and also shows the current playback time. Delete
 * mode swaps the title layout for a delete button, and the whole title frame can be hidden.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.app.CustomApplication;
import com.elvoro.GuardingExpert.ui.component.ToolbarItemId;
import com.elvoro.GuardingExpert.ui.control.main.RootActivity;
import com.elvoro.GuardingExpert.util.format.DateFormats;

import java.util.Date;

public final class PlaybackTitleBar {
    /**
     * Package-private so that TitleRightClickListener can start the channel list activity from
     * this fragment.
     */
    PlaybackFragment fragment;
    private View rootView;
    private FrameLayout titleFrame;
    RelativeLayout titleLayout;
    private TextView titleText;
    /**
     * Read by TitleRightClickListener to check which view was clicked.
     */
    ImageView rightButton;
    RelativeLayout landscapeTitleLayout;
    private TextView landscapeTitleText;
    private TextView landscapeTimeText;
    ImageView deleteButton;
    private View.OnClickListener rightClickListener;

    public PlaybackTitleBar(PlaybackFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.titleFrame =
                (FrameLayout) this.rootView.findViewById(R.id.playback_title_frame);
        this.titleLayout =
                (RelativeLayout) this.rootView.findViewById(R.id.playback_title_layout);
        this.titleText =
                (TextView) this.rootView.findViewById(R.id.playback_title);
        this.rightButton =
                (ImageView) this.rootView.findViewById(R.id.playback_right_button);
        this.landscapeTitleLayout =
                (RelativeLayout) this.rootView.findViewById(R.id.playback_title_layout_landscape);
        this.landscapeTitleText =
                (TextView) this.rootView.findViewById(R.id.playback_title_landscape);
        this.landscapeTimeText =
                (TextView) this.rootView.findViewById(R.id.playback_time_landscape);
        this.deleteButton =
                (ImageView) this.rootView.findViewById(R.id.playback_delete_imageview);
        this.rightClickListener = new TitleRightClickListener(this);
        // The right button is the only view this class gives a click listener.
        this.rightButton.setOnClickListener(this.rightClickListener);
    }

    /**
     * Does nothing when the fragment has no root activity. The speed, zoom and quality tools each
     * show their own title. Any other id, null included since the constant is on the left of each
     * comparison, restores the generic playback title and, in portrait, brings back the root title
     * bar and the right button.
     */
    public final void updateTitleForMode(ToolbarItemId mode) {
        RootActivity rootActivity = fragment.getRootActivity();
        if (rootActivity != null) {
            FrameLayout rootTitleBar = rootActivity.getTitleBar();
            CustomApplication app = CustomApplication.getInstance();
            boolean isLandscapeMode = app.getSettingsManager().isLandscape();
            ToolbarItemId titleId = ToolbarItemId.PLAY_SPEED;
            if (titleId == mode) {
                // Landscape changes only the landscape title text; the visibility of the root
                // title bar and the right button is left untouched.
                if (isLandscapeMode) {
                    this.landscapeTitleText.setText(R.string.kPlaybackSpeed);
                } else {
                    rootTitleBar.setVisibility(View.INVISIBLE);
                    this.titleText.setText(R.string.kPlaybackSpeed);
                    this.rightButton.setVisibility(View.INVISIBLE);
                }
            } else {
                if (ToolbarItemId.ENLARGE == mode) {
                    if (isLandscapeMode) {
                        this.landscapeTitleText.setText(R.string.kDigitalZooming);
                    } else {
                        rootTitleBar.setVisibility(View.INVISIBLE);
                        this.titleText.setText(R.string.kDigitalZooming);
                        this.rightButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (ToolbarItemId.QUALITY == mode) {
                        if (isLandscapeMode) {
                            this.landscapeTitleText.setText(R.string.kImageQuality);
                        } else {
                            rootTitleBar.setVisibility(View.INVISIBLE);
                            this.titleText.setText(R.string.kImageQuality);
                            this.rightButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (isLandscapeMode) {
                            this.landscapeTitleText.setText(R.string.kPlayback);
                        } else {
                            rootTitleBar.setVisibility(View.VISIBLE);
                            this.titleText.setText(R.string.kPlayback);
                            this.rightButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    public final void updateTime(Date curTime) {
        // Only the landscape time view is updated; no portrait view shows the time here.
        String format = DateFormats.dateTimeFormat.format(curTime);
        this.landscapeTimeText.setText(format);
    }

    /**
     * In landscape the portrait title layout is always hidden and only the delete button toggles.
     * In portrait the delete button and the title layout replace each other, so exactly one of
     * them is visible.
     */
    public final void setDeleteVisible(boolean visible) {
        CustomApplication app = CustomApplication.getInstance();
        boolean isLandscapeMode = app.getSettingsManager().isLandscape();
        if (isLandscapeMode) {
            this.titleLayout.setVisibility(View.GONE);
            if (visible) {
                this.deleteButton.setVisibility(View.VISIBLE);
            } else {
                this.deleteButton.setVisibility(View.GONE);
            }
        } else {
            if (visible) {
                this.titleLayout.setVisibility(View.GONE);
                this.deleteButton.setVisibility(View.VISIBLE);
            } else {
                this.titleLayout.setVisibility(View.VISIBLE);
                this.deleteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden frame also frees its layout space.
     */
    public final void setTitleFrameVisible(boolean visible) {
        if (visible) {
            this.titleFrame.setVisibility(View.VISIBLE);
        } else {
            this.titleFrame.setVisibility(View.GONE);
        }
    }
}
