/*
 * TextView that always reports itself focused. TextView logic that depends on isFocused, such as
 * marquee scrolling of ellipsized text, therefore runs even when the view does not hold focus.
 */
package com.calbevex.easytouch.module.common.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ETMarqueeTextView extends TextView
{
	private boolean focused	= true;

	public ETMarqueeTextView(Context paramContext)
	{
		super(paramContext);
	}

	public ETMarqueeTextView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
	}

	public ETMarqueeTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
	}

	public boolean isFocused()
	{
		return focused;
	}
}
