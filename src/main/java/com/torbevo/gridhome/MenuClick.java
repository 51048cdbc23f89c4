/*
 * Callback for a menu tap, with its arguments in a Bundle.
 */
package com.torbevo.gridhome;

import android.os.Bundle;

@FunctionalInterface
public interface MenuClick {
    public void onMenuClick(Bundle args);
}
