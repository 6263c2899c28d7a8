// Stands in for xUtils 2's HttpUtils: send and download on a small thread pool, with the callbacks on
// the main looper. Bodies are encoded by httpmime/httpcore (RequestParams.getEntity) and carried by
// HttpURLConnection, as HttpClient's connection classes clash with the org.apache.http classes of Android.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final int TIMEOUT = 15000;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public void send(final HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    boolean post = method == HttpMethod.POST;
                    conn = open(post || params == null ? url : withQuery(url, params));
                    conn.setRequestMethod(method.name());
                    if (post && params != null) {
                        HttpEntity entity = params.getEntity();
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                        if (entity.getContentLength() >= 0) {
                            conn.setFixedLengthStreamingMode(entity.getContentLength());
                        } else {
                            conn.setChunkedStreamingMode(0);
                        }
                        try (OutputStream out = conn.getOutputStream()) {
                            entity.writeTo(out);
                        }
                    }
                    int status = conn.getResponseCode();
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    String body = in == null ? null : read(in, charset(conn.getContentType()));
                    if (status >= 300) {
                        fail(main, callBack, new HttpException(status + " " + body), conn.getResponseMessage());
                    } else {
                        succeed(main, callBack, body);
                    }
                } catch (IOException | RuntimeException e) {
                    // A failed request goes straight to onFailure in this stub. xUtils' HttpUtils
                    // first retries it, three times by default.
                    fail(main, callBack, new HttpException(e), e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    public void download(final String url, final String target, final boolean autoResume,
            final boolean autoRename, final RequestCallBack<File> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    File file = new File(target);
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    long offset = autoResume && file.isFile() ? file.length() : 0;
                    conn = open(url);
                    if (offset > 0) {
                        conn.setRequestProperty("Range", "bytes=" + offset + "-");
                    }
                    int status = conn.getResponseCode();
                    // A 416 on a resumed download counts as success here, on the view that the
                    // file is already whole. xUtils reports it through onFailure instead.
                    if (status == 416 && offset > 0) {
                        succeed(main, callBack, file);
                        return;
                    }
                    if (status >= 300) {
                        String reason = conn.getResponseMessage();
                        fail(main, callBack, new HttpException(status + " " + reason), reason);
                        return;
                    }
                    boolean append = status == 206;
                    long current = append ? offset : 0;
                    long length = conn.getContentLengthLong();
                    long total = length < 0 ? -1 : current + length;
                    long lastReport = 0;
                    try (InputStream in = conn.getInputStream();
                            OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= 1000) {
                                lastReport = now;
                                loading(main, callBack, total, current);
                            }
                        }
                    }
                    loading(main, callBack, total, current);
                    if (autoRename) {
                        file = rename(file, conn.getHeaderField("Content-Disposition"));
                    }
                    succeed(main, callBack, file);
                } catch (IOException | RuntimeException e) {
                    fail(main, callBack, new HttpException(e), e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static String withQuery(String url, RequestParams params) throws IOException {
        String query = EntityUtils.toString(params.getEntity());
        if (query.isEmpty()) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static Charset charset(String contentType) {
        Charset charset = contentType == null ? null : ContentType.parse(contentType).getCharset();
        return charset == null ? StandardCharsets.UTF_8 : charset;
    }

    private static String read(InputStream in, Charset charset) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), charset);
        }
    }

    private static File rename(File file, String disposition) {
        int index = disposition == null ? -1 : disposition.indexOf("filename=");
        if (index < 0) {
            return file;
        }
        String name = disposition.substring(index + 9).split(";")[0].replace("\"", "").trim();
        name = new File(name).getName();
        if (name.isEmpty()) {
            return file;
        }
        File renamed = new File(file.getParentFile(), name);
        return file.renameTo(renamed) ? renamed : file;
    }

    private static void loading(Handler main, final RequestCallBack<?> callBack,
            final long total, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private static <T> void succeed(Handler main, final RequestCallBack<T> callBack, final T result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>(result));
            }
        });
    }

    private static void fail(Handler main, final RequestCallBack<?> callBack,
            final HttpException error, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
