/*
 * Holds string data plus a status, whose inner class needs an enclosing ForgotPwdBean to be
 * created.
 */
package com.tellevel.tellevel.bean;

/**
 * 忘记密码
 */

public class ForgotPwdBean {
    public String data;
    public ForgotPwdBeanStatus status;
    public String encoding;

    public class ForgotPwdBeanStatus {
        public String msg;
        public String code;
    }
}
