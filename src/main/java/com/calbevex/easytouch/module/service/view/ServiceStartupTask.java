/*
 * Startup routine for the floating-touch service: it does full setup on its first complete run and
 * lighter work on later runs. It stops early if the service is destroyed or lacks the overlay
 * permission, and it re-posts startRunnable every 200 ms while the application is still
 * initializing. The first full run sets up the ad SDK, the settings flags, the theme loader, the
 * shared ServiceModel and its update task, the presenter, the hidden floating ball window and the
 * panels, and it copies a bundled jar into private storage. Later runs act on start-intent extras
 * and report the service as running.
 */
package com.calbevex.easytouch.module.service.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.IoUtils;
import com.calbevex.easytouch.base.util.NotificationUtils;
import com.calbevex.easytouch.module.action.PanelConfig;
import com.calbevex.easytouch.module.common.appinfo.AppInfoManager;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.service.items.ItemTypeUtils;
import com.calbevex.easytouch.module.service.model.ModelUpdateTask;
import com.calbevex.easytouch.module.service.model.ServiceModel;
import com.calbevex.easytouch.module.service.panel.ServicePresenter;
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.nativead.NativeAdManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

final class ServiceStartupTask implements Runnable {
    private final EasyTouchService service;
    
    @Override
    public final void run() {
		EasyTouchService service = this.service;
    	// 服务已销毁或未获得权限不需要执行后面的步骤
    	if (service.destroyed || !PermissionHelper.hasPermissions(service, "SYSTEM_ALERT_WINDOW")) {
			return;
		}
    	
		if (ETApplication.isInitializing) {
            // Re-posted on runner 0 after 200 ms; nothing else is done on this pass.
            TaskRunner.postDelayedOn(0, service.startRunnable, 200L);
		} else {
			// Recomputed on every pass past the initialization check, so each start intent decides
			// afresh whether the main panel opens; a null intent means it does not.
			service.panelOpenPending = service.startIntent != null && service.startIntent.getBooleanExtra("tag_show_float_panel", false);
			if (!service.initialized) {
				NativeAdManager.getInstance();
				ETApplication application = ETApplication.getInstance();
				MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
				Map<String, String> metaDataMap = sdk.getMVConfigurationMap("YOUR_APP_ID", "YOUR_APP_KEY");
				sdk.init(metaDataMap, application);
				int nativeBannerType = 3;
		        String placementId = "YOUR_UNIT_ID";
		        MobVistaSDK mobVistaSDK = MobVistaSDKFactory.getMobVistaSDK();
		        Map<String, Object> preloadMap = new HashMap<String, Object>();
		        preloadMap.put("layout_type", nativeBannerType);
		        preloadMap.put("unit_id", placementId);
		        mobVistaSDK.preload(preloadMap);
				
				service.lastOrientation = service.getResources().getConfiguration().orientation;
				// 只有Service正常重启的情况下才显示指引窗口
				if (service.startIntent != null && service.settings.isGuideEnabled()) {
					// isGuideEnabled is read here before setGuideEnabled(false) below, so this
					// order decides whether the guide flag still counts on this run.
					service.dismissPending = service.startIntent.getBooleanExtra("tag_show_guild", false);
				}
				
				NotificationUtils.cancelNotification(service, 10200);
				NotificationUtils.cancelNotification(service, 10201);
				
				//只有正常初始化才进入引导
				service.initialized = true;
				service.settings.setGuideEnabled(false);
				service.settings.setTipEnabled(false);
				ThemeLoader2.getInstance(service).init();
				
				// 初始化Service: the commands that the model task builds read it when created
				ServiceModel.getInstance().settings = service;

				// 初始化Model
				ServiceModel model = ServiceModel.getInstance();
				// The model's runtime state is reset before the update task is built: a new empty
				// message list, not premium, not paused, and a fresh latch with a count of one.
				model.messages = new ArrayList<>();
				model.premium.set(false);
				model.paused.set(false);
				model.initLatch = new CountDownLatch(1);
				model.pendingTask = new ModelUpdateTask(model);
			    // The task is kept in pendingTask and posted on runner 2 rather than run inline.
			    TaskRunner.postOn(2, model.pendingTask);
			    
			    // Registers the model as a listener on AppInfoManager.
			    AppInfoManager.getInstance().addListener(model);
			    
				
				
				// 初始化Presenter
				service.presenter = new ServicePresenter(service);
				
				
				// 初始化悬浮球
				FloatButtonView.ConfigHolder configHolder = new FloatButtonView.ConfigHolder(service);
				configHolder.viewConfig.padding = service.settings.getFloatButtonSize();
				configHolder.viewConfig.startX = service.settings.getFloatButtonX();
				configHolder.viewConfig.startY = service.settings.getFloatButtonY();
				configHolder.viewConfig.draggable = false;
				configHolder.viewConfig.gestureListener = new ServiceGestureListener(service);
				FloatButtonView v = new FloatButtonView(configHolder.viewConfig.context);
				FloatButtonView.ViewConfig config = configHolder.viewConfig;
				WindowManager windowManager = (WindowManager) config.context.getSystemService(Context.WINDOW_SERVICE);
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				// NOT_FOCUSABLE keeps the overlay from taking key input, and NOT_TOUCH_MODAL lets
				// touches outside its bounds reach the windows beneath.
				params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				params.type = ItemTypeUtils.getOverlayWindowType();
				params.format = PixelFormat.TRANSLUCENT;
				params.gravity = Gravity.TOP | Gravity.LEFT;
				v.setFloatButtonSize(config.padding);
				// The window is square, sized to the buttonSize that setFloatButtonSize produced.
				params.width = v.buttonSize;
				params.height = v.buttonSize;
				int x = config.startX;
				int y = config.startY;
				// 未保存过位置时使用默认位置
				if (x == -1 && y == -1) {
					x = v.maxX;
					// For example, with screenHeight 1920, buttonSize 160 and statusBarHeight 72,
					// y = (1920 - 160) / 2 - 72 = 808, which centers the ball vertically; x is set
					// to maxX.
					y = (FloatButtonView.screenHeight - v.buttonSize) / 2 - FloatButtonView.statusBarHeight;
				}
				// The clamped values are used both for the window and for saveButtonLocation2, so
				// the recorded location matches where the window is placed.
				int[] position = v.clampPosition(x, y);
				params.x = position[0];
				params.y = position[1];
				v.saveButtonLocation2(params.x, params.y);
				windowManager.addView(v, params);
				v.setCustomGestureListener(config.gestureListener);
				// draggable was set to false above, so the ball is added with visibility GONE and
				// stays hidden until something else changes it.
				v.setVisibility(config.draggable ? View.VISIBLE : View.GONE);
				service.floatingBall = v;
				service.floatingBall.setOnTouchListener(new ServiceTouchListener(service));
				ThemeLoader2.getInstance(service).forResource("btn_assistivetouch")
						.setSize(PanelConfig.MAX_BUTTON_SIZE, PanelConfig.MAX_BUTTON_SIZE)
						.intoWithType(service.floatingBall.getFloatButton(), 0);
				
				// Marks the service as not shown, to match the hidden floating ball.
				service.setShown(false);
				
				// 初始化Panel
				service.mainPanel = new MainPanelView(service);
				service.mainPanel.setVisibility(View.GONE);
				service.floatingWidget = new KeyboardWatcherView(service);
				

				// The runnable is created here and stored on the service as panelHideRunnable.
				service.panelHideRunnable = new ServiceUpdateTask(service);
				
				File file = new File(service.getFilesDir(), "keyexecutor.jar");
				InputStream in = null;
				
				long size = 0;
				try {
					in = service.getAssets().open("keyexecutor.jar");
					size = in.available();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
				// The jar is copied only when the asset opened and the stored file is missing or
				// its length differs from available(). When copying, the open stream is handed to
				// the async task; otherwise it is closed here.
				if (in != null && (!file.exists() || file.length() != size)) {
					final InputStream inputStream = in;
					TaskRunner.runAsync(() -> EasyTouchService.copyStreamToFile(inputStream, file));
				} else {
					IoUtils.closeQuietly(in);
				}
			} else {
				// This branch runs only after a full setup, which is when presenter and the panels
				// exist.
				if (service.startIntent != null) {
				    // 将悬浮球复位
					if (service.startIntent.getBooleanExtra("tag_revert_float_button_from_status_bar", false)) {
				    	service.presenter.reset();
				    }
				}
			    
			    if (service.panelOpenPending) {
			    	service.showAppDetail(ItemTypeUtils.PanelPage.PANEL_PAGE_MAIN, null);
			    }
			    // A true status is sent only from this branch, not on the first setup pass.
			    service.sendServiceStatus(true);
			}
		}
    }

	ServiceStartupTask(EasyTouchService service) {
		this.service = service;
	}
}
