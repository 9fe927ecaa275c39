/*
 * Singleton that watches download folders on external storage, scans each file that is finished
 * writing or moved in with ScanEngine's magic-based scan, and queues flagged files behind a
 * notification. Observer callbacks run off the main thread, but the pending list is touched only
 * on the main thread, where takeRiskFiles hands over the queued files and empties the queue. The
 * engine is set up in the init block on first access to the object, before start can register any
 * watcher.
 */
package com.cylerix.android.keepsafe.service

import android.app.PendingIntent
import android.content.Intent
import android.os.Environment
import android.os.FileObserver
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.cylerix.android.keepsafe.ui.security.RiskFileActivity
import com.keep.android.antiviruslite.R
import com.syvitia.android.antivirus.ScanEngine
import com.pelrivik.android.base.BaseApp

import java.io.File

object FileObsService {

    private const val TAG = "FileObsService"

    /**
     * Paths are relative to the external storage root; a folder that isn't a directory when start
     * runs is skipped and not watched later.
     */
    private val downloadDirs = listOf(
        "Downloads", "Download", "UCDownloads", "SHAREit/apps", "SHAREit/download", "SHAREit/files", "Buletooth"
    )

    /**
     * Keeps the observers referenced, since a FileObserver that is garbage collected stops
     * delivering events.
     */
    private val observers = mutableListOf<FileObserver>()

    private var scanEngine = ScanEngine()

    private val riskFiles = mutableListOf<RiskFile>()

    private val pendingRiskFiles = mutableListOf<RiskFile>()

    /**
     * Watches each download folder that exists under external storage; a file written or moved
     * into one is scanned, and a flagged one waits for RiskFileActivity behind a notification.
     */
    fun start() {
        // Each call adds another observer per folder, so a second call makes every file be scanned
        // and queued twice.
        downloadDirs.map { File(Environment.getExternalStorageDirectory(), it) }.filter { it.isDirectory }.forEach { dir ->
            observers.add(object : FileObserver(dir.path, CLOSE_WRITE or MOVED_TO) {
                override fun onEvent(event: Int, path: String?) {
                    // path is relative to the watched folder and may be null, in which case the
                    // event is dropped.
                    val file = File(dir, path ?: return)
                    val code = scanEngine.scanByMagic(file)
                    // A code above zero means the scan flagged the file, and the same code is
                    // passed to getVirusName to get the threat name.
                    if (code > 0) {
                        // fileType keeps its default 0, so RiskFileEntity shows this entry as a
                        // risk row, not an app row.
                        val riskFile = RiskFile(true, file.absolutePath, file.name, scanEngine.getVirusName(code))
                        // The list is read on the main thread.
                        Handler(Looper.getMainLooper()).post {
                            pendingRiskFiles.add(riskFile)
                            notifyRisk(riskFile)
                        }
                    }
                }
            }.apply { startWatching() })
        }
    }

    private fun notifyRisk(riskFile: RiskFile) {
        val context = BaseApp.getInstance().application
        val manager = NotificationManagerCompat.from(context)
        val title = context.getString(R.string.Noticebar_Safety_Detection)
        // The channel is created on every notification; creating a channel that already exists
        // only updates its name.
        manager.createNotificationChannel(NotificationChannelCompat.Builder(TAG, NotificationManagerCompat.IMPORTANCE_HIGH).setName(title).build())
        // Started without a type, the screen lists the pending files.
        val intent = Intent(context, RiskFileActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The fixed tag and id 0 make each new risk replace the previous notification, which names
        // only the latest file, while the pending list keeps every file.
        manager.notify(TAG, 0, NotificationCompat.Builder(context, TAG)
            .setSmallIcon(R.drawable.ic_securityscan_1)
            .setContentTitle(title)
            .setContentText(context.getString(R.string.safety_txt_scanrisk) + ":" + riskFile.name)
            .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build())
    }

    fun takeRiskFiles(): List<RiskFile> {
        // Copies and then clears, so each file is returned once; call it on the main thread, where
        // the list is filled.
        return pendingRiskFiles.toList().also {
            pendingRiskFiles.clear()
        }
    }

    init {
        val context = BaseApp.getInstance().application
        scanEngine.init(context, File(context.cacheDir.absolutePath))
        scanEngine.setSkipRules(true)
    }
}
