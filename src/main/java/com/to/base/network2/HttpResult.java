package com.to.base.network2;

/**
 * Outcome of one POST: the HTTP code and message, and, when the HTTP code is 200, the body's
 * status, msg and decrypted data.
 */
public class HttpResult {

    public int httpCode;
    public String responseMessage;
    public int status;
    public String msg;
    public String data;

    public HttpResult(int httpCode, String responseMessage, int status, String msg, String data) {
        this.httpCode = httpCode;
        this.responseMessage = responseMessage;
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    /**
     * True when the transport worked (HTTP 200); the body status is checked separately.
     */
    public boolean isSuccess() {
        return httpCode == 200;
    }
}
