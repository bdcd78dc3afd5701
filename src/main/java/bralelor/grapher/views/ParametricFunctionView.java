/*
 * Edits a parametric function through two input fields inflated into the given layout. populate
 * must run before getUpdatedFunction or isEmpty, since both read the fields it assigns. The first
 * field holds the y expression and the second the x expression.
 */
package bralelor.grapher.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import bralelor.grapher.R;
import bralelor.grapher.components.GraphEdit;
import bralelor.grapher.model.ParametricFunction;

public class ParametricFunctionView implements FunctionView<ParametricFunction> {

    private GraphEdit graphEdit;
    private GraphEdit graphEdit2;

    @Override
    public void populate(RelativeLayout layout, ParametricFunction function) {
        layout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(layout.getContext());
        View view = layoutInflater.inflate(R.layout.parametric_function, null);
        graphEdit = view.findViewById(R.id.graphEdit);
        graphEdit2 = view.findViewById(R.id.graphEdit2);
        if (function != null){
            graphEdit.setText(function.getY());
            graphEdit2.setText(function.getX());
        }
        layout.addView(view);
    }

    @Override
    public ParametricFunction getUpdatedFunction() {
        ParametricFunction result = new ParametricFunction();
        // Text goes in field order, first field (where populate put getY) then second (getX).
        result.setParametricBody(graphEdit.getText().toString(),graphEdit2.getText().toString());
        return result;
    }

    @Override
    public Boolean isEmpty() {
        // Either field left blank counts as empty, not only both.
        return graphEdit.getText().toString().isEmpty() || graphEdit2.getText().toString().isEmpty();
    }
}
