/*
 * Builds a screen with a titled grid for picking an app, and a list of the apps that have a
 * launcher entry. onCreate sets up item clicks on the grid, shows the launching intent's "title"
 * extra, then starts an AppListLoader. getLauncherApps queries the launcher activities, keeps one
 * ApplicationInfo per package and sorts the list with AppComparator.
 */
package com.calbevex.easytouch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.calbevex.easytouch.base.baseclass.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppSelectActivity extends BaseActivity{
	GridView appGrid;
	
	
	
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_app_select;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_app_select);
		
		appGrid = (GridView) this.findViewById(R.id.gv_app);
		appGrid.setOnItemClickListener(new AppItemClickListener(this));
		
		Intent intent = this.getIntent();
		// A missing "title" extra gives null, which the TextView shows as empty text.
		String title = intent.getStringExtra("title");
		TextView txtTitle = (TextView) this.findViewById(R.id.tv_title);
		txtTitle.setText(title);
		
		
		new AppListLoader(this).start();
		
	}

	/**
	 * 获得属于桌面的应用的应用信息
	 * @return 返回去重并排序后的应用信息列表
	 */
	public final List<ApplicationInfo> getLauncherApps(Context context){
		//获得PackageManager对象
        PackageManager packageManager=context.getPackageManager();
        //通过AppInfos来存储获得的应用信息
        List<ApplicationInfo> appInfos=new ArrayList<ApplicationInfo>();
        
        //通过查询，获得所有ResolveInfo对象.
        List<ResolveInfo> resolveInfos;
        Intent intent=new Intent(Intent.ACTION_MAIN,null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Each match is one activity, so a package with several launcher activities appears more
        // than once here.
        resolveInfos=packageManager.queryIntentActivities(intent, 0);
        
        for (int i = 0,count = resolveInfos.size(); i < count; i++) {
        	//获取该resolveInfo的包名
            String pkgName=resolveInfos.get(i).activityInfo.packageName;
            // For example, two entries with the same package name: the first is added, and this
            // linear scan skips the second.
            boolean isAdd = true;
            for(ApplicationInfo info : appInfos){//去除重复的应用
            	if(info.packageName.equals(pkgName)){
            		isAdd = false;
            		break;
            	}
            }
            
            //放到程序信息列表里
            try {
				if(isAdd){
					appInfos.add(packageManager.getApplicationInfo(pkgName, 0));
				}
			} catch (PackageManager.NameNotFoundException e) {
				// If the package cannot be found, it is left out and the loop goes on with the
				// next entry.
				e.printStackTrace();
			}
        
        }
        
        //用Collections的sort方法对程序应用进行排序
        Collections.sort(appInfos, new AppComparator(this));
        // The order comes from AppComparator.
        return appInfos;
    }

}
