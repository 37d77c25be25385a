/*
 * Handles the three choices in the registration mode popup. Picking a row that is not yet selected
 * makes it the only selected row. It also sets that ConnectionType on the activity, saves it as
 * the last used mode, and clears the input fields tied to it. Every click ends by closing the
 * popup.
 */
package com.elvoro.GuardingExpert.ui.control.devices;

import android.view.View;

import com.elvoro.GuardingExpert.app.prefs.DeviceConfig;
import com.elvoro.GuardingExpert.config.device.ConnectionType;

final class ServiceTypeClickListener
  implements View.OnClickListener
{
  final LocalDeviceInfoActivity activity;

  ServiceTypeClickListener(LocalDeviceInfoActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View view)
  {
    // The isSelected check means that tapping the mode that is already chosen changes nothing; the
    // popup still closes.
    if ((view == this.activity.ddnsItem) && (!this.activity.ddnsCheck.isSelected()))
    {
      this.activity.ddnsCheck.setSelected(true);
      this.activity.ipDomainCheck.setSelected(false);
      this.activity.ipServerCheck.setSelected(false);
      this.activity.setRegMode(ConnectionType.DDNS);
      // The value is saved through DeviceConfig, presumably so the same mode is preselected next
      // time.
      DeviceConfig.getInstance().setLastRegMode(ConnectionType.DDNS.getValue());
      this.activity.domainEdit.setText("");
    }
    else if ((view == this.activity.ipDomainItem) && (!this.activity.ipDomainCheck.isSelected()))
    {
      this.activity.ddnsCheck.setSelected(false);
      this.activity.ipDomainCheck.setSelected(true);
      this.activity.ipServerCheck.setSelected(false);
      this.activity.setRegMode(ConnectionType.IP_DOMAIN);
      DeviceConfig.getInstance().setLastRegMode(ConnectionType.IP_DOMAIN.getValue());
      this.activity.addressEdit.setText("");
    }
    else if ((view == this.activity.ipServerItem) && (!this.activity.ipServerCheck.isSelected()))
    {
      this.activity.ddnsCheck.setSelected(false);
      this.activity.ipDomainCheck.setSelected(false);
      this.activity.ipServerCheck.setSelected(true);
      this.activity.setRegMode(ConnectionType.IPSERVER);
      DeviceConfig.getInstance().setLastRegMode(ConnectionType.IPSERVER.getValue());
      // IPSERVER clears two fields, the server address and the domain, while each of the other
      // modes clears only one.
      this.activity.serverAddressEdit.setText("");
      this.activity.domainEdit.setText("");
    }
    // Closing the popup is posted to rootView rather than done directly, so it runs after this
    // click has been handled.
    this.activity.rootView.post(new DismissPopupRunnable(this));
  }
}
