/*
 * Tracks whether the fragment has been destroyed: the public flag is cleared once the host
 * activity's creation completes, set in onDestroy, and read through the final isDestroyed.
 */
package com.calbevex.easytouch.base.baseclass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.calbevex.easytouch.application.ETApplication;

public class BaseFragment extends Fragment {

    public boolean destroyed;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        destroyed = false;
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        com.a.a.a_2 helper = ETApplication.getInstance().sdkHelper;
        com.a.a.a_2.a();
    }

}
