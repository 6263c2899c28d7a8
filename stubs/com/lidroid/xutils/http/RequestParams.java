// Stands in for xUtils 2's RequestParams: body parameters, sent url-encoded, or multipart when a file part exists.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<NameValuePair> textParams = new ArrayList<NameValuePair>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public void addBodyParameter(String name, String value) {
        textParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(String name, File file) {
        if (file != null) {
            fileParams.put(name, file);
        }
    }

    public HttpEntity getEntity() {
        if (fileParams.isEmpty()) {
            return new UrlEncodedFormEntity(textParams, StandardCharsets.UTF_8);
        }
        MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                .setCharset(StandardCharsets.UTF_8);
        ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
        for (NameValuePair pair : textParams) {
            if (pair.getValue() != null) {
                builder.addTextBody(pair.getName(), pair.getValue(), text);
            }
        }
        for (Map.Entry<String, File> entry : fileParams.entrySet()) {
            builder.addBinaryBody(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
