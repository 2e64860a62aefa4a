/* Stand-in for Google Maps' MapsInitializer: there is nothing to initialise. */
package com.google.android.gms.maps;

import android.content.Context;

/** Always reports success. */
public final class MapsInitializer {

    public static int initialize(Context context) {
        return 0;
    }
}
