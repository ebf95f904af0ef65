/*
 * Builds a USB device with one configuration of two interfaces and registers it with Robolectric's
 * shadow UsbManager. Code that asks the UsbManager for its device list then finds it. UsbPortTest
 * and the USB picker test rely on this.
 */
package com.obvonex.drivers.usb;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;

/** Attaches a USB device through Robolectric's UsbManager: interface 0 bare, interface 1 with a bulk IN and OUT endpoint. */
public class AttachedUsbDevice {
    public static UsbDevice attach(String name, int vendorId, int productId) {
        UsbInterface control = new UsbInterface(0, 0, "control", UsbConstants.USB_CLASS_COMM, 0, 0);
        control.setEndpoints(new Parcelable[0]);
        UsbInterface data = new UsbInterface(1, 0, "data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        // Endpoint address 0x81 has the direction bit set, which makes it the bulk IN endpoint;
        // 0x02 is bulk OUT. Both use 64-byte packets.
        data.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 0);
        configuration.setInterfaces(new Parcelable[] {control, data});
        UsbDevice device = new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "maker", "printer", "1.0",
                new UsbConfiguration[] {configuration}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        // Passing false registers the device without permission, so anything opening it has to
        // request permission first.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, false);
        return device;
    }
}
