/*
 * Handles taps on the guide's next button, stepping WelcomeGuideView through its pages by reading
 * and writing its fields directly. Taps are ignored while the surface is scrolling. Before the
 * last page, a tap scrolls to the next page. On the last page, the guide finishes unless
 * isShowInit is set. In that case it moves to an extra step, reports the floating-window
 * permission, hides the text and indicator, and posts HideSurfaceTask after two seconds.
 */
package com.calbevex.easytouch.module.guide.view;

import android.view.View;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.module.common.others.TaskRunner;
import com.calbevex.easytouch.module.common.permission.PermissionHelper;

final class NextButtonClickListener implements View.OnClickListener {
    private final WelcomeGuideView guideView;

    @Override
    public final void onClick(View view) {
        WelcomeGuideView guide = guideView;
        if (guide.mSurfaceView.isScrolling()) return;
        if (R.id.next == view.getId()) {
            if (guide.currentPage == WelcomeGuideView.PAGE_COUNT) {
                if (guide.guideListener != null) {
                    guide.guideListener.onGuideFinished();
                }
            } else if (guide.currentPage == WelcomeGuideView.PAGE_COUNT - 1) {
                if (!guide.isShowInit) {
                    if (guide.guideListener != null) {
                        guide.guideListener.onGuideFinished();
                    }
                } else {
                    // Moving currentPage one past the last page index makes the next tap take the
                    // finish branch, and makes updateNextButton use its default start label.
                    guide.currentPage = WelcomeGuideView.PAGE_COUNT;
                    if (guide.guideListener != null) {
                        guide.guideListener.onPermissionChecked(PermissionHelper.hasPermissions(guide.getContext(), "SYSTEM_ALERT_WINDOW"));
                    }
                    guide.mText.setVisibility(View.GONE);
                    guide.mIndicator.setVisibility(View.INVISIBLE);
                    TaskRunner.postDelayed(0, new HideSurfaceTask(guide), 2000L);
                }
            } else {
                guide.mSurfaceView.scrollToPage(guide.currentPage + 1, true);
            }
        }
    }

    NextButtonClickListener(WelcomeGuideView guideView) {
        this.guideView = guideView;
    }
}
