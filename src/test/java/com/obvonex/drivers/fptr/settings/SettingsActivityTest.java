/*
 * Checks the main settings screen. Its rows must show the values from the incoming XML, and edits
 * to model, protocol, password and journal must survive recreating the activity. Back must return
 * those edits together with keys that were never touched, such as OfdPort.
 */
package com.obvonex.drivers.fptr.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.obvonex.drivers.usb.DeviceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class SettingsActivityTest {

    @Test
    public void editedRowsComeBackOnBackAndSurviveRecreation() {
        // With old models hidden, the model spinner is expected to hold 17 entries.
        SettingsScreen screen = new SettingsScreen(new Intent().putExtra(SettingsActivity.EXTRA_SHOW_OLD_MODELS, false),
                "Model", "67", "Protocol", "9", "Port", "TCPIP", "IPAddress", "127.0.0.1", "IPPort", "5555",
                "AccessPassword", "30", "UseJournal", "0", "OfdPort", "USB");
        Spinner model = (Spinner) screen.view(SettingsScreen.MODEL, "spinner");
        assertEquals(17, model.getCount());
        assertEquals("АТОЛ 11Ф", model.getSelectedItem());
        // Protocol 9 is shown under the spinner's default label rather than as a number.
        assertEquals("По умолчанию", ((Spinner) screen.view(SettingsScreen.PROTOCOL, "spinner")).getSelectedItem());
        assertEquals("TCP/IP", ((Spinner) screen.view(SettingsScreen.PORT, "spinner")).getSelectedItem());
        assertEquals("127.0.0.1:5555", screen.text(SettingsScreen.DEVICE, "textDeviceAddr"));
        assertEquals("30", screen.text(SettingsScreen.ACCESS_PASSWORD, "numericedit"));

        // Spinner position 5 maps to model code 61, and protocol position 2 maps to code 2, as the
        // result checks below show.
        model.setSelection(5);
        ((Spinner) screen.view(SettingsScreen.PROTOCOL, "spinner")).setSelection(2);
        ((EditText) screen.view(SettingsScreen.ACCESS_PASSWORD, "numericedit")).setText("4321");
        // Clicking the journal row flips UseJournal from 0 to 1.
        screen.click(SettingsScreen.JOURNAL);

        // Recreation must keep the edited selections, so the model is read again from the new
        // activity's rows.
        screen.controller.recreate();
        SettingsScreen.idle();
        assertEquals("АТОЛ 30Ф", ((Spinner) screen.view(SettingsScreen.MODEL, "spinner")).getSelectedItem());

        DeviceSettings result = screen.back();
        assertEquals("61", result.get("Model"));
        assertEquals("2", result.get("Protocol"));
        assertEquals("4321", result.get("AccessPassword"));
        assertEquals("1", result.get("UseJournal"));
        assertEquals("TCPIP", result.get("Port"));
        assertEquals("127.0.0.1", result.get("IPAddress"));
        assertEquals("5555", result.get("IPPort"));
        assertEquals("USB", result.get("OfdPort"));
    }
}
