package com.calbevex.easytouch.module.compat.oem;

import android.content.Context;

/**
 * 厂商定制层。对部分手机的的Android系统进行二次开发或修改，系统的一些特性和API也有所不同，使用该接口做不同手机的适配。
 */
public interface SettingsCompat {
	/**
	 * 检查某个设置界面是否受该手机支持。
	 * @return 当前手机中是否可用
	 */
	boolean isAvailable();
	
	/**
	 * 获取该兼容程度等级
	 * @return 兼容等级
	 */
	int getLevel();
	
	/**
	 * 设置"增强保护"弹出窗口的提示文本。
	 * @return 准备是否成功，错误表示无法提示，需要跳转相关设置
	 */
	boolean prepareGuildTip(Context context);
	
	/**
	 * 设置"内置电池管理"弹出窗口的提示文本。
	 * @return 准备是否成功，错误表示无法提示
	 */
	boolean prepareBatteryTip(Context context);
	
	/**
	 * 设置"开机自启"弹出窗口提示文本。
	 * @return 准备是否成功，错误表示无界面或者无法获取自启管理权限，需要跳转相关设置
	 */
	boolean prepareAutoStartTip(Context context);

	/**
	 * 获取弹出窗口的提示内容
	 * @param key 4：增强保护，5：开机自启，6：电池管理，9：悬浮窗权限，10：写设置，11：不打扰模式
	 * @return 提示文本
	 */
	CharSequence getMessage(int key);

	/**
	 * 跳转到RunningServices界面
	 */
	boolean openRunningServices(Context context);
	
	/**
	 * 跳转到power usage界面（电池界面）
	 */
	boolean openPowerUsage(Context context);
	
	/**
	 * 跳转到Settings的首页
	 */
	boolean openSettings(Context context);
	
	/**
	 * 跳转到显示设置
	 */
	boolean openDisplaySettings(Context context);
	
	/**
	 * 跳转到声音设置
	 */
	boolean openSoundSettings(Context context);
	
	/**
	 * 跳转到蓝牙设置
	 */
	boolean openBluetoothSettings(Context context);
	
	/**
	 * 跳转到流量设置
	 */
	boolean openDataRoamingSettings(Context context);
	
	/**
	 * 跳转到WIFI设置
	 */
	boolean openWifiSettings(Context context);
	
	/**
	 * 跳转到位置设置
	 */
	boolean openLocationSettings(Context context);
	
	/**
	 * 跳转到同步设置
	 */
	boolean openSyncSettings(Context context);
	
	/**
	 * 打开悬浮窗权限界面
	 */
	boolean openFloatWindowSettings(Context context);
	
	/**
	 * 系统设置-电池管理
	 */
	boolean launchBatteryManager(Context context);
	
	/**
	 * 系统设置-安全中心
	 */
	boolean launchSecurityCenter(Context context);
	
	/**
	 * 系统设置-开机启动管理
	 */
	boolean launchAutoStartManager(Context context);
	
	/**
	 * 打开图库应用
	 */
	boolean launchImageFallback(Context context);
	
	/**
	 * 打开应用详情界面
	 */
	boolean openOwnAppDetails(Context context);
	
	/**
	 * 打开“修改系统设置"权限
	 */
	boolean openWriteSettings(Context context);
	
	/**
	 * 打开“请勿打扰”选项
	 */
	boolean openNotificationPolicy(Context context);
	
	/**
	 * 打开应用详情界面
	 * @param packageName 应用包名
	 */
	boolean openAppDetails(Context context, String packageName);
	
}
