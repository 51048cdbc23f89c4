/*
 * Runs one APICall request on whatever thread calls run, always as a POST, and hands the response
 * straight to onCompleted.
 */
package com.torbevo.backend.core.base;

import android.content.Context;
import android.os.Process;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;

public abstract class BaseRunnable<Result> extends APICall<Void, Result> implements Runnable {

	public BaseRunnable(Context context) {
		super(context);
	}

	@Override
	public void run() {
		// Lowers the priority of the calling thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		ApiResponse<Result> apiResponse = makeRequest();
		onCompleted(apiResponse);
	}

	@Override
	public String getType() {
		return POST;
	}
}
