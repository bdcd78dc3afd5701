/*
 * Base class for a graphed formula. It holds the formula text, its parsed exp4j expression in the
 * variable `x`, and a color; subclasses draw it onto a canvas. A function is saved as the text
 * "body~color~type", which `fromJson` splits back apart, using `create` to pick the subclass from
 * the type code. Equality and hash use only body and color, so functions of different types with
 * the same text and color compare equal.
 */
package bralelor.grapher.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public abstract class Function implements Parcelable {

    public static final int SIMPLE = 0;
    public static final int PARAMETRIC = 1;
    public static final int POLAR = 2;
    public static final int TABLE = 3;

    String body;
    Expression exp;
    private int color;

    private ArrayList<OnChangeListener<Function>> onFunctionChangeListeners = new ArrayList<>();

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
        // `ParserFunctions.ALL` registers extra functions on top of exp4j's built-ins. If building
        // fails, `body` is already changed but `exp` keeps the previous expression.
        this.exp = new ExpressionBuilder(body).functions(ParserFunctions.ALL).variables("x")
                .build();
        onChange();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        onChange();
    }

    void onChange() {
        for (OnChangeListener<Function> onChangeListener : onFunctionChangeListeners) {
            onChangeListener.onChange(this);
        }
    }

    public abstract void draw(Canvas canvas, int coorX, int coorY, double scale, Paint mGraphPaint);

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only body and color are written; the subclass type is not stored in the parcel.
        parcel.writeString(body);
        parcel.writeInt(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected interface OnChangeListener<T> {
        void onChange(T function);
    }

    public String toJson() {
        // For example, body "x^2" with opaque black color in a simple function gives
        // "x^2~-16777216~0".
        return getBody() + "~" + getColor() + "~" + getTypeName();
    }

    public abstract Integer getTypeName();

    public static Function fromJson(String jsonString) {
        String[] tokens = jsonString.split("~");
        // Tokens are read by position: 0 is the body, 1 is the color and 2 is the type code.
        Function function = Function.create(Integer.parseInt(tokens[2]));
        // longer names are replaced before the names they contain
        function.setBody(tokens[0]
                .replace("ln","log")
                .replace("arctan","atan")
                .replace("arcctg", "acot")
                .replace("ctg", "cot")
                .replace("tg", "tan")
                .replace("arcsin", "asin")
                .replace("arccos", "acos"));
        // Body and color are set separately, so each one fires `onChange`.
        function.setColor(Integer.parseInt(tokens[1]));
        return function;
    }

    public static Function create(int type) {
        switch (type) {
            case SIMPLE: return new SimpleFunction();
            case PARAMETRIC: return new ParametricFunction();
            case POLAR: return new PolarFunction();
            case TABLE: return new TableFunction();
            // Any type code outside 0–3 is rejected.
            default: throw new IllegalArgumentException();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Function)) return false;

        Function function = (Function) o;

        if (color != function.color) return false;
        if (!body.equals(function.body))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = body.hashCode();
        result = 31 * result + color;
        return result;
    }
}
