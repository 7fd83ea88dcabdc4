/*
 * Hosts a paged welcome guide made of a DrawSurfaceView animation, a text strip that slides with
 * the pages, dot indicators and a next button. The constructor inflates and binds the layout,
 * builds the button background and one dot per page, and listens for page changes from the
 * surface. During a scroll, the page position is mapped into that page's progress range and the
 * text is moved. Selecting a page updates the dots, currentPage and the button.
 * NextButtonClickListener and HideSurfaceTask change the package-visible fields to step through
 * the pages and finish the guide.
 */
package com.calbevex.easytouch.module.guide.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.FloatRange;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.base.util.DensityUtil;
import com.calbevex.easytouch.module.guide.constant.GuideDimens;

public class WelcomeGuideView extends PercentRelativeLayout {
    /**
     * Indicator item padding
     */
    private static final int indicatorPaddingPx = DensityUtil.dpToPx(4);
    /**
     * Next Button Bg Corner Radius
     */
    private static final int cornerRadiusPx = DensityUtil.dpToPx(2);

    // progress range of the surface animation for each page
    static final float[][] PAGE_RANGES = new float[][]{
            {0.32f, 0.55f},
            {0.72f, 0.92f},
            {0.92f, 0.92f},
    };
    /**
     * One page per row of PAGE_RANGES, so three. The last row starts and ends at 0.92, so
     * scrolling on the last page leaves the surface progress unchanged.
     */
    static final int PAGE_COUNT = WelcomeGuideView.PAGE_RANGES.length;
    @BindView(R.id.surface)
    DrawSurfaceView mSurfaceView;
    @BindView(R.id.text)
    SpecificWidthLinearLayout mText;
    @BindView(R.id.next)
    TextView mNext;
    @BindView(R.id.indicator)
    LinearLayout mIndicator;

    /**
     * 是否是初始化设置显示
     */
    boolean isShowInit = false;
    /**
     * Current Present Page
     */
    int currentPage = 0;
    /**
     * Guide Listener
     */
    GuideListener guideListener;
    private Context context;

    public WelcomeGuideView(Context context) {
        this(context, null);
    }

