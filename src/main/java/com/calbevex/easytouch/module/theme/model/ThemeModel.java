/*
 * Deletes a list of themes in the background. Each ThemeInfo becomes a one-item Flowable from
 * ThemeDeleteEmitter, merged with flatMap. A progress dialog covers the work and is dismissed when
 * the flow ends, and the subscription is added to the use case's disposables. Both execute and
 * buildSingle expect a DeleteRequest.
 */
package com.calbevex.easytouch.module.theme.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.baseclass.SingleUseCase;
import com.calbevex.easytouch.base.baseclass.UnboundedDisposableSubscriber;
import com.calbevex.easytouch.module.theme.model.entity.ThemeInfo;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class ThemeModel extends SingleUseCase {
    private Flowable<ThemeInfo> buildDeleteFlow(DeleteRequest request) {
        // An empty themes list completes at once without deleting anything.
        return Flowable.fromIterable(request.themes).flatMap(new DeleteThemeFunction(this, request));
    }

    public ThemeModel() {
        super(1);
    }

    @Override
    protected final Flowable buildSingle(Object objects) {
        return buildDeleteFlow((DeleteRequest) objects);
    }

    public void deleteThemes(UnboundedDisposableSubscriber<ThemeInfo> subscriber, DeleteRequest request) {
        Context ctx = request.context;
        // ProgressDialog.show displays the dialog on the calling thread, so the context must be
        // able to host a dialog.
        ProgressDialog dialog = ProgressDialog.show(ctx, "", ctx.getString(R.string.theme_shop_isdeleteing));

        addDisposable((Disposable) buildDeleteFlow(request)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .doOnSubscribe(new ShowDialogAction(dialog))
                .doFinally(new DismissDialogAction(dialog))
                .subscribeWith(subscriber));
    }

    @Override
    public void execute(UnboundedDisposableSubscriber uds, Object param) {
        deleteThemes(uds, (DeleteRequest) param);
    }

    public static final class DeleteRequest {

        /**
         * context is read by ThemeDeleteEmitter; themes feeds buildDeleteFlow.
         */
        Context context;
        List<ThemeInfo> themes;

        public DeleteRequest(Context context, List<ThemeInfo> themes) {
            this.context = context;
            this.themes = themes;
        }
    }
}
