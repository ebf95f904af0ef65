/*
 * Lets the user pick a Bluetooth device and returns its MAC and name as the activity result,
 * together with the two auto-enable/auto-disable check boxes and the connection type. The incoming
 * extras preset those controls. The list shows paired devices, filled once in onCreate, and
 * devices found by a search started from the menu. A search registers mReceiver, which adds
 * unpaired devices and calls stopDiscovery when discovery ends; onDestroy calls it too. A row
 * click splits the row's "<name>\n<MAC>" text and finishes through closeActivity.
 */
package com.obvonex.drivers.fptr.settings;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Lists the paired Bluetooth devices and, after a search, the devices found, and returns the
 * chosen one's MAC and name with the adapter settings ("1"/"0" and the connection type "1"-"3").
 */
public class BluetoothSearchActivity extends Activity
{
	/**
	 * The same keys are read from the incoming extras in onCreate and written to the result in
	 * closeActivity.
	 */
	public static final String EXTRA_DEVICE_ADDRESS = "EXTRA_DEVICE_ADDRESS";
	public static final String EXTRA_DEVICE_NAME = "EXTRA_DEVICE_NAME";
	public static final String EXTRA_BLUETOOTH_AUTOENABLE = "EXTRA_BLUETOOTH_AUTOENABLE";
	public static final String EXTRA_BLUETOOTH_AUTODISABLE = "EXTRA_BLUETOOTH_AUTODISABLE";
	public static final String EXTRA_BLUETOOTH_CONNECTION_TYPE = "EXTRA_BLUETOOTH_CONNECTION_TYPE";

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> mPairedDevicesArrayAdapter;
	private ArrayAdapter<String> mNewDevicesArrayAdapter;
	private SeparatedListAdapter mDataAdapter;
	/**
	 * True only while mReceiver is registered; it keeps doDiscovery from registering twice and
	 * stopDiscovery from unregistering a receiver that isn't registered.
	 */
	private boolean mReceiverRegistered = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Open animation
		overridePendingTransition(res.get(this, "fptr_pull_in_from_right", "anim"), res.get(this, "fptr_hold", "anim"));

		// Setup the window
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// Must come after requestWindowFeature, since Android accepts window feature requests only
		// before content is set.
		setContentView(res.get(this, "fptr_bluetooth_settings", "layout"));

		// Connection types in BluetoothPort's order: normal, insecure, direct channel
		ArrayAdapter<String> types = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[] {"Обычное", "Небезопасное", "Прямой канал"});
		types.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = findViewById(res.get(this, "spinnerConnectionType", "id"));
		spinner.setAdapter(types);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			((CheckBox) findViewById(res.get(this, "cbBluetoothEnable", "id"))).setChecked("1".equals(bundle.getString(EXTRA_BLUETOOTH_AUTOENABLE)));
			((CheckBox) findViewById(res.get(this, "cbBluetoothDisable", "id"))).setChecked("1".equals(bundle.getString(EXTRA_BLUETOOTH_AUTODISABLE)));
			try {
				// The extra holds "1" to "3" and the spinner is zero-based, so "3" selects index
				// 2; parseInt also throws NumberFormatException on a null string, which covers a
				// missing extra.
				spinner.setSelection(Integer.parseInt(bundle.getString(EXTRA_BLUETOOTH_CONNECTION_TYPE)) - 1);
			} catch (NumberFormatException e) {
				// A missing or unknown type keeps the normal one
			}
		}

		mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this, res.get(this, "fptr_device_name", "layout"));
		mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, res.get(this, "fptr_device_name", "layout"));

		// Both sections feed one list: row 0 is the paired header, and the found header comes
		// right after the last paired row.
		mDataAdapter = new SeparatedListAdapter(this);
		mDataAdapter.addSection("Сопряжённые устройства", mPairedDevicesArrayAdapter);
		mDataAdapter.addSection("Найденные устройства", mNewDevicesArrayAdapter);

		ListView lv = findViewById(res.get(this, "listDevices", "id"));
		lv.setAdapter(mDataAdapter);
		lv.setOnItemClickListener(mDeviceClickListener);

		// Item text is "<name>\n<MAC>", as in the other pickers
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// With no adapter or Bluetooth off, the paired section stays empty and the list shows only
		// the two headers.
		if (mBtAdapter != null && mBtAdapter.isEnabled()) {
			for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
				mPairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		}

		setTitle("Выбор устройства");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(res.get(this, "fptr_bluetooth_menu", "menu"), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == res.get(this, "menu_find_devices", "id")) {
			doDiscovery();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		stopDiscovery();
		super.onDestroy();
	}

	private void doDiscovery() {
		// Without an enabled adapter the search does nothing, and the receiver, title and progress
		// stay as they were.
		if (mBtAdapter == null || !mBtAdapter.isEnabled()) {
			return;
		}

		if (!mReceiverRegistered) {
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			registerReceiver(mReceiver, filter);
			mReceiverRegistered = true;
		}

		setProgressBarIndeterminateVisibility(true);
		setTitle("Поиск устройств...");

		// Clearing first drops the results of an earlier search; a running discovery is cancelled
		// so that startDiscovery begins a fresh one.
		mNewDevicesArrayAdapter.clear();
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}
		mBtAdapter.startDiscovery();
	}

	private void stopDiscovery() {
		if (mReceiverRegistered) {
			// The flag is only set after doDiscovery saw a non-null, enabled adapter, so
			// mBtAdapter is non-null here.
			mBtAdapter.cancelDiscovery();
			unregisterReceiver(mReceiver);
			mReceiverRegistered = false;
		}
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Paired devices are listed already
				if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
					// Uses the same "<name>\n<MAC>" text as the paired rows, so the click listener
					// can split either kind.
					mNewDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				// The receiver is unregistered once discovery ends; a later menu search registers
				// it again.
				stopDiscovery();
				setProgressBarIndeterminateVisibility(false);
				setTitle("Выбор устройства");
			}
		}
	};

	// The on-click listener for all devices in the ListViews
	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			// SeparatedListAdapter disables header rows, so clicks come only from device rows; for
			// "Printer B\n00:11:22:33:44:66", info[0] is the name and info[1] the MAC.
			String[] info = ((TextView) v).getText().toString().split("\n");
			closeActivity(info[0], info[1]);
		}
	};

	private void closeActivity(String name, String address) {
		Intent intent = new Intent();

		intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
		intent.putExtra(EXTRA_DEVICE_NAME, name);
		intent.putExtra(EXTRA_BLUETOOTH_AUTOENABLE, ((CheckBox) findViewById(res.get(this, "cbBluetoothEnable", "id"))).isChecked() ? "1" : "0");
		intent.putExtra(EXTRA_BLUETOOTH_AUTODISABLE, ((CheckBox) findViewById(res.get(this, "cbBluetoothDisable", "id"))).isChecked() ? "1" : "0");
		// Turns the zero-based spinner position back into the "1"-"3" form read in onCreate, so
		// index 1 goes back as "2"; the check boxes go back as "1" or "0".
		intent.putExtra(EXTRA_BLUETOOTH_CONNECTION_TYPE, String.valueOf(((Spinner) findViewById(res.get(this, "spinnerConnectionType", "id"))).getSelectedItemPosition() + 1));

		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
