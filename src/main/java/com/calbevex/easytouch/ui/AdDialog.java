/*
 * Shows a floating dialog for one ad campaign passed in by the caller, and fills its icon, name,
 * description and call-to-action text from that campaign. onCreate picks a system window type,
 * inflates the layout and starts the icon load with success and failure callbacks. It then wires
 * two buttons: close only dismisses, while the try button calls back into the service, posts to
 * the supplied handler, logs an analytics event and dismisses.
 */
package com.calbevex.easytouch.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.analytics.agent.EventTracker;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mobvista.msdk.out.Campaign;
import com.calbevex.easytouch.EasyTouchService;
import com.calbevex.easytouch.R;
import com.calbevex.easytouch.device.DeviceUtils;
import com.calbevex.easytouch.util.ResourceHelper;

import java.util.HashMap;

public final class AdDialog extends BaseDialog {
	Handler handler;
	private ImageView closeButton;
	private TextView contentText;
	EasyTouchService service;
	private ImageView imageView;
	private TextView nameText;
	private RatingBar ratingBar;
	private TextView downloadText;
	private Campaign campaign;

	public AdDialog(EasyTouchService service, Handler handler, Campaign campaign) {
		// The dialog theme is looked up by resource name at runtime rather than through a
		// generated R constant.
		super(service, ResourceHelper.getResourceId(service, "style", "TryLuckDialog"));
		this.service = service;
		this.handler = handler;
		this.campaign = campaign;
	}

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// DeviceUtils is initialised before it is queried, because the overlay check below depends
		// on it.
		DeviceUtils.init();
        // The dialog is built from a service, which has no activity window to attach to, so it
        // needs a system overlay window type. The device check picks which one, and setting it
        // here in onCreate happens before show adds the window.
        if(DeviceUtils.isOverlayWindowAvailable()) {
        	this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
		} else {
			this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
        setContentView(R.layout.dialog_ads);
		setCanceledOnTouchOutside(true);
        this.closeButton = (ImageView)findViewById(R.id.dialog_ads_close);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				dismiss();
			}
		});
		this.imageView = (ImageView)findViewById(R.id.dialog_ads_image);
        String iconUrl = campaign.getIconUrl();
        // The callbacks capture this local, so they update the view that was current when the load
        // started.
        final ImageView image = this.imageView;
        com.android.volley.toolbox.l.a(service).a(new com.android.volley.toolbox.i(iconUrl, new Response.Listener<Bitmap>() {
  	      @Override
  	      public final void onResponse(Bitmap response) {
  	    	  image.setImageBitmap(response);
  	      }
  	    }, Bitmap.Config.RGB_565, new Response.ErrorListener() {
  	      @Override
  	      public final void onErrorResponse(VolleyError error) {
  	        // If the load fails, the failure drawable goes on the background and no bitmap is set.
  	        image.setBackgroundResource(R.drawable.loadfail);
  	      }
  	    }));
        this.nameText = ((TextView)findViewById(R.id.dialog_ads_name));
        this.nameText.setText(campaign.getAppName());
        this.ratingBar = ((RatingBar)findViewById(R.id.dialog_ads_ratingbar));
        // The rating bar stays in the layout but is hidden, so no rating is shown.
        this.ratingBar.setVisibility(View.GONE);
        this.contentText = ((TextView)findViewById(R.id.dialog_ads_content));
        this.contentText.setText(campaign.getAppDesc());
        this.downloadText= ((TextView)findViewById(R.id.dialog_ads_download));
        this.downloadText.setText(campaign.getAdCall());
        // Lets a long description scroll inside its own text view instead of growing the dialog.
        this.contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        findViewById(R.id.dialog_ads_try).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order holds: the service is told first, the handler then gets a message
				// whose what is 14, the event is logged with type tryagain, and only then does the
				// dialog close.
				service.onTryAgain();
				Message msg = Message.obtain();
				msg.what = 14;
				handler.sendMessage(msg);
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("type", "tryagain");
				EventTracker.logEvent(service, "apprecommend_giftbox", param);
				dismiss();
			}
        });
    }
 
}
