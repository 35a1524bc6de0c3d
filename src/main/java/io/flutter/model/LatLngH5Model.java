package io.flutter.model;

/**
 * The answer to Flutter's permission check, sent as JSON: a message and, when a check fails, a code.
 */
public class LatLngH5Model {
    private String msg;
    /**
     * Left unset when the check passes. It is set only to report which check failed.
     */
    private String code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
