/*
 * Runs the panel-sized camera, which mirrors FullScreenCameraActivity with the small_camera layout
 * and setFullScreen(false). onCreate wires the surface holder and the panel controls to a
 * CameraController, and the lifecycle and surface callbacks drive the same pause, resume, preview
 * and release steps. The timeout handler gets message 2 two minutes after resume or any
 * interaction, and onPause cancels it along with keep-screen-on. Unlike the full-screen version, a
 * touch outside the window can finish the activity on Honeycomb and later. The flip button also
 * broadcasts ACTION_SHOW_FLOATBUTTON with force_show=0. The promote button starts
 * FullScreenCameraActivity and sends cleanflag=false.
 */
package com.calbevex.easytouch.camera.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbevex.easytouch.Application;
import com.calbevex.easytouch.EasyTouchService;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.camera.utils.FocusRectangle;
import com.calbevex.easytouch.camera.utils.PreviewFrameLayout;
import com.calbevex.easytouch.camera.utils.RotateImageView;
import com.calbevex.simpletools.common.BaseActivity;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class PanelScreenCameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener
{
    private static final String logTag = PanelScreenCameraActivity.class.getSimpleName();

    /**
     * Built in the constructor so it is ready before onCreate hands it to the controller; it
     * carries only message 2.
     */
    public Handler screenTimeoutHandler;

    private SurfaceView previewSurface;

    /**
     * Created in onCreate and released in onDestroy, one controller for each activity lifetime.
     */
    CameraController cameraController;

    private View overlayView;
    private ImageView closeButton;
    private ImageView fullScreenButton;
    
    private RotateImageView rotateButton;
    private TextView statusText;
    private PreviewFrameLayout previewFrame;
    
    private FocusRectangle focusRectangle;

    public PanelScreenCameraActivity(){
    	screenTimeoutHandler = new PanelScreenTimeoutHandler(this);
    }
    
    // Keeps the screen on and restarts the two-minute timeout message
    private void resetScreenTimeout()
    {
        // Only one timeout stays queued. Example: resume at 0:00 schedules 2:00, and a touch at
        // 1:00 replaces that with 3:00.
        screenTimeoutHandler.removeMessages(2);
        getWindow().addFlags(128);
        screenTimeoutHandler.sendEmptyMessageDelayed(2, TimeUnit.MINUTES.toMillis(2L));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Same exit as the back key: finish with a fade, then broadcast OPEN_FLOAT_DIALOG.
            case R.id.panel_button_close:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                Intent intent = new Intent();
                intent.setAction(EasyTouchService.OPEN_FLOAT_DIALOG);
                sendBroadcast(intent);
                break;

            case R.id.panel_flip_button:
            	// Before flipping the camera, ACTION_SHOW_FLOATBUTTON goes out with force_show=0,
            	// while onPause sends 1; the full-screen flip button sends no broadcast.
            	Intent showintent = new Intent();
            	showintent.setAction(EasyTouchService.ACTION_SHOW_FLOATBUTTON);
            	showintent.putExtra("force_show", 0);
            	sendBroadcast(showintent);
            	cameraController.onFlipButtonClick();
                break;

            // Switches to full screen. This activity finishes before the new one starts, and
            // RESET_FULLSCREEN_FLAG carries cleanflag=false, the opposite of the value the
            // full-screen activity sends.
            case R.id.panel_promote_button:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                Intent i = new Intent(getApplicationContext(), FullScreenCameraActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                Intent fullscreenintent = new Intent();
                fullscreenintent.setAction(EasyTouchService.RESET_FULLSCREEN_FLAG);
                fullscreenintent.putExtra("cleanflag", false);
                sendBroadcast(fullscreenintent);
                break;
            
            // This id is the preview frame layout, so a tap on the preview captures. The status
            // panel_screen tags the "take_capture" event for this mode.
            case R.id.panel_button_capture:
                cameraController.takePicture();
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("status", "panel_screen");
                com.umeng.a.a_2.a(getApplicationContext(), "take_capture", data);
                com.c.a.a_2.a(getApplicationContext(), "take_capture", "panel_screen");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // setFinishOnTouchOutside exists only from Honeycomb (API 11), so older versions skip it
        // and do not close on an outside touch.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            setFinishOnTouchOutside(true);
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        setRequestedOrientation(1);
        setContentView(R.layout.small_camera);
        // The controller must exist before any view is attached below. setFullScreen(false) is the
        // only controller setting that differs from the full-screen activity.
        cameraController = new CameraController(this, screenTimeoutHandler, (Application)getApplication());
        cameraController.setFullScreen(false);

        previewSurface = (SurfaceView)findViewById(R.id.small_preview_surface);
        SurfaceHolder holder = previewSurface.getHolder();
        // surfaceChanged and surfaceDestroyed in this class drive the preview through this
        // callback.
        holder.addCallback(this);
        // 3 is SURFACE_TYPE_PUSH_BUFFERS, which older Android versions require for a camera
        // preview surface.
        holder.setType(3);

        closeButton = ((ImageView)findViewById(R.id.panel_button_close));
        closeButton.setOnClickListener(this);
        cameraController.attachView(closeButton);

        fullScreenButton = ((ImageView)findViewById(R.id.panel_promote_button));
        fullScreenButton.setOnClickListener(this);
        // The promote button is passed through attachPanelButton; every other control uses
        // attachView.
        cameraController.attachPanelButton(fullScreenButton);

        statusText = ((TextView)findViewById(R.id.panel_status_text));
        cameraController.attachView(statusText);

        rotateButton = ((RotateImageView)findViewById(R.id.panel_flip_button));
        rotateButton.setOnClickListener(this);
        cameraController.attachView(rotateButton);

        focusRectangle = ((FocusRectangle)findViewById(R.id.small_preview_focus_rect_id));
        cameraController.attachView(focusRectangle);

        previewFrame = ((PreviewFrameLayout)findViewById(R.id.panel_button_capture));
        // The frame receives the controller directly and also acts as the capture target in
        // onClick.
        previewFrame.setCameraController(cameraController);
        previewFrame.setOnClickListener(this);
        cameraController.attachView(previewFrame);

        overlayView = findViewById(R.id.panel_capturing_animation);
        cameraController.attachView(overlayView);

        Display display = this.getWindowManager().getDefaultDisplay();
        // The size of the full default display is passed here, not the size of the panel, and it
        // is read once per onCreate.
        cameraController.setScreenWidth(display.getWidth());
        cameraController.setScreenHeight(display.getHeight());

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the controller created in onCreate.
        cameraController.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            Intent intent = new Intent();
            intent.setAction(EasyTouchService.OPEN_FLOAT_DIALOG);
            sendBroadcast(intent);
        }
        // The key event still reaches super after the back handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent paramIntent)
    {
        super.onNewIntent(paramIntent);
        Intent intent = new Intent();
        // Hides the floating button again when an existing instance gets a new intent, as onResume
        // does.
        intent.setAction(EasyTouchService.HIDE_FLOATBUTTON);
        sendBroadcast(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ((Application)getApplication()).pauseTracking();
        // Reverses onResume: the controller pauses, the pending message 2 is dropped and flag 128,
        // keep screen on, is cleared.
        cameraController.pause();
        this.screenTimeoutHandler.removeMessages(2);
        getWindow().clearFlags(128);
        Intent intent = new Intent();
        intent.setAction(EasyTouchService.ACTION_SHOW_FLOATBUTTON);
        // force_show=1 on pause, unlike the 0 sent by the flip button.
        intent.putExtra("force_show", 1);
        this.sendBroadcast(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ((Application)getApplication()).resumeTracking();
        Intent intent = new Intent();
        intent.setAction(EasyTouchService.HIDE_FLOATBUTTON);
        this.sendBroadcast(intent);
        cameraController.resume();
        // Restarts the two-minute timeout, which also sets keep-screen-on again.
        resetScreenTimeout();
    }

    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        // Each touch or key press restarts the countdown.
        resetScreenTimeout();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // Nothing is handed to the controller until a surface exists.
        if (holder.getSurface() == null) return;
        // The holder is passed on even when the preview stays off. The preview starts only with an
        // open camera that is not paused.
        cameraController.updateSurface(holder);
        if (cameraController.camera == null || cameraController.previewPaused == true)
            return;
        cameraController.startPreview(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        cameraController.onSurfaceDestroyed();
    }
}
