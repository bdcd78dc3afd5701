/*
 * Draws a polar curve r = f(θ), with the body's `x` as the angle, sampled from 0 up to below 8π
 * (four turns) in steps of 0.1. Each (angle, radius) pair is converted to Cartesian form, then to
 * pixels, and joined to the previous point.
 */
package bralelor.grapher.model;

import android.graphics.Canvas;
import android.graphics.Paint;

public class PolarFunction extends Function {
    Point dec = new Point();

    @Override
    public void draw(Canvas canvas, int coorX, int coorY, double scale, Paint mGraphPaint) {
        mGraphPaint.setColor(getColor());
        Point lastPoint = null;
        for (double i = 0; i < 8 * Math.PI; i += 0.1) {
            dec.x = i;
            Point currentPoint = null;
            try {
                dec.y = exp.setVariable("x", dec.x).evaluate();
                // `dec.x` is the angle and `dec.y` the radius, the order `polarToDecard` expects.
                currentPoint = Graph.coorToPx(Graph.polarToDecard(dec), coorX, coorY, scale);
                // A null `lastPoint`, on the first sample or after a failed evaluation, makes
                // `drawLine` throw; the catch skips that segment.
                canvas.drawLine((float) lastPoint.x, (float) lastPoint.y, (float) currentPoint.x, (float) currentPoint.y, mGraphPaint);
            } catch (Exception nan) {
            }
            lastPoint = currentPoint;
        }
    }

    @Override
    public Integer getTypeName() {
        return Function.POLAR;
    }
}
