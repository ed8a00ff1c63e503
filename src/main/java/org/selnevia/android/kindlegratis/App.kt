/*
 * Declares what the app injects and starts Koin in Application.onCreate, before any activity runs,
 * so lookups of the settings view model and repository can resolve.
 */
package org.selnevia.android.kindlegratis

import android.app.Application
import config.AdConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import preferences.PreferencesRepository
import services.SecondaryService
import settings.SettingsViewModel

/** Everything the app injects. */
val appModule = module {
    // A single instance, so every consumer reads and writes through the same repository.
    single { PreferencesRepository(androidContext()) }
    single { SecondaryService() }
    single { AdConfig() }
    viewModel { SettingsViewModel(get()) }
}

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }
}
