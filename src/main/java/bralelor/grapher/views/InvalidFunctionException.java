package bralelor.grapher.views;

/**
 * Thrown when the input does not make a valid function; AddGraphActivity catches it as an
 * Exception and shows the "wrong function" toast.
 */
public class InvalidFunctionException extends Exception {
    public InvalidFunctionException(){

    }
}
