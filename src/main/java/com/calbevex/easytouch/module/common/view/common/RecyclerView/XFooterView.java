/*
 * Footer view inflated from vw_footer that shows either a progress bar or a hint text, depending
 * on the state passed to setState. AnimRFRecyclerView sets it to loading when it requests more
 * data, to normal in hideFooter and to no-more in showNoMore. setState ignores a call that repeats
 * the current state and records the new state only after updating the views. setBottomMargin and
 * getBottomMargin act on the inflated root's margin, not on this layout's own.
 */
package com.calbevex.easytouch.module.common.view.common.RecyclerView;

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
    /**
     * don't support loading more, or reach the end.
     */
    public final static int STATE_NORMAL = 0;
    /**
     * support loading more
     */
    public final static int STATE_READY = 1;
    /**
     * loading
     */
    public final static int STATE_LOADING = 2;
    /**
     * show no more data tip text
     */
    public final static int STATE_NOMORE = 3;
    /**
     * anim default rotation time
     */
	private final int rotateAnimationDuration = 180;
    /**
     * view current state
     */
    private int state = STATE_NORMAL;

    private TextView hintText;
    private View progressBar;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    private View rootView;
    
    public XFooterView(Context context) {
        super(context);
        init(context);
    }

    public XFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated with a null parent, so its layout params are set explicitly before it is added
        // to this layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.vw_footer, null);
        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(rootView);
        progressBar = rootView.findViewById(R.id.footer_progressbar);
        hintText = (TextView) rootView.findViewById(R.id.footer_hint_text);
				
		// Half-turn rotations about the view centre, each 180 ms, held at their end position by
		// fill-after.
		rotateUpAnimation = new RotateAnimation(0.0f, 180.0f, 
		Animation.RELATIVE_TO_SELF, 0.5f, 
		Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(rotateAnimationDuration);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(180.0f, 0.0f, 
		Animation.RELATIVE_TO_SELF, 0.5f, 
		Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(rotateAnimationDuration);
		rotateDownAnimation.setFillAfter(true);
		
    }

	public void setState(int state) {
        // Calls that repeat the current state are ignored, so visibility and text change only on a
        // real transition.
        if (state != this.state) {
            // Loading shows the progress bar and uses INVISIBLE to keep the hint's space; every
            // other state shows the hint instead.
            if(state == STATE_LOADING) {
                progressBar.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.INVISIBLE);
            } else {
            	hintText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            switch(state) {
            case STATE_NORMAL:
                hintText.setText("");
                break;
            case STATE_READY:
                if(this.state != STATE_READY) {

				}
                break;
            case STATE_LOADING:
                break;
            case STATE_NOMORE:
                hintText.setText(R.string.swipe_nomore);
                break;
            }
            
            // Stored after the switch, so the cases can still compare against the previous state.
            this.state = state;
        }
    }
	
	public void setBottomMargin(int height) {
        // Ignores negative heights.
        if (height < 0) return ;
        // Casts to LinearLayout.LayoutParams, which matches the params set in init.
        LayoutParams lp = (LayoutParams)rootView.getLayoutParams();
        lp.bottomMargin = height;
        rootView.setLayoutParams(lp);
    }
    
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams)rootView.getLayoutParams();
        return lp.bottomMargin;
    }
}
