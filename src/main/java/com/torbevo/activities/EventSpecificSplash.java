/*
 * Splash screen for one event. It shows the first image found in the splash graphics folder and
 * moves on after a fixed delay. The delayed move is posted on each resume and cancelled on each
 * pause, so it fires only while the screen is in front. The next screen is the sponsor splash when
 * its folder holds a file, and the home grid otherwise. A GraphicsDownload callback can also
 * trigger the move at once.
 */
package com.torbevo.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.facebook.R;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.GraphicsDownload;
import com.torbevo.backend.core.FileHandler;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.sponsorsplash.SponsorSplashActivity;
import com.torbevo.sponsorsplash.SponsorSplashDownloadTrigger;

import java.io.File;

/**
 * This class is for event specific splash screen in which we show the splash
 * image.After delay, we are navigating to home screen
 */
public class EventSpecificSplash extends BaseActivity<Void> implements GraphicsDownload.TriggerNow {
	private ImageView imageView;
	/**
	 * Delay in milliseconds before the splash gives way to the next screen.
	 */
	private final int standardDelayIntent = 3000;
	private final Handler handler = new Handler();
	/**
	 * Held in a field so the same Runnable can be removed from the handler again.
	 */
	private final Runnable navigateRunnable = () -> navigateToNextScreen();

	@Override
	public void initViews() {
		imageView = findViewById(R.id.image);
	}

	@SuppressLint("NewApi")
	@Override
	public void setUp() {
		File file[] = FileHandler.getFilesFromFolder(this, "Graphics/splash_image");
		if (file != null && file.length > 0) {
			// Only the first file returned is shown; with no files the image view keeps its layout
			// default.
			imageView.setImageURI(Uri.parse("file://" + file[0]));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Removing first keeps repeated resumes from queuing several navigations.
		handler.removeCallbacks(navigateRunnable);
		handler.postDelayed(navigateRunnable, standardDelayIntent);

		if ("Sample Conference".equalsIgnoreCase("Annual Summit"))
			if (!FileHandler.isFolderHasFile(this, "SponosorSplash"))
				if (Utility.hasNetwork(this))
					new SponsorSplashDownloadTrigger(this, this).triggerSponsorAPI();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Without this the navigation could fire while the activity is in the background.
		handler.removeCallbacks(navigateRunnable);
	}

	@Override
	public void onBackPressed() {
		//Do nothing
	}

	@Override
	public String[] getScreenName() {
		return new String[0];
	}

	@Override
	public void setThemeColors() {

	}

	public void navigateToNextScreen() {
		// Both branches pass NEW_TASK and CLEAR_TASK, which clears the task; only the home path
		// also sets the transition and finishes itself.
		if (FileHandler.isFolderHasFile(this, "SponosorSplash"))
			goToNextScreen(SponsorSplashActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		else {
			goToNextScreen(Gridhome.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			overridePendingTransition(com.mtssxdbc.R.anim.from_middle, com.mtssxdbc.R.anim.to_middle);
			finish();
		}
	}

	@Override
	public void triggerNow() {
		navigateToNextScreen();
	}

	@Override
	public Void setPresenter() {
		return null;
	}

	@Override
	public int getLayout() {
		return com.mtssxdbc.R.layout.layout_event_specific;
	}
	
}
