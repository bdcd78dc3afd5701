/*
 * Shows a color swatch: the view is filled with the current paint color and marked with a small
 * gray triangle in its bottom-right corner. When the view is enabled, a touch opens a dialog
 * holding a color picker. Pressing Save stores the picked color, redraws the swatch and passes the
 * color to the registered listener.
 */
package bralelor.grapher.components;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.util.Consumer;

import com.flask.colorpicker.ColorPickerView;

import bralelor.grapher.R;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ColorView extends View {
    // Holds the swatch color, which getColor and setColor read and write; a new Paint starts out
    // black.
    private Paint paint;
    private Paint triColor;
    // Kept so the touch handler can build the dialog and inflate its layout.
    private Context context;
    private Consumer<Integer> onColorChangedListener;

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public ColorView(Context context) {
        super(context);
        init(context);
    }


    // Each constructor calls this, so every construction path gets both paints and the context.
    private void init(Context context) {
        paint = new Paint();
        triColor = new Paint();
        triColor.setColor(Color.GRAY);
        triColor.setStyle(Paint.Style.FILL);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = canvas.getHeight();
        int width = canvas.getWidth();
        canvas.drawRect(0, 0, width, height, paint);
        Path path = new Path();
        // The triangle spans the last fifth of each side; for width 100 and height 50 its corners
        // are (80,50), (100,50) and (100,40).
        path.moveTo(width - width / 5, height);
        path.lineTo(width, height);
        //noinspection SuspiciousNameCombination
        path.lineTo(width, height - height / 5);
        path.lineTo(width - width / 5, height);
        path.close();
        canvas.drawPath(path, triColor);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.color_picker, null);
            ColorPickerView view = layout.findViewById(R.id.picker);
            builder.setView(layout);
            // The listener runs only after the color is set, so a getColor call inside it sees the
            // new value.
            builder.setPositiveButton("Save", (dialog, which) -> {
                int color = view.getSelectedColor();
                dialog.cancel();
                setColor(color);
                onColorChange(color);
                invalidate();
            });
            AlertDialog dialog = builder.create();
            // Black is the starting paint color, so a swatch that was never set leaves the picker
            // at its own default.
            if (getColor() != Color.BLACK) {
                view.setColor(getColor(), true);
            }
            dialog.show();
        }
        return super.onTouchEvent(event);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public int getColor() {
        return paint.getColor();
    }

    private void onColorChange(int c) {
        if (onColorChangedListener != null)
            onColorChangedListener.accept(c);
    }

    public void setOnColorChangedListener(Consumer<Integer> onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }
}
