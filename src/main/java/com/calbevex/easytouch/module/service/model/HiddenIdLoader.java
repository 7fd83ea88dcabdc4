/*
 * Runnable that reads contact ids through ContactNumberUtils, appends any it gets to the given
 * LauncherModel's hiddenIds, and then counts down the latch that the LauncherModel constructor
 * waits on.
 */
package com.calbevex.easytouch.module.service.model;

import com.calbevex.easytouch.base.util.ContactNumberUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;

final class HiddenIdLoader implements Runnable {
	private final LauncherModel listener;
	private final CountDownLatch latch;
	
	@Override
	public final void run() {
		LauncherModel loader = listener;
		CountDownLatch countDownLatch = latch;
		List<Integer> hiddenIds = ContactNumberUtils.loadContactIds(LauncherModel.appContext);
		if (null!= hiddenIds)  loader.hiddenIds.addAll(hiddenIds);
		// Counted down whether or not ids came back, so the waiting constructor is released either
		// way.
		countDownLatch.countDown();
	}

	HiddenIdLoader(LauncherModel loader, CountDownLatch latch) {
		this.listener = loader;
		this.latch    = latch;
	}
}
