/*
 * Plain holder that fastjson fills from the config JSON: public fields, each with a getter, and no
 * logic of its own. AppInfoHelper builds a fresh default one when the file cannot be read.
 */
package com.lanrelor.publisher.core.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's publisher config. payTypelist starts with the default pay type, then the offered types
 * in order; uiTypeFold is the first type folded behind "more"; a flag of 1 enables its pay type;
 * payActContentMap holds a promotion text by pay type; payServerUrl is where QR orders are polled.
 */
public class AppPckConfig {

    public int screenOrientation;
    /**
     * Starts as an empty list, so without a payTypelist key there is no default type. The getter
     * hands out this same list, so a change made through it reaches every later reader.
     */
    public List<Integer> payTypelist = new ArrayList<>();
    public int uiTypeFold;
    /**
     * A flag whose key is absent from the JSON stays 0, which leaves its type off.
     */
    public int wxPayFlag;
    public int wxQrPayFlag;
    public int aliPayFlag;
    public int alipayQrPayFlag;
    public int unifyWxPayFlag;
    public int unifyPayH5WxFlag;
    public int cloudQuickPayFlag;
    public int dyPayFlag;
    public Map<Integer, String> payActContentMap = new HashMap<>();
    /**
     * Null when absent. OrderQueryTask appends "/order/status" to this value as is, so a trailing
     * slash here gives a doubled slash in the polled URL.
     */
    public String payServerUrl;

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public List<Integer> getPayTypelist() {
        return payTypelist;
    }

    public int getUiTypeFold() {
        return uiTypeFold;
    }

    public int getWxPayFlag() {
        return wxPayFlag;
    }

    public int getWxQrPayFlag() {
        return wxQrPayFlag;
    }

    public int getAliPayFlag() {
        return aliPayFlag;
    }

    public int getAlipayQrPayFlag() {
        return alipayQrPayFlag;
    }

    public int getUnifyWxPayFlag() {
        return unifyWxPayFlag;
    }

    public int getUnifyPayH5WxFlag() {
        return unifyPayH5WxFlag;
    }

    public int getCloudQuickPayFlag() {
        return cloudQuickPayFlag;
    }

    public int getDyPayFlag() {
        return dyPayFlag;
    }

    public Map<Integer, String> getPayActContentMap() {
        return payActContentMap;
    }

    public String getPayServerUrl() {
        return payServerUrl;
    }
}
