/*
 * Runs Robolectric tests against ContactsPermissionManager covering the READ_CONTACTS check, the
 * request sent through the activity, result delivery to listeners and listener removal. Each
 * register call both requests the permission and records the listener, and the @After step removes
 * every recorded listener.
 */
package contacts.permission

import android.Manifest.permission.READ_CONTACTS
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener
import org.junit.*
import org.junit.Assert.*
import org.robolectric.*

@org.junit.runner.RunWith(RobolectricTestRunner::class)
class ContactsPermissionManagerTest {
    val activity = Robolectric.buildActivity(android.app.Activity::class.java).get()
    val added = mutableListOf<RequestPermissionsResultListener>()
    val calls = StringBuilder()

    // The listener appends its name on every call and reports the result handled only when the
    // code equals handledCode, which defaults to 0.
    fun register(name: String, handledCode: Int = 0) =
        RequestPermissionsResultListener { code, _, _ -> calls.append(name); code == handledCode }
            .also { ContactsPermissionManager.requestPermission(activity, it); added += it }

    fun result(code: Int) = ContactsPermissionManager.onRequestPermissionsResult(code, arrayOf(), intArrayOf())

    @After fun removeAll() = added.forEach(ContactsPermissionManager::removeListener)

    @Test fun check() {
        assertFalse(ContactsPermissionManager.isPermissionGranted(activity))
        Shadows.shadowOf(activity.application).grantPermissions(READ_CONTACTS)
        assertTrue(ContactsPermissionManager.isPermissionGranted(activity))
    }

    @Test fun request() {
        register("a", 5498)
        val asked = Shadows.shadowOf(activity).lastRequestedPermission
        assertEquals(5498, asked.requestCode)
        assertArrayEquals(arrayOf(READ_CONTACTS), asked.requestedPermissions)
        assertTrue(result(5498))
    }

    @Test fun deliver() {
        register("a"); register("b", 5498); register("c")
        assertTrue(result(5498))
        assertFalse(result(7))
        // With code 5498, a is called and then b, which handles it and stops delivery. With code
        // 7, a, b and c are all called and none handles it.
        assertEquals("ababc", "$calls")
    }

    @Test fun remove() {
        val a = register("a").also { ContactsPermissionManager.requestPermission(activity, it) }
        // Because a was requested twice, the first two removals return true and the third returns
        // false.
        assertEquals(listOf(true, true, false), List(3) { ContactsPermissionManager.removeListener(a) })
    }
}
