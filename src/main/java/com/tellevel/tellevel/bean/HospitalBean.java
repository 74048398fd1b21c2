/*
 * Holds a list of hospital-stay entries together with encoding and status. Each entry gives uid,
 * zyid, a status flag, admission and discharge times, and hospital, department and doctor names.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 查询医院
 */

public class HospitalBean implements Serializable {

    public String encoding;
    public Status status;
    public List<HospitalBeanData> data;

    /**
     * Static nested, so entries can be created without a HospitalBean instance, unlike the inner
     * Status class below, which needs one.
     */
    public static class HospitalBeanData {
        public String uid;
        public String zyid;
        public String status;//1.已出院 0在院
        public long inhostime;
        public long outhostime;
        public String hospitalname;
        public String ksname;
        public String doctname;

        /**
         * inhostime is printed inside quotes though it is a long, while outhostime is printed
         * bare.
         */
        @Override
        public String toString() {
            return "HospitalBeanData{" +
                    "uid='" + uid + '\'' +
                    ", zyid='" + zyid + '\'' +
                    ", status='" + status + '\'' +
                    ", inhostime='" + inhostime + '\'' +
                    ", outhostime=" + outhostime +
                    ", hospitalname='" + hospitalname + '\'' +
                    ", ksname='" + ksname + '\'' +
                    ", doctname='" + doctname + '\'' +
                    '}';
        }
    }

    public class Status {
        public int code;
        public String msg;
    }
}
