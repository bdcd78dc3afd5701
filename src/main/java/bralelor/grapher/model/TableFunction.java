/*
 * Draws a function given as a list of points: setBody stores the body and splits it on ';' into
 * point strings, and draw converts each to pixel coordinates and joins them, in body order, with
 * straight segments starting from a move to the first point.
 */
package bralelor.grapher.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class TableFunction extends Function {

    private String[] points = {};
    private Path path;

    @Override
    public void draw(Canvas canvas, int originX, int originY, double zoom, Paint paint) {
        paint.setColor(getColor());
        path = new Path();
        boolean first = true;
        // With no points the loop never runs, so an empty path is drawn and nothing appears.
        for (String point : points) {
            Point px = Graph.coorToPx(Point.fromStringPair(point), originX, originY, zoom);
            if (first) {
                path.moveTo((float) px.x, (float) px.y);
                first = false;
            } else {
                path.lineTo((float) px.x, (float) px.y);
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public Integer getTypeName() {
        return Function.TABLE;
    }

    @Override
    public void setBody(String body) {
        super.body = body;
        points = body.split(";");
        // Called only after points is replaced, so the new points are in place by then.
        onChange();
    }

}
