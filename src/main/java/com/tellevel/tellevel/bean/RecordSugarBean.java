/*
 * Holds a sugar value string, a numeric date and a mon_time_scorpe string.
 */
package com.tellevel.tellevel.bean;

import java.io.Serializable;

public class RecordSugarBean implements Serializable{

    public long mon_time;//yyyyMMdd
    public String mon_time_scorpe;
    public String sugerValue;//血糖值
}
