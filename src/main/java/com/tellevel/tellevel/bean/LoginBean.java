/*
 * Holds a login result: a LoginDom with the account's profile strings, a msg/code status and an
 * encoding. Both nested classes are inner, so creating one needs an existing LoginBean instance.
 */
package com.tellevel.tellevel.bean;

public class LoginBean {
    public LoginDom data;
    public LoginBeanStatus status;
    public String encoding;

    /**
     * Every field, including time and status, is a String, so numeric or flag values must be
     * parsed by the caller.
     */
    public class LoginDom {
        public String username;
        public String password;
        public String cjsource;
        public String uid;
        public String hosids;
        public String time;
        public String head;
        public String name;
        public String createid;
        public String mobile;
        public String email;
        public String status;
        public String inhos;

        @Override
        public String toString() {
            return "LoginDom{" +
                    "username='" + username + '\'' +
                    ", password='" + password + '\'' +
                    ", cjsource='" + cjsource + '\'' +
                    ", uid='" + uid + '\'' +
                    ", hosids='" + hosids + '\'' +
                    ", time='" + time + '\'' +
                    ", head='" + head + '\'' +
                    ", name='" + name + '\'' +
                    ", createid='" + createid + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", email='" + email + '\'' +
                    ", status='" + status + '\'' +
                    ", inhos='" + inhos + '\'' +
                    '}';
        }
    }

    public class LoginBeanStatus {
        public String msg;
        /**
         * code is a String here, unlike the int code in HospitalBean.Status.
         */
        public String code;
    }
}
