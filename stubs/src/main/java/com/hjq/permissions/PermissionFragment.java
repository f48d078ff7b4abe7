// Stand-in for XXPermissions' com.hjq.permissions.PermissionFragment: headless fragment asking runtime permissions via the Activity result API.
package com.hjq.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class PermissionFragment extends Fragment {
    /** granted and denied split the asked permissions; never: a denied one can no longer be asked for. */
    public interface Result {
        void onResult(List<String> granted, List<String> denied, boolean never);
    }

    private List<String> asked;
    private Result result;

    public static void request(FragmentActivity activity, List<String> permissions, Result result) {
        List<String> asked = new ArrayList<>(new LinkedHashSet<>(permissions)), missing = new ArrayList<>();
        for (String p : asked) if (!isGranted(activity, p)) missing.add(p);
        if (missing.isEmpty()) {
            result.onResult(asked, new ArrayList<>(), false);
            return;
        }
        PermissionFragment f = new PermissionFragment();
        f.asked = asked;
        f.result = result;
        activity.getSupportFragmentManager().beginTransaction().add(f, "permission" + f.hashCode()).commitAllowingStateLoss();
    }

    /** Storage permissions the system no longer grants (scoped storage) count as granted. */
    static boolean isGranted(android.content.Context context, String p) {
        if (Build.VERSION.SDK_INT >= 33 && (Manifest.permission.READ_EXTERNAL_STORAGE.equals(p) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)))
            return true;
        if (Build.VERSION.SDK_INT >= 30 && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)) return true;
        return ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (result == null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onAnswer)
                .launch(asked.toArray(new String[0]));
    }

    private void onAnswer(Map<String, Boolean> answer) {
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        boolean never = false;
        for (String p : asked) {
            if (isGranted(requireContext(), p) || Boolean.TRUE.equals(answer.get(p))) granted.add(p);
            else {
                denied.add(p);
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), p);
            }
        }
        Result r = result;
        result = null;
        if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        r.onResult(granted, denied, never);
    }
}
