package com.obvonex.drivers.fptr.settings;

/**
 * A check box: its value is "1" when checked and "0" when not.
 */
public class OptionItemCheckbox extends OptionItem {
    private boolean checked = false;

    public OptionItemCheckbox(String name, String caption, String hint) {
        super(name, caption, hint);
        type = itemType.itCheckBox;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getValueAsString() {
        // The value comes only from checked; the base value string is never read here.
        return checked ? "1" : "0";
    }
}
