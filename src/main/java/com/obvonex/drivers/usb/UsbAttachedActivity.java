/*
 * Shows a brief full-screen notice when it is launched for an attached USB device: onResume prints
 * the device path and the hex VID:PID taken from the intent. The screen closes itself about a
 * second after each resume, or at once on a touch of the root layout.
 */
package com.obvonex.drivers.usb;

import android.app.Activity;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvonex.drivers.fptr.settings.res;

public class UsbAttachedActivity extends Activity implements View.OnTouchListener {
	private static final String TAG = "UsbAttachedActivity";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
				
		setContentView(res.get(this, "activity_usb_attached", "layout"));
		
		View rootView = findViewById(res.get(this, "usbRootLayout", "id"));
		rootView.setOnTouchListener(this);
	}

	protected void onResume() {
		super.onResume();
		
		Intent startIntent = getIntent();
		// Only the attach action fills in the text; any other action still gets the one-second
		// close.
		if (startIntent.getAction().equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {
			UsbDevice d = startIntent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			String usbInfo = "";
			
			usbInfo += d.getDeviceName() + "\n";
			usbInfo += String.format("%04X:%04X", d.getVendorId(), d.getProductId());
			
			TextView txtUsbInfo = findViewById(res.get(this, "txtUsbInfo", "id"));
			txtUsbInfo.setText(usbInfo);
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					UsbAttachedActivity.this.finish();
				} catch (InterruptedException e) { }
			}
		}).start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stored so the next onResume reads the newest attach event instead of the one that first
		// created the activity.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		finish();
		
		return true;
	}
}
