/*
 * Class with no members or state, so an instance carries nothing but its type.
 */
package com.cylerix.android.keepsafe.data

class SafeCheckEvent
