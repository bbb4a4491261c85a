package fenlatro.cep.testing

import com.squareup.leakcanary.internal.LeakCanaryInternals
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric creates the application anew for each test in the same class loader: before that,
 * this clears what the app may set up only once per process (LeakCanary's install).
 * Registered in META-INF/services.
 */
class AppProcessReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        LeakCanaryInternals.installedRefWatcher = null
    }
}
