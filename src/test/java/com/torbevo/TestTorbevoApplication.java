package com.torbevo;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs this in place of TorbevoApplication (its naming convention): Fresco's SoLoader
 * has no native library folder under Robolectric, so it is put in test mode before the app starts.
 */
public class TestTorbevoApplication extends TorbevoApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
