/*
 * Activity that does nothing but close itself 300 ms after creation, through
 * TaskRunner.runDelayed.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calbevex.easytouch.module.common.others.TaskRunner;

public class EmptyActivity
  extends Activity
{
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    TaskRunner.runDelayed(0, this::finish, 300L);
  }
}
