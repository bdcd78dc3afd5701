package bralelor.grapher.model;

/**
 * A pair of coordinates, in pixels or in units depending on the caller.
 */
public class Point {
    public double x;
    public double y;

    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Reads "x,y", e.g. "1,2" gives (1, 2).
     */
    public static Point fromStringPair(String pair) {
        String[] tokens = pair.split(",");
        return new Point(Double.parseDouble(tokens[0]), Double.parseDouble(tokens[1]));
    }
}
