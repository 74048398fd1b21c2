/*
 * Carries one manually added blood-sugar reading as public fields, filled through its single
 * nine-argument constructor. name and hospitalid are not constructor arguments and are left for
 * callers to set afterwards.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;

/**
 * 手动添加血糖bean
 */

public class AddSugarBean implements Serializable{
    public String uid;//用户名
    public long testtime;
    public int subtype = 0;
    public String value;
    public long addtime;
    /**
     * addsf is not a constructor argument, so every instance starts with 1 until a caller changes
     * it.
     */
    public int addsf = 1;
    public String personid;
    public String name;
    public String testday;//yyyy-MM-dd
    public long yytime;
    public String addName;//用户名
    /**
     * Defaults to an empty string rather than null, so toString prints hospitalid='' when it is
     * unset.
     */
    public String hospitalid = "";

    /**
     * Argument order differs from field order: testtime and addtime come first and yytime last.
     * Since all three are longs, passing them in the wrong positions still compiles.
     */
    public AddSugarBean(long testtime, long addtime, String testday  , String uid, String personid, String addName,int subtype ,String value,long yytime ) {
        this.testtime = testtime;
        this.addtime = addtime;
        this.testday = testday;
        this.uid = uid;
        this.personid = personid;
        this.addName = addName;
        this.subtype = subtype;
        this.value = value;
        this.yytime = yytime;
    }

    @Override
    public String toString() {
        return "AddSugarBean{" +
                "uid='" + uid + '\'' +
                ", testtime=" + testtime +
                ", subtype='" + subtype + '\'' +
                ", value='" + value + '\'' +
                ", addtime=" + addtime +
                ", addsf=" + addsf +
                ", personid='" + personid + '\'' +
                ", name='" + name + '\'' +
                ", testday='" + testday + '\'' +
                ", yytime=" + yytime +
                ", addName='" + addName + '\'' +
                ", hospitalid='" + hospitalid + '\'' +
                '}';
    }
}
