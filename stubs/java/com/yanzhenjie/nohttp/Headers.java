// Stand-in for NoHttp's Headers: response headers with case-insensitive names.
package com.yanzhenjie.nohttp;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Headers {
    private final Map<String, List<String>> mHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Headers(Map<String, List<String>> fields) {
        if (fields == null) return;
        for (Map.Entry<String, List<String>> e : fields.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) mHeaders.put(e.getKey(), e.getValue());
        }
    }

    public String getFirstValue(String name) {
        List<String> values = mHeaders.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String getETag() {
        return getFirstValue("ETag");
    }

    public String getContentType() {
        return getFirstValue("Content-Type");
    }

    /** Content-Length, or -1 when absent or unreadable. */
    public long getContentLength() {
        try {
            return Long.parseLong(getFirstValue("Content-Length").trim());
        } catch (Exception e) {
            return -1;
        }
    }

    public Map<String, List<String>> toMap() {
        return mHeaders;
    }
}
