/*
 * Wraps a list of ChatMsg entries, starting empty, with encoding and status fields.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatMsgList implements Serializable {

    public List<ChatMsg> data = new ArrayList<>();
    public String encoding;
    public StatusBean status;
}
