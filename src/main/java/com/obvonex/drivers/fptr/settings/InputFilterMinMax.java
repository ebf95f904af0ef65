/*
 * Accepts an edit only if the field's text after it parses as an int within min..max; returning
 * null keeps the edit and returning "" discards the inserted text.
 */
package com.obvonex.drivers.fptr.settings;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit whose resulting number falls outside min..max; an empty field stays possible.
 */
public class InputFilterMinMax implements InputFilter {
    private final int min;
    private final int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Rebuilds the text the edit would produce: with min 1, max 255 and "25" in the field,
        // typing "6" gives "256", which is rejected.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            int value = Integer.parseInt(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
        }
        return "";
    }
}
