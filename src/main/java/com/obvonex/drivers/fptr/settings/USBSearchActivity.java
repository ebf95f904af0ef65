/*
 * Lets the user pick an attached USB device and hands its identity back to the caller as a result
 * intent. onCreate builds a list backed by a SeparatedListAdapter with one section. onStart starts
 * a thread that only posts the enumeration back to the UI thread, where each device from
 * UsbManager becomes a row of the form "USB\nVVVV:PPPP". Tapping a row splits that text apart
 * again, and closeActivity returns RESULT_OK with the name, vendor ID and product ID extras as
 * strings, then finishes.
 */
package com.obvonex.drivers.fptr.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class USBSearchActivity extends Activity
{
	
	/**
	 * Keys of the result extras. All three values are strings, and the IDs are four hex digits
	 * such as "0483", not decimal numbers.
	 */
	public static final String EXTRA_DEVICE_NAME = "device_name";
	public static final String EXTRA_DEVICE_VID  = "device_vid";
	public static final String EXTRA_DEVICE_PID  = "device_pid";
    
	private ArrayAdapter<String> mNewDevicesArrayAdapter;

	private SeparatedListAdapter mDataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Open animation
        overridePendingTransition(res.get(this, "fptr_pull_in_from_right", "anim"), res.get(this, "fptr_hold", "anim"));

        // Setup the window
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(res.get(this, "fptr_device_list", "layout"));

        // Initialize the array adapter for discovered devices
        mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, res.get(this, "fptr_device_name", "layout"));

        mDataAdapter = new SeparatedListAdapter(this);

        mDataAdapter.addSection("Доступные устройства", mNewDevicesArrayAdapter);
        
        ListView lv = findViewById(res.get(this, "listDevices", "id"));

        lv.setAdapter(mDataAdapter);

        lv.setOnItemClickListener(mDeviceClickListener);

        // Show indeterminate progress in the title bar
        setProgressBarIndeterminateVisibility(true);

        setTitle("Поиск устройств...");
    }

    @Override
    public void onStart(){
        super.onStart();

        new Thread(new Runnable() {
        	public void run() {
        		startDiscovery();
        	}
        }).start();
    }
    
    private void startDiscovery(){
    	USBSearchActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				// Clean list
				mNewDevicesArrayAdapter.clear();
				
				UsbManager usbMngr = (UsbManager)getSystemService(Context.USB_SERVICE);
	            HashMap<String, UsbDevice> devices = usbMngr.getDeviceList();

				// Example: vendor 1155 and product 22299 render as "USB\n0483:571B", which is the
				// layout the click listener parses.
				String format = "%s\n%04X:%04X";

				for(Map.Entry<String, UsbDevice> entry : devices.entrySet()) {
					// Every row gets the literal name "USB"; the map key that holds the device
					// path is not displayed.
					mNewDevicesArrayAdapter.add(String.format(format, "USB", entry.getValue().getVendorId(), entry.getValue().getProductId()));
				}
				
				// When discovery is finished, change the Activity title
				setProgressBarIndeterminateVisibility(false);
				setTitle("Выбор устройства");
			}
    	});
    }
    
    // The on-click listener for all devices in the ListViews
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // Item text is "<name>\n<VID>:<PID>"
        	String info = ((TextView) v).getText().toString();
            String [] info_arr = info.split("\n");
        	// For "USB\n0483:571B" the name is "USB", vid is "0483" and pid is "571B".
        	closeActivity(info_arr[0], info_arr[1].split(":")[0], info_arr[1].split(":")[1]);
        }
    };
    
	private void closeActivity(String result, String vid, String pid) {
        Intent intent = new Intent();

        intent.putExtra(EXTRA_DEVICE_NAME, result);
        intent.putExtra(EXTRA_DEVICE_VID, vid);
        intent.putExtra(EXTRA_DEVICE_PID, pid);
        
        setResult(Activity.RESULT_OK, intent);
        finish();
	}
	
}
