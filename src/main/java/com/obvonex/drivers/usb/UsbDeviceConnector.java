/*
 * Opens a UsbDeviceConnection for the first attached device that matches a vendor and product ID,
 * asking the user for permission first. getConnection registers a receiver and has a helper thread
 * send the permission request. It then blocks on lock until the receiver records the answer in
 * answered, having stored the opened connection and the device for getDevice. The static helpers
 * only look a device up, turning any error into an empty path or false.
 */
package com.obvonex.drivers.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

public class UsbDeviceConnector {
	/**
	 * The same action string is used for the receiver's filter and for the PendingIntent, which
	 * routes the permission answer back here.
	 */
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	
	private final Object lock = new Object();
	
	private UsbDeviceConnection connection = null;
	private UsbDevice device = null;
	private boolean answered = false;

	static String getFilePath(Context context, int vendorID, int productID) {
		String result = "";
		try {
			UsbManager usbmngr = (UsbManager) context.getSystemService(Context.USB_SERVICE);
			for (UsbDevice d : usbmngr.getDeviceList().values()) {
				if (d.getVendorId() == vendorID && d.getProductId() == productID) {
					result = d.getDeviceName();
					break;
				}
			}
		} catch (Exception e) {
		}

		return result;
	}
	
	static boolean hasPermission(Context context, int vendorID, int productID) {
		try {
			UsbManager usbmngr = (UsbManager) context.getSystemService(Context.USB_SERVICE);

			for (UsbDevice d : usbmngr.getDeviceList().values()) {
				if (d.getVendorId() == vendorID && d.getProductId() == productID) {
					return usbmngr.hasPermission(d);
				}
			}
		} catch (Exception e) {
		}

		return false;
	}
	
	/**
	 * Returns the native descriptor of a fresh connection, or -1 when none could be opened.
	 */
	int getFD(final Context context, int vendorID, int productID) {
		UsbDeviceConnection c = getConnection(context, vendorID, productID);

		if (c == null)
			return -1;

		return c.getFileDescriptor();
	}

	UsbDeviceConnection getConnection(final Context context, int vendorID, int productID) {
		// Reset on each call so that an answer left over from an earlier request cannot end this
		// wait at once.
		connection = null;
		answered = false;
		final UsbManager usbmngr = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		for (final UsbDevice d : usbmngr.getDeviceList().values()) {
			if (d.getVendorId() == vendorID && d.getProductId() == productID) {
				IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
	            // registerReceiver without a handler delivers onReceive on the main thread, so
	            // this method must run on another thread or the wait below never ends.
	            context.registerReceiver(mUsbReceiver, filter);
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The delay gives the calling thread time to enter lock.wait before
							// the request goes out; an answer that comes first is kept in answered.
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
		                usbmngr.requestPermission(d, mPermissionIntent);
					}
				}).start();
				
				// Wait until the permission receiver has handled the answer
				synchronized (lock) {
					try {
						while (!answered) {
							lock.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// Only the first match is requested; when nothing matches, nothing is registered
				// and null is returned.
				break;
			}
		}
		
		return connection;
	}
	
	UsbDevice getDevice() {
		return device;
	}
	
	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if (ACTION_USB_PERMISSION.equals(action)) {
	            try {
					// device is stored even when permission is refused, but connection then stays
					// null.
					device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					
				    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
				        if(device != null){
				        	UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
				        	connection = usbManager.openDevice(device);
				        }
				    }
				} catch (Exception e) {
					e.printStackTrace();
					connection = null;
				}
	            
	            synchronized (lock) {
					answered = true;
					lock.notify();
				}
	            
	            // Unregistering here pairs each registration in getConnection with exactly one
	            // removal.
	            context.unregisterReceiver(mUsbReceiver);
	        }
	    }
	};
}
