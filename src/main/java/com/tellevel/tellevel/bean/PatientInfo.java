/*
 * Holds a patient's account and admission details as public fields: identity, contact details,
 * hospital placement, doctors, admission and discharge times, and head.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;

public class PatientInfo implements Serializable {
    public String username;
    public String name;
    public String sex;
    public int age;
    public String mobile;
    public int ifinhos;
    public String province;
    public String location;// 详细地址
    public String hospitalid;
    public String bednumber;
    public String inhosnumber;
    public String ksid;
    public String doctid;// 主治医生
    /**
     * inhostime and outhostime are longs defaulting to 0, so 0 is what an unset time reads as.
     */
    public long inhostime;
    public String password;
    public String email;
    public String doctor;// 责任医生
    public String currDept;// 现住科室
    public long outhostime;// 出院时间
    public String head;
    public String uid;

    /**
     * uid is printed first even though it is declared last, and every declared field appears in
     * the text.
     */
    @Override
    public String toString() {
        return "PatientInfo{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", age=" + age +
                ", mobile='" + mobile + '\'' +
                ", ifinhos=" + ifinhos +
                ", province='" + province + '\'' +
                ", location='" + location + '\'' +
                ", hospitalid='" + hospitalid + '\'' +
                ", bednumber='" + bednumber + '\'' +
                ", inhosnumber='" + inhosnumber + '\'' +
                ", ksid='" + ksid + '\'' +
                ", doctid='" + doctid + '\'' +
                ", inhostime=" + inhostime +
                ", password='" + password + '\'' +
                ", email='" + email + '\'' +
                ", doctor='" + doctor + '\'' +
                ", currDept='" + currDept + '\'' +
                ", outhostime=" + outhostime +
                ", head='" + head + '\'' +
                '}';
    }
}
