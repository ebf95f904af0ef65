/*
 * Lets the user type a TCP host address and port, pre-filled from the caller's extras, and returns
 * both as typed text with RESULT_OK when OK is pressed.
 */
package com.obvonex.drivers.fptr.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

public class TCPSettingsActivity extends Activity implements View.OnClickListener {

	/**
	 * Used both for the incoming extras and for the result, so the caller reads back the same keys
	 * it sent.
	 */
	public static final String EXTRA_DEVICE_ADDRESS = "EXTRA_ADDRESS";
	public static final String EXTRA_DEVICE_PORT = "EXTRA_PORT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(res.get(this, "fptr_pull_in_from_right", "anim"), res.get(this, "fptr_hold", "anim"));
		setContentView(res.get(this, "fptr_tcp_settings", "layout"));
		findViewById(res.get(this, "buttonOk", "id")).setOnClickListener(this);
		((EditText)findViewById(res.get(this, "editPort", "id"))).setFilters(new InputFilter[]{new InputFilterMinMax(1, 65535)});

		Bundle bundle = getIntent().getExtras();
		// Without extras both fields start empty.
		if (bundle != null) {
			((EditText)findViewById(res.get(this, "editAddress", "id"))).setText(bundle.getString(EXTRA_DEVICE_ADDRESS));
			((EditText)findViewById(res.get(this, "editPort", "id"))).setText(bundle.getString(EXTRA_DEVICE_PORT));
		}

	}

	@Override
	public void onClick(View v) {
		// Both values go back as raw strings; SettingsActivity joins them as "address:port".
		if (v.getId() == res.get(this, "buttonOk", "id")) {
			Intent result = new Intent();
			result.putExtra(EXTRA_DEVICE_ADDRESS, ((EditText)findViewById(res.get(this, "editAddress", "id"))).getText().toString());
			result.putExtra(EXTRA_DEVICE_PORT, ((EditText)findViewById(res.get(this, "editPort", "id"))).getText().toString());
			setResult(Activity.RESULT_OK, result);
			finish();
		}
	}
}
