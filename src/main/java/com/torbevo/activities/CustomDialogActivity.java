package com.torbevo.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torbevo.backend.ClickHandler;
import com.torbevo.backend.customized.CustomDialog;

/**
 * This is an activity class can be use to show
 * the custom dialog in whole application
 */

public class CustomDialogActivity extends AppCompatActivity implements ClickHandler {

		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			CustomDialog.getDialog(this, this).singledBtnDialog(true).show(getIntent().getStringExtra("message"));
		}


	@Override
	public void handleClick() {
			finish();
	}
}
