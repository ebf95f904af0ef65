package com.obvonex.drivers.fptr.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches the network for devices with one datagram and returns the chosen one's address, port
 * and name in the result intent.
 */
public class UDPSearchActivity extends Activity
{

	public static final String EXTRA_DEVICE_NAME    = "device_name";
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";
	public static final String EXTRA_DEVICE_PORT    = "device_port";

	// The system property that points the search elsewhere than the broadcast address
	public static final String SEARCH_ADDRESS_PROPERTY = "fptr.udp.search.address";
	public static final int SEARCH_PORT = 5556;
	private static final int SEARCH_TIME = 3000;

	private ArrayAdapter<String> mNewDevicesArrayAdapter;

	private SeparatedListAdapter mDataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Open animation
        overridePendingTransition(res.get(this, "fptr_pull_in_from_right", "anim"), res.get(this, "fptr_hold", "anim"));

        // Setup the window
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // The progress window feature must be requested before this call, or Android throws.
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

        // The search blocks for up to SEARCH_TIME ms, and network calls throw on the main thread,
        // so it runs on its own thread. Every onStart begins another search.
        new Thread(new Runnable() {
        	public void run() {
        		startDiscovery();
        	}
        }).start();
    }

    /**
     * Sends the search and takes answers for SEARCH_TIME ms; each answer's text is the device's
     * name, and where it came from is the device's address and port.
     */
    private void startDiscovery(){
    	final List<String> found = new ArrayList<String>();
    	try (DatagramSocket socket = new DatagramSocket()) {
    		// Needed to send to the broadcast address.
    		socket.setBroadcast(true);
    		byte[] search = "search".getBytes("UTF-8");
    		InetAddress address = InetAddress.getByName(System.getProperty(SEARCH_ADDRESS_PROPERTY, "255.255.255.255"));
    		socket.send(new DatagramPacket(search, search.length, address, SEARCH_PORT));

    		long endTime = System.currentTimeMillis() + SEARCH_TIME;
    		// Answers longer than 1024 bytes are cut to that size. The buffer can be reused
    		// because each answer is copied into a string at once.
    		byte[] buffer = new byte[1024];
    		while (System.currentTimeMillis() < endTime) {
    			// The timeout is what remains of the window, so the whole wait stays within
    			// SEARCH_TIME. It is at least 1, since a timeout of 0 would wait forever.
    			socket.setSoTimeout((int) Math.max(1, endTime - System.currentTimeMillis()));
    			DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
    			try {
    				socket.receive(answer);
    			} catch (SocketTimeoutException e) {
    				break;
    			}
    			// Row text is "<name>\n<address>:<port>", the form the click listener parses.
    			found.add(new String(answer.getData(), 0, answer.getLength(), "UTF-8") + "\n"
    					+ answer.getAddress().getHostAddress() + ":" + answer.getPort());
    		}
    	} catch (IOException e) {
    		// After a network error the rows found so far are still shown and the title is reset.
    		e.printStackTrace();
    	}

    	UDPSearchActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				// Replaces the rows of an earlier search rather than adding to them.
				mNewDevicesArrayAdapter.clear();
				mNewDevicesArrayAdapter.addAll(found);

				// When discovery is finished, change the Activity title
				setProgressBarIndeterminateVisibility(false);
				setTitle("Выбор устройства");
			}
    	});
    }

    // The on-click listener for all devices in the ListViews
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // Item text is "<name>\n<address>:<port>"
        	String[] info = ((TextView) v).getText().toString().split("\n");
        	closeActivity(info[0], info[1].split(":")[0], info[1].split(":")[1]);
        }
    };

	private void closeActivity(String name, String address, String port) {
        Intent intent = new Intent();

        intent.putExtra(EXTRA_DEVICE_NAME, name);
        intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
        intent.putExtra(EXTRA_DEVICE_PORT, port);

        setResult(Activity.RESULT_OK, intent);
        finish();
	}
}
