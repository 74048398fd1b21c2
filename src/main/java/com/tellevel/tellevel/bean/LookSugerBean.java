/*
 * Holds a blood-sugar query result: a list of readings, a code/msg status and an encoding. The
 * inner SugarData class has the same fields as the package-level SurgarData but keeps testtime as
 * a String.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询血糖值
 */

public class LookSugerBean implements Serializable {
    /**
     * The element type is the package-level SurgarData, with a long testtime, not the inner
     * SugarData declared below.
     */
    public List<SurgarData> data;
    public SugerBeanStatus status;
    public String encoding;

    /**
     * Inner rather than static, so an instance needs an enclosing LookSugerBean; both this class
     * and the outer class implement Serializable.
     */
    public class SugerBeanStatus implements Serializable {
        public int code;
        public String msg;
    }

    /**
     * Inner and not Serializable, so it also needs an enclosing LookSugerBean. Its only
     * constructor takes uid, testtime, subtype and value, so there is no no-argument form.
     */
    public class SugarData {
        public String addName;
        public String addsf;
        public String addtime;
        public String cankao;
        public String code;
        public String personid;
        public String uid;
        public String datatype;
        public String testtime;
        public int subtype;//0
        public String deltype;
        public String id;
        public String remark;
        public String testDay;
        public String timeFlag;
        public String type;
        public String value;
        public String valuetype;

        public SugarData(String uid, String testtime, int subtype, String value) {
            this.uid = uid;
            this.testtime = testtime;
            this.subtype = subtype;
            this.value = value;
        }

        /**
         * The label reads SugerData, and cankao is appended with no name or separator straight
         * after valuetype's closing quote.
         */
        @Override
        public String toString() {
            return "SugerData{" +
                    "addName='" + addName + '\'' +
                    ", addsf='" + addsf + '\'' +
                    ", addtime='" + addtime + '\'' +
                    ", code='" + code + '\'' +
                    ", datatype='" + datatype + '\'' +
                    ", deltype='" + deltype + '\'' +
                    ", id='" + id + '\'' +
                    ", personid='" + personid + '\'' +
                    ", remark='" + remark + '\'' +
                    ", subtype='" + subtype + '\'' +
                    ", testDay='" + testDay + '\'' +
                    ", testtime='" + testtime + '\'' +
                    ", timeFlag='" + timeFlag + '\'' +
                    ", type='" + type + '\'' +
                    ", uid='" + uid + '\'' +
                    ", value='" + value + '\'' +
                    ", valuetype='" + valuetype + '\'' +
                    cankao +
                    '}';
        }
    }
}
