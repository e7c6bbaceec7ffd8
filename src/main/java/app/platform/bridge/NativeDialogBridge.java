/*
 * Builds a non-cancelable alert dialog for native-code requests from an inflated custom layout.
 * The message and the three button labels fill that layout, and the title goes on the builder. The
 * first two buttons get their click listeners here. Showing the dialog is posted to the UI thread
 * through ShowDialogTask, which receives the builder together with the third button.
 */
package app.platform.bridge;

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

public final class NativeDialogBridge extends FTTNativeDialog {
    @Override
    public final void ShowNativeDialog(String title, String message, String firstButtonText, String secondButtonText, String thirdButtonText) {
        FTTMainActivity activity = FTTMainActivity.instance;
        // The view is inflated with a null parent and no attachment, so it stays detached until
        // the builder installs it as the dialog's content.
        View dialogView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131558560, null, false);
        // With fading disabled, the scrollbars stay visible when the message is long.
        dialogView.setScrollbarFadingEnabled(false);
        ((TextView) dialogView.findViewById(2131362351)).setText(message);
        Button button = (Button) dialogView.findViewById(2131361798);
        button.setText(firstButtonText);
        Button button2 = (Button) dialogView.findViewById(2131361799);
        button2.setText(secondButtonText);
        Button button3 = (Button) dialogView.findViewById(2131361800);
        button3.setText(thirdButtonText);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setView(dialogView);
        // Because the dialog is non-cancelable, a back press or an outside touch does not dismiss
        // it.
        builder.setCancelable(false);
        button.setOnClickListener(new FirstButtonListener());
        button2.setOnClickListener(new SecondButtonListener());
        // The Thread serves only as a Runnable: runOnUiThread calls its run method on the UI
        // thread, which delegates to ShowDialogTask, so no new thread is started.
        activity.runOnUiThread(new Thread(new ShowDialogTask(builder, button3)));
    }
}
