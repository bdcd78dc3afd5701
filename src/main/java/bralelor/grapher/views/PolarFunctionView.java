/*
 * Edits a polar function through one field from the simple_function layout, the same layout
 * SimpleFunctionView inflates. populate replaces whatever the layout held and, given a function,
 * prefills its body. getUpdatedFunction builds a fresh PolarFunction from the field, so populate
 * must run first.
 */
package bralelor.grapher.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import bralelor.grapher.R;
import bralelor.grapher.components.GraphEdit;
import bralelor.grapher.model.PolarFunction;

public class PolarFunctionView implements FunctionView<PolarFunction> {

    private GraphEdit graphEdit;

    @Override
    public void populate(RelativeLayout layout, PolarFunction function) {
        layout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(layout.getContext());
        View view = layoutInflater.inflate(R.layout.simple_function, null);
        graphEdit = view.findViewById(R.id.graphEdit);
        if (function != null){
            graphEdit.setText(function.getBody());
        }
        layout.addView(view);
    }

    @Override
    public PolarFunction getUpdatedFunction() {
        PolarFunction result = new PolarFunction();
        // No check happens here; any text, even blank, becomes the body.
        result.setBody(graphEdit.getText().toString());
        return result;
    }

    @Override
    public Boolean isEmpty() {
        return graphEdit.getText().toString().isEmpty();
    }
}
