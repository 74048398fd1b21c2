package com.tellevel.tellevel.utils;

/** Only the type of SplashActivity's unused mUpdateManager field; the update flow lives in SplashActivity. */
public class UpDateManger {
}
