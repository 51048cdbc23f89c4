package com.torbevo.backend.core.api_request;

import com.torbevo.backend.core.api_core.ApiResponse;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Uploads one file as multipart/form-data (part "image") to a URL that carries any other value in its
 * query. The request is a POST whatever the type, since a GET has no body.
 */
public class UploadImageRequest<T> extends APIRequest<T> {

    public ApiResponse<T> uploadImage(String url, String filePath) {
        File file = new File(filePath);
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", file.getName(),
                        RequestBody.create(MediaType.parse(mime != null ? mime : "image/jpeg"), file))
                .build();
        return execute(backendUrl(url), body);
    }
}
