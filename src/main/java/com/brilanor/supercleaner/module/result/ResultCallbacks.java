package com.brilanor.supercleaner.module.result;

/**
 * Groups two single-method callbacks, one carrying an int flag and one signalling that work has
 * finished.
 */
public interface ResultCallbacks {
	interface CountListener {
		void onCount(int flag);
	}

	interface FinishListener {
		void onFinish();
	}
}
