/*
 * Lazily created singleton that caches the system ConnectivityManager, plus a static check on an
 * Intent's launch flags.
 */
package com.elvoro.GuardingExpert.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public final class NetworkHelper
{
	private ConnectivityManager connectivityManager;

	private static NetworkHelper instance = null;

	public synchronized static NetworkHelper getInstance()
	{
		if (null == instance)
		{
			instance = new NetworkHelper();
		}
		return instance;
	}

    /**
     * 判断intent是否带有FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY标志
     */
    public static boolean isRetainInRecents(Intent intent){
        // A null intent gives false; the flag is a single positive bit, so any nonzero AND result
        // is above 0.
        if (intent != null &&
                (intent.getFlags()&Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0){
            return true;
        }
        return false;
    }

	public synchronized ConnectivityManager getConnectivityManager()
	{
		if (null == connectivityManager)
		{
			// Depends on CustomApplication.onCreate having run, since the service is fetched
			// through its instance.
			connectivityManager = (ConnectivityManager) CustomApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return connectivityManager;
	}
}
