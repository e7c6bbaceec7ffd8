/*
 * Builds a dialog from a custom layout holding a message and three buttons, using the shared main
 * activity instance, and shows it on the UI thread. Two buttons get click listeners here; the
 * third button goes with the builder to ShowDialogTask, which runs the showing step. The dialog
 * cannot be cancelled, so it is not closed by back presses or outside taps.
 */
package app.platform;

import app.bridge.FirstButtonListener;
import app.bridge.SecondButtonListener;
import app.bridge.ShowDialogTask;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannotro.ftt.FTTMainActivity;
import com.lannotro.ftt.FTTNativeDialog;
import com.lannotro.mpx.R;

public final class NativeDialogPresenter extends FTTNativeDialog {
    @Override
    public final void ShowNativeDialog(String title, String message, String posLabel, String negLabel, String neutralLabel) {
        // This static instance must already be set, or the system service lookup below throws
        // NullPointerException.
        FTTMainActivity activity = FTTMainActivity.instance;
        AlertDialog.Builder builder;
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.native_dialog, null, false);
        view.setScrollbarFadingEnabled(false);
        ((TextView) view.findViewById(R.id.native_dialog_message)).setText(message);
        Button posButton = (Button) view.findViewById(R.id.native_dialog_button1);
        posButton.setText(posLabel);
        Button neutralButton = (Button) view.findViewById(R.id.native_dialog_button2);
        neutralButton.setText(negLabel);
        Button negButton = (Button) view.findViewById(R.id.native_dialog_button3);
        negButton.setText(neutralLabel);
        builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setView(view);
        builder.setCancelable(false);
        posButton.setOnClickListener(new FirstButtonListener());
        neutralButton.setOnClickListener(new SecondButtonListener());
        // The Thread is used only as a Runnable: runOnUiThread calls its run method, which runs
        // ShowDialogTask on the UI thread without starting a new thread.
        activity.runOnUiThread(new Thread(new ShowDialogTask(builder, negButton)));
    }
}
