/*
 * Draws y = f(x) by evaluating the expression at every pixel column and building one path. A NaN
 * value or a point far off-screen starts a new subpath, so values that leave the range are not
 * joined by vertical lines across the screen.
 */
package bralelor.grapher.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class SimpleFunction extends Function {

    /**
     * Pixel margin beyond the top and bottom edges. With height 1200, y from −999 to 2199 is still
     * joined.
     */
    private static final int TRESHOLD = 1000;
    private Point dec = new Point();

    @Override
    public void draw(Canvas canvas, int coorX, int coorY, double scale, Paint mGraphPaint) {
        int height = canvas.getHeight();
        mGraphPaint.setColor(getColor());
        boolean move = true;
        Path path = new Path();
        for (int i = 0; i < canvas.getWidth(); i++) {
            dec.x = Graph.pxToCoorX(i, coorX, scale);
            try {
                dec.y = exp.setVariable("x", dec.x).evaluate();
                if (!Double.isNaN(dec.y)) {
                    // An infinite result becomes `Integer.MIN_VALUE` or `MAX_VALUE` after the int
                    // cast, which falls outside the margin and breaks the path.
                    Point currentPoint = Graph.coorToPx(dec, coorX, coorY, scale);
                    if (isInside(currentPoint, height)) {
                        if (move) {
                            path.moveTo((float) currentPoint.x, (float) currentPoint.y);
                            move = false;
                        } else {
                            path.lineTo((float) currentPoint.x, (float) currentPoint.y);
                        }
                    } else {
                        move = true;
                    }

                } else {
                    move = true;
                }
            } catch (Exception ignored) {
            }
        }
        canvas.drawPath(path, mGraphPaint);
    }

    private boolean isInside(Point point, int height) {
        return point.y < height + TRESHOLD && point.y > -TRESHOLD;
    }

    @Override
    public Integer getTypeName() {
        return Function.SIMPLE;
    }
}
