/*
 * Holds string data, encoding and a status; the inner StatusBean shadows the package-level one, so
 * code is an int here.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;

public class MarkBean implements Serializable {
    public StatusBean status;
    public String data;
    public String encoding;

    public class StatusBean implements Serializable {
        public int code;
        public String msg;
    }
}
