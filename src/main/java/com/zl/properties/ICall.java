package com.zl.properties;

/** The game's purchase callback. */
public interface ICall {
    void callback(int actionId, boolean success, String msg);
}
