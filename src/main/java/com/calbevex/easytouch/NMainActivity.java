/*
 * Fragment activity registered as a click listener whose onClick ignores every click.
 */
package com.calbevex.easytouch;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class NMainActivity extends FragmentActivity implements View.OnClickListener{
	@Override
	public void onClick(View view) {
	}
}
