/*
 * Undoes any edit that would turn the port field into a number outside 1 to 65535. It does this by
 * putting back the text from before the edit. Text that cannot be parsed as an int is left as
 * typed. This includes empty text and values too large for int.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.text.Editable;
import android.text.TextWatcher;

final class PortWatcher
  implements TextWatcher
{
  private final LocalDeviceInfoActivity activity;
  /**
   * Starts true. It is false only while the watcher restores the old text, so the setText call
   * that comes back into afterTextChanged skips the check once and turns the flag back to true.
   */
  private boolean skipNextCheck;
  private String previousText;

  PortWatcher(LocalDeviceInfoActivity activity)
  {
    this.activity = activity;
    this.skipNextCheck = true;
  }

  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }

  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
    // This saves the text from before the edit, which is what gets put back.
    this.previousText = text.toString();
  }

  public final void afterTextChanged(Editable editable)
  {
    if (!this.skipNextCheck)
    {
      this.skipNextCheck = true;
    }
    else
        try
        {
          int i = Integer.valueOf(editable.toString()).intValue();
          // Example: if "8000" becomes "80000", then 80000 is greater than 65535, so "8000" is
          // restored and the cursor is moved to the end.
          if ((i <= 0) || (i > 65535))
          {
            this.skipNextCheck = false;
            this.activity.portEdit.setText(this.previousText);
            this.activity.portEdit.setSelection(this.activity.portEdit.length());
          }
        }
        catch (Exception e)
        {
        }
  }
}
