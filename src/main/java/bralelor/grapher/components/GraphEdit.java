/*
 * Text field that takes its input from an on-screen KeyboardView instead of the system soft
 * keyboard. Every touch still reaches the EditText, but the soft input is hidden afterward, and
 * gaining focus reveals the attached keyboard view.
 */
package bralelor.grapher.components;

import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

@SuppressWarnings("ALL")
public class GraphEdit extends EditText implements View.OnTouchListener {
    private KeyboardView keyboard;

    public GraphEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GraphEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GraphEdit(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.setOnTouchListener(this);
        this.setMaxLines(1);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Passing the event on keeps cursor placement and focus working, since returning true
        // below stops the normal touch handling.
        super.onTouchEvent(event);
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only shows the keyboard; losing focus leaves its visibility unchanged, and nothing
        // happens until setKeyboard supplies one.
        if (focused) {
            if (keyboard != null)
                keyboard.setVisibility(VISIBLE);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    public void setKeyboard(KeyboardView keyboard) {
        this.keyboard = keyboard;
    }
}
