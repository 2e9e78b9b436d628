/*
 * Carries a single link string, exposed read-only through getLink.
 */
package com.xb.xb_offerwall.bean;

/**
 * 初始化接口返回的数据
 */
public class ResultBean {

    private String link;

    public String getLink() {
        return link;
    }
}
