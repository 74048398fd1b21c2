/*
 * Holds one blood-sugar reading with its metadata as public fields. The only constructor sets uid,
 * testtime, subtype and value, leaving the rest null or 0.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;

public class SurgarData implements Serializable {
    public String addName;
    public String addsf;
    public String addtime;
    public String code;
    public String datatype;
    public String deltype;
    public String id;
    public String personid;
    public String remark;

    public int alerttype;
    public int subtype;//0
    public String testDay;
    /**
     * SortByTime multiplies this value by 1000 before formatting it, treating it as seconds.
     */
    public long testtime;
    public String timeFlag;
    public String type;
    public String uid;
    public String value;
    public String valuetype;
    public String cankao;

    /**
     * No no-argument constructor is declared, so new SurgarData() does not compile.
     */
    public SurgarData(String uid, long testtime, int subtype, String value) {
        this.uid = uid;
        this.testtime = testtime;
        this.subtype = subtype;
        this.value = value;
    }

    /**
     * alerttype is printed inside quotes though it is an int, and every declared field is printed.
     */
    @Override
    public String toString() {
        return "SurgarData{" +
                "addName='" + addName + '\'' +
                ", addsf='" + addsf + '\'' +
                ", addtime='" + addtime + '\'' +
                ", code='" + code + '\'' +
                ", datatype='" + datatype + '\'' +
                ", deltype='" + deltype + '\'' +
                ", alerttype='" + alerttype + '\'' +
                ", id='" + id + '\'' +
                ", personid='" + personid + '\'' +
                ", remark='" + remark + '\'' +
                ", subtype=" + subtype +
                ", testDay='" + testDay + '\'' +
                ", testtime=" + testtime +
                ", timeFlag='" + timeFlag + '\'' +
                ", type='" + type + '\'' +
                ", uid='" + uid + '\'' +
                ", value='" + value + '\'' +
                ", valuetype='" + valuetype + '\'' +
                ", cankao='" + cankao + '\'' +
                '}';
    }
}
