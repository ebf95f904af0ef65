package com.obvonex.drivers.fptr.settings;

import java.util.Arrays;

/**
 * A choice from parallel arrays: the labels are shown, the value at the same index is stored.
 */
public class OptionItemSpinner extends OptionItem {
    private String[] labels = new String[0];
    private String[] values = new String[0];
    private String prompt = "";
    private int selected = 0;

    public OptionItemSpinner(String name, String caption, String hint) {
        super(name, caption, hint);
        type = itemType.itSpinner;
    }

    /**
     * Labels and values must be the same length. The selection resets to the first entry, so it
     * can't point past shorter arrays.
     */
    public void setValues(String[] labels, String[] values) {
        this.labels = labels;
        this.values = values;
        selected = 0;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getPrompt() {
        return prompt;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Selects the first entry whose value matches; an unknown value selects the first entry.
     */
    @Override
    public void setValueAsString(String value) {
        // indexOf gives -1 for an unknown value. With values {"1","2","3"}, "2" selects 1 and "9"
        // selects 0.
        selected = Math.max(Arrays.asList(values).indexOf(value), 0);
    }

    @Override
    public String getValueAsString() {
        // An empty list yields "" instead of an index error.
        return values.length == 0 ? "" : values[selected];
    }

    public String getLabel() {
        return labels.length == 0 ? "" : labels[selected];
    }
}
