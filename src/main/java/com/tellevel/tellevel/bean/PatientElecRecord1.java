/*
 * Holds one patient's electronic-record profile as public fields: identity, location, birthday,
 * body measurements, medical type and card, and contacts.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;

/**
 * PatientElecRecord 实体类
 */
public class PatientElecRecord1 implements Serializable{

    public String username;
    public String name;
    public String sex;
    public String province;
    public String location;
    /**
     * birthday is a long defaulting to 0, while height, weight, waistline and hip are free-form
     * strings.
     */
    public long birthday;
    public String height;
    public String weight;
    public String waistline;
    public String hip;
    public String medicalType;
    public String medicalCard;
    public String hometel;
    public String contact;
    public String contacttel;
    public String uid;

    /**
     * The printed label is ElecRecord1, and birthday is printed in quotes though it is a number.
     */
    @Override
    public String toString() {
        return "ElecRecord1{" +
                "username='" + username + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", province='" + province + '\'' +
                ", location='" + location + '\'' +
                ", birthday='" + birthday + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", waistline='" + waistline + '\'' +
                ", hip='" + hip + '\'' +
                ", medicalType='" + medicalType + '\'' +
                ", medicalCard='" + medicalCard + '\'' +
                ", hometel='" + hometel + '\'' +
                ", contact='" + contact + '\'' +
                ", contacttel='" + contacttel + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
