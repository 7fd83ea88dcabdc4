package com.calbevex.easytouch.module.common.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.SwitchCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbevex.easytouch.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A settings or list row: an icon, a title with an optional description below it and an optional
 * value text, drawn by the row itself, and an optional control at the right end (the custom view:
 * a switch, an image or a radio button). Subclasses add their own drawing through
 * {@link #computePositions()} and {@link #drawContent(Canvas)}.
 */
public class LinearItemView extends FrameLayout {

    /** Custom view types. */
    public static final int CUSTOM_VIEW_NONE = 0;
    public static final int CUSTOM_VIEW_SWITCH = 1;
    public static final int CUSTOM_VIEW_IMAGE = 3;
    public static final int CUSTOM_VIEW_RADIO = 5;

    /** A plain click on the row. */
    public interface OnItemClickListener {
        void onItemClick(LinearItemView view);
    }

    /** The same click listener under its other name. */
    public interface LinearItemClickListener extends OnItemClickListener {
    }

    /**
     * The custom view was used: {@code value} is the new Boolean state of a switch or radio
     * button, or null for a click on an image.
     */
    public interface ItemListener {
        void onItemChanged(LinearItemView item, Object value);
    }

    /** Shows a pressed state when the row is clicked. */
    public boolean selectable;

    /** x where the row's content (icon, then texts) starts, at the least. */
    protected int contentStartX;
    /** Left margin of the row's first element; the content starts no further left than this. */
    protected int contentLeft;
    /** Height of the row. */
    protected int itemHeight;
    /** False when the positions must be computed again before drawing. */
    protected boolean cacheValid;

    private final int gap;
    private final int defaultHeight;
    private final int defaultIconSize;
    private int paddingRight;

    private final TextPaint titlePaint;
    private final TextPaint descPaint;
    private final TextPaint valuePaint;
    private final SparseArray<TextPaint> extraPaints = new SparseArray<>();

    private CharSequence title;
    private CharSequence desc;
    private String value;
    private Drawable drawable;
    private int iconWidth;
    private int iconHeight;
    private boolean itemEnabled = true;

    private int customViewType = CUSTOM_VIEW_NONE;
    private View customView;
    private ItemListener customViewListener;

    private int iconLeft;
    private int iconTop;
    private float textX;
    private float titleBaseline;
    private float descBaseline;
    private float valueX;
    private float valueBaseline;
    private CharSequence shownTitle;
    private CharSequence shownDesc;

    public LinearItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        gap = (int) (16 * density + 0.5F);
        contentLeft = gap;
        contentStartX = gap;
        paddingRight = gap;
        defaultHeight = (int) (56 * density + 0.5F);
        defaultIconSize = (int) (40 * density + 0.5F);
        itemHeight = defaultHeight;

        titlePaint = newPaint(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()),
                ContextCompat.getColor(context, R.color.common_black_text));
        descPaint = newPaint(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()),
                ContextCompat.getColor(context, R.color.common_grey_text));
        valuePaint = newPaint(descPaint.getTextSize(), descPaint.getColor());

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearItemView);
        title = a.getText(R.styleable.LinearItemView_android_title);
        desc = a.getText(R.styleable.LinearItemView_android_summary);
        drawable = a.getDrawable(R.styleable.LinearItemView_android_icon);
        int type = a.getInt(R.styleable.LinearItemView_customViewType, CUSTOM_VIEW_NONE);
        a.recycle();
        setCustomViewType(type);
    }

    private static TextPaint newPaint(float size, int color) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(color);
        return paint;
    }

    /** Registers a subclass paint, which then follows the row's enabled state. */
    protected final void addPaint(int index, TextPaint paint) {
        extraPaints.put(index, paint);
        paint.setAlpha(itemEnabled ? 255 : 128);
    }

    private void changed() {
        cacheValid = false;
        invalidate();
    }

    // ---- content

    public void setTitle(CharSequence title) {
        this.title = title;
        changed();
    }

    public void setDesc(CharSequence desc) {
        boolean lines = TextUtils.isEmpty(this.desc) != TextUtils.isEmpty(desc);
        this.desc = desc;
        if (lines) {
            requestLayout();
        }
        changed();
    }

    /** A short value shown at the right end, before the custom view. */
    public void setValue(String value) {
        this.value = value;
        changed();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        changed();
    }

    public void setTitleColor(int color) {
        titlePaint.setColor(color);
        titlePaint.setAlpha(itemEnabled ? 255 : 128);
        changed();
    }

    public void setIconWidth(int width) {
        iconWidth = width;
        changed();
    }

    public void setIconHeight(int height) {
        iconHeight = height;
        changed();
    }

    public void setPaddingRight(int padding) {
        paddingRight = padding;
        if (customView != null) {
            ((LayoutParams) customView.getLayoutParams()).rightMargin = padding;
            customView.requestLayout();
        }
        changed();
    }

    /**
     * Marks the item; the select panel passes PanelItemInfo.enabled, which is false for most of its
     * rows and true for the highlighted ones, so the row itself stays tappable and unfaded.
     */
    public void setItemEnabled(boolean enabled) {
        if (customView != null) {
            customView.setEnabled(enabled);
        }
    }

    // ---- custom view

    /** Replaces the control at the right end: one of the CUSTOM_VIEW_ types (0 removes it). */
    public void setCustomViewType(int type) {
        if (type == customViewType && (customView != null || type == CUSTOM_VIEW_NONE)) {
            return;
        }
        if (customView != null) {
            removeView(customView);
            customView = null;
        }
        customViewType = type;
        View view;
        switch (type) {
            case CUSTOM_VIEW_SWITCH:
                view = new SwitchCompat(getContext());
                break;
            case CUSTOM_VIEW_IMAGE:
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view = image;
                break;
            case CUSTOM_VIEW_RADIO:
                view = new AppCompatRadioButton(getContext());
                break;
            default:
                view = null;
                break;
        }
        if (view != null) {
            view.setId(View.generateViewId());
            view.setEnabled(itemEnabled);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            lp.rightMargin = paddingRight;
            customView = view;
            addView(view, lp);
            applyCustomViewListener();
        }
        changed();
    }

    public View getCustomView() {
        return customView;
    }

    /** Sets the state of a switch or radio button; a row without a control gets a switch. */
    public void setCustomViewValue(boolean value) {
        if (customViewType == CUSTOM_VIEW_NONE) {
            setCustomViewType(CUSTOM_VIEW_SWITCH);
        }
        if (customView instanceof CompoundButton) {
            ((CompoundButton) customView).setChecked(value);
        }
    }

    /** Shows an image as the control; a row without a control gets an image. */
    public void setCustomViewValue(Drawable value) {
        if (customViewType == CUSTOM_VIEW_NONE) {
            setCustomViewType(CUSTOM_VIEW_IMAGE);
        }
        if (customView instanceof ImageView) {
            ((ImageView) customView).setImageDrawable(value);
            changed();
        }
    }

    /** Listens to the custom view: state changes of a switch or radio button, clicks on an image. */
    public void setOnCustomViewClickListener(ItemListener listener) {
        customViewListener = listener;
        applyCustomViewListener();
    }

    /** Without a listener the custom view takes no taps: they go to the row. */
    private void applyCustomViewListener() {
        if (customView instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) customView;
            button.setOnCheckedChangeListener(customViewListener == null ? null
                    : new CheckedChangeListener(this, button, customViewListener));
        } else if (customView != null) {
            customView.setOnClickListener(customViewListener == null ? null
                    : new ItemClickListener(this, customViewListener));
        }
        if (customView != null) {
            customView.setClickable(customViewListener != null);
        }
    }

    // ---- row click

    public void setOnLiearItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(LinearItemView.this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (selectable && getBackground() == null) {
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            if (outValue.resourceId != 0) {
                setBackgroundResource(outValue.resourceId);
            }
        }
    }

    // ---- layout and drawing

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = TextUtils.isEmpty(desc) ? defaultHeight : defaultHeight + gap / 2;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        if (height != itemHeight) {
            itemHeight = height;
            cacheValid = false;
        }
        // A row spans the width it is given, also when inflated without layout params.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cacheValid = false;
    }

    private int getIconWidth() {
        if (iconWidth > 0) {
            return iconWidth;
        }
        int intrinsic = drawable.getIntrinsicWidth();
        return intrinsic > 0 ? Math.min(intrinsic, defaultIconSize) : defaultIconSize;
    }

    private int getIconHeight() {
        if (iconHeight > 0) {
            return iconHeight;
        }
        int intrinsic = drawable.getIntrinsicHeight();
        return intrinsic > 0 ? Math.min(intrinsic, defaultIconSize) : defaultIconSize;
    }

    /** Places the icon and the texts for the current size and content. */
    protected void computePositions() {
        int height = getHeight();
        int start = Math.max(contentStartX, contentLeft);
        float x = start;
        if (drawable != null) {
            iconLeft = start;
            iconTop = (height - getIconHeight()) / 2;
            x = start + getIconWidth() + gap;
        }
        textX = x;

        float end = getWidth() - paddingRight;
        if (customView != null && customView.getVisibility() != GONE) {
            end -= customView.getMeasuredWidth() + gap;
        }
        if (!TextUtils.isEmpty(value)) {
            float valueWidth = valuePaint.measureText(value);
            valueX = end - valueWidth;
            end = valueX - gap;
        }
        float available = Math.max(end - textX, 0);
        shownTitle = title == null ? null : TextUtils.ellipsize(title, titlePaint, available, TextUtils.TruncateAt.END);
        shownDesc = desc == null ? null : TextUtils.ellipsize(desc, descPaint, available, TextUtils.TruncateAt.END);

        Paint.FontMetrics titleMetrics = titlePaint.getFontMetrics();
        Paint.FontMetrics descMetrics = descPaint.getFontMetrics();
        float titleHeight = titleMetrics.descent - titleMetrics.ascent;
        if (TextUtils.isEmpty(shownDesc)) {
            titleBaseline = (height - titleHeight) / 2 - titleMetrics.ascent;
        } else {
            float descHeight = descMetrics.descent - descMetrics.ascent;
            float top = (height - titleHeight - descHeight) / 2;
            titleBaseline = top - titleMetrics.ascent;
            descBaseline = top + titleHeight - descMetrics.ascent;
        }
        Paint.FontMetrics valueMetrics = valuePaint.getFontMetrics();
        valueBaseline = (height - (valueMetrics.descent - valueMetrics.ascent)) / 2 - valueMetrics.ascent;
    }

    /** Draws the icon and the texts. */
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(iconLeft, iconTop, iconLeft + getIconWidth(), iconTop + getIconHeight());
            drawable.setAlpha(itemEnabled ? 255 : 128);
            drawable.draw(canvas);
        }
        if (!TextUtils.isEmpty(shownTitle)) {
            canvas.drawText(shownTitle, 0, shownTitle.length(), textX, titleBaseline, titlePaint);
        }
        if (!TextUtils.isEmpty(shownDesc)) {
            canvas.drawText(shownDesc, 0, shownDesc.length(), textX, descBaseline, descPaint);
        }
        if (!TextUtils.isEmpty(value)) {
            canvas.drawText(value, valueX, valueBaseline, valuePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cacheValid) {
            computePositions();
            cacheValid = true;
        }
        drawContent(canvas);
    }
}
