/*
 * Stand-in for the colour picker library, which is not available here: a grid of hues across and
 * shades from dark to light downwards, that selects the colour where it is touched.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * onDraw and onTouchEvent share colorAt, which clamps a point to one of the 36 by 6 cells, so each
 * touch stores exactly the colour painted in that cell.
 */
public class ColorPickerView extends View {
    private static final int COLUMNS = 36;
    private static final int ROWS = 6;
    private final Paint paint = new Paint();
    private int selectedColor = Color.RED;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int colorAt(float x, float y) {
        int column = Math.max(0, Math.min(COLUMNS - 1, (int) (x * COLUMNS / getWidth())));
        int row = Math.max(0, Math.min(ROWS - 1, (int) (y * ROWS / getHeight())));
        float[] hsv = {column * 360f / COLUMNS, row < ROWS / 2 ? 1f : 1f - (row - ROWS / 2 + 1f) / ROWS,
                row < ROWS / 2 ? (row + 1f) / (ROWS / 2) : 1f};
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = (float) getWidth() / COLUMNS;
        float cellHeight = (float) getHeight() / ROWS;
        for (int column = 0; column < COLUMNS; column++) {
            for (int row = 0; row < ROWS; row++) {
                paint.setColor(colorAt((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight));
                canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth,
                        (row + 1) * cellHeight, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        selectedColor = colorAt(event.getX(), event.getY());
        return true;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setColor(int color, boolean renderAll) {
        selectedColor = color;
    }
}
