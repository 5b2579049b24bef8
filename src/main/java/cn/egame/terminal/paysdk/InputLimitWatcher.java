/*
 * All the work happens in afterTextChanged. An over-long text is cut back and not reported, so the
 * listener only receives texts of length max or less, and it may be set or replaced at any time.
 */
package cn.egame.terminal.paysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a field to at most max characters and hands each text within the limit to its change
 * listener.
 */
public class InputLimitWatcher implements TextWatcher {

    public interface ChangeListener {
        void onChange(String text);
    }

    /**
     * Package-visible so PhoneTextWatcher and PasswordChangeListener can test for a full field by
     * comparing a text length with it.
     */
    final int max;
    private final EditText editText;
    private ChangeListener changeListener;

    public InputLimitWatcher(int max, EditText editText) {
        this.max = max;
        this.editText = editText;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With max 4, typing into '1234' to give '12345' cuts it back to '1234' and puts the caret
        // after the fourth character.
        if (s.length() > max) {
            // The delete calls this watcher again with the shortened text.
            s.delete(max, s.length());
            editText.setSelection(max);
        } else if (changeListener != null) {
            changeListener.onChange(s.toString());
        }
    }
}
