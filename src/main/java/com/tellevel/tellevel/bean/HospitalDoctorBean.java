/*
 * Holds a hospital-doctor lookup result as a nested tree: the top object wraps one ResultEntity
 * with encoding, a code/msg StatusEntity and a list of DataEntity groups. Each group pairs a name
 * with a list of DoctorEntity records. Every field is private behind plain getters and setters,
 * and all nested classes are static, so each level can be built on its own. Callers reach a doctor
 * by going through result, then data, then a group's doctor list.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;
import java.util.List;

public class HospitalDoctorBean implements Serializable {


    /**
     * Delegates to ResultEntity.toString, printing result=null when no result has been set.
     */
    @Override
    public String toString() {
        return "HospitalDoctorBean{" +
                "result=" + result +
                '}';
    }

    /**
     * Null until setResult is called, so getResult().getData() throws NullPointerException on a
     * fresh object.
     */
    private ResultEntity result;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {
        private String encoding;
        private StatusEntity status;
        /**
         * Null until setData is called. Unlike the public list fields elsewhere in this package,
         * it has no empty-list default.
         */
        private List<DataEntity> data;

        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        public void setStatus(StatusEntity status) {
            this.status = status;
        }

        /**
         * Keeps the caller's list reference, so later changes made to that list show through
         * getData.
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
         * Prints status and each data element through their own toString. StatusEntity and
         * DataEntity do not override it, so they appear in Object's class-name-and-hash form
         * rather than as their field values.
         */
        @Override
        public String toString() {
            return "ResultEntity{" +
                    "encoding='" + encoding + '\'' +
                    ", status=" + status +
                    ", data=" + data +
                    '}';
        }

        /**
         * Returns the stored list itself, possibly null, so edits made through it change this
         * object.
         */
        public List<DataEntity> getData() {
            return data;
        }

        public static class StatusEntity {
            private int code;
            private String msg;

            public void setCode(int code) {
                this.code = code;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            /**
             * Returns 0 when no code has been set, since an int field defaults to 0.
             */
            public int getCode() {
                return code;
            }

            public String getMsg() {
                return msg;
            }
        }

        public static class DataEntity {
            private String name;
            /**
             * Null until setDoctor is called; getDoctor returns this same reference.
             */
            private List<DoctorEntity> doctor;

            public void setName(String name) {
                this.name = name;
            }

            public void setDoctor(List<DoctorEntity> doctor) {
                this.doctor = doctor;
            }

            public String getName() {
                return name;
            }

            public List<DoctorEntity> getDoctor() {
                return doctor;
            }

            /**
             * Holds one doctor's hospital, department, title and head fields plus several ids.
             * gtid, kstype and groupid are ints; every other field is a String.
             */
            public static class DoctorEntity {
                private String hospitalid;
                private String doctid;
                private String hospitalname;
                private int gtid;
                private String zystatus;
                private String ksid;
                private String ksname;
                private String head;
                private String doctname;
                private int kstype;
                private String title;
                private String setdoctid;
                /**
                 * zyid is a String here, while TalkMsgList.TalkMsg keeps zyid as an int.
                 */
                private String zyid;
                private String nowzt;
                private int groupid;

                /**
                 * The int getters, such as getGroupid, return 0 for a field that was never set.
                 */
                public int getGroupid() {
                    return groupid;
                }

                /**
                 * Setters and getters are interleaved rather than paired. Each setter just assigns
                 * its argument with no check, so null strings pass straight through.
                 */
                public void setKstype(int kstype) {
                    this.kstype = kstype;
                }

                public void setGroupid(int groupid) {
                    this.groupid = groupid;
                }

                public int getKstype() {
                    return kstype;
                }

                public void setDoctid(String doctid) {
                    this.doctid = doctid;
                }

                public void setDoctname(String doctname) {
                    this.doctname = doctname;
                }

                public void setGtid(int gtid) {
                    this.gtid = gtid;
                }

                public void setHead(String head) {
                    this.head = head;
                }

                public void setHospitalid(String hospitalid) {
                    this.hospitalid = hospitalid;
                }

                public void setHospitalname(String hospitalname) {
                    this.hospitalname = hospitalname;
                }

                public void setKsid(String ksid) {
                    this.ksid = ksid;
                }

                public void setKsname(String ksname) {
                    this.ksname = ksname;
                }

                public void setNowzt(String nowzt) {
                    this.nowzt = nowzt;
                }

                public void setSetdoctid(String setdoctid) {
                    this.setdoctid = setdoctid;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setZyid(String zyid) {
                    this.zyid = zyid;
                }

                public void setZystatus(String zystatus) {
                    this.zystatus = zystatus;
                }

                public String getDoctid() {
                    return doctid;
                }

                public String getDoctname() {
                    return doctname;
                }

                public int getGtid() {
                    return gtid;
                }

                public String getHead() {
                    return head;
                }

                public String getHospitalid() {
                    return hospitalid;
                }

                public String getHospitalname() {
                    return hospitalname;
                }

                public String getKsid() {
                    return ksid;
                }

                public String getKsname() {
                    return ksname;
                }

                public String getNowzt() {
                    return nowzt;
                }

                public String getSetdoctid() {
                    return setdoctid;
                }

                public String getTitle() {
                    return title;
                }

                public String getZyid() {
                    return zyid;
                }

                public String getZystatus() {
                    return zystatus;
                }
            }
        }
    }
}
