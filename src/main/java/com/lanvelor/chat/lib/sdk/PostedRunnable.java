package com.lanvelor.chat.lib.sdk;

/**
 * Wraps a task posted through FNChat.post with try-catch, so a failing task never reaches the
 * Handler's thread.
 */
class PostedRunnable implements Runnable {

	private final Runnable task;

	PostedRunnable(Runnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
