/*
 * Guards the info screen's port field: it remembers the text before each edit and, if the new text
 * parses to 0 or to more than 65535, it shows a range error and puts the old text back.
 */
package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;

final class PortTextWatcher
  implements TextWatcher
{
  private String previousText;
  final SADPDeviceInfoActivity activity;
  PortTextWatcher(SADPDeviceInfoActivity activity)
  {
    this.activity = activity;
    this.validateChange = true;
  }
  
  // false while the previous text is being restored, so that change is not checked
  private boolean validateChange;
  public final void afterTextChanged(Editable s)
  {
    if (!this.validateChange) {
      this.validateChange = true;
    }
    else
    {
      try
      {
        int port = Integer.parseInt(s.toString());
        // For example, typing 6 after 6553 gives 65536, which is rejected; empty or non-numeric
        // text makes parseInt throw, and that text is left as typed.
        if ((port == 0) || (port > 65535))
        {
          ToastUtil.show(this.activity, R.string.kErrorSADPDevicePortRange);
          // Lowered so the setText below, which fires this watcher again, skips the check; that
          // nested call sets the flag back to true.
          this.validateChange = false;
          this.activity.portEdit.setText(this.previousText);
          this.activity.portEdit.setSelection(this.activity.portEdit.length());
        }
      }
      catch (Exception e) {}
    }
  }
  
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    this.previousText = s.toString();
  }
  
  public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
