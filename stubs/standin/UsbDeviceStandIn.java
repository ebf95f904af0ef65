/*
 * Stand-in for a USB device under Robolectric, used by the tests: a shadow of UsbDeviceConnection
 * that honours the endpoint's direction. OUT transfers are what the device receives; IN transfers
 * return what the device has queued, waiting no longer than their timeout, and fail at once when
 * no device is attached.
 */
package standin;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;

@Implements(UsbDeviceConnection.class)
public class UsbDeviceStandIn extends ShadowUsbDeviceConnection {
    private static final Object lock = new Object();
    private static final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private static final ByteArrayOutputStream queued = new ByteArrayOutputStream();

    /** Queues bytes that the device sends to the host. */
    public static void send(byte[] data) {
        synchronized (lock) {
            queued.write(data, 0, data.length);
            lock.notifyAll();
        }
    }

    /** All that the device has received. */
    public static byte[] received() {
        synchronized (lock) {
            return received.toByteArray();
        }
    }

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        synchronized (lock) {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                received.write(buffer, 0, length);
                return length;
            }
            if (RuntimeEnvironment.getApplication().getSystemService(UsbManager.class).getDeviceList().isEmpty()) {
                return -1;
            }
            // A timeout of 0 fails at once here when nothing is queued, unlike Android, where 0
            // means waiting without limit.
            long end = System.nanoTime() + timeout * 1000000L;
            while (queued.size() == 0 && System.nanoTime() < end) {
                try {
                    lock.wait(Math.max(1, (end - System.nanoTime()) / 1000000));
                } catch (InterruptedException e) {
                    return -1;
                }
            }
            if (queued.size() == 0) {
                return -1;
            }
            byte[] data = queued.toByteArray();
            int count = Math.min(length, data.length);
            System.arraycopy(data, 0, buffer, 0, count);
            queued.reset();
            queued.write(data, count, data.length - count);
            return count;
        }
    }
}
