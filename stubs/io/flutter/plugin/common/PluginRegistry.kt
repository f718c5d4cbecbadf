// Stand-in for Flutter's PluginRegistry.
package io.flutter.plugin.common

/**
 * Declares only the permission-result listener, unlike Flutter's PluginRegistry, which also
 * declares activity-result and new-intent listeners.
 */
interface PluginRegistry {
    fun interface RequestPermissionsResultListener {
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean
    }
}
