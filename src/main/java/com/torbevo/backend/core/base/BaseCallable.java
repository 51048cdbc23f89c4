/*
 * Runs an API request as a Callable so it can be submitted to an executor. call lowers the worker
 * thread's priority, runs makeRequest with the parameters stored by setRequestParam, passes the
 * response to onCompleted and returns the response.
 */
package com.torbevo.backend.core.base;

import android.content.Context;
import android.os.Process;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.backend.core.api_core.ApiResponse;

import java.util.concurrent.Callable;

public abstract class BaseCallable<Request, Result> extends APICall< Request, Result> implements Callable<Result>{
	private Request[] request;

	public BaseCallable(Context context){
		super(context);
	}

	@Override
	public Result call() throws Exception{
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		ApiResponse<Result> apiResponse = makeRequest(request != null ? request : null);
		onCompleted(apiResponse);
		return apiResponse.response;
	}

	public void setRequestParam(Request... request){
		this.request = request;
	}
}
