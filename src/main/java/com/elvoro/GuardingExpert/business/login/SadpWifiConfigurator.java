/*
 * Runs a one-step Wi-Fi configuration session together with SADP device discovery behind the
 * WifiConfigService interface, as a lazily created singleton. init must run before start, because
 * start uses the configuration manager and the DeviceFindForwarder that init creates. start and
 * stop are synchronized and guarded by the configuring flag, so a start while configuring is a
 * no-op that returns true, and stop does nothing unless a start succeeded. Found devices flow from
 * the forwarder to the listener, which is stored under lock.
 */
package com.elvoro.GuardingExpert.business.login;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.Sadp;
import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.elvoro.GuardingExpert.business.wifi.DeviceFoundListener;
import com.elvoro.GuardingExpert.business.wifi.WifiConfigService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SadpWifiConfigurator implements WifiConfigService {
    private static SadpWifiConfigurator instance = null;
    
    /**
     * Package-visible so DeviceFindForwarder can read it; it is written only through setListener
     * while holding lock.
     */
    DeviceFoundListener listener;
    /**
     * Addresses matching any of these three patterns are filtered out by DeviceFindForwarder
     * before they reach the listener.
     */
    final Pattern linkLocalPattern = Pattern.compile("^169.254.*");
    final Pattern zeroIpPattern = Pattern.compile("0.0.0.0");
    final Pattern broadcastPattern = Pattern.compile("255.255.255.*");
    private OneStepWifiConfigurationManager wifiManager = null;
    private DeviceFindCallBack findCallback = null;
    
    final Object lock = new Object();
    /**
     * True only after a start in which both the configuration and SADP started, and until the next
     * stop.
     */
    private boolean configuring = false;

    private SadpWifiConfigurator() {
    }
    
    public static synchronized WifiConfigService getInstance() {
        if (null == instance)
            instance = new SadpWifiConfigurator();
        
        return instance;
    }
    
    @Override
    public final synchronized void stop() {
        // The guard keeps stop from touching wifiManager or SADP when nothing is running,
        // including before init.
        if (configuring) {
            Sadp.getInstance().SADP_Stop();
            wifiManager.stopConfig();
            configuring = false;
        }
    }
    
    @Override
    public final void init(Context context) {
        String dhcp = BaseUtil.getMaskIpAddress(context);
        wifiManager = new OneStepWifiConfigurationManager(context, dhcp);
        findCallback = new DeviceFindForwarder(this);
    }
    
    @Override
    public final void setListener(DeviceFoundListener listener) {
        synchronized (lock) {
            this.listener = listener;
        }
    }
    
    /**
     * 判断device verify code是否可用（9位数字）
     *
     * @param verifyCode device verify code
     */
    @Override
    public final boolean isValidPin(final String verifyCode) {
        boolean valid = false;
        // Example: "123456789" is valid, while "12345678", "12345678a", null and the empty string
        // are not.
        if (!TextUtils.isEmpty(verifyCode)) {
            String pattern = "[0-9]*";
            Pattern pin = Pattern.compile(pattern);
            Matcher m = pin.matcher(verifyCode);
            if (m.matches()) {
                int length = verifyCode.length();
                boolean equal = (9 == length);
                if (equal) {
                    valid = true;
                }
            }
        }
        
        return valid;
    }
    
    @Override
    public final synchronized boolean start(String ssid, String pin) {
        // ok starts as true, so a call made while already configuring returns true without doing
        // anything.
        boolean ok = true;
        
        if (!configuring) {
            // startConfig must return 2 before SADP discovery is tried, and any failure leaves
            // configuring false, so a later start attempts both steps again.
            if (2 != wifiManager.startConfig(ssid, pin, 10, 200)) {
                ok = false;
            } else if (!Sadp.getInstance().SADP_Start_V30(findCallback)) {
                ok = false;
            } else {
                // 设置SADP自动搜索间隔
                Sadp.getInstance().SADP_SetAutoRequestInterval(10);
                configuring = true;
            }
        }
        
        return ok;
    }
}
