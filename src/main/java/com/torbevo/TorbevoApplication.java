package com.torbevo;

import android.content.Context;
import android.provider.Settings;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.torbevo.Utils.Constants;
import com.torbevo.prefs.Preferences;
import com.mtssxdbc.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.urbanairship.UAirship;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

import es.dmoral.toasty.Toasty;

public class TorbevoApplication extends MultiDexApplication {

    public static void initImageLoader(Context context) {

        final int TWO_MB = 2 * 1024 * 1024;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(TWO_MB*25) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        Stetho.initializeWithDefaults(this);
        Constants.DEVICE_ID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Preferences.getInstances(this).setDeviceID(Constants.DEVICE_ID);

        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
        DefaultNotificationFactory factory = new DefaultNotificationFactory(getApplicationContext());
        factory.setSmallIconId(R.drawable.ic_logo);
        factory.setLargeIcon(R.drawable.ic_logo);
        factory.setColor(0);
        UAirship.shared().getPushManager().setNotificationFactory(factory);
        Constants.DEVICE_TOKEN = UAirship.shared().getPushManager().getChannelId();
        Preferences.getInstances(this).saveDeviceToken(UAirship.shared().getPushManager().getChannelId());



        Toasty.Config.getInstance()
                .setErrorColor(getApplicationContext().getResources().getColor(R.color.faliureToast))
                .setSuccessColor(getApplicationContext().getResources().getColor(R.color.successToast))
                .apply();

        initImageLoader(this);
    }


}
