/*
 * Lets the user enter a serial device file and choose a baud rate from a fixed list, pre-filled
 * from the caller's extras. The spinner is built from BAUDRATES, and both the initial selection
 * and the returned value map between spinner position and array index, so the array order is the
 * spinner order. Pressing OK returns the file and rate as strings with RESULT_OK.
 */
package com.obvonex.drivers.fptr.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;

public class TTYSearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    public static final String EXTRA_DEVICE_FILE = "EXTRA_DEVICE_FILE";
    public static final String EXTRA_DEVICE_BAUDRATE = "EXTRA_BAUDRATE";

    /**
     * Spinner order equals array order; an index from this array is a spinner position and back.
     */
    private final String[] BAUDRATES = {"1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200", "230400", "460800", "921600"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(res.get(this, "fptr_pull_in_from_right", "anim"), res.get(this, "fptr_hold", "anim"));
        setContentView(res.get(this, "fptr_tty_settings", "layout"));
        findViewById(res.get(this, "buttonOk", "id")).setOnClickListener(this);

        // The adapter shows each BAUDRATES string as one spinner row, in array order.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, BAUDRATES);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ((Spinner) findViewById(res.get(this, "spinBaudrate", "id"))).setAdapter(adapter);
        ((Spinner) findViewById(res.get(this, "spinBaudrate", "id"))).setOnItemSelectedListener(this);

        Bundle bundle = getIntent().getExtras();
        // The incoming rate is matched by exact string, so "9600" selects position 3.
        if (bundle != null) {
            ((EditText) findViewById(res.get(this, "editDeviceFile", "id"))).setText(bundle.getString(EXTRA_DEVICE_FILE));
            ((Spinner) findViewById(res.get(this, "spinBaudrate", "id"))).setSelection(Arrays.asList(BAUDRATES).indexOf(bundle.getString(EXTRA_DEVICE_BAUDRATE)));
        }

    }

    @Override
    public void onClick(View view) {
        // The rate is read only here, from the spinner position: position 7 returns "115200".
        if (view.getId() == res.get(this, "buttonOk", "id")) {
            Intent result = new Intent();
            result.putExtra(EXTRA_DEVICE_FILE, ((EditText) findViewById(res.get(this, "editDeviceFile", "id"))).getText().toString());
            // The caller joins file and rate as "file:rate" for its device item.
            result.putExtra(EXTRA_DEVICE_BAUDRATE, BAUDRATES[((Spinner) findViewById(res.get(this, "spinBaudrate", "id"))).getSelectedItemPosition()]);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    /**
     * The selection listener does nothing, because the chosen rate is read only when OK is
     * pressed.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
