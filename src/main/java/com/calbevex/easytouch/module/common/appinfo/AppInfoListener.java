package com.calbevex.easytouch.module.common.appinfo;

/**
 * 监听器接口，监听应用的添加和移除，在工作线程中回调
 *
 * @param <T> 监听的类型
 */
public interface AppInfoListener<T> {

    /**
     * 当有新的应用添加
     * 
     * @param item 添加的应用信息
     */
    public void onAdded(T item);

    /**
     * 当有已经存在的应用移除
     * 
     * @param item 移除的应用信息
     */
    public void onRemoved(T item);
}
