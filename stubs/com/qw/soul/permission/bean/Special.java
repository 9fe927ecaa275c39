package com.qw.soul.permission.bean;

/**
 * Stand-in for SoulPermission's Special (not served): the special permissions; the app asks for
 * none of them.
 */
public enum Special {
}
