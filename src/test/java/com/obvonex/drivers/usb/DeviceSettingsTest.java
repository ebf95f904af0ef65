/*
 * Checks that DeviceSettings survives a toXML and fromXML round trip, including a value with XML
 * special characters, and that an absent key reads as an empty string. It also checks that XML
 * with a config root empties the settings, so toXML then returns null.
 */
package com.obvonex.drivers.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    @Test
    public void xmlRoundTripsAndAWrongRootLeavesItEmpty() {
        DeviceSettings settings = new DeviceSettings();
        settings.set("Port", "TCPIP");
        settings.set("IPAddress", "127.0.0.1");
        settings.set("DeviceName", "A & <B>");

        DeviceSettings copy = new DeviceSettings();
        copy.fromXML(settings.toXML());
        assertEquals("TCPIP", copy.get("Port"));
        assertEquals("127.0.0.1", copy.get("IPAddress"));
        assertEquals("A & <B>", copy.get("DeviceName"));
        assertEquals("", copy.get("IPPort"));

        copy.fromXML("<config><value name=\"Port\">USB</value></config>");
        assertEquals("", copy.get("Port"));
        assertNull(copy.toXML());
    }
}
