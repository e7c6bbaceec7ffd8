package app.bridge;

import android.app.AlertDialog;
import android.widget.Button;

import com.lannotro.ftt.FTTNativeDialog;

/** Runs on the UI thread: creates and shows the dialog, then gives the third button its listener. */
public final class ShowDialogTask implements Runnable {
    public final AlertDialog.Builder builder;
    public final Button thirdButton;

    public ShowDialogTask(AlertDialog.Builder builder, Button thirdButton) {
        this.builder = builder;
        this.thirdButton = thirdButton;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FTTNativeDialog.dialog = this.builder.create();
        FTTNativeDialog.dialog.show();
        this.thirdButton.setOnClickListener(view -> FTTNativeDialog.ButtonPressed(2));
    }
}
