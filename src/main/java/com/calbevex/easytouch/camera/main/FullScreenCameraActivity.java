/*
 * Runs the full-screen camera. onCreate builds a CameraController, gives it the preview surface
 * holder and each control from the camera layout, and sets this activity as the click listener.
 * The surface callbacks start the preview, and the lifecycle methods pause, resume and release the
 * controller. After resume and after each user interaction, a message 2 is posted to the timeout
 * handler two minutes ahead, together with the keep-screen-on flag; onPause cancels both. Leaving
 * by close, back or the panel button finishes with a fade and sends an EasyTouchService broadcast;
 * the panel button also starts PanelScreenCameraActivity.
 */
package com.calbevex.easytouch.camera.main;

import android.content.Intent;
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
import com.calbevex.easytouch.camera.utils.FullScreenPreviewFrameLayout;
import com.calbevex.easytouch.camera.utils.RotateImageView;
import com.calbevex.simpletools.common.BaseActivity;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class FullScreenCameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener
{
    private static final String logTag = FullScreenCameraActivity.class.getSimpleName();

    /**
     * Created in the constructor rather than in onCreate, so it already exists when onCreate
     * passes it to the controller and when resetScreenTimeout first uses it.
     */
    public Handler screenTimeoutHandler;

    private SurfaceView previewSurface;

    /**
     * Created in onCreate and released in onDestroy, so each controller serves one lifetime of
     * this activity.
     */
    CameraController cameraController;
    
    private View overlayView;
    private ImageView panelButton;
    private ImageView closeButton;

    private RotateImageView rotateButton;

    private TextView statusText;

    private FullScreenPreviewFrameLayout previewFrame;
    
    private FocusRectangle focusRectangle;
    
    public FullScreenCameraActivity(){
    	screenTimeoutHandler = new FullScreenTimeoutHandler(this);
    }
    
    // Keeps the screen on and restarts the two-minute timeout message
    private void resetScreenTimeout()
    {
        // Removing the queued message first keeps at most one timeout pending. Example: resume at
        // 0:00 queues it for 2:00, and a tap at 0:30 moves it to 2:30 instead of adding a second
        // one.
        screenTimeoutHandler.removeMessages(2);
        getWindow().addFlags(128);
        screenTimeoutHandler.sendEmptyMessageDelayed(2, TimeUnit.MINUTES.toMillis(2L));
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Finishes with a fade and then broadcasts OPEN_FLOAT_DIALOG, the same steps that
            // onKeyDown runs for the back key.
            case R.id.button_close:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                Intent intent = new Intent();
                intent.setAction(EasyTouchService.OPEN_FLOAT_DIALOG);
                sendBroadcast(intent);
                break;

            // This id belongs to the preview frame layout set up in onCreate, so a tap anywhere on
            // the preview takes the picture.
            case R.id.button_capture:
            	cameraController.takePicture();
                // The map tags the "take_capture" event with status full_screen; the panel
                // activity sends panel_screen with the same key.
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("status", "full_screen");
                com.umeng.a.a_2.a(getApplicationContext(), "take_capture", data);
                com.c.a.a_2.a(getApplicationContext(), "take_capture", "full_screen");
                break;

            case R.id.flip_button:
            	cameraController.onFlipButtonClick();
                break;

            // Switches to the panel camera. This activity finishes before the new one starts, and
            // RESET_FULLSCREEN_FLAG carries cleanflag=true; switching the other way sends false.
            case R.id.promote_button:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                Intent i = new Intent(getApplicationContext(), PanelScreenCameraActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                Intent intent2 = new Intent();
                intent2.setAction(EasyTouchService.RESET_FULLSCREEN_FLAG);
                intent2.putExtra("cleanflag", true);
                sendBroadcast(intent2);
                break;

            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, set before the layout is inflated.
        setRequestedOrientation(1);
        setContentView(R.layout.camera);
        // The controller has to exist before the views below are attached to it.
        cameraController = new CameraController(this, screenTimeoutHandler, (Application)getApplication());
        cameraController.setFullScreen(true);
        
        previewSurface = (SurfaceView)findViewById(R.id.preview_content_surface);
        SurfaceHolder holder = previewSurface.getHolder();
        // With this activity as the callback, surfaceChanged starts the preview and
        // surfaceDestroyed notifies the controller.
        holder.addCallback(this);
        // 3 is SURFACE_TYPE_PUSH_BUFFERS, the surface type that older Android versions require for
        // a camera preview.
        holder.setType(3);
        
        closeButton = ((ImageView)findViewById(R.id.button_close));
        closeButton.setOnClickListener(this);
        cameraController.attachView(closeButton);
        
        panelButton = ((ImageView)findViewById(R.id.promote_button));
        panelButton.setOnClickListener(this);
        // This is the only view registered through attachPanelButton; the others go through
        // attachView.
        cameraController.attachPanelButton(panelButton);
        
        statusText = ((TextView)findViewById(R.id.status_text));
        cameraController.attachView(statusText);
        
        rotateButton = ((RotateImageView)findViewById(R.id.flip_button));
        rotateButton.setOnClickListener(this);
        cameraController.attachView(rotateButton);
        
        focusRectangle = ((FocusRectangle)findViewById(R.id.preview_focus_rect_id));
        cameraController.attachView(focusRectangle);
        
        previewFrame = ((FullScreenPreviewFrameLayout)findViewById(R.id.button_capture));
        // The frame is given the controller directly, and it is also the capture target for
        // onClick.
        previewFrame.setCameraController(cameraController);
        previewFrame.setOnClickListener(this);
        cameraController.attachView(previewFrame);
        
        overlayView = findViewById(R.id.capturing_animation);
        cameraController.attachView(overlayView);
        
        Display display = this.getWindowManager().getDefaultDisplay();
        // The display size is read only here, once per onCreate.
        cameraController.setScreenWidth(display.getWidth());
        cameraController.setScreenHeight(display.getHeight());
        
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the controller creation in onCreate.
        cameraController.release();
    }
        
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes with a fade and broadcasts OPEN_FLOAT_DIALOG, like the close button. The
        // event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            Intent intent = new Intent();
            intent.setAction(EasyTouchService.OPEN_FLOAT_DIALOG);
            sendBroadcast(intent);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onNewIntent(Intent paramIntent)
    {
        super.onNewIntent(paramIntent);
        Intent intent = new Intent();
        // When an existing instance receives a new intent, the floating button is hidden again,
        // the same broadcast that onResume sends.
        intent.setAction(EasyTouchService.HIDE_FLOATBUTTON);
        sendBroadcast(intent);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        ((Application)getApplication()).pauseTracking();
        // Undoes resetScreenTimeout: the pending message 2 is removed and flag 128, keep screen
        // on, is cleared, so the screen may sleep while the activity is paused.
        cameraController.pause();
        this.screenTimeoutHandler.removeMessages(2);
        getWindow().clearFlags(128);
        Intent intent = new Intent();
        intent.setAction(EasyTouchService.ACTION_SHOW_FLOATBUTTON);
        // force_show is 1 here; the panel activity's flip button sends 0.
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
        // Resuming restarts the two-minute timeout and sets keep-screen-on again.
        resetScreenTimeout();
    }
    
    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        // Any touch or key press pushes the timeout two minutes forward.
        resetScreenTimeout();
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // With no surface there is nothing to hand over, so the holder is ignored.
        if (holder.getSurface() == null) return;
        // The holder reaches the controller even when the preview will not start. The preview
        // starts only when a camera is open and the preview is not paused.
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
