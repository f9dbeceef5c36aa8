package net.daum.android.webtoon.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * 특정 퍼미션이 이미 부여된 상태인지 파악한다.
     * @param context android.content.Context
     * @param permission
     * @return 이미 부여된 상태일 경우 true, 아닌 경우 false
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String permission) {
        // Any result other than PERMISSION_GRANTED, such as denied, counts as false.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 특정 퍼미션이 이미 부여된 상태인지 파악한다.
     * @param context android.content.Context
     * @param permissions
     * @return 이미 부여된 상태일 경우 true, 아닌 경우 false
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String[] permissions) {
        // An empty array returns true, since no permission is missing.
        for (String permission : permissions) {
            if (!hasPermissions(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds out if all requested permissions are granted.
     *
     * @param grantResults The permission check result for each permission.
     * @return true if {@link PackageManager#PERMISSION_GRANTED} is present for each permission,
     * false otherwise.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as not granted. The system can deliver one when the request
        // is interrupted or cancelled.
        if (grantResults.length < 1) {
            return false;
        } else {
            for (int result: grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 부여받지 않은 permission만 새로 요청한다.
     *
     * @param activity address for callback
     * @param permissions set of permission to be granted
     * @param requestCode request code for permission request
     */
    public static void requestNotGrantedPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode) {
        // Only permissions not yet granted are requested, in their original order. The answer
        // reaches the activity's onRequestPermissionsResult with requestCode, covering only this
        // reduced list.
        List<String> notGranted = new ArrayList<>();
        for (String permission: permissions) {
            if (!hasPermissions(activity, permission)) {
                notGranted.add(permission);
            }
        }

        ActivityCompat.requestPermissions(activity,
                notGranted.toArray(new String[notGranted.size()]),
                requestCode);
    }
    /**
     * 퍼미션을 부여한다.
     * @param activity address for callback
     * @param permissions  permission to be granted
     * @param requestCode request code for permission request
     */
    public static void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, int requestCode){
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
    /**
     * 퍼미션을 부여한다.
     * @param activity address for callback
     * @param permission single permission to be granted
     * @param requestCode request code for permission request
     */
    public static void requestPermission(@NonNull Activity activity, @NonNull String permission, int requestCode){
        // Wraps the single permission so the answer comes back as a one-element array in
        // onRequestPermissionsResult.
        requestPermissions(activity, new String[] {permission}, requestCode);
    }

    /**
     * 권한을 부여한 사람이 거부 했을 경우 시스템에서 true가 반환된다. 그외의 경우는 false.
     * @param activity address for callback.
     * @param permission permisson to be granted
     */
    public static boolean shouldShowRequestPermissionRationale(@NonNull Activity activity, @NonNull String permission){
        // Returns false both before the first request and after the user chose not to be asked
        // again, so false alone does not separate these cases.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity,permission);
    }



}
