package l4;

import android.Manifest;

import com.milatra.pocketsense.fragments.GeneralFragment;

import x0.ActionDialog;
import x0.DialogAction;

/**
 * The phone-permission dialog's OK: asks Android for READ_PHONE_STATE for the fragment, so that
 * calls can silence the alarm.
 */
public class RequestPermissionClickListener implements ActionDialog.ButtonCallback {
    public static final int REQUEST_CODE = 1001;

    public final GeneralFragment fragment;

    public RequestPermissionClickListener(GeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(ActionDialog dialog, DialogAction action) {
        fragment.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
    }
}
