/*
 * Maps each SplitMode ordinal to a switch case number, from 1 for QUARTER through 5 for FOURFOLD.
 */
package com.elvoro.GuardingExpert.ui.control.playback;

import com.elvoro.GuardingExpert.ui.control.liveview.SplitMode;

final class SpeedModeMap {
   /**
    * The array is sized to the enum, and any constant not listed keeps 0. Each assignment has its
    * own try, so a missing constant only leaves its own slot at 0.
    */
   static final int[] speedSwitchMap = new int[SplitMode.values().length];

   static {
      try {
         speedSwitchMap[SplitMode.QUARTER.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         speedSwitchMap[SplitMode.HALF.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         speedSwitchMap[SplitMode.ONE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         speedSwitchMap[SplitMode.DOUBLE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      try {
         speedSwitchMap[SplitMode.FOURFOLD.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }

   }
}
