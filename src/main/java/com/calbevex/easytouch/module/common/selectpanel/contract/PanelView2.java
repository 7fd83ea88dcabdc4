/*
 * Contract between a panel screen and its presenter. PanelPresenter asks the Host for its fragment
 * type and request values, and pushes the filtered item list back through setData. The Presenter
 * side exposes pause, resume and load entry points.
 */
package com.calbevex.easytouch.module.common.selectpanel.contract;

import android.content.Context;

import com.calbevex.easytouch.module.common.selectpanel.interactor.RequestValues;
import com.calbevex.easytouch.module.common.selectpanel.modle.entity.PanelItemInfo;

import java.util.List;

public interface PanelView2 {
    interface Host {

        RequestValues getRequestValues();

        void setData(List<PanelItemInfo> panelItem);

        Context getContext();

        int getFragmentType();
    }

    interface Presenter {
        void onPause();

        void onResume();

        void loadData();
    }

}
