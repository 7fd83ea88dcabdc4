/*
 * Deletes one theme's files when subscribed, then emits that same ThemeInfo and completes. A theme
 * whose package name equals the app's own package name is not passed to ThemeLoader.deleteTheme
 * but is still emitted, so subscribers get one item per requested theme.
 */
package com.calbevex.easytouch.module.theme.model;

import android.content.Context;

import com.calbevex.easytouch.module.theme.loader.ThemeLoader;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

final class ThemeDeleteEmitter implements FlowableOnSubscribe {
    private final ThemeModel owner;
    private final ThemeModel.DeleteRequest request;
    private final ThemeInfo info;

    @Override
    public void subscribe(FlowableEmitter emitter) {
        ThemeModel.DeleteRequest rt = request;
        ThemeInfo input = this.info;
        Context context = rt.context;
        String pkg = input.getPackageName();
        // The context comes from the DeleteRequest and is used only for its package name.
        if (!pkg.equals(context.getPackageName())) {
            ThemeLoader.deleteTheme(pkg);
        }

        emitter.onNext(info);
        emitter.onComplete();
    }

    ThemeDeleteEmitter(ThemeModel thememodel, ThemeModel.DeleteRequest themerequest, ThemeInfo themeinfo) {
        super();
        owner = thememodel;
        request = themerequest;
        info = themeinfo;
    }
}
