/*
 * Resolves expression function names for reports. The two custom functions registered in the
 * constructor are looked up first, and any other name falls through to the library's built-in
 * scope.
 */
package app.expressions;

import app.expression.functions.ComposeLabelFunction;
import app.expression.functions.LoadImageFunction;

import java.util.HashMap;

import org.x3y.ainformes.expression.ExpressionFunction;
import org.x3y.ainformes.expression.FunctionScope;
import org.x3y.ainformes.expression.variables.BuiltinFunctionScope;

public class ReportFunctionScope implements FunctionScope {

    private final BuiltinFunctionScope builtins = new BuiltinFunctionScope();
    private final HashMap<String, ExpressionFunction> customFunctions = new HashMap<>();

    public ReportFunctionScope()
    {
        // Keys in the HashMap are case-sensitive, so expressions must use these exact upper-case
        // names.
        customFunctions.put("LOAD_IMAGE", new LoadImageFunction());
        customFunctions.put("PROPINA_LAYOUT", new ComposeLabelFunction());
    }

    @Override
    public boolean containsKey(String key) {
        // Custom names are checked first, so a custom function hides a built-in function of the
        // same name in both containsKey and get.
        if(customFunctions.containsKey(key)) {
            return true;
        }
        return builtins.containsKey(key);
    }



    @Override
    public ExpressionFunction get(String key) {
        // A null here means the name is not custom, and the built-in scope's result is returned as
        // it is.
        ExpressionFunction libFunction = customFunctions.get(key);
        if(libFunction != null)
            return libFunction;
        return builtins.get(key);
    }

}
