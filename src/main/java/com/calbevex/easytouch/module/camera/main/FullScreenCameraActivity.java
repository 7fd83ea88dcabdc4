/*
 * Hosts the full-screen selfie camera preview. onCreate builds a CameraPreviewController, marks it
 * full-screen, and hands it the preview frame, buttons, hint text, thumbnail, focus rectangle,
 * loading view and display size. Lifecycle callbacks then drive the controller: onResume starts
 * the preview asynchronously, onPause pauses it, and the surface callbacks attach or detach the
 * preview surface. The controller is given this activity's handler, whose message codes run its
 * initialize, resume and resumePreview steps on the main thread or close the screen. Around each
 * visible period the activity broadcasts whether the floating button should show, and it keeps the
 * screen on while the user is active.
 */
package com.calbevex.easytouch.module.camera.main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b_2;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.baseclass.BaseActivity;
import com.calbevex.easytouch.module.camera.utils.FocusRectangle;
import com.calbevex.easytouch.module.camera.utils.FullScreenPreviewFrameLayout;
import com.calbevex.easytouch.module.camera.utils.RotateImageView;
import com.calbevex.easytouch.module.service.prefs.ServicePrefs;

import java.util.HashMap;

public class FullScreenCameraActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener {

	private static final String TAG = FullScreenCameraActivity.class.getSimpleName();
	private SurfaceView previewSurface;

	private FullScreenPreviewFrameLayout previewFrame;

	private CameraPreviewController cameraController;
	private ImageView returnButton;
	private ImageView expandButton;
	private TextView hintText;
	private RotateImageView reviewThumbnail;
	private View loadingView;
	private FocusRectangle focusRectangle;

	/**
	 * Dispatches on msg.what. Codes 101, 102 and 103 call the controller's initialize, resume and
	 * resumePreview. Code 100 closes the screen the same way the return button does. Code 2 is the
	 * idle-timer expiry posted by resetIdleTimer and only drops the keep-screen-on flag.
	 */
	public Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				cameraController.initialize();
				break;

			case 102:
				cameraController.resume();
				break;

			case 103:
				cameraController.resumePreview();
				break;

			// Finishes with the zoom animation and broadcasts the OPEN_FLOAT_DIALOG action, the
			// same steps taken by the return button and the back key.
			case 100:
				finish();
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
				Intent intent = new Intent();
				intent.setAction("com.calbevex.easytouch.easytouchservice.OPEN_FLOAT_DIALOG");
				sendBroadcast(intent);
				break;

