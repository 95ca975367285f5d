/*
 * Wraps AppOpsManager calls that need API 23 or 29, so callers reach them only behind a version
 * check. Both service getters throw if the system returns no service.
 */
package compat

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

/** App-op checks for API 23 and later, as CommonUtils.checkAppPermission uses them. */
@RequiresApi(Build.VERSION_CODES.M)
object AppOpsApi23 {
    /**
     * Null when the permission has no app op.
     */
    fun permissionToOp(permission: String): String? = AppOpsManager.permissionToOp(permission)

    fun <T> getSystemService(context: Context, serviceClass: Class<T>): T = context.getSystemService(serviceClass)!!

    /**
     * Notes the op as made on behalf of packageName and returns its mode, such as MODE_ALLOWED,
     * instead of throwing when it is denied.
     */
    fun checkOp(manager: AppOpsManager, op: String, packageName: String): Int =
        manager.noteProxyOpNoThrow(op, packageName)
}

/** App-op checks for API 29 and later. */
@RequiresApi(Build.VERSION_CODES.Q)
object AppOpsApi29 {
    fun getAppOpsManager(context: Context): AppOpsManager = context.getSystemService(AppOpsManager::class.java)!!

    /**
     * Only reads the mode for this uid and package; nothing is noted.
     */
    fun checkOp(manager: AppOpsManager, op: String, uid: Int, packageName: String): Int =
        manager.checkOpNoThrow(op, uid, packageName)

    fun getOpPackageName(context: Context): String = context.opPackageName
}
