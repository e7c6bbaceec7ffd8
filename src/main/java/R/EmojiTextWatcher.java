package R;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * Runs EmojiCompat over newly entered text. If EmojiCompat has not finished loading, it registers
 * a callback that reprocesses the whole text once loading completes.
 */
public final class EmojiTextWatcher implements TextWatcher {
    public ReprocessCallback callback;
    public final EditText editText;
    public boolean enabled;

    public static final class ReprocessCallback extends EmojiCompat.InitCallback {
        /**
         * The reference is weak so that a pending init callback does not keep the EditText alive
         * after its view is gone.
         */
        public final WeakReference<EditText> editTextRef;

        public ReprocessCallback(EditText editText) {
            this.editTextRef = new WeakReference<>(editText);
        }

        @Override // androidx.emoji2.text.EmojiCompat.InitCallback
        public final void onInitialized() {
            // Passes LOAD_STATE_SUCCEEDED, the one status that reprocess acts on. The EditText is
            // null here if it has already been collected.
            EmojiTextWatcher.reprocess(this.editTextRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
        }
    }

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = true;
    }

    /**
     * Does nothing unless loading has succeeded and the view is still attached. It processes the whole
     * text, from 0 to its length.
     */
    public static void reprocess(@Nullable EditText editText, int emojiCompatStatus) {
        if (emojiCompatStatus == EmojiCompat.LOAD_STATE_SUCCEEDED && editText != null && editText.isAttachedToWindow()) {
            Editable editable = editText.getEditableText();
            // The selection bounds are read before processing so they can be put back once the
            // spans have changed.
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            EmojiCompat emojiCompat = EmojiCompat.get();
            emojiCompat.process(editable, 0, editable == null ? 0 : editable.length());
            // Restore the selection after the text has been reprocessed
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(editable, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(editable, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(editable, selectionEnd);
            }
        }
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        EditText editText = this.editText;
        // Skips work in the layout editor preview and while the watcher is disabled.
        if (editText.isInEditMode() || !this.enabled) {
            return;
        }
        // Only edits where before <= count are handled, so pure deletions are skipped. The text
        // must be Spannable so that spans can be added.
        if (EmojiCompat.isConfigured() && before <= count && (charSequence instanceof Spannable)) {
            int emojiCompatStatus = EmojiCompat.get().getLoadState();
            // Once loaded, only the changed range is processed, start to start + count. While
            // loading, or before loading has started, the callback is registered. A failed load
            // returns.
            if (emojiCompatStatus != EmojiCompat.LOAD_STATE_LOADING) {
                if (emojiCompatStatus == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                    EmojiCompat.get().process((Spannable) charSequence, start, start + count);
                    return;
                } else if (emojiCompatStatus != EmojiCompat.LOAD_STATE_DEFAULT) {
                    return;
                }
            }
            EmojiCompat emojiCompat = EmojiCompat.get();
            // The callback is created once and reused, so repeated edits register the same
            // instance.
            if (this.callback == null) {
                this.callback = new ReprocessCallback(editText);
            }
            emojiCompat.registerInitCallback(this.callback);
        }
    }
}
