/*
 * Holds display text for an inpatient's doctors, department, admission status and hospital, all as
 * plain strings with no behaviour.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;

public class InHospitalBean implements Serializable {
    public String doctorAvator;//医生头像URL
    public String doctorName;//主治医生
    public String doctorZRYS;//责任医生
    public String HospitalKS;//科室
    public String InHospitalDoctorStatus;//入院状态
    public String hospitalName;
}
