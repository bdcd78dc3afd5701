/*
 * Saves functions to private SharedPreferences as a set of JSON strings and rebuilds Function
 * objects from those strings on fetch.
 */
package bralelor.grapher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import bralelor.grapher.model.Function;

public class FunctionStore {

    private static final String FUNCTION_STORE = "FUNCTIONS";
    private static final String FUNCTIONS = "FUNCTIONS";

    static void store(Context applicationContext, List<Function> functions) {
        // A set is used, so functions with identical JSON collapse into one entry, and HashSet
        // keeps no order, so fetch can return them in a different order.
        Set<String> functionDto = new HashSet<>();
        for (Function function : functions) {
            functionDto.add(function.toJson());
        }
        SharedPreferences preferences = applicationContext
                .getApplicationContext()
                .getSharedPreferences(FUNCTION_STORE, Context.MODE_PRIVATE);
        // apply() writes asynchronously and does not report failure.
        preferences.edit().putStringSet(FUNCTIONS, functionDto).apply();
    }

    static List<Function> fetch(Context applicationContext) {
        SharedPreferences preferences = applicationContext
                .getApplicationContext()
                .getSharedPreferences(FUNCTION_STORE, Context.MODE_PRIVATE);
        // With nothing stored, the empty default set yields an empty list.
        Set<String> result = preferences.getStringSet(FUNCTIONS, new HashSet<>());
        List<Function> functions = new ArrayList<>();
        for (String functionString : result) {
            functions.add(Function.fromJson(functionString));
        }
        return functions;
    }
}
