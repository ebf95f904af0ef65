package com.obvonex.drivers.fptr.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvonex.drivers.usb.DeviceSettings;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives SettingsActivity as its caller and its user do: rows 0-7 as the screen lists them. */
class SettingsScreen {
    /**
     * These positions follow the screen's list order. Rows 5 and 6 are not driven here.
     */
    static final int MODEL = 0, PROTOCOL = 1, PORT = 2, DEVICE = 3, ACCESS_PASSWORD = 4, JOURNAL = 7;

    final ActivityController<SettingsActivity> controller;

    /** Starts the screen with the settings given as key, value, key, value... */
    SettingsScreen(Intent intent, String... keysAndValues) {
        // keysAndValues must have an even length, or the last key throws
        // ArrayIndexOutOfBoundsException.
        DeviceSettings settings = new DeviceSettings();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            settings.set(keysAndValues[i], keysAndValues[i + 1]);
        }
        // This puts the extra into the caller's own intent. setup() takes the activity through
        // create, start, resume and visible.
        controller = Robolectric.buildActivity(SettingsActivity.class, intent.putExtra(SettingsActivity.DEVICE_SETTINGS, settings.toXML())).setup();
        // Idling runs work that the screen posts while starting, so the rows are filled before
        // anyone reads them.
        idle();
    }

    SettingsActivity activity() {
        return controller.get();
    }

    View row(int position) {
        return listRow(activity().getListView(), position);
    }

    View view(int position, String id) {
        return row(position).findViewById(res.get(activity(), id, "id"));
    }

    String text(int position, String id) {
        return ((TextView) view(position, id)).getText().toString();
    }

    void click(int position) {
        activity().getListView().performItemClick(row(position), position, position);
        idle();
    }

    /** Clicks the device row and starts the picker that the screen asked for. */
    <T extends Activity> T openPicker(Class<T> type) {
        click(DEVICE);
        Intent intent = shadowOf(activity()).getNextStartedActivityForResult().intent;
        // This checks that the screen chose the picker the test expects for the current port type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The picker is started with the exact intent the screen sent, so it sees the screen's
        // extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the closed picker's result back to the screen. */
    void returnFrom(Activity picker) {
        assertTrue(picker.isFinishing());
        // This always answers with request code 1, whatever code the screen started the picker
        // with.
        activity().onActivityResult(1, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Presses Back and reads the settings XML handed back. */
    DeviceSettings back() {
        activity().onBackPressed();
        // Back must end with RESULT_OK, or the caller receives no settings.
        assertEquals(Activity.RESULT_OK, shadowOf(activity()).getResultCode());
        DeviceSettings result = new DeviceSettings();
        result.fromXML(shadowOf(activity()).getResultIntent().getStringExtra(SettingsActivity.DEVICE_SETTINGS));
        return result;
    }

    static View listRow(ListView list, int position) {
        // getChildAt counts from the first visible row, so a row scrolled out of view gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Idles the main looper until the condition holds, for five seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs 500 turns of 10 ms, about five seconds. Each turn also idles the main
        // looper so posted list updates land.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Clicks the list row that shows the text. */
    static void pick(Activity picker, String text) {
        // Idling first lets pending list updates reach the rows.
        idle();
        ListView list = picker.findViewById(res.get(picker, "listDevices", "id"));
        // Only rows laid out as children are searched. The position doubles as the item id.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(text)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
