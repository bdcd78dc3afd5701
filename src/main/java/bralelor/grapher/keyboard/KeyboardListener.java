/*
 * Turns key releases from a `KeyboardView` into edits of whichever `GraphEdit` has focus in the
 * activity. Every other keyboard event is ignored. Codes 0–9 insert the digit, the removal code
 * deletes the character before the cursor, and any other code inserts the text `SymbolFactory`
 * returns for it.
 */
package bralelor.grapher.keyboard;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import bralelor.grapher.components.GraphEdit;

public class KeyboardListener implements KeyboardView.OnKeyboardActionListener {
    /**
     * This is the code `SymbolFactory` maps to "<". It is caught here first, so that text is never
     * inserted.
     */
    private static final int REMOVE_CODE = 40;
    private static final int LAST_DIGIT_CODE = 9;
    private Activity activity;

    public KeyboardListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {
        View view = activity.getCurrentFocus();
        if (!(view instanceof GraphEdit)) {
            return;
        }

        GraphEdit input = (GraphEdit) view;
        if (primaryCode == REMOVE_CODE) {
            removeLastCharacter(input);
        } else if (primaryCode > LAST_DIGIT_CODE) {
            input.getText().insert(input.getSelectionStart(), SymbolFactory.getSymbol(primaryCode));
        } else {
            input.getText().insert(input.getSelectionStart(), Integer.toString(primaryCode));
        }
    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    private void removeLastCharacter(GraphEdit graphEdit) {
        int cursorPosition = graphEdit.getSelectionStart();
        // At position 0 there is nothing before the cursor to delete. For example, text "sin(x"
        // with the cursor at 5 becomes "sin(" with the cursor at 4.
        if (cursorPosition != 0) {
            String text = graphEdit.getText().toString();
            graphEdit.setText(text.substring(0, cursorPosition - 1) + text.substring(cursorPosition));
            // `setText` resets the cursor, so it is put back one place left of where it was.
            graphEdit.setSelection(cursorPosition - 1);
        }
    }
}
