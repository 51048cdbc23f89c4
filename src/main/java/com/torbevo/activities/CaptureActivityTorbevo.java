/*
 * Hosts a barcode scanner by handing a DecoratedBarcodeView to a CaptureManager that does the
 * scanning work. Each lifecycle step and saved state is passed on to the manager after the
 * activity's own handling. This keeps the camera and decoder in step with the screen. Refusal of
 * the permissions tied to request code 250 ends the screen with a message.
 */
package com.torbevo.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.mtssxdbc.R;

/**
 * This is an Activity of a Scanner
 */

public class CaptureActivityTorbevo extends AppCompatActivity {

	private IntentIntegrator qrScan;
	/**
	 * Created in onCreate; every later lifecycle method uses it and assumes onCreate has run.
	 */
	private CaptureManager capture;
	private DecoratedBarcodeView barcodeScannerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The view must exist before the CaptureManager is built, because the manager is given it.
		barcodeScannerView = initializeContent();

		capture = new CaptureManager(this, barcodeScannerView);
		// Reads the scan options from the launching intent and restores any state saved earlier.
		capture.initializeFromIntent(getIntent(), savedInstanceState);
		capture.decode();
	}

	/**
	 * A subclass can override this to use another layout, as long as it returns the
	 * DecoratedBarcodeView.
	 */
	protected DecoratedBarcodeView initializeContent() {
		setContentView(R.layout.zxing_capture);
		return (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
	}

	@Override
	protected void onResume() {
		super.onResume();
		capture.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		capture.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		capture.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		capture.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 250:
				boolean permissionGranted = true;
				// Any single denial marks the request refused; an empty result array leaves
				// permissionGranted true, so nothing happens.
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						permissionGranted = false;
						break;
					}
				}
				if (!permissionGranted) {
					Toast.makeText(CaptureActivityTorbevo.this, "Permission required to continue",
							Toast.LENGTH_LONG).show();
					finish();
				}

				return;
			default:
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The scanner view gets the key first; the default handling runs only if the scanner view
		// does not consume it.
		return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
