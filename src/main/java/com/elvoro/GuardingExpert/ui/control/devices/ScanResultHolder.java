/*
 * Caches the check box, info text and marquee name views of one scan result row.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.widget.TextView;

import com.elvoro.GuardingExpert.ui.component.AlwaysMarqueeTextView;
import com.elvoro.GuardingExpert.ui.component.ScanRusultCheckBox;

final class ScanResultHolder
{
  ScanRusultCheckBox checkBox;
  TextView info;
  AlwaysMarqueeTextView name;
  final ScanResultAdapter adapter;

  ScanResultHolder(ScanResultAdapter adapter)
  {
    this.adapter = adapter;
  }
}
