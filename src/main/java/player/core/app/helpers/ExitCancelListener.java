package player.core.app.helpers;

import android.app.Dialog;
import android.view.View;

import com.example.videoplayerjuli.hd_Activities.Home;

/**
 * Cancel button of the exit dialog: closes the dialog and stays on Home.
 */
public class ExitCancelListener implements View.OnClickListener {

    public final Home.ExitDialogHelper helper;
    public final Dialog dialog;

    public ExitCancelListener(Home.ExitDialogHelper helper, Dialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
