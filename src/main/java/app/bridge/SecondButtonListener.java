/*
 * Handles a click on the native dialog's second button: closes the dialog and reports button 1.
 */
package app.bridge;

import android.view.View;

import com.lannotro.ftt.FTTNativeDialog;

public final class SecondButtonListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FTTNativeDialog.ButtonPressed(1);
    }
}
