/*
 * Groups twenty ObservableUseCase subclasses, each turning one call on the ServiceBridge singleton
 * into a cold RxJava Observable. buildObservable casts the untyped args to the shape it needs and
 * wraps a matching ObservableOnSubscribe, built with ServiceBridge.InstanceHolder.INSTANCE, in
 * Observable.create. The read loaders then pass the emitted entity through a DataMappers function.
 * Every loader hands its base constructor the same scheduler pair, so the classes differ only in
 * argument shape, subscriber and mapper. Because Observable.create runs its subscriber again on
 * each subscription, the bridge call repeats for every subscriber, while the casts and list
 * building happen once, when buildObservable runs.
 */
package com.calbevex.easytouch.module.main.loader;

import com.calbevex.easytouch.base.baseclass.ObservableUseCase;
import com.calbevex.easytouch.module.action.ActionHelper;
import com.calbevex.easytouch.module.action.PanelSetting;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.main.remote.CheckSubscriber;
import com.calbevex.easytouch.module.main.remote.FetchSubscriber;
import com.calbevex.easytouch.module.main.remote.GetIdSubscriber;
import com.calbevex.easytouch.module.main.remote.GetStateSubscriber;
import com.calbevex.easytouch.module.main.remote.GetSubscriber;
import com.calbevex.easytouch.module.main.remote.GetValueSubscriber;
import com.calbevex.easytouch.module.main.remote.IsActiveSubscriber;
import com.calbevex.easytouch.module.main.remote.IsEnabledSubscriber;
import com.calbevex.easytouch.module.main.remote.IsReadySubscriber;
import com.calbevex.easytouch.module.main.remote.RemoveListSubscriber;
import com.calbevex.easytouch.module.main.remote.ServiceBridge;
import com.calbevex.easytouch.module.main.remote.SetBoolSubscriber;
import com.calbevex.easytouch.module.main.remote.SetEnabledSubscriber;
import com.calbevex.easytouch.module.main.remote.SetFlagOnlySubscriber;
import com.calbevex.easytouch.module.main.remote.SetFlagSubscriber;
import com.calbevex.easytouch.module.main.remote.SetListAltSubscriber;
import com.calbevex.easytouch.module.main.remote.SetListSubscriber;
import com.calbevex.easytouch.module.main.remote.SetPairSubscriber;
import com.calbevex.easytouch.module.main.remote.SetTextSubscriber;
import com.calbevex.easytouch.module.main.remote.SetValueSubscriber;
import com.calbevex.easytouch.module.main.remote.SetVisibleSubscriber;
import com.calbevex.easytouch.module.main.mapper.DataMappers;
import com.calbevex.easytouch.module.notifyWidget.a.a.WidgetInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Member classes of an interface are implicitly public and static, so each loader is created
 * directly as new MainLoaders.X() with no outer instance.
 */
public interface MainLoaders {

    final class PinnedAppLoader extends ObservableUseCase {

        public PinnedAppLoader() {
            // Passes Schedulers.io() and TaskRunner scheduler 0 to the base class; the same pair
            // is repeated in every constructor below, so changing it for all loaders means editing
            // each one.
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            // Takes no input: args is ignored, so null is accepted.
            return Observable.create(new CheckSubscriber(ServiceBridge.InstanceHolder.INSTANCE));
        }
    }

    final class ThemeToggleLoader extends ObservableUseCase {

