package com.tellevel.tellevel.utils;

/** Only the type of MainActivity's unused mUpdateManager field. */
public class UpdateManager {
}
