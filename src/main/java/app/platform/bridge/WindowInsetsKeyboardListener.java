/*
 * Tracks the on-screen keyboard from window-inset callbacks. It keeps the keyboard height and the
 * visibility and request flags in FTTMainActivity current, and tells native code through FTTJNI
 * when the keyboard closes.
 */
package app.platform.bridge;

import android.graphics.ColorSpace;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTKeyboard;
import com.lannotro.ftt.FTTMainActivity;
import com.lannotro.mpx.MainActivity;

public final class WindowInsetsKeyboardListener implements OnApplyWindowInsetsListener {
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        MainActivity activity = MainActivity.activeInstance;
        boolean keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
        // The height is refreshed on every callback, including while the keyboard is hidden.
        FTTMainActivity.keyboardHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
        // Notify native code when the keyboard goes from shown to hidden
        if (FTTMainActivity.keyboardVisible && !keyboardVisible) {
            FTTJNI.KeyboardClosed(true);
        }
        // The new visibility is stored only after the comparison above, so the shown-to-hidden
        // edge fires KeyboardClosed once per close rather than on every hidden update.
        FTTMainActivity.keyboardVisible = keyboardVisible;
        if (keyboardVisible) {
            FTTKeyboard.onKeyboardShown();
        }
        // This reads the value just stored, so any visible update clears a pending keyboard
        // request.
        if (FTTMainActivity.keyboardVisible) {
            FTTMainActivity.keyboardRequested = false;
        }
        // The insets are returned unchanged and are not consumed here.
        return insets;
    }

    public static ColorSpace.Named smpteCColorSpace() {
        return ColorSpace.Named.SMPTE_C;
    }
}
