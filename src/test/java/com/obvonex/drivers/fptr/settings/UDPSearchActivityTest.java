/*
 * Checks the UDP picker. With nothing answering its search, the list holds one row. With two
 * devices answering on the search port, it lists each by name and address, and picking one stores
 * its address, port and name.
 */
package com.obvonex.drivers.fptr.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.obvonex.drivers.usb.DeviceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.UdpDevices;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class UDPSearchActivityTest {

    @Test
    public void pickerListsAnsweringDevices() throws Exception {
        SettingsScreen screen = new SettingsScreen(new Intent(), "Port", "UDPIP", "IPAddress", "127.0.0.1", "IPPort", "5555");
        UDPSearchActivity picker = screen.openPicker(UDPSearchActivity.class);
        ListView list = picker.findViewById(res.get(picker, "listDevices", "id"));
        // The test waits for the title before counting rows; with no answers, only one row is
        // expected.
        SettingsScreen.waitFor(() -> "Выбор устройства".equals(picker.getTitle()));
        assertEquals(1, list.getCount());

        try (UdpDevices devices = new UdpDevices(UDPSearchActivity.SEARCH_PORT, "Printer A", "Printer B")) {
            UDPSearchActivity second = screen.openPicker(UDPSearchActivity.class);
            ListView secondList = second.findViewById(res.get(second, "listDevices", "id"));
            SettingsScreen.waitFor(() -> secondList.getChildCount() == 3);
            // Index 1 is the second name, so this is the UDP port that Printer B answers from;
            // each device replies from its own port.
            String port = String.valueOf(devices.getPort(1));
            // Each row reads the name, a line break, then the sender's address and port.
            SettingsScreen.pick(second, "Printer B\n127.0.0.1:" + port);
            screen.returnFrom(second);

            assertEquals("127.0.0.1:" + port, screen.text(SettingsScreen.DEVICE, "textDeviceAddr"));
            DeviceSettings result = screen.back();
            assertEquals("127.0.0.1", result.get("IPAddress"));
            assertEquals(port, result.get("IPPort"));
            assertEquals("Printer B", result.get("DeviceName"));
        }
    }
}
