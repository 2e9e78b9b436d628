package com.xb.xb_offerwall.webview.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注可以被 js 调用的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsMethod {

    /**
     * js 调用时使用的方法名
     */
    String name();

    /**
     * 调用需要的权限
     */
    long permission() default 0;
}
