/*
 * Drives GameActivity under Robolectric for at most 30 s. The server starts on port 0, and
 * config.txt, the IP query URL and the YeePay URL all point at it. On each pass the loop drains
 * the main looper, launches PayActivity from the first intent the game starts, and clicks confirm
 * once on each newly shown dialog. Afterwards it prints every request the server received and
 * stops it.
 */
package com.xy.allpay.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.purchase.yeepay.YeePayConfig;
import com.xy.allpay.R;
import com.xy.allpay.activity.PayActivity;
import com.xy.allpay.manager.LocationManager;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/**
 * Runs GameActivity under Robolectric, doing only the host's part: the stand-in server on
 * loopback, the device's settings pointed at it, a China Mobile SIM, the PayActivity the SDK asks
 * for, and a press on confirm when the dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

	@Test
	public void run() throws Exception {
		StandInServer server = new StandInServer(0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileWriter config = new FileWriter(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "config.txt"));
		config.write("{\"serverUrl\":\"" + server.baseUrl() + "\"}");
		config.close();
		LocationManager.IP_QUERY_URL = server.baseUrl() + "/ipquery";
		YeePayConfig.REQUEST_URL = server.baseUrl() + "/yeepay";
		// "46000" is one of the codes NetworkOperator maps to 1.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");

		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		boolean payStarted = false;
		Dialog confirmed = null;
		// The loop ends when the game reports a final callback or after 30000 ms. The 10 ms sleep
		// on each pass gives the client's background threads time to post replies to the main
		// looper.
		long deadline = System.currentTimeMillis() + 30000;
		while (!game.chargeAnswered && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(game).getNextStartedActivity();
			// Only the first started intent is built, as PayActivity, which does the launch the
			// framework would do for chargePage.
			if (!payStarted && next != null) {
				Robolectric.buildActivity(PayActivity.class, next).setup();
				payStarted = true;
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			// getLatestDialog keeps returning the same dialog, so confirmed makes sure each
			// showing dialog gets exactly one click.
			if (dialog != null && dialog != confirmed && dialog.isShowing()) {
				System.out.println("dialog: confirm pressed");
				dialog.findViewById(R.id.imgConfirm).performClick();
				confirmed = dialog;
			}
			Thread.sleep(10);
		}
		System.out.println("stand-in server received:");
		for (StandInServer.Received received : server.received()) {
			System.out.println("  " + received.path + " " + received.params);
		}
		server.stop();
	}
}
