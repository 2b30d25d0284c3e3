/*
 * Broadcast receiver that calls its listener's onConnected each time a broadcast arrives and
 * Utils.isNetworkAvailable reports a network; broadcasts received while offline are ignored.
 */
package com.welmeren.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welmeren.common.utils.Utils;

public class ConnectivityReceiver extends BroadcastReceiver {
	private final Listener listener;

	public ConnectivityReceiver(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Utils.isNetworkAvailable(context)) {
			listener.onConnected();
		}
	}

	public interface Listener {
		void onConnected();
	}
}
