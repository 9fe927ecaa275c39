/*
 * Wraps a single Security value as an event whose data property can be reassigned.
 */
package com.cylerix.android.keepsafe.data

data class AnimatorIgnoreEvent(var data: Security)
