package com.qw.soul.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.qw.soul.permission.request.IPermissionActions;
import com.qw.soul.permission.request.fragment.FragmentProxy;
import com.qw.soul.permission.request.fragment.PermissionFragment;
import com.qw.soul.permission.request.fragment.PermissionSupportFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for SoulPermission 1.3 (com.qw:soulpermission, not served): checks runtime permissions
 * and asks for the missing ones through the request fragments in com.qw.soul.permission.request,
 * on the activity in front; only the members the app calls.
 */
public class SoulPermission {
    private static final String FRAGMENT_TAG = "permission_fragment_tag";
    private static final SoulPermission instance = new SoulPermission();

    public static SoulPermission getInstance() {
        return instance;
    }

    /**
     * All granted already: onAllPermissionOk at once. Otherwise the missing ones are asked for;
     * the listener hears onAllPermissionOk when all are granted, else onPermissionDenied with the
     * denied ones.
     */
    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Activity activity = getTopActivity();
        List<String> missing = new ArrayList<>();
        for (String name : permissions.getPermissionNames()) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            Permission[] granted = new Permission[permissions.getPermissionNames().length];
            for (int i = 0; i < granted.length; i++) {
                granted[i] = new Permission(permissions.getPermissionNames()[i], PackageManager.PERMISSION_GRANTED, false);
            }
            listener.onAllPermissionOk(granted);
            return;
        }
        getActions(activity).request(missing.toArray(new String[0]), result -> {
            List<Permission> denied = new ArrayList<>();
            for (Permission permission : result) {
                if (!permission.isGranted()) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                listener.onAllPermissionOk(result);
            } else {
                listener.onPermissionDenied(denied.toArray(new Permission[0]));
            }
        });
    }

    /**
     * Opens the system's details screen of this app.
     */
    public void goApplicationSettings() {
        getActions(getTopActivity()).goAppDetail(null);
    }

    private IPermissionActions getActions(Activity activity) {
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            PermissionSupportFragment fragment = (PermissionSupportFragment) manager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new PermissionSupportFragment();
                manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
            }
            return new FragmentProxy(fragment);
        }
        android.app.FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
            manager.executePendingTransactions();
        }
        return new FragmentProxy(fragment);
    }

    /**
     * The resumed activity of this process, read from the platform's ActivityThread.
     */
    private static Activity getTopActivity() {
        // Reads ActivityThread's hidden fields and throws IllegalStateException when no record is
        // unpaused; the library tracks activities itself through lifecycle callbacks.
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Method current = threadClass.getMethod("currentActivityThread");
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> records = (Map<?, ?>) activitiesField.get(current.invoke(null));
            for (Object record : records.values()) {
                Field paused = record.getClass().getDeclaredField("paused");
                paused.setAccessible(true);
                if (!paused.getBoolean(record)) {
                    Field activity = record.getClass().getDeclaredField("activity");
                    activity.setAccessible(true);
                    return (Activity) activity.get(record);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no activity in front", e);
        }
        throw new IllegalStateException("no activity in front");
    }
}
