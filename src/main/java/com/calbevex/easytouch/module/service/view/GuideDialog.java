/*
 * Full-screen guide overlay, drawn over other apps, that points at an anchor position given in
 * pixels. onCreate places the middle view at the anchor right away. The top and bottom views stay
 * invisible until the first layout pass, where their margins can use topView's measured height;
 * GuideShowRunnable then reveals them 200 ms later. Both the OK button and a long press on the
 * circle view notify dismissListener and then dismiss the dialog; the long press also dispatches
 * event 36.
 */
package com.calbevex.easytouch.module.service.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.module.common.others.TaskRunner;

public final class GuideDialog extends Dialog {

  View bottomView;
  View topView;
  private View okButton;
  private View middleView;
  DismissListener dismissListener;
  private int projectWidth;
  private int anchorX;
  private int anchorY;
  private int orientation;

  public GuideDialog(Context context, int anchorX, int anchorY) {
    super(context, R.style.NoDimDialog);
    this.anchorX = anchorX;
    this.anchorY = anchorY;
    // Width in pixels of the highlighted area, used to size the top frame around it.
    this.projectWidth = context.getResources().getDimensionPixelSize(R.dimen.size_project_width);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    // Read once at creation; the top view is placed differently in landscape.
    orientation = getContext().getResources().getConfiguration().orientation;
    setContentView(R.layout.guild_long_clik_layout);
    final WindowManager.LayoutParams params = getWindow().getAttributes();
    params.height = WindowManager.LayoutParams.MATCH_PARENT;
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(params);
    getWindow().setWindowAnimations(R.style.maindialogWindowAnim);
    topView = findViewById(R.id.top);
    bottomView = findViewById(R.id.bottom);
    okButton = findViewById(R.id.btn_ok);
    middleView = findViewById(R.id.middleView);
    topView.setVisibility(View.INVISIBLE);
    bottomView.setVisibility(View.INVISIBLE);
    findViewById(R.id.circleView).setOnLongClickListener(new GuideLongClickListener(this));

    topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removed on the first call, because the margin changes below trigger another layout that
        // would otherwise run this again.
        topView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        // The frame is 7 dp wider than the area and starts 3.5 dp left of anchorX, which leaves
        // 3.5 dp on each side.
        topLayoutParams.width = projectWidth + DensityUtil.dpToPx(7.0F);
        topLayoutParams.leftMargin = anchorX - DensityUtil.dpToPx(3.5F);
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
          // Portrait places topView above the anchor. For example, anchorY 100 and a 300 px tall
          // view give a margin of -200 plus 34 dp. If that is still negative, the view falls back
          // to 14 dp above the anchor, the spot landscape always uses.
          topLayoutParams.topMargin = anchorY - topView.getHeight() + DensityUtil.dpToPx(34.0F);
          if (topLayoutParams.topMargin < 0) {
            topLayoutParams.topMargin = anchorY - DensityUtil.dpToPx(14.0F);
          }
        } else {
          topLayoutParams.topMargin = anchorY - DensityUtil.dpToPx(14.0F);
        }
        topView.setLayoutParams(topLayoutParams);
        topView.invalidate();

        RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
        bottomLayoutParams.leftMargin = anchorX;
        bottomView.setLayoutParams(bottomLayoutParams);
        bottomView.invalidate();

        TaskRunner.post(0, new GuideShowRunnable(GuideDialog.this), 200L);

      }
    });

    RelativeLayout.LayoutParams middleLayoutParams = (RelativeLayout.LayoutParams) middleView
        .getLayoutParams();
    middleLayoutParams.leftMargin = anchorX;
    middleLayoutParams.topMargin = anchorY;

    okButton.setOnClickListener(new GuideClickListener(this));
  }

  interface DismissListener {
    void onDismiss();
  }
}
