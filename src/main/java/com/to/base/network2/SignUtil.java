package com.to.base.network2;

import com.to.base.common.HashUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request: the fields sorted by key, joined as "k1=v1&k2=v2...", the secret appended,
 * and the MD5 of that text in lower-case hex. Values are written with String.valueOf, so 512 is
 * "512" and true is "true".
 */
public class SignUtil {

    public static String sign(Map<String, Object> params, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(String.valueOf(entry.getValue()));
        }
        text.append(secret);
        return HashUtil.hash(text.toString());
    }
}
