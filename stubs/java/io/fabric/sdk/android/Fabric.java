/*
 * Stand-in for Fabric, which no registry here serves: a plain stand-in that sets nothing up and
 * sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
