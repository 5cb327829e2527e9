// Stand-in for the app's backend (stubs/): one request, its parameters and files, and the answer.
package com.vallarex.stub;

import com.sun.net.httpserver.HttpExchange;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Exchange {
    private final HttpExchange he;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private boolean answered;

    Exchange(HttpExchange he) throws Exception {
        this.he = he;
        form(he.getRequestURI().getRawQuery());
        byte[] body = he.getRequestBody().readAllBytes();
        String type = String.valueOf(he.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim());
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    public void json(Object jsonObjectOrArray) {
        text("application/json; charset=utf-8", jsonObjectOrArray.toString());
    }

    public void text(String contentType, String body) {
        bytes(contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public void bytes(String contentType, byte[] body) {
        send(200, contentType, body);
    }

    void send(int code, String contentType, byte[] body) {
        if (answered) return;
        answered = true;
        try {
            he.getResponseHeaders().set("Content-Type", contentType);
            he.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            he.getResponseBody().write(body);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    // Splits a multipart body at its boundary; parts with a file name are files, the others text.
    private void multipart(byte[] body, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name");
                if (name != null) {
                    if (attr(head, "filename") != null) files.put(name, data);
                    else params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        i += key.length() + 4;
        return head.substring(i, head.indexOf('"', i));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
