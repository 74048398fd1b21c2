/*
 * Shared code/msg status, with code kept as a String.
 */
package com.tellevel.tellevel.bean;

public class StatusBean {
    public String msg;
    public String code;
}
