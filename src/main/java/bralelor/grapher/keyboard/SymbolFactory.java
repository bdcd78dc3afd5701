/*
 * Maps keyboard key codes to the text inserted into a formula. Operators and brackets use 10–16,
 * variables 30–32, constants and the decimal point other single codes, and named functions 20–25
 * and 50–67. Function names come with their opening bracket, so the user only types the argument.
 * Unknown codes give an empty string.
 */
package bralelor.grapher.keyboard;

public class SymbolFactory {
    static String getSymbol(int primaryCode) {
        switch (primaryCode) {
            case 10: return "+";
            case 11: return "-";
            case 12: return "*";
            case 13: return "/";
            case 14: return "^";
            case 15: return "(";
            case 16: return ")";
            case 20: return "cos(";
            case 21: return "sin(";
            case 22: return "sqrt(";
            case 23: return "tan(";
            case 24: return "cot(";
            case 25: return "ln(";
            case 30: return "x";
            case 31: return "y";
            case 32: return "t";
            // `KeyboardListener` treats code 40 as deletion before this method is ever reached.
            case 40: return "<";
            case 41: return ".";
            case 50: return "atan(";
            case 51: return "acot(";
            case 52: return "asin(";
            case 53: return "acos(";
            case 54: return "sec(";
            case 55: return "cosec(";
            case 56: return "e";
            case 57: return "pi";
            case 58: return "log(";
            case 59: return "log10(";
            case 60: return "abs(";
            case 61: return "log1p(";
            case 62: return "exp(";
            case 63: return "φ";
            case 64: return "log2(";
            // Inserts a two-argument template with a blank first argument and a comma separator.
            case 65: return "pow( , )";
            case 66: return "ceil(";
            case 67: return "floor(";
            default: return "";
        }
    }
}
