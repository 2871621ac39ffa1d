/*
 * Sets up the Kotlin Android extensions compiler plugin from its configuration keys. The feature
 * set decides which of the two registration calls run, and the experimental flag is passed on only
 * to the view extensions. The file-wide suppression keeps deprecation warnings from this registrar
 * API out of the build.
 */
@file:Suppress("DEPRECATION")

package com.melnerex.build.kae

import org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar
import org.jetbrains.kotlin.android.synthetic.AndroidConfigurationKeys
import org.jetbrains.kotlin.android.synthetic.AndroidExtensionsFeature
import org.jetbrains.kotlin.com.intellij.mock.MockProject
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar
import org.jetbrains.kotlin.compiler.plugin.ExperimentalCompilerApi
import org.jetbrains.kotlin.config.CompilerConfiguration

/**
 * Same as [AndroidComponentRegistrar.registerProjectComponents] in kotlin-android-extensions 1.9.x,
 * minus its first statement `reportRemovedError(configuration)`.
 * Options are still parsed by the original AndroidCommandLineProcessor
 * (plugin id `org.jetbrains.kotlin.android`: package, variant, features, experimental, defaultCacheImplementation).
 */
@OptIn(ExperimentalCompilerApi::class)
class CompatAndroidComponentRegistrar : ComponentRegistrar {
    override fun registerProjectComponents(project: MockProject, configuration: CompilerConfiguration) {
        // With no FEATURES entry every feature counts as on, so both blocks below run.
        val features = configuration.get(AndroidConfigurationKeys.FEATURES) ?: AndroidExtensionsFeature.values().toSet()
        // Only the exact string "true" turns experimental mode on; any other value or a missing
        // key leaves it off.
        val isExperimental = configuration.get(AndroidConfigurationKeys.EXPERIMENTAL) == "true"

        if (AndroidExtensionsFeature.PARCELIZE in features) {
            AndroidComponentRegistrar.registerParcelExtensions(project)
        }
        if (AndroidExtensionsFeature.VIEWS in features) {
            AndroidComponentRegistrar.registerViewExtensions(configuration, isExperimental, project)
        }
    }

    /**
     * False keeps this registrar to the K1 compiler.
     */
    override val supportsK2: Boolean
        get() = false
}
