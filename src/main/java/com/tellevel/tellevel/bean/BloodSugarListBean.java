/*
 * Wraps a list of BloodSugarBean records with encoding and status; data starts as an empty list,
 * and toString prints only data.
 */
package com.tellevel.tellevel.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖列表
 */

public class BloodSugarListBean {
    public List<BloodSugarBean> data = new ArrayList<>();
    public String encoding;
    public StatusBean status;

    @Override
    public String toString() {
        return "BloodSugarListBean{" +
                "data=" + data +
                '}';
    }
}
