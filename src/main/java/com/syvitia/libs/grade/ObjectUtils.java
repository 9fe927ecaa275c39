/*
 * A null-or-empty check that takes any object. Null, a zero-length array, an empty CharSequence
 * and an empty collection, map or sparse container give true; every other value, including objects
 * that are not containers, gives false.
 */
package com.syvitia.libs.grade;

import android.os.Build;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class ObjectUtils {
    public static boolean isEmpty(Object input) {
        if (input == null) {
            return true;
        }
        // Reflection covers arrays of any component type, e.g. new int[0] and new String[0] both
        // count as empty.
        if (input.getClass().isArray() && Array.getLength(input) == 0) {
            return true;
        }
        // Not trimmed: "" is empty but " " is not.
        if ((input instanceof CharSequence) && input.toString().length() == 0) {
            return true;
        }
        if ((input instanceof Collection) && ((Collection) input).isEmpty()) {
            return true;
        }
        if ((input instanceof Map) && ((Map) input).isEmpty()) {
            return true;
        }
        if ((input instanceof SimpleArrayMap) && ((SimpleArrayMap) input).isEmpty()) {
            return true;
        }
        if ((input instanceof SparseArray) && ((SparseArray) input).size() == 0) {
            return true;
        }
        if ((input instanceof SparseBooleanArray) && ((SparseBooleanArray) input).size() == 0) {
            return true;
        }
        if ((input instanceof SparseIntArray) && ((SparseIntArray) input).size() == 0) {
            return true;
        }
        // SparseLongArray exists only from API 18, so this check is skipped on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if ((input instanceof SparseLongArray) && ((SparseLongArray) input).size() == 0) {
                return true;
            }
        }

        // The androidx class ships with the app, so it needs no version guard.
        if (input instanceof LongSparseArray && ((LongSparseArray) input).size() == 0) {
            return true;
        }

        // The platform LongSparseArray exists from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if ((input instanceof android.util.LongSparseArray) && ((android.util.LongSparseArray) input).size() == 0) {
                return true;
            }
        }
        return false;
    }

}
