package com.qw.soul.permission.bean;

/**
 * Stand-in for SoulPermission's Permissions (not served): the names to check or ask for.
 */
public class Permissions {
    private final String[] permissionNames;

    private Permissions(String[] permissionNames) {
        this.permissionNames = permissionNames;
    }

    public static Permissions build(String... permissionNames) {
        return new Permissions(permissionNames);
    }

    public String[] getPermissionNames() {
        return permissionNames;
    }
}