        public ThemeToggleLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            // Unboxing fails with NullPointerException on null and ClassCastException on a
            // non-Boolean, thrown from buildObservable itself before any Observable exists; the
            // same holds for every Boolean loader below.
            boolean arg = (Boolean) args;
            return Observable.create(new SetFlagSubscriber(ServiceBridge.InstanceHolder.INSTANCE, arg));
        }
    }

    final class AppListLoader extends ObservableUseCase {

        public AppListLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            // Unchecked cast: a list of another element type passes here and only fails with
            // ClassCastException when the loop reads an element as WidgetInfo; a null list throws
            // NullPointerException at infos.size().
            List<WidgetInfo> infos = (List<WidgetInfo>) args;
            List<String> payload = new ArrayList<>(infos.size());
            // The payload keeps the input's order and length, one key per position including null
            // ones, so position i in the stored list still matches position i of the input; an
            // empty input stores an empty list.
            for (WidgetInfo app : infos) {
                if (app != null) {
                    payload.add(ActionHelper.formatItemKey(app.state, app.idText));
                } else {
                    // an empty slot is stored as action 0
                    payload.add(ActionHelper.formatItemKey(0, "0"));
                }
            }
            return Observable.create(new SetListSubscriber(ServiceBridge.InstanceHolder.INSTANCE, payload));
        }
    }

    final class GestureActionLoader extends ObservableUseCase {

        public GestureActionLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            // No observeOn precedes the map, so GestureSparseMapper runs on the thread that emits
            // the GestureActionEntity and turns it into a SparseArray of names keyed 1 to 4.
            return Observable.create(new GetValueSubscriber(ServiceBridge.InstanceHolder.INSTANCE))
                    .map(new DataMappers.GestureSparseMapper());
        }
    }

    final class FlagListLoader extends ObservableUseCase {

        public FlagListLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            // The raw List goes to the subscriber as the caller's own object, with no element type
            // or null check here; ListSettingLoader does the same.
            List flagList = (List) args;
            return Observable.create(new RemoveListSubscriber(ServiceBridge.InstanceHolder.INSTANCE, flagList));
        }
    }

    final class NotifyItemLoader extends ObservableUseCase {

        public NotifyItemLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            NotifyItemArgs item = (NotifyItemArgs) args;
            // The index goes to the subscriber on its own, while code and label are combined by
            // ActionHelper.formatItemKey into one key string.
            return Observable.create(new SetPairSubscriber(ServiceBridge.InstanceHolder.INSTANCE, item.index, ActionHelper.formatItemKey(item.code, item.label)));
        }

        /**
         * Plain holder read only by buildObservable above; its fields are package-private and not
         * final.
         */
        public final static class NotifyItemArgs {
            int code;
            int index;
            String label;

            /**
             * Parameters come in the order index, code, label, unlike the field order, so new
             * NotifyItemArgs(3, 200, label) targets index 3 with action code 200.
             */
            public NotifyItemArgs(int index, int code, String label) {
                this.code = code;
                this.index = index;
                this.label = label;
            }
        }
    }

    final class ListSettingLoader extends ObservableUseCase {

        public ListSettingLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            List flagList = (List) args;
            return Observable.create(new SetListAltSubscriber(ServiceBridge.InstanceHolder.INSTANCE, flagList));
        }
    }

    final class SettingLoader extends ObservableUseCase {

        public SettingLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            SettingArgs arg = (SettingArgs) args;
            // SetValueSubscriber takes the value before the setting, the reverse of the
            // SettingArgs constructor.
            return Observable.create(new SetValueSubscriber(ServiceBridge.InstanceHolder.INSTANCE, arg.value, arg.setting));
        }

        public final static class SettingArgs {
            Object value;
            PanelSetting setting;

            /**
             * T is erased to Object in the field, so nothing ties the value's type to the chosen
             * PanelSetting.
             */
            public <T> SettingArgs(PanelSetting setting, T value) {
                this.setting = setting;
                this.value = value;
            }
        }
    }

    final class WidgetLoader extends ObservableUseCase {

        public WidgetLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            return Observable.create(new GetIdSubscriber(ServiceBridge.InstanceHolder.INSTANCE));
        }
    }

    final class ShortcutLoader extends ObservableUseCase {

        public ShortcutLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            // observeOn switches to TaskRunner scheduler 2 before the map, so ShortcutListMapper,
            // with its app lookups and icon loading, runs there instead of on the emitting thread;
            // no other loader here adds its own observeOn.
            return Observable.create(new GetStateSubscriber(ServiceBridge.InstanceHolder.INSTANCE))
                    .observeOn(TaskRunner.getScheduler(2))
                    .map(new DataMappers.ShortcutListMapper());
        }
    }

    final class StringLoader extends ObservableUseCase {

        public StringLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            // A null string passes the cast unchanged and reaches the subscriber as null.
            String arg = (String) args;
            return Observable.create(new SetTextSubscriber(ServiceBridge.InstanceHolder.INSTANCE, arg));
        }
    }

    final class AppsLoader extends ObservableUseCase {

        public AppsLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            return Observable.create(new IsReadySubscriber(ServiceBridge.InstanceHolder.INSTANCE));
        }
    }

    final class ServiceStateLoader extends ObservableUseCase {

        public ServiceStateLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            return Observable.create(new IsEnabledSubscriber(ServiceBridge.InstanceHolder.INSTANCE));
        }
    }

    final class ActiveAppLoader extends ObservableUseCase {

        public ActiveAppLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            return Observable.create(new IsActiveSubscriber(ServiceBridge.InstanceHolder.INSTANCE));
        }
    }

    final class BooleanSettingLoader extends ObservableUseCase {

        public BooleanSettingLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            boolean arg = (Boolean) args;
            return Observable.create(new SetVisibleSubscriber(ServiceBridge.InstanceHolder.INSTANCE, arg));
        }
    }

    final class FlagLoader extends ObservableUseCase {

        public FlagLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            boolean arg = (Boolean) args;
            return Observable.create(new SetFlagOnlySubscriber(ServiceBridge.InstanceHolder.INSTANCE, arg));
        }
    }

    final class OverlayToggleLoader extends ObservableUseCase {

        public OverlayToggleLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            boolean useCfg = (Boolean) args;
            return Observable.create(new SetEnabledSubscriber(ServiceBridge.InstanceHolder.INSTANCE, useCfg));
        }
    }

    final class WidgetToggleLoader extends ObservableUseCase {

        public WidgetToggleLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            boolean arg = (Boolean) args;
            return Observable.create(new SetBoolSubscriber(ServiceBridge.InstanceHolder.INSTANCE, arg));
        }
    }

    final class GestureLoader extends ObservableUseCase {

        public GestureLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            // DisplaySettingMapper casts whatever GetSubscriber emits to DisplaySettingEntity, so
            // any other emission ends the stream with ClassCastException.
            return Observable.create(new GetSubscriber(ServiceBridge.InstanceHolder.INSTANCE))
                    .map(new DataMappers.DisplaySettingMapper());
        }
    }

    final class AdvanceSettingLoader extends ObservableUseCase {

        public AdvanceSettingLoader() {
            super(Schedulers.io() , TaskRunner.getScheduler(0));
        }

        @Override
        protected final Observable buildObservable( Object args) {
            // AdvanceSettingMapper copies the fetched AdvanceSettingEntity into a fresh
            // SettingsState field by field.
            return Observable.create(new FetchSubscriber(ServiceBridge.InstanceHolder.INSTANCE))
                    .map(new DataMappers.AdvanceSettingMapper());
        }
    }
}
