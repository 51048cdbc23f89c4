// Stand-in for the desugar runtime's ThrowableExtension (part of Android's build tools, not served):
// only the member the app calls.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
