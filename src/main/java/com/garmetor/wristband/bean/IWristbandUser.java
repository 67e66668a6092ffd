package com.garmetor.wristband.bean;

/**
 * The user a band is bound to. A band takes a bind from any user and a login only from the user
 * it is bound to.
 */
public interface IWristbandUser {

    String getUserId();
}
