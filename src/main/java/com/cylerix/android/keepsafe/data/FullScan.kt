/*
 * Data class with a single integer name that defaults to zero, so FullScan() needs no arguments.
 */
package com.cylerix.android.keepsafe.data

data class FullScan(var name: Int = 0)
