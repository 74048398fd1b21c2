/*
 * Holds a list of message-count entries, each tied to a doctor, hospital, department and user,
 * together with encoding and status.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MsgList implements Serializable {

    /**
     * Starts as an empty list; status uses the package-level StatusBean, whose code is a String.
     */
    public List<MsgBean> data = new ArrayList<>();
    public String encoding;
    public StatusBean status;

    /**
     * Inner class, so building a MsgBean needs an enclosing MsgList. msgnum is kept as a String
     * and must be parsed before any arithmetic.
     */
    public class MsgBean implements Serializable {
        public String doctid = "";
        public String hospitalid = "";
        public String ksid = "";
        public String uid = "";
        public String type;
        public String msgnum;

        @Override
        public String toString() {
            return "MsgBean{" +
                    "msgnum='" + msgnum + '\'' +
                    ", type='" + type + '\'' +
                    ", doctid='" + doctid + '\'' +
                    ", hospitalid='" + hospitalid + '\'' +
                    ", ksid='" + ksid + '\'' +
                    ", uid='" + uid + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MsgList{" +
                "data=" + data +
                ", encoding='" + encoding + '\'' +
                ", status=" + status +
                '}';
    }
}
