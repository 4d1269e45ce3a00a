/*
 * Activity shrunk to a 1×1 window at the top-left corner. It closes itself when the screen is
 * already on or a finish broadcast arrives, and every creation starts PushService with the current
 * user's id. The receiver registered in onCreate is unregistered in onDestroy, so the two calls
 * must stay paired.
 */
package com.selrania.wds.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.api.AppServerApi;
import app.image.PrefUtils;

/**
 *  1 像素 Activity
 *  屏幕已点亮或收到 "finish" 广播时关闭
 */
public class OnPageActivity extends Activity {

	private BroadcastReceiver endReceiver;
	private Context context;
	public PrefUtils spUtil;
	private Intent startIntent;

	private void checkScreen() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();
		if (isScreenOn) {
			finish();
		}
	}

	private void initPushService() {
		startIntent = new Intent(this, PushService.class);
		startIntent.putExtra("userId", ""+AppServerApi.getInstance().getUser().getUserId());
		startService(startIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = 0;
		// One pixel high and wide and placed at 0,0 by the gravity and offsets, which leaves the
		// window effectively invisible.
		params.height = 1;
		params.width = 1;
		window.setAttributes(params);

		context = this;

		endReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				OnPageActivity.this.finish();
			}
		};
		registerReceiver(endReceiver, new IntentFilter("finish"));

		// checkScreen only calls finish, so the service below still starts even when the screen is
		// on.
		checkScreen();

		initPushService();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(endReceiver); // 取消注册
	}


	@Override
	public void onResume() {
		super.onResume();
	}
}
