package com.torbevo.backend.core.api_request;

import com.torbevo.Utils.Utility;
import com.torbevo.backend.core.api_core.ApiResponse;
import com.torbevo.backend.core.api_core.FailureBody;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one blocking OkHttp call for APICall (so it runs off the main thread) and packs the result
 * into an ApiResponse: the body on 2xx, else the error body and that body parsed into FailureBody.
 * The System property "torbevo.backend" (e.g. "http://127.0.0.1:8089"), when set, replaces the
 * scheme and host of every URL.
 */
public class APIRequest<T> {
    private static final String POST = "POST";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String type = POST;

    /** Every entry (Cookie, Accept) is sent as a request header. */
    public APIRequest<T> setCookies(Map<String, String> cookies) {
        headers.putAll(cookies);
        return this;
    }

    public APIRequest<T> setType(String type) {
        this.type = type;
        return this;
    }

    /** POST sends the params form-encoded; any other type is a GET with them in the query. */
    public ApiResponse<T> makeCall(String url, Map<String, String> params) {
        url = backendUrl(url);
        if (POST.equals(type)) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet())
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            return execute(url, form.build());
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            HttpUrl.Builder query = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet())
                query.addQueryParameter(entry.getKey(), entry.getValue());
            url = query.build().toString();
        }
        return execute(url, null);
    }

    /** Posts the raw JSON body. */
    public ApiResponse<T> makeCall(String url, String body) {
        return execute(backendUrl(url), RequestBody.create(JSON, body));
    }

    /** A GET when body is null, else a POST. */
    protected ApiResponse<T> execute(String url, RequestBody body) {
        ApiResponse<T> apiResponse = new ApiResponse<>();
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (body != null)
                builder.post(body);
            for (Map.Entry<String, String> entry : headers.entrySet())
                builder.header(entry.getKey(), entry.getValue());
            try (Response response = client.newCall(builder.build()).execute()) {
                apiResponse.responseCode = response.code();
                String text = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    apiResponse.isSuccess = true;
                    apiResponse.responseBody = text;
                } else {
                    apiResponse.failureResponse = text;
                    apiResponse.failure = parseFailure(text);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // No network, or a URL OkHttp cannot parse
            apiResponse.isSuccess = false;
            apiResponse.error = e;
            apiResponse.failure = new FailureBody();
        }
        return apiResponse;
    }

    private static FailureBody parseFailure(String body) {
        FailureBody failure = null;
        try {
            failure = Utility.getObj(body, FailureBody.class);
        } catch (RuntimeException e) {
            // not JSON
        }
        return failure != null ? failure : new FailureBody();
    }

    static String backendUrl(String url) {
        String backend = System.getProperty("torbevo.backend");
        if (backend == null || backend.isEmpty())
            return url;
        return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", backend.endsWith("/") ? backend.substring(0, backend.length() - 1) : backend);
    }
}
