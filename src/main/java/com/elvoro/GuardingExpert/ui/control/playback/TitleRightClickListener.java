/*
 * Opens the playback channel list when the title bar's right button is clicked.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.elvoro.GuardingExpert.R;

final class TitleRightClickListener implements View.OnClickListener {
    final PlaybackTitleBar titleBar;

    TitleRightClickListener(PlaybackTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public final void onClick(View v) {
        ImageView rightButton = this.titleBar.rightButton;
        // The listener checks the source view, so attaching it to another view has no effect.
        if (v == rightButton) {
            Intent intent = new Intent();
            PlaybackFragment playbackFragment = this.titleBar.fragment;
            intent.setClass(playbackFragment.getActivity(), PlaybackChannelListActivity.class);
            // Request code 111 lets the fragment's onActivityResult tell this result apart; the
            // exit animation of 0 leaves the current screen without one.
            this.titleBar.fragment.startActivityForResult(intent, 111);
            this.titleBar.fragment.suppressPause();
            this.titleBar.fragment.getActivity().overridePendingTransition(R.anim.push_right_in, 0);
        }
    }
}
