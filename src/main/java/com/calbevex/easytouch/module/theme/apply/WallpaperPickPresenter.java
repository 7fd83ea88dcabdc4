/*
 * Lets the user crop a gallery image into the panel and search bar backgrounds, and adjusts the
 * corner radius of each. onStart requests storage permission with code 201. On a grant the picker
 * opens with request 201, its result goes to ClipPictureActivity with clip type 1 and request 203,
 * and the crop result redraws drawable slots 1 and 2. onTabSelected sets the panel radius and
 * onTabChanged the search bar radius, each retrying every 300 ms until its slot is initialised;
 * onDone cancels both pending retries.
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
import com.calbevex.easytouch.module.theme.loader.ThemeLoader2;
import com.calbevex.easytouch.module.theme.model.ThemeManager;
import com.calbevex.easytouch.module.theme.view.activity.ClipPictureActivity;
import com.calbevex.easytouch.module.theme.view2.ColorThemeView;

import java.util.List;

public final class WallpaperPickPresenter implements PermissionResultListener, ColorThemeView.Listener {
  private ThemeManager themeManager;
  Context context;
  private Runnable retryPermissionTask;
  private Runnable retryColorTask;
  ColorThemeView.Host view;

  public WallpaperPickPresenter(ColorThemeView.Host h) {
    view = h;
    context = h.getContext();
    themeManager = ThemeManager.getInstance();
  }

  @Override
  public final void onResult(int type, int resultCode, Intent data) {
    // -1 is Activity.RESULT_OK; a failed or empty crop result for 203 shows not_support_filename,
    // while a cancelled pick is ignored.
    if (resultCode == -1 && data != null) {
      // Permission and picker results both use 201 but arrive through different callbacks.
      if (type == 201) {
        Uri uri = data.getData();
        if (uri != null) {
          Intent intent = new Intent(context, ClipPictureActivity.class);
          intent.putExtra("picture_imageuri", uri);
          intent.putExtra("cliptype", 1);
          try {
            view.startActivityForResult(intent, 203);
          } catch (Exception e1) {
            e1.toString();
          }
        }
      } else if (type == 203) {
        // The cliptype extra defaults to 1, so a result without it still redraws both backgrounds
        // with radius -1.
        int clipType = data.getIntExtra("cliptype", 1);

        if (clipType == 1) {
          view.showPanelRound(-1, themeManager.getChangedDrawable2(1));
          view.showSearchBarRound(-1, themeManager.getChangedDrawable2(2));
        }

        themeManager.notifyChanged();
      }
    } else if (type == 203) {
      Snackbar.make(view.getView(), R.string.not_support_filename, 0).show();
    }
  }

  @Override
  public final void onStart() {
    PermissionHelper.createRequest(context)
        .requestCode(201)
        .permissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
        .notifier(new FloatPanelShownNotifier() {
          @Override
          protected final void onShown(PermissionDecision decision) {
            PermissionDialogs.createPermissionInfoDialog(context, 5,
                new WallpaperNegativeClickListener(decision),
                new WallpaperPositiveClickListener(decision))
                .show();
          }
        })
        .resultListener(this)
        .start();
  }

  @Override
  public final void onTabSelected(int t) {
    if (!view.isDestroyed()) {
      // Slot 1 is the panel drawable; radius t is stored for it before the drawable is fetched and
      // shown.
      if (themeManager.isInited2(1) && !view.isDestroyed()) {
        themeManager.setRoundDegree(t, 1);
        view.showPanelRound(t, themeManager.getChangedDrawable2(1));
      } else {
        // drawables not ready yet, try again shortly
        retryColorTask = () -> onTabSelected(t);
        TaskRunner.postDelayed(0, retryColorTask, 300L);
      }
    }
  }

  @Override
  public final void onTabChanged(int t) {
    if (!view.isDestroyed()) {
      if (themeManager.isInited2(2) && !view.isDestroyed()) {
        themeManager.setRoundDegree(t, 2);
        view.showSearchBarRound(t, themeManager.getChangedDrawable2(2));
      } else {
        // retryPermissionTask holds the search bar radius retry; as with the panel, each call
        // replaces it with a lambda for the latest radius.
        retryPermissionTask = () -> onTabChanged(t);
        TaskRunner.postDelayed(0, retryPermissionTask, 300L);
      }
    }
  }

  @Override
  public final void onDone() {
    // Each retry field is checked on its own, because either one may never have been created.
    if (retryPermissionTask != null) {
      TaskRunner.removeCallbacks(0, retryPermissionTask);
    }

    if (retryColorTask != null) {
      TaskRunner.removeCallbacks(0, retryColorTask);
    }
  }

  @Override
  public final void onNameSelected(String colorName) {
    // ThemeLoader2 delivers the requested color to WallpaperColorCallback, which falls back to the
    // default selector if the value is missing.
    ThemeLoader2.getInstance(context)
        .requestColor("selector_color_icon", colorName, new WallpaperColorCallback(this, colorName));
  }

  @Override
  public final void onPermissionGranted(int requestCode, List<String> perms) {
    // Opens the image picker only when request 201 was granted with write access; its result
    // returns to onResult with 201.
    if (requestCode == 201 &&
        -1 != perms.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

      Intent intent = new Intent(Intent.ACTION_PICK);

      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

      intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

      try {
        view.startActivityForResult(intent, 201);
      } catch (Exception ignored) {
      }
    }
  }

  @Override
  public final void onPermissionDenied(int requestCode, List<String> perms) {
    if (requestCode == 201) {
      // The settings action is delegated to WallpaperSettingsClickListener.
      Snackbar.make(view.getView(),
          R.string.custom_theme_request_permission_tip, Snackbar.LENGTH_LONG)
          .setAction(R.string.dialog_setting, new WallpaperSettingsClickListener(this))
          .show();
    }
  }
}
