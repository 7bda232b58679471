/*
 * File helpers built on java.io and Apache Commons IO. They cover finding the DCIM folder,
 * checking existence, deleting files directly or through CommonUtils.runOnBackground, copying
 * inside an Observable and sorting paths by extension. The isFileValid overloads are the shared
 * gate: deletion and copying act only on paths that exist.
 */
package com.vn.dorroto.lib.self

import android.os.Environment
import android.text.TextUtils
import com.vn.dorroto.lib.self.utils.CommonUtils
import io.reactivex.Observable
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.Locale
import org.apache.commons.io.FilenameUtils

object FileUtils {
    /**
     * @return the public DCIM directory, created if missing
     */
    val galleryFolder: File
        get() {
            val directoryFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            // mkdir creates only the last folder and its result is ignored, so the returned File
            // may still not exist.
            if (!directoryFile.exists()) {
                directoryFile.mkdir()
            }
            return directoryFile
        }

    fun isFileValid(path: String): Boolean {
        // An empty path is false; otherwise the check is plain existence, so a directory also
        // passes.
        return !TextUtils.isEmpty(path) && File(path).exists()
    }

    fun isFileValid(file: File?): Boolean {
        if (file != null) {
            val path = file.absolutePath
            // A null file is false; otherwise the check defers to the path overload.
            if (isFileValid(path)) {
                return true
            }
        }
        return false
    }

    fun deleteFiles(paths: List<String>) {
        if (CommonUtils.notEmpty(paths)) {
            for (path in paths) {
                if (isFileValid(path)) {
                    try {
                        // forceDelete also removes directories with their contents. A failure is
                        // printed, and the loop goes on with the next path.
                        org.apache.commons.io.FileUtils.forceDelete(File(path))
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun deleteAllFiles(files: List<File>?) {
        if (files == null) return

        // Both the filtering and the deletion happen inside the block passed to runOnBackground.
        // Each failure is printed and does not stop the rest.
        CommonUtils.runOnBackground {
            val validFiles: MutableList<File> = ArrayList()
            for (f in files) {
                if (isFileValid(f)) {
                    validFiles.add(f)
                }
            }
            for (validFile in validFiles) {
                try {
                    org.apache.commons.io.FileUtils.forceDelete(validFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun copyFile(srcFile: File?, destFile: File?): Observable<Boolean> {
        // Bad input emits false without touching disk. The copy itself runs only on subscription,
        // and an IOException arrives as onError, not as false.
        if (srcFile == null || destFile == null || !isFileValid(srcFile)) return Observable.just(false)
        return Observable.fromCallable {
            org.apache.commons.io.FileUtils.copyFile(srcFile, destFile)
            true
        }
    }

    fun isImageFile(path: String?): Boolean {
        if (TextUtils.isEmpty(path)) return false
        val acceptedImageFormat = arrayOf(
            "jpg", "png", "jpeg", "gif"
        )
        // The extension is lower-cased first, so "a/B.JPEG" gives "jpeg" and true; a path with no
        // extension gives "" and false.
        return Arrays.asList(*acceptedImageFormat).contains(
            FilenameUtils.getExtension(path).lowercase(Locale.getDefault())
        )
    }

    fun isVideoFile(path: String?): Boolean {
        if (TextUtils.isEmpty(path)) return false
        val acceptedVideoFormat = arrayOf(
            "avi", "mp4", "flv", "wmv", "mov"
        )
        // Same extension rule as isImageFile: "clip.MP4" matches, "clip.mkv" doesn't.
        return Arrays.asList(*acceptedVideoFormat).contains(
            FilenameUtils.getExtension(path).lowercase(Locale.getDefault())
        )
    }
}
