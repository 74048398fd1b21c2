/*
 * Holds a list of conversation entries, each describing a patient's transfer between departments
 * and doctors plus a new-message flag, together with encoding and status.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TalkMsgList implements Serializable {
    /**
     * Starts empty, so it is non-null unless replaced. status uses the package-level StatusBean,
     * whose code is a String.
     */
    public List<TalkMsg> data = new ArrayList<>();
    public String encoding;
    public StatusBean status;

    /**
     * Inner class, so creating a TalkMsg needs an enclosing TalkMsgList.
     */
    public class TalkMsg implements Serializable {
        /**
         * gtid, zyid, type, nowzt and msgsettype are ints defaulting to 0, so an unset value reads
         * as 0.
         */
        public int gtid;
        public int zyid;
        public String hospitalid;
        public String hospitalname;
        public String uid;
        public String name;
        /**
         * Kept as a String, so the flag values are the texts 1 and 0.
         */
        public String isnew;// 1最新收到的消息，0 已经被浏览过的消息
        public int type;
        public int nowzt;

        public String rksid;//转入科室id
        public String rksname;//转入科室名称
        public String setksid;//转出科室id
        public String setksname;//转出科室名称
        public String rdoctid;//主治医生id
        public String rdoctname;//主治医生名称
        public String setdoctid;//责任医生id
        public String setdoctname;
        public int msgsettype;

        /**
         * Prints every declared field, including the transfer ids and names.
         */
        @Override
        public String toString() {
            return "TalkMsg{" +
                    "gtid=" + gtid +
                    ", zyid=" + zyid +
                    ", hospitalid='" + hospitalid + '\'' +
                    ", hospitalname='" + hospitalname + '\'' +
                    ", uid='" + uid + '\'' +
                    ", name='" + name + '\'' +
                    ", isnew='" + isnew + '\'' +
                    ", type=" + type +
                    ", nowzt=" + nowzt +
                    ", rksid='" + rksid + '\'' +
                    ", rksname='" + rksname + '\'' +
                    ", setksid='" + setksid + '\'' +
                    ", setksname='" + setksname + '\'' +
                    ", rdoctid='" + rdoctid + '\'' +
                    ", rdoctname='" + rdoctname + '\'' +
                    ", setdoctid='" + setdoctid + '\'' +
                    ", setdoctname='" + setdoctname + '\'' +
                    ", msgsettype=" + msgsettype +
                    '}';
        }
    }
}
