// Stand-in for PictureSelector's RxPermissions (com.luck.picture.lib.permissions, not served): asks for the
// permissions not yet granted and emits whether all of them are granted at the time of the call.
package com.luck.picture.lib.permissions

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class RxPermissions(private val activity: FragmentActivity) {

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Unlike RxPermissions, this never waits for the user's answer before emitting.
     */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.fromCallable {
        val missing = permissions.filterNot { isGranted(it) }
        if (missing.isNotEmpty()) ActivityCompat.requestPermissions(activity, missing.toTypedArray(), 0)
        missing.isEmpty()
    }
}
