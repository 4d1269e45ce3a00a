/*
 * Broadcast receiver whose onReceive does nothing with any intent it gets.
 */
package com.selrania.wds.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnePixelReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
