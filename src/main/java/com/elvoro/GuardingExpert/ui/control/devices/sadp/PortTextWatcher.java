package com.elvoro.GuardingExpert.ui.control.devices.sadp;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvoro.GuardingExpert.R;
import com.elvoro.GuardingExpert.ui.component.ToastUtil;

/**
 * Rejects port 0 and ports above 65535 by restoring the text seen before the edit.
 */
final class PortTextWatcher
  implements TextWatcher
{
  private String previousText;
  final SADPDeviceInfoActivity activity;
  PortTextWatcher(SADPDeviceInfoActivity paramSADPDeviceInfoActivity)
  {
    this.activity = paramSADPDeviceInfoActivity;
    this.validateChange = true;
  }
  
  // false while the previous text is being restored, so that change is not checked
  private boolean validateChange;
  public final void afterTextChanged(Editable paramEditable)
  {
    if (!this.validateChange) {
      this.validateChange = true;
    }
    else
    {
      try
      {
        // Empty or non-numeric text throws here and is left as typed. For example, "70000" is
        // reverted and "8000" is kept.
        int i = Integer.valueOf(paramEditable.toString()).intValue();
        if ((i == 0) || (i > 65535))
        {
          ToastUtil.show(this.activity, com.elvoro.GuardingExpert.R.string.kErrorSADPDevicePortRange);
          // Cleared before setText because setText calls back into this watcher. That nested call
          // only re-arms the flag.
          this.validateChange = false;
          this.activity.portEdit.setText(this.previousText);
          this.activity.portEdit.setSelection(this.activity.portEdit.length());
        }
      }
      catch (Exception localException) {}
    }
  }
  
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    this.previousText = paramCharSequence.toString();
  }
  
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
