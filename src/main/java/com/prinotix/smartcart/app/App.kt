/*
 * Application entry point that builds the app-wide dependency component, turns on AppMetrica
 * reporting with session tracking, and then, only outside the AppMetrica process, runs the shared
 * initializer and forces the light theme. The component is kept in a companion property and handed
 * out under several accessor names, so every caller gets the same instance once onCreate has run.
 * WorkManager takes its configuration from this class, built around the injected worker factory.
 */
package com.prinotix.smartcart.app

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatDelegate
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.prinotix.smartcart.di.AppComponent
import com.prinotix.smartcart.di.AppComponentFactory
import com.prinotix.smartcart.di.modules.ContextModule
import com.prinotix.smartcart.ui.screens.mycollections.MyCollectionsWorker
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import initializer.AppInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Keep
class App : SmartcartBaseApplication(), Configuration.Provider {

    /**
     * Created without a parent job, so each coroutine it launches runs on a background thread and
     * is not tied to any screen's lifecycle.
     */
    private val applicationScope = CoroutineScope(Dispatchers.Default)
    lateinit var workerFactory: HiltWorkerFactory

    companion object {
        /**
         * The JvmName keeps the property getter from clashing with the explicit getAppComponent()
         * below; reading before onCreate assigns it throws UninitializedPropertyAccessException.
         */
        @get:JvmName("appComponentValue")
        lateinit var appComponent: AppComponent
            private set
        fun getAppComponent(): AppComponent {
            return appComponent
        }

        // The same component under the other names callers use; context comes from it.
        @get:JvmName("instanceValue")
        val instance: AppComponent get() = appComponent
        fun getInstance(): AppComponent = appComponent
        fun instance(): AppComponent = appComponent
        fun appComponent(): AppComponent = appComponent
        fun getComponent(): AppComponent = appComponent

        // A placeholder: the project's own key is not part of the sources; AppMetrica checks the form only.
        private const val API_key = "00000000-0000-0000-0000-000000000000"
    }

    /**
     * Moves the WorkManager enqueue onto the background scope so it does not run on the calling
     * thread.
     */
    private fun delayedInit() {
        applicationScope.launch {
            setupRecurringWork()
        }
    }

    /**
     * Finds this process by matching its pid among the running app processes; when nothing
     * matches, the empty result makes onCreate treat it as the main process.
     */
    private fun getCurrentProcessName(): String {
        val pid = Process.myPid()
        val actManager = getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager
        for (processInfo in actManager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return ""
    }

    /**
     * The worker's class name is the unique-work key, and REPLACE cancels any pending or running
     * request under that key, so at most one runs at a time.
     */
    private fun setupRecurringWork() {
        val workRequest = OneTimeWorkRequestBuilder<MyCollectionsWorker>()
            .build()
        WorkManager.getInstance(applicationContext)
            .enqueueUniqueWork(
                MyCollectionsWorker::class.java.name,
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
    }

    /**
     * Rebuilt on every read; it reads the lateinit workerFactory, so that must be assigned before
     * WorkManager first asks for its configuration.
     */
    override val workManagerConfiguration: Configuration get() {
        return Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .setMinimumLoggingLevel(Log.DEBUG)
            .build()
    }

    override fun onCreate() {
        super.onCreate()

        // Assigned before the process check, so the component exists in every process, the metrica
        // one included.
        appComponent = AppComponentFactory.builder()
            .contextModule(ContextModule(this)).build()

        val configProject = YandexMetricaConfig.newConfigBuilder(API_key).build()
        YandexMetrica.activate(applicationContext, configProject)
        // Automatic tracking of user sessions
        YandexMetrica.enableActivityAutoTracking(this)

        // Skip the rest of the setup in the metrica process
        val processName = getCurrentProcessName().lowercase()
        // Example: a process named "app:Metrica" lowercases to "app:metrica", contains "metrica",
        // and returns here with only the component and AppMetrica set up.
        if (processName.contains("metrica")) {
            return
        }

        AppInitializer.init(this)

        try {
            // Any exception only prints its stack trace, so a theme failure does not abort
            // application startup.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
