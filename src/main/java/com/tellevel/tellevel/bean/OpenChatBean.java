/*
 * Holds an int data result, encoding and a code/msg status whose inner class needs an enclosing
 * instance.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;

public class OpenChatBean implements Serializable{
    public int data;
    public StatusEntity status;
    public String encoding;

    public class StatusEntity implements Serializable {
        public int code;
        public String msg;
    }
}
