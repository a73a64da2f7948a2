// Stand-in for XXPermissions (com.hjq.permissions), which is not served: a small working replacement.
// It checks what is granted and asks the activity for the rest through an invisible fragment, whose
// onRequestPermissionsResult brings the user's answer back (the activity's own handler stays untouched).
// A denied permission is "never ask again" when the activity no longer shows a rationale for it.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    /** The real library then skips its manifest checks; this one makes none. */
    public XXPermissions unchecked() {
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitNowAllowingStateLoss();
        // Everything goes through one runtime request; XXPermissions opens settings pages for
        // special permissions such as MANAGE_EXTERNAL_STORAGE, which this request cannot grant.
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    public static class RequestFragment extends Fragment {

        List<String> permissions;
        OnPermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean neverAsk = false;
            for (String permission : permissions) {
                int i = Arrays.asList(requested).indexOf(permission);
                if (i < 0 || (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    neverAsk |= i < grantResults.length && !activity.shouldShowRequestPermissionRationale(permission);
                }
            }
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, neverAsk);
            }
        }
    }
}
