/*
 * Builds one blocking OkHttp call from values stored by chained setters and hands the result to an
 * ExecuteApi callback. Callers set the base URL, type, cookies and parameters, then call makeCall.
 * makeCall sends a form-encoded POST when the type equals "POST" and a GET otherwise. The result
 * is packed into an ApiResponse holding either the body text or the error body parsed into a
 * FailureBody. Because execute() blocks, makeCall has to run off the Android main thread.
 */
package com.torbevo.okHttpPackage;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.FailureBody;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

/**
 * All requests and response should be handled through ApiRequestOkHttp
 *
 */

public class ApiRequestOkHttp<ResponseType> {
    /**
     * Only POST is ever compared against, so any other type string produces a GET.
     */
    private static final String GET = "GET", POST = "POST";
    private static final String FORMURLENCODED = "formurlencoded";
    private static final String COOKIE = "Cookie";
    private static final String BODY = "body";
    private OkHttpClient client;
    private String apiType = GET;
    private @Nullable
    String cookies,endPoint,baseUrl;

    @NotNull
    private Map<String, String> paramList = new LinkedHashMap<>();
    public ApiRequestOkHttp() {
        client=new OkHttpClient();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        client.newBuilder()
                .addNetworkInterceptor(new StethoInterceptor());
    }

    private  @Nullable String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The value is used as the whole request URL.
     */
    public ApiRequestOkHttp setBaseUrl(@Nullable String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * Returns a new object on every call rather than a shared one, so settings never carry over
     * between requests.
     */
    public static   ApiRequestOkHttp getInstance(){
        return  new ApiRequestOkHttp();
    }
    private Map<String, String> getParamList() {
        return paramList;
    }

    public ApiRequestOkHttp setParamList(Map<String, String> paramList){
        this.paramList=paramList;
        return this;
    }

    public ApiRequestOkHttp setApiType(String apiType){
        this.apiType=apiType;
        return this;
    }

    public ApiRequestOkHttp setCookies(@Nullable String cookies){
        this.cookies=cookies;
        return this;
    }

    private String getCookies(){
        return cookies != null ? cookies : "";
    }

    private String getType() {
        return apiType;
    }

     /**
      * Runs the request on the calling thread and passes the response to api.makeRequest. On a
      * non-2xx status, the body is parsed into FailureBody. An IOException goes to api.error,
      * and makeRequest is not reached in that case.
      */
     public void makeCall(ExecuteApi<ResponseType> api) {
         ApiResponse response=new ApiResponse<ResponseType>();
         // The comparison is case-sensitive, so a type of "post" takes the GET path.
         Request request=   getType().equals(POST) ? postRequest(getBaseUrl(), paramList) : getRequest(addQueryParams(getBaseUrl(), paramList));
         try {
             Response responses = client.newCall(request).execute();
             if(responses.isSuccessful()){
                 // string() reads the whole body and closes it, so it can be read only once.
                 response.responseBody=responses.body().string();
                 response.isSuccess=true;
             }else{
                 response.failureResponse=responses.body().string();
                 response.isSuccess=false;
                 response.failure=(FailureBody) Utility.getObj(response.failureResponse,FailureBody.class);
             }
             // The object passed is always an ApiResponse, so callers should declare ResponseType
             // accordingly.
             api.makeRequest((ResponseType) response);
         } catch (IOException e) {
             e.printStackTrace();
             api.error(e);
         }
    }

    /**
     * The stored cookie string is sent as one Cookie header.
     */
    private Request getRequest(String url){
        Request request = new Request.Builder()
                .url(url)
                .addHeader(COOKIE,getCookies())
                .build();
        return request;
    }
    private Request postRequest(String url,Map<String,String> postParamList){
        FormBody requestBody = getPostDataString(postParamList,new FormBody.Builder())
                .build();
        Request request=new Request.Builder().url(url)
                .post(requestBody)
                .addHeader(COOKIE,getCookies())
                .build();
        return request;
    }

    /**
     * Adds the entries in map iteration order and returns the same builder, so the caller can
     * chain build().
     */
    private FormBody.Builder getPostDataString(Map<String,String> postParamList,FormBody.Builder builder){
        for (Map.Entry<String, String> entry : postParamList.entrySet()) {
           builder.add(entry.getKey(),entry.getValue());
        }
        return builder;
    }

    /**
     * Each pair is encoded by HttpUrl and appended after any query the url already has.
     * HttpUrl.parse returns null for a URL it cannot parse, so the url has to be an absolute http
     * or https URL.
     */
    private String addQueryParams(String url, Map<String,String> queryList){
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for(Map.Entry<String,String> entry : queryList.entrySet()){
            builder.addQueryParameter(entry.getKey(),entry.getValue());
        }
        return builder.build().toString();
    }
}
