/*
 * Returns the no-backup files directory of the given Context.
 */
package app.db

import android.content.Context
import java.io.File

object NoBackupStorage {
    @JvmStatic
    fun getNoBackupDir(context: Context): File {
        return context.noBackupFilesDir
    }
}
