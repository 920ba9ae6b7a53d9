/*
 * Measures and empties the app's cache directories: the internal one, plus the external one while
 * storage is mounted and the directory exists. getTotalCacheSize adds up file lengths recursively
 * and formats the sum. clearAllCache deletes each directory's children but keeps the directories
 * themselves.
 */
package com.lannero.slumber.android.util

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Size and clearing of the app's internal and external cache directories.
 */
object CacheUtils {

    fun getTotalCacheSize(context: Context): String {
        val size = cacheDirs(context).sumOf { folderSize(it) }
        return formatSize(size)
    }

    fun clearAllCache(context: Context) {
        cacheDirs(context).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    private fun cacheDirs(context: Context): List<File> {
        val dirs = mutableListOf(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.externalCacheDir?.let { dirs.add(it) }
        }
        return dirs
    }

    /**
     * listFiles gives null for a directory that can't be read, which counts as 0 bytes.
     */
    private fun folderSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { folderSize(it) } ?: 0L else file.length()

    /** e.g. "0MB", "512KB", "1.2MB", "2.25GB". */
    private fun formatSize(size: Long): String {
        if (size == 0L) return "0MB"
        val kb = size / 1024.0
        val mb = kb / 1024.0
        val gb = mb / 1024.0
        return when {
            // Example: 524288 bytes is 512 KB and 0.5 MB, so mb < 1 picks KB and round gives
            // "512KB".
            mb < 1 -> "${round(kb)}KB"
            gb < 1 -> "${round(mb)}MB"
            else -> "${round(gb)}GB"
        }
    }

    private fun round(value: Double): String =
        BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
