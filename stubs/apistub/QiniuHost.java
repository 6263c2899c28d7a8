/*
 * Stands in for Qiniu's upload host as the Qiniu SDK sees it: a plain-socket HTTP/1.1 endpoint,
 * because the SDK accepts a reply only when its header is spelled exactly "X-Reqid", and
 * com.sun.net.httpserver rewrites header names. The upload itself is ApiServer.upload.
 */
package apistub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Listens on a free port of ApiServer.HOST and serves each accepted socket on the shared executor.
 * Each connection reads the headers and answers "Expect: 100-continue", then reads a
 * Content-Length or chunked body and passes it to ApiServer.upload. It writes the JSON reply with
 * an X-Reqid from api.hex(8), then closes, so one connection carries one request.
 */
final class QiniuHost {
    private final ApiServer api;
    private final ServerSocket socket;
    private final ExecutorService executor;

    QiniuHost(ApiServer api, ExecutorService executor) throws IOException {
        this.api = api;
        this.executor = executor;
        socket = new ServerSocket(0, 50, InetAddress.getByName(ApiServer.HOST));
        executor.execute(this::acceptLoop);
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                executor.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            line(in);
            Map<String, String> headers = new HashMap<>();
            for (String l = line(in); !l.isEmpty(); l = line(in)) {
                int i = l.indexOf(':');
                if (i > 0) headers.put(l.substring(0, i).trim().toLowerCase(), l.substring(i + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect")))
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            byte[] body = "chunked".equalsIgnoreCase(headers.get("transfer-encoding")) ? chunked(in)
                    : in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            var reply = api.upload(headers.get("content-type"), body);
            byte[] json = Http.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            int status = Http.status(reply);
            String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\n"
                    + "X-Reqid: " + api.hex(8) + "\r\n"
                    + "Content-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + json.length + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(json);
            out.flush();
        } catch (IOException | RuntimeException e) {
            System.err.println("qiniu host: " + e);
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) if (c != '\r') b.write(c);
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] chunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n = Integer.parseInt(line(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
            b.write(in.readNBytes(n));
            line(in);
        }
        while (!line(in).isEmpty()) {
            continue;
        }
        return b.toByteArray();
    }
}
