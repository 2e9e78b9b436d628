/*
 * Turns a response body into T: for String.class the raw body is returned as is, otherwise a new
 * Gson maps the JSON onto clazz.
 */
package com.xb.xb_offerwall.net;

import com.google.gson.Gson;

/**
 * 用Gson把返回的数据解析成 T，String 类型直接返回原数据
 */
public class GsonResultParse<T> {

    private final Class<T> clazz;

    public GsonResultParse(Class<T> clazz) {
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    public T parse(String body) {
        if (clazz == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, clazz);
    }
}
