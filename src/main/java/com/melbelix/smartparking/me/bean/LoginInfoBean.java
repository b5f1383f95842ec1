package com.melbelix.smartparking.me.bean;

/**
 * The signed-in user's info as UserLoginBiz saves and reads it; this app has no login, so no fields yet.
 */
public class LoginInfoBean {
}
