/*
 * Inflated view holding a message, an I-know button and a feedback button, which forwards clicks
 * on the two buttons to a single TipListener. Hosts set the message and feedback visibility, then
 * register the listener once the view is bound.
 */
package com.calbevex.easytouch.module.common.guildtip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calbevex.easytouch.R;

public class TipView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.messageView)
    TextView messageView;
    @BindView(R.id.iknow)
    TextView mIknow;
    @BindView(R.id.feedback)
    TextView tvFeedBack;


    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation finishes, so binding and click wiring happen here
        // rather than in the constructor.
        ButterKnife.bind(this, this);
        tvFeedBack.setOnClickListener(this);
        mIknow.setOnClickListener(this);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public final void setFeedbackVisible(boolean visible) {
        // GONE also removes the button's space from the layout.
        tvFeedBack.setVisibility(visible ?  View.VISIBLE : View.GONE);
    }

    public void setOnTipListener(TipListener listener) {
        this.listener = listener;
    }

    TipListener listener;


    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are dropped, and clicks from other views are
        // ignored.
        if (listener != null) {
            if (view.getId() == R.id.iknow) {
                this.listener.onIKnowClicked();
            } else if (view.getId() == R.id.feedback) {
                this.listener.onFeedbackClicked();
            }
        }
    }

    /**
     * Callbacks for the two buttons; both hosts close the tip from them.
     */
    interface TipListener {
        void onIKnowClicked();

        void onFeedbackClicked();
    }

}
