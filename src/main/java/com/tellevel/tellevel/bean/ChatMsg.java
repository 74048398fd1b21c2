/*
 * Holds one chat message together with the doctor, hospital, department and patient identities it
 * belongs to. It uses public fields, with empty-string defaults for most text.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;

public class ChatMsg implements Serializable {
    public String doctid;
    public String doctname = "";
    public String docthead = "";
    public String hospitalid;
    public String hospitalname;
    public String ksid = "";
    public String ksname = "";
    public String uid = "";
    public String name = "";
    public String head = "";
    public int sid = 0;
    public int type;// 文字   图片   资源文件
    public String replaceid = "";
    public String message = "";
    /**
     * dateline is a long here, while getChatRecord keeps the same field as a String.
     */
    public long dateline;
    public int fromid = 0;//0 发送  1 接收
    public String imageUrl;
    public float audioLength;
    public String status;// 1成功  0失败(取消，返回)
    public String filePath;
    public int fromtype; // 1 用户   0 医生

    /**
     * The printed text labels message as msg and leaves out hospitalname, imageUrl, audioLength,
     * filePath and fromtype, so those never appear in output built from it.
     */
    @Override
    public String toString() {
        return "ChatMsg{" +
                "doctid='" + doctid + '\'' +
                ", doctname='" + doctname + '\'' +
                ", docthead='" + docthead + '\'' +
                ", hospitalid='" + hospitalid + '\'' +
                ", ksid='" + ksid + '\'' +
                ", ksname='" + ksname + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", head='" + head + '\'' +
                ", sid='" + sid + '\'' +
                ", type='" + type + '\'' +
                ", replaceid='" + replaceid + '\'' +
                ", msg='" + message + '\'' +
                ", dateline=" + dateline +
                ", fromid=" + fromid +
                ", status=" + status +
                '}';
    }
}
