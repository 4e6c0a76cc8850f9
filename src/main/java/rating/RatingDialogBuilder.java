/*
 * Builds a rating dialog whose positive button routes the user by star count: ratings at or above
 * a minimum open the app's store listing, and lower ones offer an email to support. After either
 * path it stores a first-choice timestamp once and sets the dialog's show flag to false in shared
 * preferences. The public fields must be set before the button is pressed, because the listener
 * reads them at click time.
 */
package rating;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RatingBar;

import com.milatra.pocketsense.R;

public class RatingDialogBuilder extends AlertDialog.Builder {
    /**
     * Used to start activities, build the follow-up dialog and open the shared preferences.
     */
    public final Context context;
    public String supportEmail;
    public String appPackageId;
    public RatingBar ratingBar;
    /**
     * Compared with the bar's float rating, so 3.5 stars meets a minimum of 3.
     */
    public int minRating;

    public RatingDialogBuilder(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Positive-button handler.
     */
    public class RatingSubmitListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Without a rating bar there is no score to judge, so the else branch opens the store
            // listing directly.
            if (ratingBar != null) {
                if (ratingBar.getRating() >= minRating) {
                    openPlayStore(appPackageId);
                } else if (supportEmail != null) {
                    // A low rating shows the follow-up dialog only when a support address is set;
                    // with no address, no dialog or activity opens.
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.star_title_improve_app)
                            .setMessage(R.string.star_message_improve_app)
                            .setPositiveButton(R.string.star_mail_improve_app, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The address goes into both the mailto URI and EXTRA_EMAIL,
                                    // and the chooser lets the user pick which app sends the mail.
                                    Intent sendIntent = new Intent(Intent.ACTION_SEND,
                                            Uri.fromParts("mailto", supportEmail, null));
                                    sendIntent.setType("message/rfc822");
                                    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{supportEmail});
                                    Intent chooser = Intent.createChooser(sendIntent, null);
                                    context.startActivity(chooser);
                                }
                            })
                            .setNegativeButton(R.string.star_cancel_improve_app, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
            } else {
                openPlayStore(appPackageId);
            }

            final SharedPreferences prefs = context.getSharedPreferences("com.kila.apprater_dialog.lars.prefs", Context.MODE_PRIVATE);

            // -1 means no time is stored yet, so repeated clicks keep the first recorded time.
            if (prefs.getLong("com.kila.apprater_dialog.lars.days", -1) == -1) {
                prefs.edit()
                        .putLong("com.kila.apprater_dialog.lars.days", System.currentTimeMillis())
                        .apply();
            }
            // The show flag is cleared on every click, whichever branch ran above.
            context.getSharedPreferences("com.kila.apprater_dialog.lars.prefs", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("com.kila.apprater_dialog.lars.show", false)
                    .apply();
        }

        public final void openPlayStore(String packageId) {
            try {
                // The market scheme needs an installed store app; without one, startActivity
                // throws ActivityNotFoundException and the catch below handles it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
            } catch (ActivityNotFoundException e) {
                // Without an app-store client the listing opens on the web.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageId)));
            }
        }
    }
}
