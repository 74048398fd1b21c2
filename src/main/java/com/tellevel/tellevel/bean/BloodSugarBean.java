/*
 * Holds one blood-sugar record as public fields. It is either built empty and filled field by
 * field, or built from a seven-string constructor that sets only uid, bednumber, name, doctname,
 * inhosnumber, subtype and value, leaving every other field at its default.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;

/**
 * 血糖
 */

public class BloodSugarBean implements Serializable {
    public int id;//id
    public String uid;//用户名
    public long testtime;
    /**
     * Stored as a String here, whereas AddSugarBean and SurgarData keep subtype as an int. It
     * defaults to empty, but the seven-argument constructor overwrites it with whatever is passed.
     */
    public String subtype = "";// 0 - ee
    public String value;
    public String addName;
    public long timeFlag = 0;//区间
    public long savetime;
    public long addtime;//添加时间
    public int datatype = 1;
    /**
     * testday is a long here, unlike the yyyy-MM-dd String in AddSugarBean, yet toString still
     * wraps it in quotes.
     */
    public long testday;
    public int addsf = 1;//添加身份
    public String personid;
    public String bednumber;
    public String name;
    public String inhosnumber;
    public String doctname;
    public long yytime = 0;
    public int status;
    public String hospitalid;
    public long baseid;//基数时间
    public int iscommit = 1;// 1--已提交数据（无），0--未提交数据（有）

    public BloodSugarBean() {
    }

    /**
     * The last parameter, vaule, lands in value. Parameter order (bednumber before name) differs
     * from field order, so callers must match arguments by position.
     */
    public BloodSugarBean(String uid, String bednumber, String name, String doctname, String inhosnumber, String subtype, String vaule) {
        this.uid = uid;
        this.subtype = subtype;
        this.value = vaule;
        this.bednumber = bednumber;
        this.name = name;
        this.doctname = doctname;
        this.inhosnumber = inhosnumber;
    }

    /**
     * hospitalid is the one declared field left out of the printed text.
     */
    @Override
    public String toString() {
        return "BloodSugarBean{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", testtime=" + testtime +
                ", subtype=" + subtype +
                ", value='" + value + '\'' +
                ", addName='" + addName + '\'' +
                ", timeFlag=" + timeFlag +
                ", savetime=" + savetime +
                ", addtime=" + addtime +
                ", datatype=" + datatype +
                ", testday='" + testday + '\'' +
                ", addsf=" + addsf +
                ", personid='" + personid + '\'' +
                ", bednumber='" + bednumber + '\'' +
                ", name='" + name + '\'' +
                ", inhosnumber='" + inhosnumber + '\'' +
                ", doctname='" + doctname + '\'' +
                ", yytime=" + yytime +
                ", status=" + status +
                ", baseid=" + baseid +
                ", iscommit=" + iscommit +
                '}';
    }
}
