package com.lanvelor.chat.lib.sdk;

/**
 * Wraps a task run through FNChat.runOnUiThread, guarded the same way as a posted task.
 */
class UiThreadRunnable extends PostedRunnable {

	UiThreadRunnable(Runnable task) {
		super(task);
	}
}
