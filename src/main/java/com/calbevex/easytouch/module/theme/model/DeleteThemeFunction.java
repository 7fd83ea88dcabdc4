/*
 * flatMap step that turns each ThemeInfo into a Flowable whose subscription runs
 * ThemeDeleteEmitter, with DROP backpressure. The owning model and the request are captured once
 * and shared by every item the function maps.
 */
package com.calbevex.easytouch.module.theme.model;

import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

final class DeleteThemeFunction implements Function {
    private final ThemeModel owner;
    private final ThemeModel.DeleteRequest request;

    @Override
    public Flowable apply(Object obj) {
        ThemeModel thememodel = owner;
        ThemeModel.DeleteRequest themerequest = request;
        ThemeInfo themeinfo = (ThemeInfo)obj;
        // Under DROP, values the downstream has not requested are discarded; each inner flow emits
        // one item and completes.
        return Flowable.create(new ThemeDeleteEmitter(thememodel, themerequest, themeinfo), BackpressureStrategy.DROP);
    }

    DeleteThemeFunction(ThemeModel thememodel, ThemeModel.DeleteRequest themerequest) {
        super();
        owner = thememodel;
        request = themerequest;
    }
}
