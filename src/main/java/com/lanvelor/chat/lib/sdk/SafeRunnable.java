package com.lanvelor.chat.lib.sdk;

/**
 * Wraps a Runnable with try-catch to guard against exceptions.
 * 包装 Runnable，try-catch 保护运行
 */
class SafeRunnable implements Runnable {

	final ChatPluginExportProvider providerExport;
	private final Runnable task;
	
	SafeRunnable(ChatPluginExportProvider providerExport, Runnable task) {
		this.providerExport = providerExport;
		this.task = task;
	}

	/**
	 * Executes the wrapped task in a try-catch.
	 * 任务执行(try-catch 保护)
	 */
	@Override
	public void run() {
		// Throwable, including Errors, is caught, so a failing task never reaches the running
		// thread; the stack trace is only printed.
		try {
			task.run();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
