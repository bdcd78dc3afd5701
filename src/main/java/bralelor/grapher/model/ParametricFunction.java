/*
 * Draws a parametric curve whose body is "yExpr,xExpr": two expressions in the parameter `x`,
 * sampled from 0 up to below 2π in steps of 0.1. `exp` gives the vertical coordinate and `exp2`
 * the horizontal one. Consecutive points are joined by straight lines.
 */
package bralelor.grapher.model;

import android.graphics.Canvas;
import android.graphics.Paint;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class ParametricFunction extends Function {
    Expression exp2;
    Point dec = new Point();

    @Override
    public void draw(Canvas canvas, int coorX, int coorY, double scale, Paint mGraphPaint) {
        mGraphPaint.setColor(getColor());
        exp.setVariable("x", 0.0d);
        Point lastPoint = null;
        exp2.setVariable("x", 0.0d);
        for (double i = 0; i < 2 * Math.PI; i += 0.1) {
            Point currentPoint = null;
            try {
                dec.y = exp.setVariable("x", i).evaluate();
                dec.x = exp2.setVariable("x", i).evaluate();
                currentPoint = Graph.coorToPx(dec, coorX, coorY, scale);
                // On the first sample `lastPoint` is null, so `drawLine` throws and the catch
                // skips it. A failed evaluation leaves `currentPoint` null, which also skips the
                // next segment and leaves a gap.
                canvas.drawLine((float) lastPoint.x, (float) lastPoint.y, (float) currentPoint.x, (float) currentPoint.y, mGraphPaint);
            } catch (Exception nan) {
            }
            lastPoint = currentPoint;
        }
    }

    @Override
    public Integer getTypeName() {
        return Function.PARAMETRIC;
    }

    /**
     * The first argument becomes tokens[0], which draw uses for the vertical coordinate.
     */
    public void setParametricBody(String y, String x) {
        setBody(y + "," + x);
    }

    @Override
    public void setBody(String body) {
        this.body = body;
        // Only the first two comma-separated parts are used, as the y and x expressions.
        String[] tokens = body.split(",");

        this.exp = new ExpressionBuilder(tokens[0]).functions(ParserFunctions.ALL).variables("x")
                .build();

        this.exp2 = new ExpressionBuilder(tokens[1]).functions(ParserFunctions.ALL).variables("x")
                .build();
        // `exp` and `exp2` are rebuilt together before listeners run, so both always come from the
        // same body.
        onChange();
    }

    public String getY() {
        // A missing body gives an empty string, so an unset function shows empty fields.
        if (body != null) return body.split(",")[0];
        return "";
    }

    public String getX() {
        if (body != null) return body.split(",")[1];
        return "";
    }
}
