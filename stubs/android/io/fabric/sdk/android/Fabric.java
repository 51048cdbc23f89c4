// Plain stand-in for the Fabric SDK (a crash-reporting service, not served): starting it does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
