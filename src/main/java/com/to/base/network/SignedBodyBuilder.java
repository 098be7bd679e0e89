package com.to.base.network;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedBodyBuilder {
    /**
     * 构建带有签名的请求凭证
     *
     * 此方法创建一个包含 ape、随机唯一标识符 (UUID) 和时间戳的 JSON，然后用该密钥计算 HMAC-SHA1 签名并追加在其后，
     * 最后对整体编码。
     *
     * @param key 用作 ape 值和 HMAC-SHA1 签名的密钥字符串
     * @return 编码后的内容与签名
     */
    public static synchronized String buildSignedBody(String key) {
        // 创建 ape、uud 和 tsp 对象
        JSONObject apeObject = new JSONObject();

        // 将 ape、uud 和 tsp 添加到 JSON 对象
        try {
            apeObject.put("ape", key);
            apeObject.put("uud", UUID.randomUUID().toString());
            apeObject.put("tsp", System.currentTimeMillis());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String apeContent = apeObject.toString();
        byte[] contentBytes = apeContent.getBytes();
        byte[] hmacSignatureBytes = new byte[0];
        try {
            hmacSignatureBytes = HmacSha1Util.computeHmacSha1(apeContent, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] finalBytes = new byte[contentBytes.length + hmacSignatureBytes.length];
        System.arraycopy(contentBytes, 0, finalBytes, 0, contentBytes.length);
        System.arraycopy(hmacSignatureBytes, 0, finalBytes, contentBytes.length, hmacSignatureBytes.length);
        return BytesEncoder.encode(finalBytes);
    }
}
