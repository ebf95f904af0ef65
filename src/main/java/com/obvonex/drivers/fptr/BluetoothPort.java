/*
 * Provides a byte transport over a Bluetooth RFCOMM serial link to one remote device chosen by MAC
 * address. Settings come first through setSettings; open then switches the adapter on if allowed,
 * connects to the device only if it is already bonded, and starts a receiver thread. That thread
 * appends incoming bytes to a shared list under a lock, and read polls that list until enough
 * bytes arrive or the timeout passes. A registered broadcast receiver watches for link drops, the
 * adapter turning off and bond changes; on any of these it clears the buffer, marks the link down
 * and reports error -21 through the error handler. close undoes open in reverse order.
 */
package com.obvonex.drivers.fptr;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.obvonex.drivers.usb.DeviceSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class BluetoothPort
{
    private static final String TAG = "TransportBluetooth";

    /**
     * Error code passed to the error handler on every detected link loss, whether from a failed
     * write or from a broadcast.
     */
    private static final int EC_CONNECTION_LOST = -21;

    /**
     * Chooses how doConnect builds the socket; the value comes from the ConnectionType setting,
     * and any other number makes doConnect create no socket.
     */
    private static final int CONNECTION_TYPE_NORMAL = 1;
    private static final int CONNECTION_TYPE_INSECURE = 2;
    private static final int CONNECTION_TYPE_REFLECTION = 3;

    /**
     * Upper bound in milliseconds on waiting for the adapter to report itself enabled after
     * enable() is called.
     */
    private static final int ADAPTER_ENABLE_TIMEOUT = 5000;

    // Standard Serial Port Profile UUID
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Guards mData, which the receiver thread fills while the caller's thread drains it through
     * read.
     */
    private final Object lock = new Object();
    private BluetoothAdapter adapter;
    private BluetoothSocket socket;
    private InputStream inStream;
    private OutputStream outStream;

    /**
     * Bond state sampled in connectToDevice; the broadcast receiver confirms pairing requests
     * automatically only if this was BOND_BONDED.
     */
    private int bondStateOnOpening = BluetoothDevice.BOND_NONE;
    private boolean autoEnableBluetooth = true;
    private boolean autoDisableBluetooth = false;
    private int connectionType = CONNECTION_TYPE_NORMAL;
    private String deviceAddr = "";

    private boolean isOpened = false;
    /**
     * Volatile so that changes made in broadcast callbacks and in write are seen by whichever
     * thread calls isConnected or write.
     */
    private volatile boolean isConnected = false;

    /**
     * FIFO of received bytes not yet handed to read; every access goes through the methods that
     * lock on lock.
     */
    private List<Byte> mData = new ArrayList<>();

    /**
     * Read timeout in milliseconds, 2000 unless setTimeouts changes it.
     */
    private int timeRead;

    BluetoothPort(Context context)
    {
        adapter = null;
        socket = null;

        // May be null on hardware without Bluetooth; enableBluetooth and connectToDevice then fail
        // and open leaves the port closed.
        adapter = BluetoothAdapter.getDefaultAdapter();
        setTimeouts(2000);
        mContext = context;
    }

    private IFptr.ErrorHandler mErrorHandler = null;
    private Context mContext = null;

    /**
     * Without a handler the error is dropped, but callers still change their own state before
     * calling this.
     */
    private void raiseError(int errorCode)
    {
        if (mErrorHandler != null) {
            mErrorHandler.onErrorOccurred(errorCode);
        }
    }

    /**
     * Returns a readable name for a bond state, used only in log output; unknown values give
     * "???".
     */
    private String bondState(int state)
    {
        String s;
        switch (state) {
            case BluetoothDevice.BOND_BONDED:
                s = "BONDED";
                break;
            case BluetoothDevice.BOND_BONDING:
                s = "BONDING";
                break;
            case BluetoothDevice.BOND_NONE:
                s = "NONE";
                break;
            default:
                s = "???";
                break;
        }
        return s;
    }

    public void destroy()
    {
        close();
    }


    /**
     * Calls close on collection, which does nothing if the port is not open.
     */
    @Override
    protected void finalize() throws Throwable
    {
        destroy();
        super.finalize();
    }

    public void setErrorHandler(IFptr.ErrorHandler errorHandler)
    {
        mErrorHandler = errorHandler;
    }

    /**
     * With no Context the broadcast receiver is never registered and no loss can be seen from it,
     * so this reports true.
     */
    public boolean isConnected()
    {
        boolean connected = true;
        if (mContext != null) {
            connected = isConnected;
        }
        return connected;
    }

    public void setSettings(String XMLSettings)
    {
        DeviceSettings deviceSettings = new DeviceSettings();
        deviceSettings.fromXML(XMLSettings);

        // Any value other than "1" (case ignored) turns the option off.
        autoEnableBluetooth = (deviceSettings.get("AutoEnableBluetooth").equalsIgnoreCase("1"));
        autoDisableBluetooth = (deviceSettings.get("AutoDisableBluetooth").equalsIgnoreCase("1"));

        deviceAddr = deviceSettings.get("MACAddress");

        // If ConnectionType is not a number, the previous value stays, which is
        // CONNECTION_TYPE_NORMAL unless an earlier call changed it.
        try {
            connectionType = Integer.parseInt(deviceSettings.get("ConnectionType"));
        } catch (NumberFormatException e) {
            // не делаем ничего, оставляем по умолчанию
        }
    }

    /**
     * Does nothing when already open. After a link loss isOpened stays true, so reconnecting needs
     * close followed by open.
     */
    public void open()
    {
        if (isOpened) {
            return;
        }
        if (enableBluetooth()) {
            if (connectToDevice()) {
                // The receiver is registered only after a successful connect, so close unregisters
                // only what open registered.
                if (mContext != null) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                    filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                    filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
                    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                    filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
                    mContext.registerReceiver(mDisconnectReceiver, filter);
                }
                // Set only when both the adapter and the connection succeed; on any failure the
                // port stays closed and no error is raised.
                isOpened = true;
            }
        }
    }

    public void close()
    {
        if (isOpened) {
            // Unregistering can throw if the receiver is not registered; that is ignored so
            // teardown goes on.
            try {
                if (mContext != null) {
                    mContext.unregisterReceiver(mDisconnectReceiver);
                }
            } catch (Exception ignored) {
            }
            isOpened = false;
            // Order matters: buffered bytes are dropped, the receiver thread is stopped and the
            // socket closed, and only then may the adapter be switched off.
            purge();
            disconnectFromDevice();
            disableBluetooth();
        }
    }


    public boolean isOpened()
    {
        return isOpened;
    }

    /**
     * Returns exactly byteCount bytes or null; partial data is never returned and stays buffered
     * for the next call.
     */
    public byte[] read(int byteCount)
    {
        if (!isOpened()) {
            return null;
        }

        // A count of zero or less returns null at once.
        if (byteCount > 0) {
            long time = android.os.SystemClock.elapsedRealtime();
            do {
                // The deadline is fixed at entry; with timeRead 2000 and 3 of 5 requested bytes
                // buffered, the loop keeps polling until 2 more arrive or 2000 ms pass, then
                // returns null.
                if (android.os.SystemClock.elapsedRealtime() > time + timeRead) {
                    return null;
                }
                // Polls with no sleep between attempts, so this loop keeps the calling thread busy
                // until it returns.
                byte[] res = getData(byteCount);
                if (res != null) {
                    return res;
                }
            } while (true);

        }

        return null;
    }

    /**
     * Returns 0 if the port is closed or data is null, -1 if the write failed, otherwise
     * data.length.
     */
    public int write(byte[] data)
    {
        if (!isOpened()) {
            return 0;
        }
        if (data == null) {
            return 0;
        } else {
            try {
                outStream.write(data);
                outStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A write failure counts as a link loss, handled the same way as a disconnect
                // broadcast.
                clearData();
                isConnected = false;
                raiseError(EC_CONNECTION_LOST);
                Log.d(TAG, "Connection lost (while write)");
                return -1;
            }
            return data.length;
        }
    }

    /**
     * -1 means keep the current timeout.
     */
    public void setTimeouts(int timeRead)
    {
        if (timeRead != -1) {
            this.timeRead = timeRead;
        }
    }

    public void purge()
    {
        clearData();
    }

    private boolean enableBluetooth()
    {
        if (adapter == null) {
            Log.d(TAG, "No bluetooth adapter present.");
            return false;
        }

        // If the adapter is off and auto-enable is off, this still returns true; connectToDevice
        // then fails on the isEnabled check.
        if (!adapter.isEnabled() && autoEnableBluetooth) {
            waitForBluetoothEnabling();
            if (!adapter.isEnabled()) {
                Log.d(TAG, "Cannot enable bluetooth adapter.");
                return false;
            }
        }

        return true;
    }

    private void waitForBluetoothEnabling()
    {
        // Waits only if enable() accepted the request; the adapter is polled every 100 ms for at
        // most ADAPTER_ENABLE_TIMEOUT, and an interrupt stops the wait early.
        if (adapter.enable()) {
            long start = android.os.SystemClock.elapsedRealtime();
            while (android.os.SystemClock.elapsedRealtime() <= (start + ADAPTER_ENABLE_TIMEOUT)) {
                if (adapter.isEnabled()) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * Runs on close only when the AutoDisableBluetooth setting was "1".
     */
    private void disableBluetooth()
    {
        if (adapter != null && adapter.isEnabled() && autoDisableBluetooth) {
            adapter.disable();
            Log.d(TAG, "Disabling bluetooth adapter.");
        }
    }

    /**
     * Builds a socket with the method set by connectionType and connects it, blocking until it
     * connects or fails; returns the connected socket, or null with the socket closed.
     */
    private BluetoothSocket doConnect(BluetoothDevice device)
    {
        Log.d(TAG, "Creating bluetooth socket...");
        BluetoothSocket tmp;

        try {
            tmp = null;

            // The insecure variant is reached through reflection and uses the serial-port UUID;
            // any reflection failure leaves tmp null.
            if (connectionType == CONNECTION_TYPE_INSECURE) {
                Log.d(TAG, "... using insecure socket");
                try {
                    Method m = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", UUID.class);
                    tmp = (BluetoothSocket) m.invoke(device, MY_UUID);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else if (connectionType == CONNECTION_TYPE_REFLECTION) {
                Log.d(TAG, "... using creating socket directly");
                try {
                    // Opens RFCOMM channel 1 directly instead of looking up the service record by
                    // UUID.
                    Method m = device.getClass().getMethod("createRfcommSocket", int.class);
                    tmp = (BluetoothSocket) m.invoke(device, 1);
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else if (connectionType == CONNECTION_TYPE_NORMAL) {
                Log.d(TAG, "... using secure version");
                tmp = device.createRfcommSocketToServiceRecord(MY_UUID);
            }

            if (tmp == null) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        try {
            Log.d(TAG, "Connecting to remote bluetooth device.");
            tmp.connect();
        } catch (IOException e) {
            Log.d(TAG, "Cannot connect to remote device.");
            e.printStackTrace();
            // The failed socket is closed here because null is returned and no other code keeps a
            // reference to it.
            try {
                tmp.close();
            } catch (IOException e2) {
            }
            return null;
        }

        Log.d(TAG, "Connection to remote device established.");
        return tmp;
    }

    /**
     * Connects to deviceAddr and wires up the streams and receiver thread; returns true only with
     * a live socket, both streams and a running thread.
     */
    private boolean connectToDevice()
    {
        if (adapter == null || !adapter.isEnabled() || deviceAddr == null) {
            return false;
        }

        // The address is upper-cased first because checkBluetoothAddress accepts only upper-case
        // hex digits.
        if (!BluetoothAdapter.checkBluetoothAddress(deviceAddr.toUpperCase(Locale.getDefault()))) {
            Log.d(TAG, String.format("Invalid MAC <%s>", deviceAddr.toUpperCase(Locale.getDefault())));
            return false;
        }

        Log.d(TAG, String.format("Getting remote bluetooth device for MAC <%s>", deviceAddr.toUpperCase(Locale.getDefault())));
        BluetoothDevice device;
        try {
            device = adapter.getRemoteDevice(deviceAddr.toUpperCase(Locale.getDefault()));
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Cannot get remote device.");
            e.printStackTrace();
            device = null;
        }

        if (device == null) {
            return false;
        }

        // Discovery running alongside a connect slows it, so any running discovery is stopped
        // first.
        adapter.cancelDiscovery();

        bondStateOnOpening = device.getBondState();

        BluetoothSocket tmp;

        // Unbonded devices are refused without any connect attempt; pairing is expected to have
        // been done beforehand.
        if (bondStateOnOpening == BluetoothDevice.BOND_BONDED) {
            for (int i = 0; i < 3; ++i) {
                tmp = doConnect(device);
                if (tmp != null) {
                    socket = tmp;
                    break;
                } else {
                    // Up to three attempts with a 1 s pause after each failure, so a device that
                    // never answers costs three connect timeouts plus 3 s.
                    sleep(1000);
                }
            }
        } else {
            return false;
        }

        if (socket != null) {
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // If a stream cannot be obtained the socket is closed and cleared, so a later open
            // starts fresh.
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    socket.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                socket = null;
                return false;
            }
            inStream = tmpIn;
            outStream = tmpOut;
            // The thread starts reading at once; bytes sent by the device before the first read
            // call are kept in mData.
            mReceiverThread = new ReceiverThread(inStream);
            mReceiverThread.start();
        } else {
            return false;
        }

        // Set only here, so after a loss the port stays disconnected until it is closed and opened
        // again.
        isConnected = true;
        return true;
    }

    private void disconnectFromDevice()
    {
        Log.d(TAG, "Disconnecting from device.");

        // Only the cancel flag is set here; the thread's blocked read ends when the socket below
        // is closed.
        if (mReceiverThread != null) {
            mReceiverThread.cancel();
            mReceiverThread = null;
        }

        inStream = null;
        outStream = null;

        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
            socket = null;
        }

        isConnected = false;
        // This makes close block for at least one second.
        sleep(1000);
    }

    private void sleep(int interval)
    {
        try {
            Thread.sleep(interval);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Reacts only to events for deviceAddr, or to the adapter turning off, while the port is open
     * and connected; because isConnected is cleared on the first loss, later events for the same
     * loss raise no second error.
     */
    private final BroadcastReceiver mDisconnectReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            BluetoothDevice device;
            Log.d(TAG, intent.getAction());

            if(BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                // Pairing requests are answered automatically only for a device that was already
                // bonded when the port was opened.
                if (bondStateOnOpening == BluetoothDevice.BOND_BONDED) {
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // The broadcast address is upper case; the MACAddress setting may be either.
                    if (device != null && device.getAddress().equalsIgnoreCase(deviceAddr)) {
                        try {
                            Log.d(TAG, BluetoothPort.this.toString() + " " + action);
                            // setPairingConfirmation is called through reflection; any failure is
                            // only printed and the request is left to the system.
                            Method setPairingConfirmation = device.getClass().getMethod("setPairingConfirmation", boolean.class);
                            setPairingConfirmation.invoke(device, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action) || BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && device.getAddress().equalsIgnoreCase(deviceAddr) && isOpened && isConnected) {
                    Log.d(TAG, BluetoothPort.this.toString() + " " + action);
                    clearData();
                    isConnected = false;
                    raiseError(EC_CONNECTION_LOST);
                    Log.d(TAG, "Connection lost (disconnected)");
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Both STATE_TURNING_OFF and STATE_OFF count as a loss, so the error is raised as
                // soon as shutdown starts.
                int state = intent.getExtras().getInt(BluetoothAdapter.EXTRA_STATE);
                if ((state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) && isOpened && isConnected) {
                    Log.d(TAG, BluetoothPort.this.toString() + " " + action);
                    clearData();
                    isConnected = false;
                    raiseError(EC_CONNECTION_LOST);
                    Log.d(TAG, "Connection lost (adapter disabled)");
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && device.getAddress().equalsIgnoreCase(deviceAddr) && isOpened && isConnected) {
                    Log.d(TAG, BluetoothPort.this.toString() + " " + action);
                    int state = device.getBondState();
                    Log.d(TAG, String.format("Bond state of <%s> changed to %s", deviceAddr, bondState(state)));
                    // A bond change to BOND_BONDED is only logged; any other state ends the
                    // connection.
                    if (state != BluetoothDevice.BOND_BONDED) {
                        clearData();
                        isConnected = false;
                        raiseError(EC_CONNECTION_LOST);
                        Log.d(TAG, "Connection lost (bond losted)");
                    }
                }
            }
        }
    };

    /**
     * Called only from the receiver thread.
     */
    private void addData(byte[] data)
    {
        synchronized (lock) {
            for (byte aData : data) {
                mData.add(aData);
            }
        }
    }

    /**
     * Takes the oldest count bytes in arrival order, or nothing if fewer are buffered.
     */
    private byte[] getData(int count)
    {
        synchronized (lock) {
            byte[] res;
            if (mData.size() < count) {
                res = null;
            } else {
                res = new byte[count];
                for (int i = 0; i < count; ++i) {
                    res[i] = mData.remove(0);
                }
            }
            return res;
        }
    }

    /**
     * Called on close, on purge and on every detected link loss, so stale bytes never reach a
     * later read.
     */
    private void clearData()
    {
        synchronized (lock) {
            mData.clear();
        }
    }

    private ReceiverThread mReceiverThread = null;

    /**
     * Reads from the socket's input stream until cancelled or until a read throws, and passes each
     * chunk to addData.
     */
    private class ReceiverThread extends Thread
    {
        private InputStream mInStream = null;
        private volatile boolean mCanceled = false;

        public ReceiverThread(InputStream inputStream)
        {
            super();
            mInStream = inputStream;
        }

        /**
         * The flag is checked only between reads, so a read already blocked keeps waiting until
         * the stream closes or throws.
         */
        public void cancel()
        {
            mCanceled = true;
        }

        @Override

        public void run() {
            // Chunks are at most 1024 bytes; each one is copied to an array sized to bytesRead
            // before being buffered.
            byte[] buffer = new byte[1024];
            int bytesRead;
            try {
                // A read blocked waiting for data ends when closing the socket makes it throw.
                while (!mCanceled) {
                    if (mInStream != null) {
                        bytesRead = mInStream.read(buffer);
                        // Any Throwable, including one from a closed socket, ends the thread
                        // quietly and no error is raised from here.
                        byte[] data = new byte[bytesRead];
                        System.arraycopy(buffer, 0, data, 0, bytesRead);
                        addData(data);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
