package com.qw.soul.permission.checker;

import android.content.Context;

import com.qw.soul.permission.bean.Special;

/**
 * Stand-in for SoulPermission's SpecialChecker (not served). Special holds no permission the app
 * asks for, so none is ever granted.
 */
public class SpecialChecker {
    private final Special special;

    public SpecialChecker(Context context, Special special) {
        this.special = special;
    }

    public boolean check() {
        return false;
    }
}
