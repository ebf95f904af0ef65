/*
 * Robolectric tests for BluetoothPort, using a shadow adapter with one paired device. The first
 * test opens the port and checks that writes and reads go through the shadow RFCOMM socket. It
 * also checks that a read needing more bytes than arrive yields null, and that a disconnect
 * broadcast reports -21 to the error handler. Closing must release the socket and every registered
 * receiver. The second test checks that an unpaired or malformed MAC leaves the port closed.
 */
package com.obvonex.drivers.fptr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPortTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only 00:11:22:33:44:55 is bonded; the settings XML carries the given MAC, with
     * ConnectionType 1 and auto-enable off.
     */
    private BluetoothPort port(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        BluetoothPort port = new BluetoothPort(app);
        port.setSettings("<settings version=\"4\"><value name=\"MACAddress\">" + mac + "</value>"
                + "<value name=\"ConnectionType\">1</value><value name=\"AutoEnableBluetooth\">0</value></settings>");
        return port;
    }

    @Test
    public void portTalksToPairedDeviceAndReportsLostLink() throws IOException, InterruptedException {
        BluetoothPort port = port("00:11:22:33:44:55");
        List<Integer> errors = new ArrayList<>();
        port.setErrorHandler(errors::add);
        port.open();
        assertTrue(port.isOpened());
        assertTrue(port.isConnected());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // The assertions below read and feed this socket's shadow streams, so they expect it to
        // share streams with the socket the port opened.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));

        assertEquals(3, port.write(new byte[] {0x10, 0x02, 0x30}));
        byte[] sent = new byte[3];
        assertEquals(3, shadowOf(socket).getOutputStreamSink().read(sent));
        assertArrayEquals(new byte[] {0x10, 0x02, 0x30}, sent);

        shadowOf(socket).getInputStreamFeeder().write(new byte[] {1, 2, 3, 4});
        assertArrayEquals(new byte[] {1, 2, 3, 4}, port.read(4));

        shadowOf(socket).getInputStreamFeeder().write(new byte[] {5, 6});
        AtomicReference<byte[]> partial = new AtomicReference<>(new byte[0]);
        // Two bytes are waiting but three are asked for, so the read runs on its own thread; the
        // sleep lets it start waiting before the main looper clock is moved 2100 ms.
        Thread reader = new Thread(() -> partial.set(port.read(3)));
        reader.start();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        reader.join(5000);
        assertNull(partial.get());

        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Idling delivers the broadcast, after which the port no longer counts as connected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(-21), errors);
        assertFalse(port.isConnected());

        port.close();
        assertFalse(port.isOpened());
        assertFalse(socket.isConnected());
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void unpairedOrInvalidMacLeavesPortClosed() {
        BluetoothPort unpaired = port("66:77:88:99:AA:BB");
        unpaired.open();
        assertFalse(unpaired.isOpened());

        // "printer" is not a MAC address, and writing to the unopened port returns 0 bytes.
        BluetoothPort invalid = port("printer");
        invalid.open();
        assertFalse(invalid.isOpened());
        assertEquals(0, invalid.write(new byte[] {1}));
    }
}
