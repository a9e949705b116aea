/*
 * After a clean finishes, decides whether to ask the callback for a rating prompt and with which
 * flag. The first finish records its time and sends 1 only when the combined cache sizes exceed 2
 * GiB. Later finishes send 2 once more than three days have passed, something was cleaned and the
 * stored count has reached BaseConfig.limit. Both paths also need RateManager.shouldShowRate().
 */
package com.brilanor.supercleaner.module.result;

import com.brilanor.supercleaner.base.BaseConfig;
import com.brilanor.supercleaner.base.util.PreferenceUtil;
import com.brilanor.supercleaner.clean.CleanResult;
import com.brilanor.supercleaner.lib.rate.RateManager;

public class CleanFinishHandler implements ResultCallbacks.FinishListener {

	private final ResultCallbacks.CountListener callback;

	public CleanFinishHandler(ResultCallbacks.CountListener callback) {
		this.callback = callback;
	}

	@Override
	public void onFinish() {
		RateManager.resetIfNewVersion();

		CleanResult cleanResult = CleanResult.getInstance();
		long size = cleanResult.cacheAppSize + cleanResult.cacheSize;

		int count = PreferenceUtil.getInt("special_count");
		long firstCleanTime = PreferenceUtil.getLong("first_clean_finish_time");

		// A stored value of zero means no time has been recorded yet, so this is the first finish.
		if(firstCleanTime == 0) {
			PreferenceUtil.putLong("first_clean_finish_time", System.currentTimeMillis());

			// The 2L keeps the product in long arithmetic: 2*1024*1024*1024 = 2,147,483,648 would
			// overflow an int.
			if(size > 2L * 1024 * 1024 * 1024 && RateManager.shouldShowRate()) {
				callback.onCount(1);
			}
		} else if(System.currentTimeMillis() - firstCleanTime > 3 * 24 * 60 * 60 * 1000
				&& cleanResult.cleanedSize > 0 && count >= BaseConfig.limit) {
			//开启超过三天
			if(RateManager.shouldShowRate()) {
				callback.onCount(2);
			}
		}
	}

}
