/*
 * Exercises UsbPort against a device registered by AttachedUsbDevice. UsbDeviceStandIn shadows
 * UsbDeviceConnection, recording bulk OUT transfers and returning queued bytes to bulk IN
 * transfers. Each test builds a port from settings that name Vid, Pid and interface, then opens it
 * on another thread while the test answers the permission request. The tests cover writes, reads,
 * loss detection, failed opens and the attach screen.
 */
package com.obvonex.drivers.usb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obvonex.drivers.fptr.settings.res;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.UsbDeviceStandIn;

/**
 * This shadow routes bulk transfers to the static queues that the tests fill and read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbDeviceStandIn.class)
public class UsbPortTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Vid 1155 and Pid 22299 match the attached device; interface 1 has the bulk endpoints, while
     * interface 2 does not exist.
     */
    private UsbPort port(int interfaceNumber) {
        UsbPort port = new UsbPort(app);
        port.setSettings("<settings version=\"4\"><value name=\"Vid\">1155</value><value name=\"Pid\">22299</value>"
                + "<value name=\"Interface\">" + interfaceNumber + "</value></settings>");
        return port;
    }

    /** Opens the port on a thread of its own and answers the permission request as the system does. */
    private void open(UsbPort port, UsbDevice device, boolean granted) throws InterruptedException {
        // open blocks until the permission answer arrives, so it runs off the test thread.
        Thread opener = new Thread(port::open);
        opener.start();
        // Polls for up to five seconds until the opener parks in WAITING, so the broadcast is not
        // sent before the port is waiting for it.
        for (int i = 0; i < 500 && opener.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(10);
        }
        app.sendBroadcast(new Intent("com.android.example.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
        // Idling the main looper delivers the broadcast to the port's receiver, which lets open
        // continue.
        shadowOf(Looper.getMainLooper()).idle();
        opener.join(5000);
    }

    @Test
    public void portWritesReadsAndCloses() throws InterruptedException {
        UsbDevice device = AttachedUsbDevice.attach("/dev/bus/usb/001/002", 1155, 22299);
        UsbPort port = port(1);
        open(port, device, true);
        assertTrue(port.isEnabled());

        // write returns the number of bytes sent, here all three.
        assertEquals(3, port.write(new byte[] {0x10, 0x02, 0x30}));
        assertArrayEquals(new byte[] {0x10, 0x02, 0x30}, UsbDeviceStandIn.received());

        port.setTimeout(1000);
        UsbDeviceStandIn.send(new byte[] {1, 2, 3, 4, 5});
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, port.read(5));

        // Only two bytes are queued for a three-byte read, so the read has to time out.
        UsbDeviceStandIn.send(new byte[] {6, 7});
        AtomicReference<byte[]> partial = new AtomicReference<>(new byte[0]);
        Thread reader = new Thread(() -> partial.set(port.read(3)));
        reader.start();
        // The pause lets the reader start waiting before the looper clock is moved past the 1000
        // ms timeout.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        reader.join(5000);
        // A short read is expected to yield null rather than the two bytes, and the timeout must
        // not count as a lost connection.
        assertNull(partial.get());
        assertFalse(port.isConnectionLost());

        port.close();
        assertFalse(port.isEnabled());
        // A closed port reports -1 from write.
        assertEquals(-1, port.write(new byte[] {1}));
    }

    @Test
    public void unpluggedDeviceMarksConnectionLost() throws InterruptedException {
        UsbDevice device = AttachedUsbDevice.attach("/dev/bus/usb/001/002", 1155, 22299);
        UsbPort port = port(1);
        open(port, device, true);
        assertTrue(port.isEnabled());
        assertFalse(port.isConnectionLost());

        // Nothing is called on the port after this, so the port must notice the removal itself,
        // within about a second.
        shadowOf(app.getSystemService(UsbManager.class)).removeUsbDevice(device);
        for (int i = 0; i < 100 && !port.isConnectionLost(); i++) {
            Thread.sleep(10);
        }
        assertTrue(port.isConnectionLost());
        port.close();
    }

    @Test
    public void deniedPermissionOrMissingInterfaceLeavesPortClosed() throws InterruptedException {
        UsbDevice device = AttachedUsbDevice.attach("/dev/bus/usb/001/002", 1155, 22299);
        UsbPort denied = port(1);
        open(denied, device, false);
        assertFalse(denied.isEnabled());
        assertEquals(-1, denied.write(new byte[] {1}));

        // Interface 2 is absent from the device, so opening fails even with permission granted.
        UsbPort missing = port(2);
        open(missing, device, true);
        assertFalse(missing.isEnabled());
        assertEquals(-1, missing.write(new byte[] {1}));
    }

    @Test
    public void attachScreenShowsDeviceAndClosesWhenTouched() {
        UsbDevice device = AttachedUsbDevice.attach("/dev/bus/usb/001/002", 1155, 22299);
        Intent intent = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device);
        UsbAttachedActivity activity = Robolectric.buildActivity(UsbAttachedActivity.class, intent).setup().get();
        TextView info = activity.findViewById(res.get(activity, "txtUsbInfo", "id"));
        // The info text joins the device name with Vid:Pid in four-digit upper-case hex.
        assertEquals("/dev/bus/usb/001/002\n0483:571B", info.getText().toString());

        // A touch on the root layout is expected to finish the activity.
        activity.findViewById(res.get(activity, "usbRootLayout", "id"))
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.isFinishing());
    }
}
