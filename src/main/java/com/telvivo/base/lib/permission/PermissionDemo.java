/*
 * Shows two ways to request Android runtime permissions through the PermissionsManager singleton.
 * Each way reports outcomes with short Toasts through the Activity held in context. The host must
 * route its own onRequestPermissionsResult to this class's method, which hands the result arrays
 * to notifyPermissionsChange.
 */
package com.telvivo.base.lib.permission;

import android.Manifest;
import android.app.Activity;
import android.widget.Toast;

public class PermissionDemo {

    /**
     * request permissions use PermissionManager you need override onRequestPermissionsResult
     * and implements notifyPermissionsChange(permissions, grantResults)
     */
    private void requestPermissions() {
        // Asks for every permission declared in the manifest; onDenied receives the name of one
        // denied permission, while onGranted takes no arguments.
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(context, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                Toast.makeText(context, "All permissions have been granted", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDenied(String permission) {
                Toast.makeText(context, "Permission " + permission + " has been denied", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestPermissions2() {
        // Asks only for camera and audio recording, with the same two Toast callbacks as the
        // method above.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(context,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Toast.makeText(context, "All permissions have been granted", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDenied(String permission) {
                        Toast.makeText(context, "Permission " + permission + " has been denied", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Passes the permission results on to PermissionsManager.
     */
    public void onRequestPermissionsResult(int requestCode, final String[] permissions,
                                           int[] grantResults) {
        // permissions and grantResults are passed on unchanged, and requestCode is ignored.
        PermissionsManager.getInstance()
                .notifyPermissionsChange(permissions, grantResults);
    }

    private Activity context;
}
