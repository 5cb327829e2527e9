package com.vallarex.app.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request that sends the text fields of getParams() and the files of getByteData() as one
 * multipart/form-data body, and hands the raw NetworkResponse to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * One boundary per request, taken from the creation time in milliseconds. A request made at
     * 123456 ms uses VolleyBoundary123456. The header and the body both read this field, so they
     * always agree.
     */
    private final String boundary = "VolleyBoundary" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** Files to send, keyed by form field name; none unless a subclass overrides this. */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Each text field becomes a form-data part with its value as the part body.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    write(out, "--" + boundary + "\r\n");
                    write(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n");
                    // A null value is sent as an empty field, not as the text "null".
                    write(out, (e.getValue() == null ? "" : e.getValue()) + "\r\n");
                }
            }
            // Each file becomes a part with its file name and the raw bytes.
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> e : data.entrySet()) {
                    DataPart part = e.getValue();
                    write(out, "--" + boundary + "\r\n");
                    write(out, "Content-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + part.getFileName() + "\"\r\n");
                    write(out, "Content-Type: application/octet-stream\r\n\r\n");
                    // The file bytes are copied unchanged, with no text encoding applied.
                    out.write(part.getContent());
                    write(out, "\r\n");
                }
            }
            // The closing delimiter, with two trailing hyphens, marks the end of the last part.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // Field names, values and file names all go out as UTF-8.
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The response is passed on whole; the caller reads response.data itself.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Volley calls this on the main thread with the response returned by parseNetworkResponse.
        listener.onResponse(response);
    }

    /** One file of the body: the name it is sent under and its bytes. */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }
    }
}
