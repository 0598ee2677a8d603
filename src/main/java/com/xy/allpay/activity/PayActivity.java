/*
 * Creates one PayManager per activity instance. onCreate starts the pay flow from the intent
 * extras, and the activity forwards resume, pause, activity results, key presses and destroy to
 * PayManager.
 */
package com.xy.allpay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xy.allpay.manager.PayManager;

/**
 * Started by ALLPay.chargePage: runs PayManager.pay on its extras and hands its lifecycle and
 * key events on to PayManager.
 */
public class PayActivity extends Activity {

	private PayManager payManager = new PayManager();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payManager.pay(this, getIntent().getExtras());
	}

	@Override
	protected void onResume() {
		super.onResume();
		payManager.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		payManager.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		payManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key that PayManager consumes stops here. Otherwise the default handling, such as Back
		// finishing the activity, still runs.
		return payManager.onKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// PayManager is told before super.onDestroy, while the activity is still alive.
		payManager.onDestroy();
		super.onDestroy();
	}
}
