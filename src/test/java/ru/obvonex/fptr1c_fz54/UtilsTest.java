/*
 * Checks Utils.getBluetoothDevices against Robolectric's Bluetooth adapter. Two bonded devices are
 * listed as entries ending in semicolons, and turning the adapter off changes the output to the
 * prefix asserted last.
 */
package ru.obvonex.fptr1c_fz54;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void listsPairedDevicesOrTheAdapterOff() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> paired = new HashSet<>();
        for (String[] device : new String[][] {{"AA:BB:CC:DD:EE:FF", "Printer A"}, {"00:11:22:33:44:55", "Printer B"}}) {
            BluetoothDevice d = adapter.getRemoteDevice(device[0]);
            shadowOf(d).setName(device[1]);
            paired.add(d);
        }
        shadowOf(adapter).setBondedDevices(paired);
        shadowOf(adapter).setEnabled(true);

        String list = Utils.getBluetoothDevices();
        // Each entry reads the address with dashes, a colon, then the name and the colon-form
        // address in brackets. HashSet order is not fixed, so contains is used instead of
        // comparing the whole string.
        assertTrue(list, list.contains("AA-BB-CC-DD-EE-FF:Printer A (AA:BB:CC:DD:EE:FF);"));
        assertTrue(list, list.contains("00-11-22-33-44-55:Printer B (00:11:22:33:44:55);"));
        // split drops the trailing empty piece after the last semicolon, so a length of two means
        // exactly two entries.
        assertEquals(2, list.split(";").length);

        shadowOf(adapter).setEnabled(false);
        assertTrue(Utils.getBluetoothDevices().startsWith("00-00-00-00-00-00:"));
    }
}
