/*
 * Checks the asked-for permissions and, when all are already held, reports each as granted at
 * once. Otherwise it adds or reuses a headless fragment found by tag on the activity. That
 * fragment asks the system for the whole list and, on the answer, reports one Permission for each
 * asked name, in the order asked. The fragment holds one pending request at a time.
 */
package com.melnerex.universal.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks for runtime permissions from an activity and tells the answer permission by permission:
 * `PermissionChecker.attach(activity).request(a, b).forEach { result -> ... }`.
 */
class PermissionChecker private constructor(private val activity: FragmentActivity) {

    /** The answer for one permission; [isLast] marks the last answer of a request. */
    class Permission(
        val name: String,
        val granted: Boolean,
        val shouldShowRequestPermissionRationale: Boolean,
        val isLast: Boolean
    )

    inner class Request(private val permissions: Array<out String>) {
        /** Asks for the permissions not granted yet; [callback] gets one answer for each. */
        fun forEach(callback: (Permission) -> Unit) {
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            // The system dialog is skipped only when every permission is held. If any is missing,
            // the whole list is asked again, and already granted ones come back granted.
            if (missing.isEmpty()) {
                permissions.forEachIndexed { i, name -> callback(Permission(name, true, false, i == permissions.lastIndex)) }
                return
            }
            val manager = activity.supportFragmentManager
            val fragment = manager.findFragmentByTag(TAG) as? RequestFragment
                ?: RequestFragment().also { manager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss() }
            fragment.ask(permissions, callback)
        }
    }

    fun request(vararg permissions: String) = Request(permissions)

    /** Headless fragment that receives the system's answer. */
    class RequestFragment : Fragment() {
        private var pending: Pair<Array<out String>, (Permission) -> Unit>? = null

        @Suppress("DEPRECATION")
        fun ask(permissions: Array<out String>, callback: (Permission) -> Unit) {
            // A new ask replaces any pending one, whose callback then never runs.
            pending = permissions to callback
            requestPermissions(arrayOf(*permissions), REQUEST_CODE)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // With no pending request, such as in a fragment instance that never asked, the answer
            // is ignored.
            val (asked, callback) = pending ?: return
            if (requestCode != REQUEST_CODE) return
            // pending is cleared before the callbacks run, so a callback can start a new request
            // without it being wiped.
            pending = null
            asked.forEachIndexed { i, name ->
                val index = permissions.indexOf(name)
                // Results are matched by name, not by position. A name missing from the result, as
                // in an empty result, counts as denied.
                val granted = index >= 0 && grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED
                // The rationale flag is read only for denied permissions. A denied permission with
                // a false flag can mean the user chose not to be asked again.
                callback(Permission(name, granted, !granted && shouldShowRequestPermissionRationale(name), i == asked.lastIndex))
            }
        }
    }

    companion object {
        private const val TAG = "permission_checker"
        private const val REQUEST_CODE = 0x5045

        @JvmStatic
        fun attach(activity: FragmentActivity) = PermissionChecker(activity)
    }
}
