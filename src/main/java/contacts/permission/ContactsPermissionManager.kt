package contacts.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import io.flutter.plugin.common.PluginRegistry

/**
 * Used for requesting permissions and listening 
 * for request result from [ActivityCompat].
 */
object ContactsPermissionManager : PluginRegistry.RequestPermissionsResultListener {

    /**
     * Duplicates are allowed, and remove() drops only the first matching entry.
     */
    private val listeners = mutableListOf<PluginRegistry.RequestPermissionsResultListener>()

    /**
     * @return a value indicating whether contacts permission is granted.
     */
    fun isPermissionGranted(context: Context): Boolean {
        return ContextCompat
            .checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Remove listener.
     *
     * @param listener PluginRegistry.RequestPermissionsResultListener to remove
     * @return value indicating whether given listener was removed from [listeners]
     */

    fun removeListener(listener: PluginRegistry.RequestPermissionsResultListener): Boolean {
        return listeners.remove(listener)
    }

    /**
     * Request contacts permission.
     *
     * @param activity activity used to request the permission
     * @param listener Listener waiting for permission result
     */
    fun requestPermission(
        activity: Activity,
        listener: PluginRegistry.RequestPermissionsResultListener
    ) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.READ_CONTACTS),
            CONTACTS_REQUEST_PERMISSION
        )
        listeners.add(listener)
    }

    /**
     * Every result reaches the listeners whatever its request code, so each listener has to
     * compare requestCode with this value itself.
     */
    private const val CONTACTS_REQUEST_PERMISSION = 5498

    // Stops at the first listener that handles the result.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        // any() stops at the first listener that returns true, so later listeners never see that
        // result. Listeners stay registered afterwards until removeListener is called.
        return listeners.any {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
