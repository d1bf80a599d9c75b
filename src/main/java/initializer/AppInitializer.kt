/*
 * Plants a Timber debug tree. Each call adds one more tree, so a second call would log every line
 * twice.
 */
package initializer

import android.app.Application
import timber.log.Timber

/** Sets up the libraries the app uses once per process, after analytics. */
object AppInitializer {
    fun init(app: Application) {
        Timber.plant(Timber.DebugTree())
    }
}
