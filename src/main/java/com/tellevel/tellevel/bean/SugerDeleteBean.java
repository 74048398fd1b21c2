package com.tellevel.tellevel.bean;

import java.io.Serializable;

/**
 * 删除血糖
 */

public class SugerDeleteBean implements Serializable {
}
