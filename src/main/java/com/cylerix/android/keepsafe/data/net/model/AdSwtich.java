/*
 * Declares an empty BaseLocalModel subtype with no fields or methods of its own.
 */
package com.cylerix.android.keepsafe.data.net.model;

import com.pelrivik.android.base.BaseLocalModel;

public class AdSwtich extends BaseLocalModel {
}
