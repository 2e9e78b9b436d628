/*
 * Checked exception keeping the unparsable message text and its underlying cause.
 */
package com.xb.xb_offerwall.webview.jsbridge;

/**
 * js 传来的数据无法解析
 */
public class JSBridgeParseException extends Exception {

    public JSBridgeParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
