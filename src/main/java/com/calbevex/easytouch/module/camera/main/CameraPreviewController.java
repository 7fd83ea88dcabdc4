/*
 * Runs the camera for a preview screen: it opens the device camera, picks picture and preview
 * sizes, starts the preview, and handles touch-driven autofocus and picture capture. A press on
 * the preview frame starts autofocus, and focusOrCapture asks for a shot. The shot waits for the
 * next preview frame, which calls takePicture and chains the shutter, raw, postview and JPEG
 * callbacks. The JPEG callback saves the image or hands it to the requesting app, then reopens the
 * preview. UI changes go through the shared Handler because startPreview can run on an AsyncTask
 * thread. Callers must call onPause when leaving and resumePreview or startPreviewAsync when
 * returning.
 */
package com.calbevex.easytouch.module.camera.main;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.base.util.LogUtils;
import com.calbevex.easytouch.module.camera.device.CameraSettings;
import com.calbevex.easytouch.module.camera.media.MediaCursor;
import com.calbevex.easytouch.module.camera.media.MediaItem;
import com.calbevex.easytouch.module.camera.utils.CameraException;
import com.calbevex.easytouch.module.camera.utils.CameraParamHelper;
import com.calbevex.easytouch.module.camera.utils.CameraUtils;
import com.calbevex.easytouch.module.camera.utils.FocusRectangle;
import com.calbevex.easytouch.module.camera.utils.FullScreenPreviewFrameLayout;
import com.calbevex.easytouch.module.camera.utils.ImageManager;
import com.calbevex.easytouch.module.camera.utils.PictureSizeHelper;
import com.calbevex.easytouch.module.camera.utils.PreviewFrameLayout;
import com.calbevex.easytouch.module.camera.utils.RotateImageView;
import com.calbevex.easytouch.module.camera.utils.StorageUtils;
import com.calbevex.easytouch.module.camera.utils.ThumbnailManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CameraPreviewController implements FullScreenPreviewFrameLayout.FullScreenLayoutListener,
        PreviewFrameLayout.PreviewLayoutListener {

    /**
     * Process-wide flag that CameraErrorListener sets when the camera service dies. It is static,
     * so it outlives any one controller and is never cleared here.
     */
    public static boolean cameraError = false;
    private static final String TAG = CameraPreviewController.class.getSimpleName();

    private ETApplication application;
    /**
     * Null until startPreview opens the camera, and set back to null by releaseCamera. Any method
     * that calls it directly assumes a preview has started.
     */
    public Camera camera;
    private int cameraId;
    /**
     * cameraParameters is the working set that startPreview and the preview-frame callback change
     * and commit. defaultParameters holds what the camera reported when it was first opened.
     */
    private Camera.Parameters cameraParameters;
    private Camera.Parameters defaultParameters;
    public SurfaceHolder surfaceHolder = null;
    /**
     * Public timing results for the last capture, in milliseconds: shutter lag, autofocus
     * duration, time spent handling the picture, and JPEG arrival after postview or raw.
     */
    public long shutterDelay;
    public long autoFocusDuration;
    public long pictureDuration;
    public long jpegDelay;
    /**
     * True between a successful camera.startPreview and the next stopPreview, release, or
     * takePicture. Focus and gallery actions check it.
     */
    public boolean previewing;
    public boolean paused = false;
    /**
     * Set by StartPreviewTask when the background start fails. resumePreview then skips a second
     * openCamera attempt.
     */
    private boolean previewFailed = false;
    private Uri outputUri;
    private String cropType;
    private String sceneMode;
    private String focusMode;
    private Context context;

    // Timestamps of the capture steps
    private long focusStartTime;
    private long focusEndTime;
    private long captureStartTime;
    private long shutterTime;
    private long postviewTime;
    private long rawTime;
    /**
     * Zero means no picture is waiting. A non-zero value is kept until pictureDuration has been
     * measured, either in the JPEG callback or later in resume().
     */
    private long pictureTakenTime;

    /**
     * Free space as returned by StorageUtils. showStorageError reads -1 as no storage, -2 as an
     * access failure, and anything else at or below zero as full.
     */
    private int storageSpace;
    private Handler handler;


    /**
     * Capture state. SNAPSHOT_IN_PROGRESS blocks a second capture, a focus cancel and gallery
     * opening. Only a successful startPreview sets it back to IDLE.
     */
    private static final int IDLE = 1;
    private static final int SNAPSHOT_IN_PROGRESS = 2;

    // Focus states
    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAIL = 4;

    /**
     * Autofocus progress, read by canAutoFocus, focusOrCapture and updateFocusIndicator.
     * STATE_FOCUSING_SNAP_ON_FINISH means a capture was asked for while focus was still running.
     */
    private int focusState = STATE_IDLE;
    private final CameraErrorListener errorCallback = new CameraErrorListener();
    private int captureState = IDLE;

    private AudioManager audioManager;
    /**
     * When true, the picture goes to the requesting app (outputUri or the crop flow) instead of
     * the gallery, and gallery thumbnail updates are skipped.
     */
    private boolean intentCapture = false;

    // Storage
    private ContentResolver contentResolver;
    /**
     * Recreated on every resumePreview and dropped in onPause. Capture paths check it for null
     * before use, except the autofocus and preview-frame callbacks.
     */
    private PictureSaver pictureSaver = null;

    // Preview call backs
    private boolean previewCallbackArmed = false;
    private boolean deferredThumbnail = false;
    private final ShutterListener shutterCallback = new ShutterListener();
    private final PostviewPictureCallback postviewCallback = new PostviewPictureCallback();
    private final RawPictureCallback rawCallback = new RawPictureCallback();
    private final AutoFocusListener autoFocusCallback = new AutoFocusListener();
    private final PreviewFrameCallback previewCallback = new PreviewFrameCallback();
    private ToneGenerator toneGenerator;
    private ThumbnailManager thumbnailManager;

    /**
     * Device orientation rounded to a multiple of 90, or -1 while unknown. displayRotation is that
     * value plus the display rotation, used to turn the thumbnail view.
     */
    private int orientation = -1;
    private int displayRotation = 0;
    private boolean initialized = false;

    private boolean receiverRegistered = false;

    // fullscreen camera
    /* package */ boolean fullScreen = false;


    // Preview
    TextView statusText;
    ImageView flashIcon;
    ImageView shutterIcon;
    View overlayView;
    PreviewFrameLayout previewFrame;
    FullScreenPreviewFrameLayout fullScreenPreview;
    /* package */ RotateImageView rotateView;
    FocusRectangle focusRectangle;
    /**
     * Screen dimensions set by the owning code. chooseOptimalSize and the full-screen picture-size
     * search divide by them or compare against them, so they should be set before startPreview.
     */
    int displayWidth;
    int displayHeight;

    /**
     * Only stores its collaborators and picks the default camera id. The camera itself is not
     * opened until startPreview.
     */
    public CameraPreviewController(Context context,
                                   Handler handler,
                                   ETApplication application) {
        this.context = context;
        this.handler = handler;
        this.application = application;
        this.cameraId = CameraSettings.getInstance().getDefaultCameraId();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    // Open camera and start preview
    public final boolean openCamera() {
        // Returns true only if startPreview ran to completion. A CameraException or any other
        // exception, including the RuntimeException that startPreview throws on a failed start,
        // posts the error message and returns false.
        boolean isStarted = false;
        try {
            showPreviewViews();
            startPreview();
            isStarted = true;
        } catch (CameraException ex) {
            showCameraError(context, this.handler);
            LogUtils.logException(TAG, ex);
        } catch (Exception e) {
            showCameraError(context, this.handler);
            LogUtils.logException(TAG, e);
        }
        return isStarted;
    }

    // Start a new preview stream
    public final void startPreview() throws CameraException {
        // Opens the camera lazily on first use. The parameters captured here stay as
        // defaultParameters for the life of this camera instance.
        if (this.camera == null) {
            this.camera = CameraSettings.getInstance().openCamera(cameraId);
            defaultParameters = camera.getParameters();
        }
        // While paused, the camera may be opened but the preview is not configured or started.
        if (paused) return;
        showPreviewViews();

        // A running preview must be stopped before the display surface and sizes are changed.
        if (previewing) stopPreview();
        bindPreviewDisplay(this.surfaceHolder);

        // Calculate orientation
        CameraUtils.setCameraDisplayOrientation(context, this.cameraId, this.camera);

        // Prepare camera parameters
        this.cameraParameters = this.camera.getParameters();

        List<Integer> supportedFrameRateList = this.cameraParameters.getSupportedPreviewFrameRates();
        if(supportedFrameRateList != null){
            // Uses the highest frame rate the camera lists; a null list leaves the rate unchanged.
            Integer maxFrameRate = Collections.max(supportedFrameRateList);
            this.cameraParameters.setPreviewFrameRate(maxFrameRate);
        }

        // Set picture size
        if(this.fullScreen){
            Camera.Parameters params = cameraParameters;
            List<Size> sizes = params.getSupportedPictureSizes();
            if (sizes != null) {
                // Pick the largest picture size matching the display aspect ratio
                Size optimalSize = null;
                for (Size size : sizes) {
                    float diff = Math.abs((float) size.width / displayHeight * displayWidth - size.height);
                    if (diff < 0.1F * size.width) {
                        if (optimalSize == null || size.height > optimalSize.height) {
                            optimalSize = size;
                        }
                    }
                }
                if (optimalSize != null) {
                    params.setPictureSize(optimalSize.width, optimalSize.height);
                }
            }
        }else{
            PictureSizeHelper.apply(this.cameraParameters);
        }


        // If the camera rejects the parameters and the picture size is taller than wide, width is
        // set from the height read back and height from the width read back. The call is then
        // retried once; an exception from the retry propagates to the caller.
        try {
            camera.setParameters(this.cameraParameters);
        } catch (Exception e) {
            Size pictureSize = this.cameraParameters.getPictureSize();
            if(pictureSize.width < pictureSize.height){
                pictureSize.width = this.cameraParameters.getPictureSize().height;
                pictureSize.height = this.cameraParameters.getPictureSize().width;
            }
            this.cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
            camera.setParameters(this.cameraParameters);
            LogUtils.logException(TAG, e);
        }

        // Posted to the handler because layout changes must happen on the UI side while this
        // method may run on a background thread.
        if(this.fullScreen) {
            this.handler.post(new Runnable() {
                public void run() {
                    fullScreenPreview.setAspectRatio(CameraSettings.getInstance().getAspectRatio());
                }
            });
        }else{
            this.handler.post(new Runnable() {
                public void run() {
                    previewFrame.requestLayout();
                }
            });
        }

        // Set preview size
        List<Size> supportedPreviewSizes = this.cameraParameters.getSupportedPreviewSizes();
        // Normalizes the picture size to landscape: a 3000x4000 size becomes 4000 by 3000, a ratio
        // of 1.333.
        Size pictureSize = this.cameraParameters.getPictureSize();
        int pictureWidth = pictureSize.width > pictureSize.height ? pictureSize.width : pictureSize.height;
        int pictureHeight = pictureSize.width < pictureSize.height ? pictureSize.width : pictureSize.height;
        Size optimalSize;
        // Full screen matches the display's long-to-short ratio; otherwise the preview follows the
        // picture ratio so the preview shows the same framing.
        if(this.fullScreen) {
            optimalSize = chooseOptimalSize(supportedPreviewSizes, (double) displayHeight / (double) displayWidth);
        }else{
            optimalSize = chooseOptimalSize(supportedPreviewSizes, (double) pictureWidth / pictureHeight);
        }

        // In every branch but full screen with an already-equal size, the preview size is set to
        // optimalSize, so afterwards it always equals optimalSize. The parameters are re-read so
        // later steps see what the camera accepted.
        if (optimalSize != null) {
            if (!this.cameraParameters.getPreviewSize().equals(optimalSize)) {
                if (!this.fullScreen) {
                    this.cameraParameters.setPreviewSize(optimalSize.width, optimalSize.height);
                } else {
                    this.cameraParameters.setPreviewSize(optimalSize.width, optimalSize.height);
                }
            } else {
                if (!this.fullScreen) {
                    this.cameraParameters.setPreviewSize(optimalSize.width, optimalSize.height);
                }
            }

            try {
                this.camera.setParameters(this.cameraParameters);
            }catch (Exception e){
                LogUtils.logException(TAG, e);
            }
            this.cameraParameters = this.camera.getParameters();
        }

        // Set scene and focus modes
        this.sceneMode = "auto";
        if (listContains(this.sceneMode, this.cameraParameters.getSupportedSceneModes())) {
            if (!this.cameraParameters.getSceneMode().equals(this.sceneMode)) {
                this.cameraParameters.setSceneMode(this.sceneMode);
                this.camera.setParameters(this.cameraParameters);
                this.cameraParameters = this.camera.getParameters();
            }
        }else{
            this.sceneMode = this.cameraParameters.getSceneMode();
            if (this.sceneMode == null) {
                this.sceneMode = "auto";
            }
        }

        // Reset exposure compensation
        try {
            int max = CameraParamHelper.getMaxExposureCompensation(this.cameraParameters);
            int min = CameraParamHelper.getMinExposureCompensation(this.cameraParameters);
            if(min <= 0 && max >= 0){
                CameraParamHelper.resetExposureCompensation(this.cameraParameters);
            }
        }catch (NumberFormatException e){
            LogUtils.logException(TAG, e);
        }

        // Set flash, white balance and focus modes
        if("auto".equals(this.sceneMode)){
            if (listContains("auto", this.cameraParameters.getSupportedFlashModes())) {
                this.cameraParameters.setFlashMode("auto");
            }else{
                this.cameraParameters.getFlashMode();
            }
            if (listContains("auto", this.cameraParameters.getSupportedWhiteBalance())) {
                this.cameraParameters.setWhiteBalance("auto");
            }else{
                this.cameraParameters.getWhiteBalance();
            }
            this.focusMode = "auto";
            if (listContains(this.focusMode, this.cameraParameters.getSupportedFocusModes())) {
                this.cameraParameters.setFocusMode(focusMode);
            }else{
                 this.focusMode = this.cameraParameters.getFocusMode();
                 if(this.focusMode == null){
                     this.focusMode = "auto";
                 }
            }
        }else{
            this.focusMode = this.cameraParameters.getFocusMode();
        }

        // Commit the settings; fall back to the current parameters if they are rejected
        Camera.Parameters counterpartParameters = this.camera.getParameters();
        try {
            this.camera.setParameters(this.cameraParameters);
        } catch(IllegalArgumentException ex){
            this.camera.setParameters(counterpartParameters);
            this.cameraParameters = counterpartParameters;
            LogUtils.logException(TAG, ex);
        }

        // Set error callback
        this.camera.setErrorCallback(this.errorCallback);

        // Start preview
        try {
            // A failed start releases the camera and is rethrown unchecked, so openCamera's
            // general catch or StartPreviewTask reports it.
            camera.startPreview();
        } catch (Throwable ex) {
            releaseCamera();
            LogUtils.log(TAG, ex);
            throw new RuntimeException("startPreview failed", ex);
        }
        previewing = true;
        // The only place a finished capture goes back to IDLE, so a new shot is allowed only after
        // the preview restarts.
        captureState = IDLE;
    }

    public final void resume() {
        openCamera();
        // If a picture was still being processed when the preview had to be reopened, the
        // processing time is measured here and the marker is cleared.
        if (pictureTakenTime != 0) {
            pictureDuration = System.currentTimeMillis() - pictureTakenTime;
            pictureTakenTime = 0;
        }
    }


    private void stopPreview() {
        // Always clears previewing and resets focus, even if the camera is already gone, so the
        // focus UI and state never outlive the preview.
        if (camera != null && previewing) {
            camera.stopPreview();
        }
        previewing = false;
        resetFocus();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The release goes through CameraSettings, which opened the camera. The zoom listener
            // call needs API level 8 or later.
            CameraSettings.getInstance().release();
            if (Build.VERSION.SDK_INT >= 8) {
                camera.setZoomChangeListener(null);
            }
            camera = null;
            previewing = false;
        }
    }

    public final void resumePreview() {

        // A new PictureSaver is made on each resume because onPause drops the old one.
        paused = false;
        pictureTakenTime = 0;
        pictureSaver = new PictureSaver();

        // Short-circuit order matters: openCamera is tried only when the preview is neither
        // running nor already known to have failed. Once the preview is up or failed, first-time
        // setup is requested with message 101 or the controller reinitializes, but only if a
        // surface is attached.
        if(previewing || previewFailed || openCamera()) {
            if(this.surfaceHolder != null) {
                if (!initialized) {
                    this.handler.sendEmptyMessage(101);
                } else {
                    this.reinitialize();
                }
            }
            // The overlay shown by onPause is hidden half a second later.
            if(this.overlayView != null){
                this.handler.postDelayed(new Runnable(){
                    public void run(){
                        overlayView.setVisibility(View.INVISIBLE);
                    }
                }, 500);
            }
        }
    }


    private void setMuted(boolean mute) {
        // Mutes or unmutes the system stream around takePicture. A SecurityException from the
        // audio service leaves the mute state unchanged.
        try {
            audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, mute);
        } catch (SecurityException e) {
            // Muting is best effort; ignore failures.
        }
    }

    public final void onPause() {
        if(this.overlayView != null){
            this.overlayView.setVisibility(View.VISIBLE);
        }

        // Set before stopping the camera so callbacks still in flight see paused and return early.
        paused = true;
        setMuted(false);

        stopPreview();
        releaseCamera();

        // Stores the last image path as a thumbnail so the next initialize or reinitialize can
        // load it. Skipped for intent capture, where no gallery image is saved.
        if (initialized && !intentCapture) {
            String path = ImageManager.getLastImagePath();
            if (path != null) {
                thumbnailManager.save(path);
            }
        }

        // Unregisters the receiver but keeps the object, so reinitialize can register it again. An
        // unregister failure is logged.
        if (mediaReceiver != null) {
            try {
                context.unregisterReceiver(mediaReceiver);
            } catch (Exception e) {
                LogUtils.logException(TAG, e);
            }
            receiverRegistered = false;
        }

        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }

        if (pictureSaver != null) {
            this.pictureSaver.jpegData = null;
            pictureSaver = null;
        }

        // Drops pending message 101 and the delayed 102 and 103 messages so none fire against a
        // released camera.
        this.handler.removeMessages(102);
        this.handler.removeMessages(101);
        this.handler.removeMessages(103);

        application.orientationCallbacks.remove(this.orientationListener);
    }

    /**
     * Unregisters the receiver and also clears the reference. After this call, onPause and this
     * method skip the receiver step.
     */
    public final void unregisterMediaReceiver(){
        if (mediaReceiver != null) {
            try {
                context.unregisterReceiver(mediaReceiver);
            } catch (Exception e) {
                LogUtils.logException(TAG, e);
            }
            receiverRegistered = false;
            mediaReceiver = null;
        }
    }

    public final void openGallery() {
        // Only opens the gallery when no focus or capture is running and the thumbnail points at a
        // readable image.
        if (canAutoFocus() && this.thumbnailManager.isUriReadable()){
            String packageName;
            // Chooses a gallery package name from Build.BRAND. Most brands, and the default, map
            // to the stock gallery package.
            if (Build.BRAND.equalsIgnoreCase("TCT") || Build.BRAND.equalsIgnoreCase("MOTO")
                    || Build.BRAND.equalsIgnoreCase("samsung")|| Build.BRAND.equalsIgnoreCase("Huawei")
                    || Build.BRAND.equalsIgnoreCase("Lenovo")|| Build.BRAND.equalsIgnoreCase("Meizu")) {
                packageName = "com.android.gallery3d";
            }else if(Build.BRAND.equalsIgnoreCase("Xiaomi")){
                packageName = "com.miui.gallery";
            }else if(Build.BRAND.equalsIgnoreCase("Coolpad")||Build.BRAND.equalsIgnoreCase("ZTE")
                    ||Build.BRAND.equalsIgnoreCase("OPPO")||Build.BRAND.equalsIgnoreCase("VIVO")){
                packageName = "com.android.gallery3d";
            }else if(Build.BRAND.equalsIgnoreCase("HTC")){
                packageName = "com.htc.album";
            }else if(Build.BRAND.equalsIgnoreCase("HISENSE")){
                packageName = "com.android.gallery3d";
            }else{
                packageName = "com.android.gallery3d";
            }
            // Three attempts in turn. First, the package's launch intent turned into a VIEW of the
            // thumbnail; getLaunchIntentForPackage returns null for a missing package, and the
            // resulting exception falls through. Second, an explicit MAIN/LAUNCHER intent limited
            // to that package. Third, a plain VIEW intent resolved by the system.
            try{
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(this.thumbnailManager.thumbnailUri);
                context.startActivity(intent);
            }catch (Exception e1){
                ThrowableExtension.printStackTrace(e1);
                Intent intentGallery = new Intent();
                intentGallery.setAction(Intent.ACTION_MAIN);
                intentGallery.setData(this.thumbnailManager.thumbnailUri);
                intentGallery.addCategory(Intent.CATEGORY_LAUNCHER);
                intentGallery.setPackage(packageName);
                intentGallery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtils.logException(TAG, e1);
                try {
                    context.startActivity(intentGallery);
                }catch (Exception e){
                    LogUtils.logException(TAG, e);
                    ThrowableExtension.printStackTrace(e);
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, this.thumbnailManager.thumbnailUri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }catch (Exception e2){
                        LogUtils.logException(TAG, e2);
                        ThrowableExtension.printStackTrace(e2);
                    }
                }
            }
        }
    }

    /**
     * Called when the user asks for a shot, and decides whether to capture now or later from the
     * focus mode and focus state.
     */
    public final void focusOrCapture() {

        // Do not trigger capture and cancel auto focus if paused or unknown focus mode
        if(paused || this.focusMode == null) return;

        // Fixed-focus modes have no autofocus cycle to wait for, so capture starts right away.
        if (this.focusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
                || this.focusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
                || this.focusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF)) {
            if(pictureSaver != null) {
                this.pictureSaver.startCapture();
            }
        } else if (this.focusState == STATE_SUCCESS
                || this.focusState == STATE_FAIL) {
            // Take the picture whether focus succeeded or failed.
            if(pictureSaver != null) {
                this.pictureSaver.startCapture();
            }
        } else if (this.focusState == STATE_FOCUSING) {
            // Capture as soon as the running focus finishes.
            this.focusState = STATE_FOCUSING_SNAP_ON_FINISH;
        }
    }

    /**
     * Runs startPreview on an AsyncTask worker thread. On success, resumePreview runs on the main
     * thread.
     */
    public final void startPreviewAsync() {
        new StartPreviewTask().execute();
    }

    private final class StartPreviewTask extends AsyncTask<Void, Void, Boolean> {

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(result.equals(true)) {
                resumePreview();
            }
        }

        protected Boolean doInBackground(Void... params) {
            return preparePreview();
        }

        /**
         * On an "eng" build a CameraException is rethrown so the failure surfaces loudly.
         * Otherwise both failure kinds set previewFailed, post the error to the handler and return
         * false, so onPostExecute skips resumePreview.
         */
        private Boolean preparePreview(){
            try{
                previewFailed = false;
                startPreview();
            }catch (CameraException ex) {
                if ("eng".equals(Build.TYPE)) {
                    throw new RuntimeException(ex);
                }
                previewFailed = true;
                handler.post(new Runnable(){
                    public void run(){
                        showCameraError(context, handler);
                    }
                });

                LogUtils.logException(TAG, ex);
                return false;
            }catch (Exception e) {
                previewFailed = true;
                handler.post(new Runnable(){
                    public void run(){
                        showCameraError(context, handler);
                    }
                });
                LogUtils.logException(TAG, e);
                return false;
            }
            return true;
        }
    }

    /**
     * Provides the preview surface to the controller.
     */
    public final void attachSurface(SurfaceHolder holder){
        // The surface is bound now only if a preview is already running and the holder is still
        // being created. Otherwise message 102 is sent after one second.
        this.surfaceHolder = holder;
        if(this.previewing && holder.isCreating()){
            bindPreviewDisplay(holder);
        }else{
            handler.sendEmptyMessageDelayed(102, 1000);
        }
        // The first surface triggers full setup through message 101; later surfaces only
        // re-register receivers and refresh the thumbnail.
        if(!initialized){
            this.handler.sendEmptyMessage(101);
        }else{
            this.reinitialize();
        }
    }

    /**
     * Stops the preview before dropping the holder so the camera is not left drawing to a surface
     * that is going away.
     */
    public final void detachSurface(){
        stopPreview();
        this.surfaceHolder = null;
    }

    public static boolean isEnabled(){
        return true;
    }

    /**
     * Sends message 100 with arg1 set to 1 so the handler's owner can react, then shows a short
     * toast with the connection error text.
     */
    private static void showCameraError(Context context, Handler handler){
        Resources resources = context.getResources();
        String errorTitle = resources.getString(R.string.camera_error_title);
        String cameraErrorMessage = resources.getString(R.string.cannot_connect_camera);

        Message onErrorMsg = handler.obtainMessage(100);
        onErrorMsg.arg1 = 1;
        handler.sendMessage(onErrorMsg);

        Toast.makeText(context, cameraErrorMessage, Toast.LENGTH_SHORT).show();
    }

    public static boolean isReady() {
        return true;
    }

    private void resetFocus() {
        this.focusState = STATE_IDLE;
        updateFocusIndicator();
    }

    /**
     * Runs only once per controller; after that, reinitialize covers resumes. It sets up
     * orientation tracking, storage checks, the thumbnail manager, the media receiver and the tone
     * generator, in that order, before initialized is set.
     */
    public final void initialize() {
        if (!initialized) {
            this.application.addOrientationCallback(this.orientationListener);

            updateStorage();
            contentResolver = context.getContentResolver();

            // Initialize the thumbnail.
            thumbnailManager = new ThumbnailManager(context.getResources(), rotateView, contentResolver);

            // Load the thumbnail from the disk.
            String path = ImageManager.getLastImagePath();
            if (path != null) {
                thumbnailManager.load(path);
            }

            updateLastThumbnail();

            updateFocusIndicator();
            registerMediaReceiver();
            createToneGenerator();

            initialized = true;
            // The idle handler returns false, so ImageManager.initStorage runs once, the first
            // time the looper goes idle, and is then removed.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                public boolean queueIdle() {
                    ImageManager.initStorage();
                    return false;
                }
            });

            // Applies the last known device orientation straight away, with setDegreeInstant,
            // rather than waiting for the next orientation callback, which uses setDegree.
            int o = this.application.lastOrientation;
            if (o != -1) {
                orientation = roundOrientation(o);
                int degree = orientation + CameraUtils.getDisplayRotation(context); // display orientation
                if (displayRotation != degree) {
                    displayRotation = degree;
                    rotateView.setDegreeInstant(displayRotation);
                }
            }
        }
    }

    /**
     * Repeats the parts of initialize that onPause undoes: the orientation callback, the media
     * receiver and the tone generator. It then refreshes storage and the thumbnail.
     */
    private void reinitialize() {
        this.application.addOrientationCallback(orientationListener);
        registerMediaReceiver();
        createToneGenerator();

        updateStorage();
        String path = ImageManager.getLastImagePath();
        if (path != null) {
            thumbnailManager.load(path);
        }
        if (!intentCapture) {
            updateLastThumbnail();
        }
    }

    /**
     * A ToneGenerator failure is logged and leaves toneGenerator null; capture does not depend on
     * it.
     */
    private void createToneGenerator() {
        try {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);
        } catch (Throwable ex) {
            Log.w(TAG, "Exception caught while creating tone generator: ", ex);
            toneGenerator = null;
        }
    }

    /**
     * The "file" data scheme is required because media mount and scanner broadcasts carry a file
     * URI; without it the filter would match none of them.
     */
    private void registerMediaReceiver() {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        iFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
        iFilter.addDataScheme("file");
        context.registerReceiver(mediaReceiver, iFilter);
        receiverRegistered = true;
    }

    private void updateLastThumbnail() {
        // Falls back to the newest external image only when the current thumbnail URI is
        // unreadable and storage is not reported missing (-1) or failing (-2). The last cursor
        // item is used, and an empty result clears the thumbnail.
        if (!this.thumbnailManager.isUriReadable() && storageSpace >= 0) {
            // Use the latest image for the thumbnail.
            MediaCursor cursor = ImageManager.queryImages(this.contentResolver,
                    ImageManager.StorageType.EXTERNAL,
                    ImageManager.IMAGE_PROJECTION);
            int total = cursor.getCount();
            if (total > 0) {
                MediaItem mediaItem = cursor.getItem(total - 1);
                Uri thumbnailUri = mediaItem.getUri();
                this.thumbnailManager.setThumbnail(thumbnailUri, mediaItem.getThumbnail());
            } else {
                this.thumbnailManager.setThumbnail(null, null);
            }
            // Close the cursor
            cursor.close();
        }
        // Runs whether or not the thumbnail changed.
        this.thumbnailManager.startTransition(500);
    }

    private void updateStorage() {
        queryFreeSpace();
        showStorageError(storageSpace);
    }

    /**
     * Only one message is shown. -1 gives the preparing-card text while the external state is
     * MEDIA_CHECKING and the no-storage text otherwise; -2 gives the access-failure text; any
     * other value at or below zero gives not-enough-space.
     */
    private void showStorageError(int freeSpace) {
        String errorMessage = null;
        if (freeSpace == -1) {
            // No external storage available
            if (Environment.MEDIA_CHECKING.equals(Environment.getExternalStorageState())) {
                errorMessage = context.getString(R.string.preparing_sd);
            } else {
                errorMessage = context.getString(R.string.no_storage);
            }
        } else if (freeSpace == -2) {
            errorMessage = context.getString(R.string.access_sd_fail);
        } else if (freeSpace <= 0) {
            errorMessage = context.getString(R.string.not_enough_space);
        }
        if (errorMessage != null) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }


    private int queryFreeSpace() {
        storageSpace = StorageUtils.getFreeSpace();
        return storageSpace;
    }

    // Calculate the orientation
    public static int roundOrientation(int orientation) {
        // Rounds to the nearest multiple of 90 and wraps 360 to 0. For example, 44 gives 89/90 =
        // 0, so 0. 50 gives 95/90 = 1, so 90. 350 gives 395/90 = 4, so 360, which wraps to 0.
        return (((orientation + 45) / 90) * 90) % 360;
    }

    private void onAutoFocusTrigger(boolean pressed) {
        if (pressed) {
            // Free space is queried again only when the last reading was not positive, so a full
            // card is rechecked before each focus attempt.
            if (storageSpace <= 0) queryFreeSpace(); // check if there is enough free space before focusing

            // Focus starts only from the fully idle state with a live preview and free space. A
            // press that fails these checks is ignored.
            boolean ready = canAutoFocus() && previewing && storageSpace > 0;
            if (ready) {
                focusStartTime = System.currentTimeMillis();
                focusState = STATE_FOCUSING;
                updateFocusIndicator();
                camera.autoFocus(autoFocusCallback);
            }
        } else { // Not pressed
            // Cancel a running or finished focus
            if((this.captureState != SNAPSHOT_IN_PROGRESS) &&
                    (this.focusState == STATE_FOCUSING
                    || this.focusState == STATE_SUCCESS
                    || this.focusState == STATE_FAIL)) {
                camera.cancelAutoFocus();
                showPreviewViews();
            }

            // A pending snap-on-finish keeps its state so the autofocus callback can still trigger
            // the capture.
            if (this.focusState != STATE_FOCUSING_SNAP_ON_FINISH) {
                this.resetFocus();
            }
        }
    }

    /**
     * Return true if it's okay to take a auto focus or take a picture.
     */
    private boolean canAutoFocus() {
        // Both states must be idle. This gates focus start and gallery opening, not capture
        // itself.
        return this.captureState == IDLE && this.focusState == STATE_IDLE;
    }

    private final class JpegPictureCallback implements Camera.PictureCallback {

        public JpegPictureCallback() {
        }

        public void onPictureTaken(byte[] jpegData, Camera camera) {
            // Undoes the mute set just before takePicture.
            if (isEnabled()) setMuted(false);

            if (paused) return;

            // Collect the picture taken time
            pictureTakenTime = System.currentTimeMillis();
            // jpegDelay is measured from the postview callback when one arrived. startCapture
            // resets postviewTime to 0, so otherwise the raw callback time is used.
            if (postviewTime != 0) jpegDelay = pictureTakenTime - postviewTime;
            else jpegDelay = pictureTakenTime - rawTime;

            if(!intentCapture){
                // Reopens the preview after a fixed wait, 1200 ms for a front camera and 400 ms
                // otherwise, minus the time the JPEG took. For example, a rear camera with
                // jpegDelay 150 sends message 102 after 250 ms; with jpegDelay 500 the result is
                // -100, so openCamera runs at once.
                long delay = CameraSettings.getInstance().isFrontFacing(cameraId) ? 1200 : 400;
                delay -= jpegDelay;
                if (delay < 0) {
                    openCamera();
                } else {
                    handler.sendEmptyMessageDelayed(102, delay);
                }
            }

            CameraPreviewController.this.pictureSaver.saveAndShowThumbnailUI(jpegData);
            queryFreeSpace();
            if (storageSpace <= 0) showStorageError(storageSpace);

            // If no reopen message is pending, processing time is measured here; otherwise
            // pictureTakenTime stays set for resume() to measure.
            if (!handler.hasMessages(102)) {
                long t1 = System.currentTimeMillis();
                pictureDuration = t1 - pictureTakenTime; // total time on processing captured picture
                pictureTakenTime = 0;
            }

            if(intentCapture) {
                OutputStream os;
                if (!paused) {
                    // For intent capture, saveAndShowThumbnailUI stored the bytes instead of
                    // saving them. Without a crop type they go to the caller's outputUri, or
                    // nowhere if none was given.
                    byte [] jpegBytes = CameraPreviewController.this.pictureSaver.jpegData;
                    if (cropType == null) {
                        if (outputUri != null) {
                            os = null;
                            try {
                                os = contentResolver.openOutputStream(outputUri);
                                os.write(jpegBytes);
                                os.close();
                            } catch (IOException e) {
                                LogUtils.logException(TAG, e);
                            } finally {
                                CameraUtils.closeQuietly(os);
                            }
                        }
                    } else {
                        os = null;
                        // This local outputUri shadows the field: it names the temporary crop
                        // file. The field, reached through CameraPreviewController.this, is the
                        // caller's final destination.
                        Uri outputUri;
                        try {
                            // The old temp file is deleted and rewritten privately. On any write
                            // failure the method returns before launching the crop.
                            File outputFile = context.getFileStreamPath("crop-temp");
                            outputFile.delete();
                            os = context.openFileOutput("crop-temp", Context.MODE_PRIVATE);
                            os.write(jpegBytes);
                            os.close();
                            outputUri = Uri.fromFile(outputFile);
                        } catch (FileNotFoundException e) {
                            LogUtils.logException(TAG, e);
                            return;
                        } catch (IOException e) {
                            LogUtils.logException(TAG, e);
                            return;
                        } finally {
                            CameraUtils.closeQuietly(os);
                        }

                        // Launch crop intent
                        Bundle myExtras = new Bundle();
                        // The crop result goes to the caller's outputUri when one exists;
                        // otherwise "return-data" is set, asking the crop activity to return the
                        // data.
                        if(cropType.equals("circle")){
                            myExtras.putString("circleCrop", "true");
                        }
                        if(CameraPreviewController.this.outputUri != null){
                            myExtras.putParcelable(MediaStore.EXTRA_OUTPUT, CameraPreviewController.this.outputUri);
                        }else{
                            myExtras.putBoolean("return-data", true);
                        }
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setData(outputUri);
                        intent.putExtras(myExtras);
                        context.startActivity(intent);
                    }
                }
            }

            if (CameraPreviewController.this.deferredThumbnail) {
                thumbnailManager.startTransition(0);
            }
        }
    }

    private final class PostviewPictureCallback implements Camera.PictureCallback {
        public PostviewPictureCallback() {
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Only records timing; the image data is ignored.
            postviewTime = System.currentTimeMillis();
        }
    }

    private final class RawPictureCallback implements Camera.PictureCallback {
        public RawPictureCallback() {
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Only records timing; the raw data is ignored.
            rawTime = System.currentTimeMillis();
        }
    }

    private final class AutoFocusListener implements Camera.AutoFocusCallback {
        /**
         * Converts the focus result into success or failure. If a snap was pending, it starts the
         * capture right away whatever the result; a plain focus only updates state. Any other
         * state, such as after a cancel, is left as it is.
         */
        public void onAutoFocus(boolean focused, Camera camera) {
            focusEndTime = System.currentTimeMillis();
            autoFocusDuration = focusEndTime - focusStartTime; // total time on autofocus

            // If snap is on AF complete, take the picture now.
            if (focusState == STATE_FOCUSING_SNAP_ON_FINISH) {
                if (focused) {
                    focusState = STATE_SUCCESS;
                } else {
                    focusState = STATE_FAIL;
                }
                pictureSaver.startCapture();
            } else if (focusState == STATE_FOCUSING) {
                isEnabled();
                if (focused) {
                    focusState = STATE_SUCCESS;
                } else {
                    focusState = STATE_FAIL;
                }
            }

            updateFocusIndicator();
        }
    }

    private final class PreviewFrameCallback implements Camera.PreviewCallback {

        public PreviewFrameCallback() {
        }

        /**
         * Runs once per startCapture through the one-shot preview callback, so the shot is taken
         * from the camera's own preview-frame callback. It clears any held JPEG bytes before the
         * new picture.
         */
        public void onPreviewFrame(byte [] data, Camera camera) {
            int rotation;
            CameraPreviewController.this.pictureSaver.jpegData = null;
            // Rotation stays 0 while the orientation is unknown. Otherwise the orientation is
            // subtracted for a front camera and added for a rear one. For example, a rear camera
            // with computeRotation 90 and orientation 90 gives 180; a front camera with
            // computeRotation 270 and orientation 90 gives (270 - 90 + 360) % 360 = 180.
            if(CameraPreviewController.this.orientation == -1){
                rotation = 0;
            }else {
                CameraSettings settings = CameraSettings.getInstance();
                if(settings.isFrontFacing(cameraId)) {
                    rotation = (settings.computeRotation(cameraId, orientation) - orientation + 360) % 360;
                }else{
                    rotation = (settings.computeRotation(cameraId, orientation) + orientation) % 360;
                }
            }
            CameraPreviewController.this.cameraParameters.setRotation(rotation);
            // Clears any GPS fields and stamps the GPS timestamp in seconds, then commits before
            // takePicture so the settings apply to this shot.
            CameraPreviewController.this.cameraParameters.removeGpsData();
            CameraPreviewController.this.cameraParameters.setGpsTimestamp(System.currentTimeMillis() / 1000);
            CameraPreviewController.this.camera.setParameters(CameraPreviewController.this.cameraParameters);
            if (isEnabled()) setMuted(true);
            CameraPreviewController.this.camera.takePicture(CameraPreviewController.this.shutterCallback,
                    CameraPreviewController.this.rawCallback, CameraPreviewController.this.postviewCallback,
                    new JpegPictureCallback());
            // takePicture stops the camera preview, so previewing is cleared; the JPEG callback
            // arranges the restart.
            previewing = false;
            isReady();
        }
    }

    private final class PictureSaver {
        Uri savedUri;
        byte[] jpegData;

        /**
         * Returns the orientation that ImageManager.insertImage writes into its one-element out
         * array, or 0 if saving throws. The title follows the IMG_yyyyMMdd_HHmmss pattern of the
         * current time.
         */
        final int saveImage(byte []jpegData) {
            int orientation = 0;
            try {
                long dateTaken = System.currentTimeMillis();
                Date date = new Date(dateTaken);
                SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
                String title = dateFormat.format(date);

                String displayName = title + ".jpg";
                int []orientationOut = new int[1];
                savedUri = ImageManager.insertImage(contentResolver, title, dateTaken ,
                        ImageManager.IMAGE_DIRECTORY, displayName, jpegData, orientationOut);
                orientation = orientationOut[0];
            }catch (Exception e){
                LogUtils.logException(TAG, e);
                orientation = 0;
            }
            return orientation;
        }


        /**
         * For a normal capture it saves to the gallery, announces the new picture, and builds a
         * thumbnail decoded at 1/16 size in each dimension (a 4000-wide JPEG gives a bitmap about
         * 250 wide), rotated by the saved orientation. For intent capture it only keeps the bytes
         * for the JPEG callback.
         */
        public void saveAndShowThumbnailUI(byte[] jpegData) {
            if(!intentCapture) {
                int orientation = saveImage(jpegData);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 16;

                context.sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", this.savedUri));
                isReady();

                Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, opts);
                bitmap = CameraUtils.rotateBitmap(bitmap, orientation);
                CameraPreviewController.this.thumbnailManager.setThumbnail(CameraPreviewController.this.pictureSaver.savedUri, bitmap);
                // Animate the thumbnail update
                CameraPreviewController.this.thumbnailManager.startTransition(500);
            }else{
                this.jpegData = jpegData;
            }
        }

        public void startCapture() {
            // Ignores requests while paused or while a snapshot is already running, so repeated
            // taps give one picture. The actual shot waits for the next preview frame.
            if(!paused && captureState != SNAPSHOT_IN_PROGRESS) {
                captureStartTime = System.currentTimeMillis();
                postviewTime = 0;
                captureState = SNAPSHOT_IN_PROGRESS;
                if (CameraPreviewController.this.camera != null) {
                    CameraPreviewController.this.previewCallbackArmed = true;
                    CameraPreviewController.this.camera.setOneShotPreviewCallback(CameraPreviewController.this.previewCallback);
                }
            }
        }
    }

    private final class ShutterListener implements Camera.ShutterCallback {
        public ShutterListener() {
        }

        public void onShutter() {
            // Shutter lag is measured from startCapture. Focus is reset here so the focus
            // rectangle clears when the shutter fires.
            shutterTime = System.currentTimeMillis();
            shutterDelay = shutterTime - captureStartTime;
            resetFocus();
        }
    }


    /**
     * Mount, unmount and checking events only refresh storage. A finished media scan also
     * refreshes the gallery thumbnail, except for intent capture.
     */
    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_CHECKING)) {
                updateStorage();
            } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                updateStorage();
                if (!intentCapture) {
                    updateLastThumbnail();
                }
            }
        }
    };

    private final ETApplication.OrientationCallback orientationListener = new ETApplication.OrientationCallback(){
        @Override
        public void onOrientationChanged2(int orientation1) {
            // -1 (orientation unknown) is ignored. The thumbnail view is turned only when the
            // computed display degree changes, but the camera display orientation is reapplied on
            // every valid reading.
            if(orientation1 != -1) {
                orientation = roundOrientation(orientation1);
                int degree = orientation + CameraUtils.getDisplayRotation(context); // display orientation
                if (displayRotation != degree) {
                    displayRotation = degree;
                    rotateView.setDegree(displayRotation);
                }
                CameraUtils.setCameraDisplayOrientation(context, cameraId, camera);
            }
        }
    };
     
     
     /* Preview */
     
    @Override
    public void onPreviewFocusChanged(PreviewFrameLayout previewLayout, boolean previewFocused){
        // Ignored while paused. Only the frame with id panel_lay_frame_camera drives focus: a
        // press starts it and a release cancels it.
        if (paused) return;

        switch (previewLayout.getId()){
            case R.id.panel_lay_frame_camera: {
                onAutoFocusTrigger(previewFocused);
                break;
            }
            default:
                break;
        }
    }

    //fullscreen
    @Override
    public void onFullScreenFocusChanged(FullScreenPreviewFrameLayout previewLayout, boolean previewFocused){
        // Full-screen counterpart of onPreviewFocusChanged; only the fullscreen_frame_camera frame
        // drives focus.
        if (paused) return;

        switch (previewLayout.getId()){
            case R.id.fullscreen_frame_camera: {
                onAutoFocusTrigger(previewFocused);
                break;
            }
            default:
                break;
        }
    }

    private void showPreviewViews(){
        // Posted because startPreview, which calls this, can run on StartPreviewTask's worker
        // thread. These are the same four views that focusing hides.
        handler.post(new Runnable() {
            @Override
            public void run() {
                rotateView.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                flashIcon.setVisibility(View.VISIBLE);
                shutterIcon.setVisibility(View.VISIBLE);
            }
        });
    }
    
    // Update the focus indicator.
    private void updateFocusIndicator() {
        if (this.focusRectangle == null) return;
        // While focusing, the overlay views are hidden so only the focus rectangle shows. Success
        // and failure each set their own drawable, and idle clears the background.
        if(this.focusState == STATE_FOCUSING || this.focusState == STATE_FOCUSING_SNAP_ON_FINISH){
            this.focusRectangle.setDrawable(R.drawable.focus_focusing);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    rotateView.setVisibility(View.INVISIBLE);
                    statusText.setVisibility(View.INVISIBLE);
                    flashIcon.setVisibility(View.INVISIBLE);
                    shutterIcon.setVisibility(View.INVISIBLE);
                }
            });
        }else if (this.focusState == STATE_SUCCESS) {
            this.focusRectangle.setDrawable(R.drawable.focus_focused);
        } else if (this.focusState == STATE_FAIL) {
            this.focusRectangle.setDrawable(R.drawable.focus_focus_failed);
        } else {
            this.focusRectangle.setBackgroundDrawable(null);
        }
    }

    /**
     * A failure here releases the camera and rethrows unchecked, which ends startPreview before
     * any parameters are changed.
     */
    private void bindPreviewDisplay(SurfaceHolder holder){
        try {
            camera.setPreviewDisplay(holder);
        } catch (Throwable ex) {
            releaseCamera();
            LogUtils.log(TAG, ex);
            throw new RuntimeException("setPreviewDisplay failed", ex);
        }
    }

     private static boolean listContains(String setting, List<String> settings) {
         // A null list, which the camera returns for unsupported features, counts as not
         // containing the value.
         return settings != null && settings.indexOf(setting) >= 0;
     }

     /**
      * Target height w is the short display side. Outside full screen, w is that side divided by
      * the ratio and rounded; if w is not positive, the default display height is used instead.
      * Sizes within 0.05 of the ratio are searched first for the height closest to w; if none
      * qualify, the ratio is dropped. For example, a 1080-wide short side with ratio 1.333 gives w
      * = 810, so 960x720 (off by 90) beats 1440x1080 (off by 270).
      */
     private Size chooseOptimalSize(final List<Size> choices, double ratio) {
        Size optimalSize = null;
        if(choices != null) {
            int w = Math.min(displayWidth, displayHeight);
            double oMinDiff = Double.MAX_VALUE;
            double minDiff = Double.MAX_VALUE;

            if(!this.fullScreen){
                w = (int) (w/ratio + 0.5);
            }

            if(w <= 0){
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                w = display.getHeight();
            }

            // Try to find an size match aspect ratio and size
            for (Size size : choices) {
                double ratio2 = (double) size.width / size.height;
                if (Math.abs(ratio2 - ratio) > 0.05) continue;
                if (Math.abs(size.height - w) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - w);
                }
            }

            // If no size match the aspect ratio, ignore this requirement
            // Iterate all sizes and find an size match size
            if(optimalSize == null){
                for (Size size : choices) {
                    if (Math.abs(size.height - w) < oMinDiff) {
                        optimalSize = size;
                        oMinDiff = Math.abs(size.height - w);
                    }
                }
            }
        }
        return optimalSize;
    }

    /**
     * Static, so it can only set the shared cameraError flag. It reacts only to
     * CAMERA_ERROR_SERVER_DIED and ignores other error codes.
     */
    private static final class CameraErrorListener implements Camera.ErrorCallback {

        @Override
        public void onError(int error, Camera camera) {
            if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                cameraError = true;
            }
        }
    }
}
