/*
 * Builds a settings-list row from XML attributes: a title, an optional summary, optional left and
 * right icons, an optional switch and an optional bottom divider. Every constructor stores any
 * default style ids and then calls initAttributes. That method inflates the row's content into
 * this layout, reads the styled attributes, binds them to the child views and hides each optional
 * part that has no value or is turned off. Getters expose the child views so callers can change
 * text, icons or the switch after construction.
 */
package com.calbevex.easytouch.ui350;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rey.material.widget.Switch;
import com.calbevex.easytouch.R;

public class ClientSettingItemView extends RelativeLayout{

	private CharSequence titleText;
	private CharSequence summaryText;
	private Switch switchView;
	private TextView titleView;
	private TextView summaryView;
	private ImageView leftIconView;
	private ImageView rightIconView;
	private View dividerView;
	/**
	 * Default style attribute and resource passed to obtainStyledAttributes; both stay 0 in the
	 * one- and two-argument constructors, so no default style applies there.
	 */
	private int defStyleAttrId;
	private int defStyleResId;
	
	
	public ClientSettingItemView(Context context) {
		super(context);
		initAttributes(null);
	}

	public ClientSettingItemView(Context globalContext,
			AttributeSet set) {
		super(globalContext, set);
		initAttributes(set);
	}

	public ClientSettingItemView(Context globalContext,
			AttributeSet set, int defStyle) {
		super(globalContext, set, defStyle);
		// Must be set before initAttributes runs, because that method reads it.
		defStyleAttrId = defStyle;
		initAttributes(set);
	}

	public ClientSettingItemView(Context globalContext,
			AttributeSet set, int defStyleAttr, int defStyleRes) {

		super(globalContext,set,defStyleAttr,defStyleRes);
		defStyleAttrId = defStyleAttr;
		defStyleResId = defStyleRes;
		
		initAttributes(set);
		
	}
	
	private void initAttributes(AttributeSet attrs){
		// Inflation has to come first, since the findViewById calls below look up children that it
		// adds.
		View.inflate(getContext(), 2130903108, this);
		// Attribute order: title, summary, left icon, right icon, checked, show switch, show divider
		TypedArray ta = getContext().obtainStyledAttributes(
				attrs,
				R.styleable.ClientSettingItemView, defStyleAttrId, defStyleResId);
		titleText = ta.getText(0);
		summaryText = ta.getText(1);
		Drawable leftIcon = ta.getDrawable(2);
		Drawable rightIcon = ta.getDrawable(3);
		boolean isChecked = ta.getBoolean(4, false);
		// Unset booleans default to false, so the switch and divider stay hidden unless the XML
		// turns them on.
		boolean isShowSwitch = ta.getBoolean(5, false);
		boolean isShowDivider = ta.getBoolean(6, false);
		
		titleView = (TextView) findViewById(R.id.title);
		summaryView = (TextView) findViewById(R.id.summary);
		leftIconView = (ImageView) findViewById(R.id.left_icon);
		rightIconView = (ImageView) findViewById(R.id.right_icon);
		switchView = (Switch) findViewById(R.id.switch_check);
		dividerView = findViewById(R.id.bottom_divider);
		
		titleView.setText(titleText);
		summaryView.setText(summaryText);
		leftIconView.setImageDrawable(leftIcon);
		rightIconView.setImageDrawable(rightIcon);
		
		switchView.setChecked(isChecked);
		
		// The null check comes first because toString on a null summary would throw; a null
		// summary and an empty one both hide the summary view.
		boolean isSummayEmpty = summaryText==null||TextUtils.isEmpty(summaryText.toString());
		summaryView.setVisibility(isSummayEmpty?View.GONE:View.VISIBLE);
		// A missing drawable attribute yields null, so that icon is GONE and takes no space.
		leftIconView.setVisibility(leftIcon==null?View.GONE:View.VISIBLE);
		rightIconView.setVisibility(rightIcon==null?View.GONE:View.VISIBLE);
		switchView.setVisibility(isShowSwitch?View.VISIBLE:View.GONE);
		dividerView.setVisibility(isShowDivider?View.VISIBLE:View.GONE);
		
		// Without a summary the title may take two lines, otherwise it scrolls on one
		if(isSummayEmpty){
			titleView.setSingleLine(false);
			titleView.setMaxLines(2);
			titleView.setEllipsize(TextUtils.TruncateAt.END);
		}else{
			titleView.setMaxLines(1);
			titleView.setSingleLine(true);
			titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			// A limit of -1 makes the marquee repeat indefinitely.
			titleView.setMarqueeRepeatLimit(-1);
		}
	}

	/**
	 * Returns the switch even when it is hidden, so its checked state can still be read or set.
	 */
	public final Switch getSwitch() {
		return switchView;
	}

	public final TextView getTitleView() {
		return titleView;
	}

	public final TextView getSummaryView() {
		return summaryView;
	}

	public final ImageView getLeftIcon() {
		return leftIconView;
	}

	public final ImageView getRightIcon() {
		return rightIconView;
	}
	
}
