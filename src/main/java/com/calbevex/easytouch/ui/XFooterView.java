/*
 * Footer for a pull-up list that shows either a progress bar or a hint line. initView inflates the
 * footer layout and builds two half-turn rotation animations. setState switches between normal,
 * ready, loading and no-more, and the bottom margin of the inflated content is what a list changes
 * to make the footer look stretched.
 */
package com.calbevex.easytouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbevex.easytouch.R;

public class XFooterView extends LinearLayout {
    private final static int rotateDuration = 180;// 动画旋转时间
    // 状态常量
    final static int STATE_NORMAL = 0;// 正常状态
    final static int STATE_READY = 1;// 准备状态
    final static int STATE_LOADING = 2;// 加载中状态
    final static int STATE_NO_MORE = 3;// 无更多
    private int state = STATE_NORMAL;// 当前状态
    
    private View progressBar;
    private TextView hintText;
    private Animation rotateUp;
    private Animation rotateDown;
    View contentView;
    
	public XFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public XFooterView(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		// 底部加载更多的布局
		contentView = (View) LayoutInflater.from(context).inflate(R.layout.vw_footer, null);
		contentView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(contentView);
		progressBar = contentView.findViewById(R.id.footer_progressbar);
		hintText = (TextView) contentView.findViewById(R.id.footer_hint_text);
		// init the animation
		rotateUp = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(rotateDuration);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(rotateDuration);
		rotateDown.setFillAfter(true);
	}
	
	public void setState(int newState) {
		// Repeating the current state does nothing, so repeated calls during a drag don't reset
		// the views.
		if (newState == state) {
			return;
		}
		if (newState == STATE_LOADING) {// 显示进度
			// INVISIBLE rather than GONE keeps the space of both views, so the footer's height
			// does not jump between states.
			progressBar.setVisibility(View.VISIBLE);
			hintText.setVisibility(View.INVISIBLE);
		} else {// 显示提示文字
			hintText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		switch (newState) {
		case STATE_NORMAL:
			// The normal state clears the hint text.
			hintText.setText("");
			break;
		case STATE_READY:
			if (state != STATE_READY) {
			}
			break;
		case STATE_LOADING:
			break;
		case STATE_NO_MORE:
			hintText.setText(R.string.morethemes_nomore);
		default:
			break;
		}

		state = newState;
	}
	
    /**
     * 设置footer的结尾的margin值，为负值则忽略
     */
	public void setBottomMargin(int height) {
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}
	
    /**
     * 获取footer的结尾的margin值
     */
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

}
