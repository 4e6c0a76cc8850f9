package listeners;

import com.milatra.pocketsense.activities.MainActivity;

import x0.ActionDialog;
import x0.DialogAction;

/**
 * The delay tip's positive button: shows the Settings tab, where the delay is set.
 */
public class DelayTipPositiveCallback implements ActionDialog.ButtonCallback {
    public final MainActivity activity;

    public DelayTipPositiveCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ActionDialog dialog, DialogAction action) {
        activity.mViewpager.setCurrentItem(1);
    }
}
