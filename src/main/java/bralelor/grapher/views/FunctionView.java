/*
 * Editor contract: populate fills a layout with inputs, getUpdatedFunction reads them back,
 * isEmpty checks them.
 */
package bralelor.grapher.views;

import android.widget.RelativeLayout;

import bralelor.grapher.model.Function;

public interface FunctionView<F extends Function> {
    public void populate(RelativeLayout layout, F function);
    public F getUpdatedFunction() throws InvalidFunctionException;

    public Boolean isEmpty();

}
