package player.core.app.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.example.videoplayerjuli.hd_Activities.Home;

/**
 * OK button of the exit dialog: closes the dialog and exits the app, finishing every screen of
 * the activity the dialog was built on.
 */
public class ExitOkayListener implements View.OnClickListener {

    public final Home.ExitDialogHelper helper;
    public final Dialog dialog;

    public ExitOkayListener(Home.ExitDialogHelper helper, Dialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Context context = dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }
}
