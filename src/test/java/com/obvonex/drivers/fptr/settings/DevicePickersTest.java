/*
 * Drives the TCP/IP, serial and USB device pickers reached from the settings screen's device row,
 * using SettingsScreen. Each test opens the screen with settings and checks that the picker shows
 * them. It then changes the values, confirms, hands the picker's result back, and presses Back to
 * read the settings XML. Both the device row's address text and the returned keys must reflect the
 * pick.
 */
package com.obvonex.drivers.fptr.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvonex.drivers.usb.AttachedUsbDevice;
import com.obvonex.drivers.usb.DeviceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tall screen qualifier keeps every settings row laid out, because SettingsScreen.listRow
 * reads rows with getChildAt and only rows on screen exist as children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class DevicePickersTest {

    @Test
    public void tcpPickerEditsAddressAndPort() {
        SettingsScreen screen = new SettingsScreen(new Intent(), "Port", "TCPIP", "IPAddress", "127.0.0.1", "IPPort", "5555");
        TCPSettingsActivity picker = screen.openPicker(TCPSettingsActivity.class);
        EditText address = picker.findViewById(res.get(picker, "editAddress", "id"));
        EditText port = picker.findViewById(res.get(picker, "editPort", "id"));
        assertEquals("127.0.0.1", address.getText().toString());
        assertEquals("5555", port.getText().toString());

        address.setText("127.0.0.2");
        // Replacing all four digits of 5555 gives 7000; the assertion below expects the appended
        // fifth digit to be refused, so the field stays at four characters.
        port.getText().replace(0, 4, "7000");
        port.getText().append("0");
        assertEquals("7000", port.getText().toString());
        picker.findViewById(res.get(picker, "buttonOk", "id")).performClick();
        screen.returnFrom(picker);

        // The device row joins address and port with a colon.
        assertEquals("127.0.0.2:7000", screen.text(SettingsScreen.DEVICE, "textDeviceAddr"));
        DeviceSettings result = screen.back();
        assertEquals("127.0.0.2", result.get("IPAddress"));
        assertEquals("7000", result.get("IPPort"));
    }

    @Test
    public void uartPickerEditsDeviceFileAndBaudRate() {
        SettingsScreen screen = new SettingsScreen(new Intent(), "Port", "TTY", "TTYSuffix", "ttyS1", "BaudRate", "9600");
        assertEquals("ttyS1:9600", screen.text(SettingsScreen.DEVICE, "textDeviceAddr"));
        TTYSearchActivity picker = screen.openPicker(TTYSearchActivity.class);
        EditText file = picker.findViewById(res.get(picker, "editDeviceFile", "id"));
        Spinner baudRate = picker.findViewById(res.get(picker, "spinBaudrate", "id"));
        assertEquals("ttyS1", file.getText().toString());
        assertEquals("9600", baudRate.getSelectedItem());

        file.setText("ttyUSB0");
        // Position 7 of the baud rate list must hold 115200, as the assertions below expect.
        baudRate.setSelection(7);
        picker.findViewById(res.get(picker, "buttonOk", "id")).performClick();
        screen.returnFrom(picker);

        assertEquals("ttyUSB0:115200", screen.text(SettingsScreen.DEVICE, "textDeviceAddr"));
        DeviceSettings result = screen.back();
        assertEquals("ttyUSB0", result.get("TTYSuffix"));
        assertEquals("115200", result.get("BaudRate"));
    }

    @Test
    public void usbPickerListsAttachedDevices() throws InterruptedException {
        // 1155 and 22299 are 0x0483 and 0x571B, so this device shows as 0483:571B.
        AttachedUsbDevice.attach("/dev/bus/usb/001/002", 1155, 22299);
        AttachedUsbDevice.attach("/dev/bus/usb/001/003", 0x1234, 0xABCD);
        // Vid 4660 and Pid 43981 are 0x1234 and 0xABCD; the row prints them as upper-case
        // four-digit hex.
        SettingsScreen screen = new SettingsScreen(new Intent(), "Port", "USB", "Vid", "4660", "Pid", "43981");
        assertEquals("1234:ABCD", screen.text(SettingsScreen.DEVICE, "textDeviceAddr"));
        USBSearchActivity picker = screen.openPicker(USBSearchActivity.class);
        ListView list = picker.findViewById(res.get(picker, "listDevices", "id"));
        // The list is waited on rather than read at once; three children means row 0 plus one row
        // per attached device.
        SettingsScreen.waitFor(() -> list.getChildCount() == 3);
        assertEquals("Выбор устройства", picker.getTitle());

        // The order of the two device rows is not fixed, so the loop finds the row showing
        // 0483:571B and checks that the other row is the second device.
        int position = 1;
        for (int i = 1; i < 3; i++) {
            String text = ((TextView) SettingsScreen.listRow(list, i)).getText().toString();
            if (text.equals("USB\n0483:571B")) {
                position = i;
            } else {
                assertEquals("USB\n1234:ABCD", text);
            }
        }
        list.performItemClick(SettingsScreen.listRow(list, position), position, position);
        screen.returnFrom(picker);

        assertEquals("0483:571B", screen.text(SettingsScreen.DEVICE, "textDeviceAddr"));
        DeviceSettings result = screen.back();
        // The pick is stored back in decimal, the same form the settings came in.
        assertEquals("1155", result.get("Vid"));
        assertEquals("22299", result.get("Pid"));
    }
}