    public WelcomeGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.welcome_guide_layout, this);
        ButterKnife.bind(this, this);

        // Both values follow PAGE_COUNT. For example, three pages on a 1080 px screen give a 3240
        // px text strip.
        mSurfaceView.setPageNums(PAGE_COUNT);
        mNext.setText(R.string.welcome_guide_next);
        mText.setWidth(PAGE_COUNT * GuideDimens.screenWidth);

        GradientDrawable nextShape = new GradientDrawable();
        nextShape.setShape(GradientDrawable.RECTANGLE);
        nextShape.setColor(ContextCompat.getColor(context, R.color.welcome_guide_blue));
        nextShape.setCornerRadius(cornerRadiusPx);
        Drawable nextBg;
        // On Lollipop and later the shape becomes the ripple's content layer. setNextBtnBg relies
        // on layer 0 being that GradientDrawable when it recolors the button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList color = ColorStateList.valueOf(ContextCompat.getColor(
                    context, R.color.welcome_guide_next_ripple));
            RippleDrawable rippleDrawable = new RippleDrawable(color, nextShape, null);
            nextBg = rippleDrawable;
            mNext.setBackground(nextBg);
        } else {
            nextBg = nextShape;
            mNext.setBackgroundDrawable(nextBg);
        }
        for (int i = 0; i < PAGE_COUNT; i++) {
            ImageView indicator = new ImageView(context);
            indicator.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            indicator.setPadding(indicatorPaddingPx, 0, indicatorPaddingPx, 0);
            indicator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.welcome_guide_indicator_drawable));
            // Only the first dot starts selected, matching currentPage = 0.
            indicator.setSelected(i == 0);
            mIndicator.addView(indicator, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        mSurfaceView.setOnPageChangeListener(new DrawSurfaceView.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, @FloatRange(from = 0.0, to = 1.0) float positionOffset) {
                float start = PAGE_RANGES[position][0];
                float end = PAGE_RANGES[position][1];
                mSurfaceView.setProgress(start + (end - start) * positionOffset);

                float translationX = -GuideDimens.screenWidth *
                        (position + positionOffset * positionOffset);
                new StringBuilder("onPageScrolled: positionOffset ")
                        .append(positionOffset).append(" and translationX ").append(translationX);
                mText.setTranslationX(translationX);
            }

            @Override
            public void onPageSelected(int position) {
                // Dots and currentPage change only while the indicator is visible. Once the extra
                // step hides it, currentPage keeps the value NextButtonClickListener set.
                if (mIndicator.getVisibility() == VISIBLE) {
                    View lastCurrent = mIndicator.getChildAt(currentPage);
                    if (lastCurrent != null) {
                        lastCurrent.setSelected(false);
                    }
                    currentPage = position;
                    View toCurrent = mIndicator.getChildAt(position);
                    if (toCurrent != null) {
                        StateListDrawable drawable = (StateListDrawable) ((ImageView) toCurrent).getDrawable();
                        // Selecting before getCurrent makes the selected-state shape the one
                        // recolored: blue for page 0, green for page 1, yellow otherwise.
                        toCurrent.setSelected(true);
                        GradientDrawable current = (GradientDrawable) drawable.getCurrent();
                        current.setColor(
                                currentPage == 0 ? ContextCompat.getColor(WelcomeGuideView.this.context, R.color.welcome_guide_blue)
                                        : (currentPage == 1 ? ContextCompat.getColor(WelcomeGuideView.this.context, R.color.welcome_guide_green)
                                        : ContextCompat.getColor(WelcomeGuideView.this.context, R.color.welcome_guide_yellow)));
                    }
                }
                // The button is refreshed even when the indicator is hidden.
                updateNextButton();
            }
        });

        mNext.setOnClickListener(new NextButtonClickListener(this));
    }

    public void setGuideListener(GuideListener guideListener) {
        this.guideListener = guideListener;
    }

    public void setIsShowInit(boolean isShowInit) {
        this.isShowInit = isShowInit;
    }

    /**
     * Pages 0 and 1 show the next label and page 2 the setting label. Any other value, such as the
     * extra step PAGE_COUNT, shows the start label in the main color.
     */
    private void updateNextButton() {
        int textId = R.string.welcome_guide_next;
        int color = ContextCompat.getColor(context, R.color.welcome_guide_main);
        switch (currentPage) {
            case 0:
                color = ContextCompat.getColor(context, R.color.welcome_guide_blue);
                break;
            case 1:
                color = ContextCompat.getColor(context, R.color.welcome_guide_green);
                break;
            case 2:
                textId = R.string.welcome_guide_setting;
                color = ContextCompat.getColor(context, R.color.welcome_guide_yellow);
                break;
            default:
                textId = R.string.welcome_guide_start;
                break;
        }
        mNext.setText(textId);
        setNextBtnBg(color);
    }

    private void setNextBtnBg(int color) {
        // A disabled button is gray whatever the page. The color is written into the background
        // shape itself, which is either the GradientDrawable or the ripple's first layer.
        if (!mNext.isEnabled()) {
            color = ContextCompat.getColor(context, R.color.common_gray);
        }
        Drawable drawable = mNext.getBackground();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else if (drawable instanceof RippleDrawable
                && ((RippleDrawable) drawable).getNumberOfLayers() != 0) {
            drawable = ((RippleDrawable) drawable).getDrawable(0);
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(color);
            }
        }
    }

    /**
     * Reruns updateNextButton so the background switches between gray and the page color.
     */
    public void setNextBtnEnable(boolean enable) {
        mNext.setEnabled(enable);
        updateNextButton();
    }

    /*
     * 引导界面进度监听器
     */
    public interface GuideListener {
        void onPermissionChecked(boolean hasPermission);

        void onGuideFinished();
    }
}
