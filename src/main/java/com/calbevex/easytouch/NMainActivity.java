package com.calbevex.easytouch;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class NMainActivity extends FragmentActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nmain_activity);
	}

	/**
	 * Clicks are accepted and ignored, since the listener has no action for any view.
	 */
	@Override
	public void onClick(View view) {
	}
}
