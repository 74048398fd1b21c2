/*
 * Declares an empty class with no fields or methods.
 */
package com.tellevel.tellevel.bean;

public class TestGson {
}
