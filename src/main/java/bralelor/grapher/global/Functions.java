/*
 * Holds the one shared list of graphed functions and, after each change, hands the current list to
 * every registered listener. `init` swaps in the caller's own list, so later edits change that
 * same list object. Listeners are only appended and are never removed.
 */
package bralelor.grapher.global;

import java.util.ArrayList;
import java.util.List;

import bralelor.grapher.model.Function;

public enum Functions {
    INSTANCE;

    private List<OnChangeListener<List<Function>>> onChangeListeners;
    private List<Function> functions;

    Functions() {
        onChangeListeners = new ArrayList<>();
        functions = new ArrayList<>();
    }

    public void init(List<Function> functions) {
        this.functions = functions;
        notifyChanged();
    }

    public void addFunction(Function function) {
        functions.add(function);
        notifyChanged();
    }

    public void replaceFunction(Function toReplace, Function replacement) {
        // The lookup uses `Function.equals`, which compares body and color. The first entry
        // matching both is replaced at the same position.
        int index = functions.indexOf(toReplace);
        functions.remove(index);
        functions.add(index, replacement);
        notifyChanged();
    }

    /**
     * Here `id` is a position in the list, not a value stored in `Function`.
     */
    public void removeFunctionById(int id) {
        removeFunction(functions.get(id));
    }

    public void removeFunction(Function function) {
        functions.remove(function);
        notifyChanged();
    }

    public void setOnChangeListener(OnChangeListener<List<Function>> listener) {
        onChangeListeners.add(listener);
    }

    public List<Function> getFunctions() {
        return functions;
    }

    private void notifyChanged() {
        for (OnChangeListener<List<Function>> listener : onChangeListeners) {
            listener.onChange(functions);
        }
    }

    public interface OnChangeListener<T> {
        void onChange(T changed);
    }
}
