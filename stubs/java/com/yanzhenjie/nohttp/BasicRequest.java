// Stand-in for NoHttp's BasicRequest: url, method, headers, params/binaries/JSON body, timeouts; connect() sends it with HttpURLConnection.
package com.yanzhenjie.nohttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * This stub both holds the request and sends it: connect() picks the body itself (multipart when a
 * Binary is present and no JSON is set, otherwise JSON, otherwise a form body) and puts params in
 * the query string when there is no body. In NoHttp, a request object only describes the call, and
 * a separate connection layer opens and sends it.
 */
public abstract class BasicRequest {
    private final String mUrl;
    private final RequestMethod mMethod;
    private final List<String[]> mHeaders = new ArrayList<>();
    /** Values are String or Binary; one key may hold several. */
    private final Map<String, List<Object>> mParams = new LinkedHashMap<>();
    private String mJsonBody;
    private SSLSocketFactory mSSLSocketFactory;
    private int mConnectTimeout = -1;
    private int mReadTimeout = -1;
    private Object mCancelSign;

    public BasicRequest(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method == null ? RequestMethod.GET : method;
    }

    public String url() {
        return mUrl;
    }

    public RequestMethod getRequestMethod() {
        return mMethod;
    }

    public void addHeader(String name, String value) {
        mHeaders.add(new String[]{name, value});
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        mSSLSocketFactory = factory;
    }

    public void setConnectTimeout(int millis) {
        mConnectTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        mReadTimeout = millis;
    }

    public void setCancelSign(Object sign) {
        mCancelSign = sign;
    }

    public Object getCancelSign() {
        return mCancelSign;
    }

    public void add(String key, String value) {
        put(key, value == null ? "" : value);
    }

    public void add(String key, Binary binary) {
        put(key, binary);
    }

    public void add(String key, List<Binary> binaries) {
        for (Object b : binaries) put(key, b instanceof Binary ? b : String.valueOf(b));
    }

    /** String and Binary values are added as they are, List values element by element, others as text. */
    public void add(Map<String, ?> params) {
        for (Map.Entry<String, ?> e : params.entrySet()) {
            Object v = e.getValue();
            if (v instanceof List) add(e.getKey(), (List<Binary>) v);
            else if (v instanceof Binary) put(e.getKey(), v);
            else if (v != null) put(e.getKey(), String.valueOf(v));
        }
    }

    public void remove(String key) {
        mParams.remove(key);
    }

    /** The body becomes this JSON text; params then go to the query string. */
    public void setDefineRequestBodyForJson(String json) {
        mJsonBody = json;
    }

    private void put(String key, Object value) {
        List<Object> values = mParams.get(key);
        if (values == null) mParams.put(key, values = new ArrayList<>());
        values.add(value);
    }

    private boolean hasBinary() {
        for (List<Object> values : mParams.values())
            for (Object v : values) if (v instanceof Binary) return true;
        return false;
    }

    private String encodedParams() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<Object>> e : mParams.entrySet()) {
            for (Object v : e.getValue()) {
                if (v instanceof Binary) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode((String) v, "UTF-8"));
            }
        }
        return sb.toString();
    }

    /** Opens the connection, sends headers and body (if any), and returns it ready for getResponseCode(). */
    public HttpURLConnection connect() throws IOException {
        boolean bodyAllowed = mMethod.allowRequestBody();
        boolean multipart = bodyAllowed && mJsonBody == null && hasBinary();
        boolean formBody = bodyAllowed && mJsonBody == null && !multipart && (!mParams.isEmpty() || mMethod != RequestMethod.DELETE);
        String url = mUrl;
        if (!multipart && !formBody) {
            String query = encodedParams();
            if (!query.isEmpty()) url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        InitializationConfig config = NoHttp.getInitializeConfig();
        c.setConnectTimeout(mConnectTimeout >= 0 ? mConnectTimeout : config.getConnectTimeout());
        c.setReadTimeout(mReadTimeout >= 0 ? mReadTimeout : config.getReadTimeout());
        c.setRequestMethod(mMethod.name());
        c.setUseCaches(false);
        if (c instanceof HttpsURLConnection && mSSLSocketFactory != null)
            ((HttpsURLConnection) c).setSSLSocketFactory(mSSLSocketFactory);
        for (String[] h : mHeaders) if (h[0] != null && h[1] != null) c.addRequestProperty(h[0], h[1]);
        if (multipart) {
            writeMultipart(c);
        } else if (mJsonBody != null && bodyAllowed) {
            writeBody(c, "application/json; charset=utf-8", mJsonBody.getBytes(StandardCharsets.UTF_8));
        } else if (formBody) {
            writeBody(c, "application/x-www-form-urlencoded; charset=utf-8", encodedParams().getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    private static void writeBody(HttpURLConnection c, String contentType, byte[] body) throws IOException {
        c.setRequestProperty("Content-Type", contentType);
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
    }

    /** multipart/form-data with an exact Content-Length, so binaries stream to the socket and progress is real. */
    private void writeMultipart(HttpURLConnection c) throws IOException {
        String boundary = "----NoHttpFormBoundary" + UUID.randomUUID().toString().replace("-", "");
        List<Object> parts = new ArrayList<>(); // byte[] chunks and Binary parts in order
        long length = 0;
        for (Map.Entry<String, List<Object>> e : mParams.entrySet()) {
            for (Object v : e.getValue()) {
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                String name = e.getKey().replace("\"", "%22");
                if (v instanceof Binary) {
                    Binary b = (Binary) v;
                    String fileName = b.getFileName() == null ? name : b.getFileName().replace("\"", "%22");
                    head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
                            + fileName + "\"\r\nContent-Type: " + b.getMimeType() + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    parts.add(head.toByteArray());
                    parts.add(b);
                    parts.add("\r\n".getBytes(StandardCharsets.UTF_8));
                    length += head.size() + b.getLength() + 2;
                } else {
                    head.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
                            + "\"\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n" + v + "\r\n").getBytes(StandardCharsets.UTF_8));
                    parts.add(head.toByteArray());
                    length += head.size();
                }
            }
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        parts.add(end);
        length += end.length;
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(length);
        try (OutputStream out = c.getOutputStream()) {
            for (Object p : parts) {
                if (p instanceof Binary) ((Binary) p).writeTo(out);
                else out.write((byte[]) p);
            }
        }
    }
}
