package com.calbevex.easytouch.module.main.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.calbevex.easytouch.application.ETApplication;
import com.calbevex.easytouch.module.common.others.EventDispatcher;
import com.calbevex.easytouch.module.service.panel.EasytouchService;
import com.calbevex.easytouch.module.service.view.EasyTouchService;

import java.util.concurrent.CountDownLatch;

/**
 * 服务桥接器 - Service 连接管理（单例）
 *
 * <p>管理远程服务的绑定生命周期。
 *
 * <p>单例模式保证进程内只持有一个 Service 连接。
 */
public final class ServiceBridge implements EventDispatcher.EventListener {

    private Context context;

    EasytouchService service;

    private ServiceConnection mConnection;

    /**
     * Registering here ties the subscription to the single instance. After event 21 clears the
     * binding, the next ensureBound binds again.
     */
    private ServiceBridge() {
        context = ETApplication.getInstance();
        // 事件 21 到来时解绑服务
        EventDispatcher.getInstance().register(21, this);
    }

    /**
     * 确保服务已绑定并连接
     *
     * @return 是否服务可用
     */
    final boolean ensureBound() {
        // The check outside the lock lets connected calls return without locking. The check inside
        // it stops two waiting threads from both binding.
        if (service == null) {
            synchronized (this) {
                if (service == null) {
                    bindService();
                }
                new StringBuilder("service is null: ").append(service == null);
            }
            // False if the wait was interrupted or the service disconnected before connecting.
            return service != null;
        }
        return true;
    }

    // 绑定服务并阻塞等待连接回调
    private synchronized void bindService() {
        // Count of one, so whichever callback comes first releases the wait, and a second
        // countDown has no effect.
        final CountDownLatch latch = new CountDownLatch(1);
        // A binding whose service disconnected is still registered; release it before binding again.
        releaseConnection();
        Intent intent = new Intent(context, EasyTouchService.class);
        mConnection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                service = EasytouchService.EasytouchServiceStub.asInterface(iBinder);
                latch.countDown();
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
                // Counting down here too means a waiting bind returns with service null instead of
                // waiting on.
                service = null;
                latch.countDown();
            }
        };
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        try {
            // This blocks until a connection callback runs. Android delivers those on the main
            // thread, so this must be called from another thread.
            latch.await();
        } catch (InterruptedException e) {
            new StringBuilder("e=").append(e);
            // An interrupt releases the pending binding and keeps the interrupt status. service is
            // left null, which ensureBound then reports as false.
            ThrowableExtension.printStackTrace(e);
            Thread.currentThread().interrupt();
            releaseConnection();
        }
    }

    // Unbinds whenever a binding is registered, and clears both fields, so a later ensureBound
    // starts a fresh bind.
    private synchronized void releaseConnection() {
        if (mConnection != null) {
            try {
                context.unbindService(mConnection);
            } catch (Exception e) {
                new StringBuilder("unbindService e=").append(e);
            }
        }
        mConnection = null;
        service = null;
    }

    @Override
    public final void onEvent(int what, Object newWhat, Object obj) {
        if (what == 21) {
            releaseConnection();
        }
    }

    /**
     * 单例静态持有器
     */
    public static final class InstanceHolder {
        public static ServiceBridge INSTANCE = new ServiceBridge();
    }
}
