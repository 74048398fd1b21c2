/*
 * Holds a chat-history result as a three-level tree: the top object wraps one ResultEntity, which
 * holds encoding, a code/msg StatusEntity and a list of DataEntity messages. All fields are
 * private and reached through plain getters and setters. Every nested class is static and
 * Serializable, so each level can be built on its own. No class here overrides toString, so
 * printing any of them yields Object's default class-name-and-hash form.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;
import java.util.List;

public class getChatRecord implements Serializable {
    /**
     * Null until setResult is called, so callers walking the tree must check it before reaching
     * status or data.
     */
    private ResultEntity result;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity implements Serializable {
        private String encoding;
        private StatusEntity status;
        private List<DataEntity> data;

        /**
         * Setters assign directly with no validation, so null encoding, status or data are
         * accepted and later returned as they are.
         */
        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        public void setStatus(StatusEntity status) {
            this.status = status;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through getData.
         */
        public void setData(List<DataEntity> data) {
            this.data = data;
        }

        public String getEncoding() {
            return encoding;
        }

        public StatusEntity getStatus() {
            return status;
        }

        /**
         * Returns the stored list, possibly null, rather than a copy, so changes made through it
         * alter this object.
         */
        public List<DataEntity> getData() {
            return data;
        }

        public static class StatusEntity implements Serializable {
            private int code;
            private String msg;

            public void setCode(int code) {
                this.code = code;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            /**
             * Returns 0 when no code was set, since int fields default to 0.
             */
            public int getCode() {
                return code;
            }

            public String getMsg() {
                return msg;
            }
        }

        /**
         * Every field, including dateline, fromid, sid and type, is a String, unlike ChatMsg,
         * where dateline is a long and fromid, sid and type are ints.
         */
        public static class DataEntity implements Serializable {
            private String replaceid;
            private String doctid;
            private String hospitalid;
            private String doctname;
            private String ksid;
            private String ksname;
            private String sid;
            private String uid;
            private String name;
            private String head;
            private String type;
            private String message;
            /**
             * Kept as text, so ordering messages by time needs parsing. Comparing numbers of
             * unequal length as strings misorders them; for example, "999" sorts after "1000".
             */
            private String dateline;
            private String fromid;

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public void setDoctid(String doctid) {
                this.doctid = doctid;
            }

            public void setDoctname(String doctname) {
                this.doctname = doctname;
            }

            public void setFromid(String fromid) {
                this.fromid = fromid;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public void setHospitalid(String hospitalid) {
                this.hospitalid = hospitalid;
            }

            public void setKsid(String ksid) {
                this.ksid = ksid;
            }

            public void setKsname(String ksname) {
                this.ksname = ksname;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setReplaceid(String replaceid) {
                this.replaceid = replaceid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getDateline() {
                return dateline;
            }

            public String getDoctid() {
                return doctid;
            }

            public String getDoctname() {
                return doctname;
            }

            public String getFromid() {
                return fromid;
            }

            public String getHead() {
                return head;
            }

            public String getHospitalid() {
                return hospitalid;
            }

            public String getKsid() {
                return ksid;
            }

            public String getKsname() {
                return ksname;
            }

            public String getMessage() {
                return message;
            }

            public String getName() {
                return name;
            }

            public String getReplaceid() {
                return replaceid;
            }

            public String getSid() {
                return sid;
            }

            public String getType() {
                return type;
            }

            public String getUid() {
                return uid;
            }
        }
    }
}
