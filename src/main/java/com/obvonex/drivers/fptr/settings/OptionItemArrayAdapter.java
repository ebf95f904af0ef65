/*
 * Binds OptionItem rows, with one row layout per item type. The view type is the type's ordinal,
 * so a recycled row always has the right layout and createRow runs only for a new row. Listeners
 * are attached once in createRow and read the item from the row's tag, so a reused row writes user
 * changes into whichever item it shows now. getView sets that tag before filling the widgets.
 */
package com.obvonex.drivers.fptr.settings;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each option in the row layout of its kind. A row keeps its current item in its tag, and
 * what the user changes there goes into that item at once.
 */
public class OptionItemArrayAdapter extends ArrayAdapter<OptionItem> {

    public OptionItemArrayAdapter(Context context, List<OptionItem> items) {
        super(context, 0, items);
    }

    @Override
    public int getViewTypeCount() {
        // One view type per itemType value, matching the ordinal returned by getItemViewType.
        return OptionItem.itemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionItem item = getItem(position);
        View row = convertView != null ? convertView : createRow(item.type, parent);
        // Set before the widgets are filled, because setText and setChecked can fire the listeners
        // from createRow, which would otherwise write the new item's values into the item the row
        // showed before.
        row.setTag(item);
        ((TextView) find(row, "text")).setText(item.getCaption());

        switch (item.type) {
            case itSpinner:
                OptionItemSpinner spinnerItem = (OptionItemSpinner) item;
                Spinner spinner = (Spinner) find(row, "spinner");
                // A new adapter is built on each bind, since each spinner item has its own labels;
                // the selection comes from the item and is 0 unless set.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, spinnerItem.getLabels());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setPrompt(spinnerItem.getPrompt());
                spinner.setSelection(spinnerItem.getSelected());
                break;
            case itDevice:
                ((TextView) find(row, "textDevice")).setText(((OptionItemDevice) item).getDeviceName());
                ((TextView) find(row, "textDeviceAddr")).setText(((OptionItemDevice) item).getDeviceAddr());
                // Device rows return here, so the hint step below is skipped for them.
                return row;
            case itNumericEdit:
                ((EditText) find(row, "numericedit")).setText(item.getValueAsString());
                break;
            case itCheckBox:
                ((CheckBox) find(row, "checkBox")).setChecked(((OptionItemCheckbox) item).isChecked());
                break;
        }
        TextView hint = (TextView) find(row, "textHint");
        hint.setText(item.getHint());
        // An empty hint takes the hint view out of the layout instead of leaving a blank line.
        hint.setVisibility(item.getHint().isEmpty() ? View.GONE : View.VISIBLE);
        return row;
    }

    private View find(View row, String id) {
        // Ids are resolved by name through res, as the layouts are.
        return row.findViewById(res.get(getContext(), id, "id"));
    }

    private View createRow(OptionItem.itemType type, ViewGroup parent) {
        // Indexed by ordinal, so the order must stay that of itemType: spinner, device, numeric
        // edit, check box.
        String[] layouts = {"fptr_option_item_spinner", "fptr_option_item_device", "fptr_option_item_numeric_edit", "fptr_option_item_checkbox"};
        // Final so that the listeners below can read the row's current tag.
        final View row = LayoutInflater.from(getContext()).inflate(res.get(getContext(), layouts[type.ordinal()], "layout"), parent, false);

        switch (type) {
            case itSpinner:
                ((Spinner) find(row, "spinner")).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        ((OptionItemSpinner) row.getTag()).setSelected(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                break;
            case itNumericEdit:
                ((EditText) find(row, "numericedit")).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        ((OptionItem) row.getTag()).setValueAsString(s.toString());
                    }
                });
                break;
            case itCheckBox:
                ((CheckBox) find(row, "checkBox")).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        ((OptionItemCheckbox) row.getTag()).setChecked(isChecked);
                    }
                });
                break;
        }
        return row;
    }
}
