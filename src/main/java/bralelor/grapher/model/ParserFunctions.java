/*
 * Provides four one-argument functions (ln, acot, sec and cosec) that exp4j lacks, as one shared
 * array. Callers pass the array to ExpressionBuilder.functions so that expressions using these
 * names can be built and evaluated.
 */
package bralelor.grapher.model;

/**
 * Functions of one argument that the keyboards offer and exp4j does not know. Every
 * ExpressionBuilder of the app is given them.
 */
public final class ParserFunctions {

    /**
     * exp4j's Function(name) constructor declares one argument, so each apply reads only args[0].
     */
    public static final net.objecthunter.exp4j.function.Function[] ALL = {
            new net.objecthunter.exp4j.function.Function("ln") {
                @Override
                public double apply(double... args) {
                    // Natural logarithm: ln(e) = 1, and a negative argument gives NaN.
                    return Math.log(args[0]);
                }
            },
            new net.objecthunter.exp4j.function.Function("acot") {
                @Override
                public double apply(double... args) {
                    // Arccotangent with values in (0, π): acot(1) = π/2 − π/4 = π/4, and acot(0) =
                    // π/2.
                    return Math.PI / 2 - Math.atan(args[0]);
                }
            },
            new net.objecthunter.exp4j.function.Function("sec") {
                @Override
                public double apply(double... args) {
                    // Double division never throws: where the cosine is zero or tiny, the result
                    // is infinite or very large.
                    return 1 / Math.cos(args[0]);
                }
            },
            new net.objecthunter.exp4j.function.Function("cosec") {
                @Override
                public double apply(double... args) {
                    return 1 / Math.sin(args[0]);
                }
            }
    };

    /**
     * No instances; only the static array is used.
     */
    private ParserFunctions() {
    }
}
