// Stand-in for XXPermissions' OnPermissionCallback (XXPermissions is not served): the answer to a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean allGranted);

    void onDenied(List<String> permissions, boolean neverAsk);
}
