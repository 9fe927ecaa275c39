/*
 * Parcelable record of one scanned file: risk flag, path, name, threat name, and a file type where
 * 1 marks an app.
 */
package com.cylerix.android.keepsafe.service

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class RiskFile(
        val risk: Boolean,
        val path: String,
        val name: String,
        val virus: String,
        val fileType: Int = 0
) : Parcelable
