package com.calbevex.simpletools.common;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the older screens that run beside the float button service; the screens set their
 * own content and toolbar.
 */
public abstract class BaseServiceActivity extends AppCompatActivity {
}
