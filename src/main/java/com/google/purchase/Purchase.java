package com.google.purchase;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Hands purchase results on to the game through the Handler the game gave.
 */
public class Purchase {
	static final String TAG = "Purchase";
	private static final Purchase instance = new Purchase();
	private volatile Handler purchaseHandler;

	private Purchase() {
	}

	public static Purchase getInstance() {
		return instance;
	}

	public void setPurchaseHandler(Handler handler) {
		purchaseHandler = handler;
	}

	/**
	 * Copies what, arg1, arg2 and obj into a message of the game's Handler, puts the text in its
	 * data under "text" and sends it. With no Handler set it only logs.
	 */
	public void sendPurchaseMessage(String text, Message message) {
		Handler handler = purchaseHandler;
		if (handler == null) {
			Log.w(TAG, "no purchase handler: " + text);
			return;
		}
		Message msg = handler.obtainMessage(message.what, message.arg1, message.arg2, message.obj);
		Bundle data = new Bundle();
		data.putString("text", text);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