			case 2:
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				break;
			}
		}
	};

	@Override
	protected final int getLayoutResId() {
		return R.layout.selfie_fullscreen_camera_activity_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The controller needs the handler and the application when it is built. The view fields
		// below are assigned directly afterwards, so they hold nothing until onCreate has run this
		// far.
		cameraController = new CameraPreviewController(this, handler, (ETApplication) getApplication());
		cameraController.fullScreen = true;
		previewSurface = (SurfaceView) findViewById(R.id.fullscreen_camera_preview);

		SurfaceHolder holder = previewSurface.getHolder();
		holder.addCallback(this);
		// Push-buffer type is the surface type the legacy camera preview API expects; newer
		// platform versions set it automatically and ignore this call.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		returnButton = (ImageView) findViewById(R.id.fullscreen_camera_return);
		returnButton.setOnClickListener(this);
		cameraController.flashIcon = returnButton;

		expandButton = (ImageView) findViewById(R.id.fullscreen_camera_expand);
		expandButton.setOnClickListener(this);
		cameraController.shutterIcon = expandButton;

		hintText = (TextView) findViewById(R.id.fullscreen_camera_hint);
		cameraController.statusText = hintText;

		reviewThumbnail = (RotateImageView) findViewById(R.id.fullscreen_camera_review_thumbnail);
		reviewThumbnail.setOnClickListener(this);
		cameraController.rotateView = reviewThumbnail;

		focusRectangle = (FocusRectangle) findViewById(R.id.fullscreen_camera_focus_rectangle);
		cameraController.focusRectangle = focusRectangle;

		previewFrame = (FullScreenPreviewFrameLayout) findViewById(R.id.fullscreen_frame_camera);
		previewFrame.setOnShutterButtonListener(cameraController);
		previewFrame.setOnClickListener(this);
		cameraController.fullScreenPreview = previewFrame;

		loadingView = findViewById(R.id.fullscreen_cameraloading);
		cameraController.overlayView = loadingView;

		// Width and height are read only once, so the controller keeps these values for the life
		// of the activity.
		Display display = getWindowManager().getDefaultDisplay();
		cameraController.displayWidth = display.getWidth();
		cameraController.displayHeight = display.getHeight();

		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((ETApplication) getApplication()).enableOrientationListener();
		// Hides the floating button while the camera is on screen; onPause broadcasts true to
		// bring it back.
		broadcastFloatButtonShown(false);
		cameraController.startPreviewAsync();

		resetIdleTimer();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		broadcastFloatButtonShown(false);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		resetIdleTimer();
	}

	@Override
	protected void onPause() {
		super.onPause();
		((ETApplication) getApplication()).disableOrientationListener();
		cameraController.onPause();
		// Drops any pending idle-timer message so it cannot fire after the pause, then clears the
		// flag at once instead of waiting out the two minutes.
		handler.removeMessages(2);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		broadcastFloatButtonShown(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cameraController.unregisterMediaReceiver();
	}

	/**
	 * Nothing happens on creation, because the holder is handed over in surfaceChanged, which the
	 * platform calls after creation with the surface size.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	private void broadcastFloatButtonShown(boolean isShowFloatButton) {
		Intent intent = new Intent("com.calbevex.easytouch.ACTION_FLOAT_BUTTON_SHOWN");
		intent.putExtra("tag_shown_float_button_type", isShowFloatButton);
		sendBroadcast(intent);
	}

	/**
	 * Stores the holder on every change so the controller has the current one. The holder is
	 * attached right away only if the camera is already open and not paused; otherwise it is just
	 * stored.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Returns early when the holder has no surface yet, leaving the previously stored holder
		// in place.
		if (holder.getSurface() == null) {
			return;
		}
		cameraController.surfaceHolder = holder;
		if (cameraController.camera != null && !cameraController.paused) {
			cameraController.attachSurface(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		cameraController.detachSurface();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on the preview frame asks the controller to focus or capture, then reports a
		// take_capture event with status full_screen through b_2.a.
		case R.id.fullscreen_frame_camera:
			cameraController.focusOrCapture();
			HashMap<String, String> takeCapture = new HashMap<String, String>();
			takeCapture.put("status", "full_screen");
			b_2.a(getApplicationContext(), "take_capture", takeCapture);
			break;

		// Switches to the panel camera. This activity finishes, the panel activity starts in a new
		// task, and false is recorded in the selfie full-screen preference.
		case R.id.fullscreen_camera_expand:
			finish();
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			Intent intent = new Intent(getApplicationContext(), PanelScreenCameraActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			ServicePrefs.InstanceHolder.INSTANCE.setSelfieFullScreen(false);
			break;

		case R.id.fullscreen_camera_return:
			finish();
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			intent = new Intent();
			intent.setAction("com.calbevex.easytouch.easytouchservice.OPEN_FLOAT_DIALOG");
			sendBroadcast(intent);
			break;

		// Opening the gallery is left entirely to the controller.
		case R.id.fullscreen_camera_review_thumbnail:
			cameraController.openGallery();
			break;
		}
	}

	// Keeps the screen on for two minutes after the last interaction.
	private void resetIdleTimer() {
		// Removing first means only one expiry is ever pending, so each interaction restarts the
		// full 120000 ms countdown. For example, taps at 0 s and 90 s clear the flag at 210 s, not
		// at 120 s.
		handler.removeMessages(2);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handler.sendEmptyMessageDelayed(2, 120000L);
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		// Back finishes with the zoom animation and broadcasts OPEN_FLOAT_DIALOG, and the default
		// key handling in super still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			Intent intent = new Intent();
			intent.setAction("com.calbevex.easytouch.easytouchservice.OPEN_FLOAT_DIALOG");
			sendBroadcast(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
