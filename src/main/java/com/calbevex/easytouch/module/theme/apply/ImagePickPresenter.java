/*
 * Lets the user pick a gallery image, crop it and use it as the icon drawable, and adjusts that
 * drawable's corner radius. The flow runs from onButtonClick (storage permission, request 201) to
 * onPermissionGranted (picker, request 200). It continues to onResult with 200
 * (ClipPictureActivity, clip type 0, request 202), and ends with onResult for 202, which refreshes
 * ThemeManager and shows drawable slot 0. Radius changes are retried every 300 ms until that slot
 * is initialised, and onClose cancels the pending retry.
 */
package com.calbevex.easytouch.module.theme.apply;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.FloatPanelShownNotifier;
import com.calbevex.easytouch.module.common.permission.PermissionDecision;
import com.calbevex.easytouch.module.common.permission.PermissionDialogs;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;
import com.calbevex.easytouch.module.common.permission.PermissionResultListener;
import com.calbevex.easytouch.module.theme.model.ThemeManager;
import com.calbevex.easytouch.module.theme.view.activity.ClipPictureActivity;
import com.calbevex.easytouch.module.theme.view2.ThemeHandler;

import java.util.List;

public final class ImagePickPresenter implements PermissionResultListener, ThemeHandler.Callbacks {
  private ThemeManager themeManager;
  Context context;
  private Runnable retryTask;
  private ThemeHandler.ViewHost view;

  public ImagePickPresenter(ThemeHandler.ViewHost h) {
    view = h;
    context = h.getContext();
    themeManager = ThemeManager.getInstance();
  }

  @Override
  public final void onResult(int type, int resultCode, Intent data) {
    // -1 is Activity.RESULT_OK; a cancelled or empty result only matters for the crop step, which
    // then shows the not_support_filename message.
    if (resultCode == -1 && data != null) {
      if (type == 200) {
        Uri uri = data.getData();
        if (uri != null && !view.isDestroyed()) {
          Intent intent = new Intent(context, ClipPictureActivity.class);
          // The crop screen receives the picked image uri and clip type 0, the value this
          // presenter uses for the icon.
          intent.putExtra("picture_imageuri", uri);
          intent.putExtra("cliptype", 0);
          try {
            view.startActivityForResult(intent, 202);
          } catch (Exception e1) {
            e1.toString();
          }
        }
      } else if (type == 202) {
        themeManager.notifyChanged();
        view.setIconDrawable(-1, themeManager.getChangedDrawable2(0));
      }
    } else if (type == 202) {
      Snackbar.make(view.getView(), R.string.not_support_filename, 0).show();
    }
  }

  @Override
  public final void onButtonClick() {
    // When the request's notifier fires, a permission info dialog offers confirm and cancel, which
    // are forwarded to the PermissionDecision; the outcome returns through onPermissionGranted or
    // onPermissionDenied with code 201.
    PermissionHelper.createRequest(context)
        .requestCode(201)
        .permissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
        .notifier(new FloatPanelShownNotifier() {
          @Override
          protected final void onShown(PermissionDecision decision) {
            PermissionDialogs.createPermissionInfoDialog(context, 5,
                new NegativeClickListener(decision),
                new PositiveClickListener(decision))
                .show();
          }
        })
        .resultListener(this)
        .start();
  }

  @Override
  public final void onRadiusChanged(int t) {
    if (!view.isDestroyed()) {
      // setRoundDegree stores radius t for slot 0 before that slot's drawable is fetched and
      // handed to the view with the same radius.
      if (themeManager.isInited2(0) && !view.isDestroyed()) {
        themeManager.setRoundDegree(t, 0);
        view.setIconDrawable(t, themeManager.getChangedDrawable2(0));
        view.refresh();
      } else {
        // drawables not ready yet, try again shortly
        retryTask = () -> onRadiusChanged(t);
        // Each call replaces retryTask with a lambda for the latest radius, so the retry applies
        // the newest value.
        TaskRunner.postDelayed(0, retryTask, 300L);
      }
    }
  }

  @Override
  public final void onClose() {
    if (retryTask != null) {
      TaskRunner.removeCallbacks(0, retryTask);
    }
  }

  @Override
  public final void onPermissionGranted(int requestCode, List<String> perms) {
    // The grant must be for request 201 and must include write access; the picker then returns
    // through onResult with request code 200.
    if (requestCode == 201 &&
        -1 != perms.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      Intent intent = new Intent(Intent.ACTION_PICK);
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
      intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
      try {
        view.startActivityForResult(intent, 200);
      } catch (Exception ignored) {
      }
    }
  }

  @Override
  public final void onPermissionDenied(int requestCode, List<String> perms) {
    // The snackbar's settings action is handled by SettingsClickListener.
    if (requestCode == 201) {
      Snackbar.make(view.getView(),
          R.string.custom_theme_request_permission_tip,
          Snackbar.LENGTH_LONG)
          .setAction(R.string.dialog_setting, new SettingsClickListener(this))
          .show();
    }
  }
}
