/*
 * A single click listener shared by the ten speed buttons, landscape and portrait, of a
 * PlaySpeedController. It records the current play session on the controller and applies the
 * SplitMode matching the clicked button.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import android.view.View;

import com.elvoro.GuardingExpert.ui.control.liveview.SplitMode;

final class SpeedClickListener implements View.OnClickListener {
   final PlaySpeedController controller;

   SpeedClickListener(PlaySpeedController controller) {
      this.controller = controller;
   }

   @Override
   public final void onClick(View view) {
      // currentWindow is refreshed on every click before the speed is applied, even when the view
      // matches no button.
      this.controller.currentWindow = this.controller.fragment.getPlayerSession();
      SplitMode speed;
      // Buttons are matched by identity, and each speed has one landscape and one portrait button.
      if(view == this.controller.landscapeQuarterButton || view == this.controller.portraitQuarterButton) {
         speed = SplitMode.QUARTER;
         PlaySpeedController.applySpeed(this.controller, speed);
      } else if(view == this.controller.landscapeHalfButton || view == this.controller.portraitHalfButton) {
         speed = SplitMode.HALF;
         PlaySpeedController.applySpeed(this.controller, speed);
      } else if(view == this.controller.landscapeOneButton || view == this.controller.portraitOneButton) {
         speed = SplitMode.ONE;
         PlaySpeedController.applySpeed(this.controller, speed);
      } else if(view == this.controller.landscapeDoubleButton || view == this.controller.portraitDoubleButton) {
         speed = SplitMode.DOUBLE;
         PlaySpeedController.applySpeed(this.controller, speed);
      } else if(view == this.controller.landscapeFourfoldButton || view == this.controller.portraitFourfoldButton) {
         speed = SplitMode.FOURFOLD;
         PlaySpeedController.applySpeed(this.controller, speed);
      }

   }
}
