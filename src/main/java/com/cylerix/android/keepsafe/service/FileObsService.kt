package com.cylerix.android.keepsafe.service

import android.os.FileObserver

import com.syvitia.android.antivirus.ScanEngine
import com.pelrivik.android.base.BaseApp

import java.io.File

/**
 * A singleton, so the scan engine is set up once for the process.
 */
object FileObsService {

    private const val TAG = "FileObsService"

    private val downloadDirs = listOf(
        "Downloads", "Download", "UCDownloads", "SHAREit/apps", "SHAREit/download", "SHAREit/files", "Buletooth"
    )

    private val observers = mutableListOf<FileObserver>()

    private var scanEngine = ScanEngine()

    private val riskFiles = mutableListOf<RiskFile>()

    private val pendingRiskFiles = mutableListOf<RiskFile>()

    /**
     * Returns a copy and then clears the list, so each pending file is handed out once.
     */
    fun takeRiskFiles(): List<RiskFile> {
        return pendingRiskFiles.toList().also {
            pendingRiskFiles.clear()
        }
    }

    /**
     * Runs on first access and needs BaseApp to be initialised already; it uses the cache
     * directory for engine data.
     */
    init {
        val context = BaseApp.getInstance().application
        scanEngine.init(context, File(context.cacheDir.absolutePath))
        scanEngine.setSkipRules(true)
    }
}
