/*
 * Caches the icon, label and divider views of one add-method row.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.widget.ImageView;
import android.widget.TextView;

final class ScanMethodHolder
{
  ImageView icon;
  TextView label;
  ImageView divider;
  final ScanMethodAdapter adapter;

  ScanMethodHolder(ScanMethodAdapter adapter)
  {
    this.adapter = adapter;
  }
}
