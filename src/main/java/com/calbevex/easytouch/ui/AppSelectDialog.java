/*
 * Lets the user pick one app from a list to launch, with an optional checkbox to remember the
 * choice. The adapter binds each AppInfo's icon and name to a row. Tapping a row closes the
 * dialog, records the package under the source key when the box is ticked, and starts that app's
 * intent. The source string and app list come in through the constructor and are read by the click
 * handler.
 */
package com.calbevex.easytouch.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbevex.easytouch.R;
import com.calbevex.easytouch.accessibility.AppHelper;
import com.calbevex.easytouch.bean.AppInfo;
import com.calbevex.simpletools.common.log.LogUtil;

import java.util.ArrayList;

public final class AppSelectDialog extends Dialog {
  ArrayList<AppInfo> apps;
  Context context;
  String source;

  public AppSelectDialog(Context context, String source, ArrayList<AppInfo> apps) {
    super(context);
    this.context = context;
    this.source = source;
    this.apps = apps;
  }

  /**
   * Position indexes straight into the list given here, and nothing calls notifyDataSetChanged, so
   * that list must keep the same contents while the dialog is shown.
   */
  public final class AppAdapter extends BaseAdapter {
	    private ArrayList<AppInfo> apps;
	    private Context context;

	    
	    public AppAdapter(Context paramContext, ArrayList<AppInfo> paramArrayList) {
	      this.context = paramContext;
	      this.apps = paramArrayList;
	    }

	    public final int getCount() {
	      return this.apps.size();
	    }

	    public final Object getItem(int position) {
	      return this.apps.get(position);
	    }

	    public final long getItemId(int position) {
	      return 2130903154L;
	    }

	    public final View getView(int position, View view, ViewGroup group) {
	      View localView = view;
	      // A recycled row view is reused as it is; only a null one causes a fresh inflate, which
	      // is done with no parent.
	      if (localView == null)
	        localView = LayoutInflater.from(this.context).inflate(R.layout.item_layout_app_select, null);
	      ImageView imgView = (ImageView)localView.findViewById(R.id.pic);
	      TextView textView = (TextView)localView.findViewById(R.id.appname);
	      imgView.setImageDrawable(this.apps.get(position).icon);
	      textView.setText(this.apps.get(position).name);
	      return localView;
	    }
	  }

  @Override
  protected final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.layout_app_select);
    setCanceledOnTouchOutside(true);
    
    LinearLayout layout = (LinearLayout)findViewById(R.id.selectlayout);
    final CheckBox box = (CheckBox)findViewById(R.id.cb);
    layout.setOnClickListener(new View.OnClickListener(){
      public final void onClick(View v) {
    	  // A tap anywhere on the row toggles the checkbox by hand, and the background drawable is
    	  // swapped to match, because the box's look comes from these drawables.
    	  if (box.isChecked()) {
          box.setChecked(false);
          box.setBackgroundResource(R.drawable.radio_unckeck);
    	  } else {
          box.setChecked(true);
          box.setBackgroundResource(R.drawable.radio_checked);
    	  }
      }
    });
    ListView listView = (ListView)findViewById(R.id.lv);
    listView.setAdapter(new AppAdapter(context, this.apps));
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The dialog is cancelled before the app is started, so it closes even if the launch
			// fails.
			cancel();
		      if (box.isChecked()) {
		    	  // AppHelper is initialised before the choice is recorded for this source.
		    	  AppHelper.init();
		    	  AppHelper.recordSelectedApp(source, apps.get(position).packageName);
		      }
		      // A failed launch, such as an intent that no longer resolves, is logged and
		      // otherwise ignored.
		      try {
		        context.startActivity((apps.get(position)).intent);
		      } catch (Exception e) {
		        LogUtil.logError("AppSelectDialog", e);
		      }
		}
    });
  }
}
