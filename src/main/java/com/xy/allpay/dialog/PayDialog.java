/*
 * Shows a confirmation dialog with a price and an item text, whose confirm and cancel images run
 * listeners supplied by the caller. The layout and view IDs are looked up by name through
 * DeviceInfo in onCreate. The setters therefore work only after the dialog has been created, for
 * example after the first show().
 */
package com.xy.allpay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.allpay.util.DeviceInfo;

public class PayDialog extends Dialog {

	ImageView cancelImage, confirmImage;
	TextView priceText, propText;
	Context context;

	public PayDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// The back key cannot dismiss it, so closing is left to the two listeners.
		this.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(DeviceInfo.getLayoutId(context, "all_paydialog"));

		cancelImage = (ImageView) findViewById(DeviceInfo.getViewId(context,
				"imgCanel"));
		confirmImage = (ImageView) findViewById(DeviceInfo.getViewId(context,
				"imgConfirm"));
		priceText = (TextView) findViewById(DeviceInfo.getViewId(context,
				"tvPrice"));
		propText = (TextView) findViewById(DeviceInfo
				.getViewId(context, "tvProp"));

	}

	public void setConfirmListener(View.OnClickListener onClickListener) {
		confirmImage.setOnClickListener(onClickListener);
	}

	public void setCancelListener(View.OnClickListener onClickListener) {
		cancelImage.setOnClickListener(onClickListener);
	}

	public void setPrice(int price) {
		// Price is in hundredths and integer division drops the remainder: 150 becomes "1元" and 99
		// becomes "0元".
		priceText.setText(String.valueOf(price / 100) + "元");
	}

	public void setProp(String prop) {
		propText.setText(prop);
	}
}
