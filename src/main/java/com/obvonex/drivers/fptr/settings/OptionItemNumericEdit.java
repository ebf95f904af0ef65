package com.obvonex.drivers.fptr.settings;

/**
 * A digits-only field: the typed digits are its value.
 */
public class OptionItemNumericEdit extends OptionItem {
    /**
     * Keeps its value in the base string, which each edit in its row updates.
     */
    public OptionItemNumericEdit(String name, String caption, String hint) {
        super(name, caption, hint);
        type = itemType.itNumericEdit;
    }
}
