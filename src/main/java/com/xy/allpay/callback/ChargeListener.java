/*
 * Receives the outcome of a charge: a result bundle, a failure reason, or a cancellation.
 */
package com.xy.allpay.callback;

import android.os.Bundle;

public interface ChargeListener {
	public void onSuccess(Bundle result);

	public void onFail(String reason);

	public void onCancel();
}
