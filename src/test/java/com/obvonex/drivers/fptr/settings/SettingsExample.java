/*
 * Has no assertions. run feeds a literal XML through the DEVICE_SETTINGS extra and walks the list
 * adapter. value, text and find read a row's views by resource name through res, which resolves
 * ids at run time.
 */
package com.obvonex.drivers.fptr.settings;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start: plays the calling app. It opens the settings screen with a settings XML,
 * prints each row as the screen shows it, presses Back and prints the XML that comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsExample {
    @Test
    public void run() {
        // Model 67 and UseJournal 1 fill the spinner and checkbox rows; keys left out show
        // whatever the screen puts there by default.
        String xml = "<settings version=\"4\"><value name=\"Port\">TCPIP</value>"
                + "<value name=\"IPAddress\">127.0.0.1</value><value name=\"IPPort\">5555</value>"
                + "<value name=\"Model\">67</value><value name=\"AccessPassword\">30</value>"
                + "<value name=\"UseJournal\">1</value></settings>";
        Intent intent = new Intent().putExtra(SettingsActivity.DEVICE_SETTINGS, xml);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        SettingsActivity activity = controller.get();

        ListView list = activity.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convert view builds each row afresh, so rows off screen are
            // printed too.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(text(row, "text") + ": " + value(row));
        }

        activity.onBackPressed();
        System.out.println(shadowOf(activity).getResultIntent().getStringExtra(SettingsActivity.DEVICE_SETTINGS));
    }

    /**
     * Tells the row type by which view it holds, checked in this order: spinner, numeric edit,
     * checkbox. A row with none of these is taken as the device row and prints the device name and
     * address.
     */
    private static String value(View row) {
        View view;
        if ((view = find(row, "spinner")) != null) {
            return String.valueOf(((Spinner) view).getSelectedItem());
        } else if ((view = find(row, "numericedit")) != null) {
            return ((EditText) view).getText().toString();
        } else if ((view = find(row, "checkBox")) != null) {
            return ((CheckBox) view).isChecked() ? "да" : "нет";
        }
        return text(row, "textDevice") + " " + text(row, "textDeviceAddr");
    }

    private static String text(View row, String id) {
        return ((TextView) find(row, id)).getText().toString();
    }

    /**
     * Ids are resolved by name in the row's context; a view the row lacks yields null, which value
     * relies on to fall through to the next check.
     */
    private static View find(View row, String id) {
        return row.findViewById(res.get(row.getContext(), id, "id"));
    }
}
