/*
 * Drives BluetoothSearchActivity through a settings screen in three rounds. First, the stored
 * Bluetooth settings must preset the picker, and picking a paired device must bring back its MAC
 * and name along with the changed check box and connection type. Next, a menu search must list an
 * unpaired device that was found and restore the title when discovery ends. Last, with Bluetooth
 * off, the list must hold only its two headers.
 */
package com.obvonex.drivers.fptr.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.obvonex.drivers.usb.DeviceSettings;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class BluetoothSearchActivityTest {

    @Test
    public void pickerListsPairedAndFoundDevicesAndHandsBackSettings() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Set<BluetoothDevice> paired = new HashSet<>();
        paired.add(device(adapter, "00:11:22:33:44:55", "Printer A", BluetoothDevice.BOND_BONDED));
        paired.add(device(adapter, "00:11:22:33:44:66", "Printer B", BluetoothDevice.BOND_BONDED));
        shadowOf(adapter).setBondedDevices(paired);
        // ConnectionType "3" should select spinner index 2, and AutoDisableBluetooth "1" should
        // check the second box.
        SettingsScreen screen = new SettingsScreen(new Intent(), "Port", "BLUETOOTH", "MACAddress", "00:11:22:33:44:55",
                "DeviceName", "Printer A", "AutoEnableBluetooth", "0", "AutoDisableBluetooth", "1", "ConnectionType", "3");
        assertEquals("00:11:22:33:44:55", screen.text(SettingsScreen.DEVICE, "textDeviceAddr"));

        BluetoothSearchActivity picker = screen.openPicker(BluetoothSearchActivity.class);
        CheckBox enable = picker.findViewById(res.get(picker, "cbBluetoothEnable", "id"));
        Spinner type = picker.findViewById(res.get(picker, "spinnerConnectionType", "id"));
        assertFalse(enable.isChecked());
        assertTrue(((CheckBox) picker.findViewById(res.get(picker, "cbBluetoothDisable", "id"))).isChecked());
        assertEquals(2, type.getSelectedItemPosition());
        ListView list = picker.findViewById(res.get(picker, "listDevices", "id"));
        // Row 0 is the paired-devices header, which can't be clicked.
        assertFalse(list.getAdapter().isEnabled(0));
        enable.setChecked(true);
        // Index 1 goes back as ConnectionType "2"; AutoDisableBluetooth is left as it was and
        // returns "1".
        type.setSelection(1);
        // Picks the row by its text, in the same "<name>\n<MAC>" form the picker builds.
        SettingsScreen.pick(picker, "Printer B\n00:11:22:33:44:66");
        screen.returnFrom(picker);

        assertEquals("00:11:22:33:44:66", screen.text(SettingsScreen.DEVICE, "textDeviceAddr"));
        DeviceSettings result = screen.back();
        assertEquals("00:11:22:33:44:66", result.get("MACAddress"));
        assertEquals("Printer B", result.get("DeviceName"));
        assertEquals("1", result.get("AutoEnableBluetooth"));
        assertEquals("1", result.get("AutoDisableBluetooth"));
        assertEquals("2", result.get("ConnectionType"));

        // No ConnectionType is given this time, so the spinner keeps index 0 and the result
        // carries "1".
        screen = new SettingsScreen(new Intent(), "Port", "BLUETOOTH");
        picker = screen.openPicker(BluetoothSearchActivity.class);
        shadowOf(picker).clickMenuItem(res.get(picker, "menu_find_devices", "id"));
        assertTrue(adapter.isDiscovering());
        // BOND_NONE, because the receiver skips bonded devices.
        BluetoothDevice found = device(adapter, "AA:BB:CC:DD:EE:FF", "Printer C", BluetoothDevice.BOND_NONE);
        picker.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        picker.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        SettingsScreen.idle();
        assertEquals("Выбор устройства", picker.getTitle());
        SettingsScreen.pick(picker, "Printer C\nAA:BB:CC:DD:EE:FF");
        screen.returnFrom(picker);
        result = screen.back();
        assertEquals("AA:BB:CC:DD:EE:FF", result.get("MACAddress"));
        assertEquals("Printer C", result.get("DeviceName"));
        assertEquals("1", result.get("ConnectionType"));

        // With Bluetooth off, onCreate adds no paired rows and the menu search returns at once,
        // leaving only the two headers.
        shadowOf(adapter).setEnabled(false);
        picker = new SettingsScreen(new Intent(), "Port", "BLUETOOTH").openPicker(BluetoothSearchActivity.class);
        shadowOf(picker).clickMenuItem(res.get(picker, "menu_find_devices", "id"));
        assertEquals(2, ((ListView) picker.findViewById(res.get(picker, "listDevices", "id"))).getCount());
    }

    /**
     * Returns the adapter's device for the address, with the given name and bond state set on its
     * shadow.
     */
    private static BluetoothDevice device(BluetoothAdapter adapter, String address, String name, int bondState) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bondState);
        return device;
    }
}
