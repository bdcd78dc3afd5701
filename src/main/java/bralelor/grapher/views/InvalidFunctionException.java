package bralelor.grapher.views;

/**
 * Extends Throwable directly, so catch (Exception) does not catch it.
 */
public class InvalidFunctionException extends Throwable {
    public InvalidFunctionException(){

    }
}
