package com.obvonex.drivers.fptr.settings;

/**
 * One row of the settings list: name is the settings key, caption and hint are what the row shows.
 */
public class OptionItem {
    /**
     * Order matters: the adapter uses each ordinal both as a view type and as the index into its
     * row layout names.
     */
    public enum itemType { itSpinner, itDevice, itNumericEdit, itCheckBox }

    /**
     * Set by each subclass constructor and left null here.
     */
    public itemType type;
    private String name;
    private String caption;
    private String hint;
    private String value = "";

    public OptionItem(String name, String caption, String hint) {
        this.name = name;
        this.caption = caption;
        this.hint = hint;
    }

    public String getName() {
        return name;
    }

    public String getCaption() {
        return caption;
    }

    public String getHint() {
        return hint;
    }

    public String getValueAsString() {
        return value;
    }

    public void setValueAsString(String value) {
        this.value = value;
    }
}
