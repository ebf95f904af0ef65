package com.obvonex.drivers.fptr.settings;

import android.content.Context;

/**
 * Looks resources up by name, so the screens don't depend on the app's generated R.
 */
public class res {
    public static int get(Context context, String name, String type) {
        // Returns 0 when the app's package has no resource of that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
