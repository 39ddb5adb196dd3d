// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): the
// variables of a template run, from the caller's map, with inner scopes for iterators and sets.
package org.x3y.ainformes.expression.variables;

import java.util.HashMap;
import java.util.Map;

import org.x3y.ainformes.expression.IdentifierScope;
import org.x3y.ainformes.expression.VariableWrapper;

public class VariableScope implements IdentifierScope {
    private final IdentifierScope parent;
    private final Map<String, ?> variables;

    public VariableScope(Map<String, ?> variables) {
        this(null, variables);
    }

    public VariableScope(IdentifierScope parent, Map<String, ?> variables) {
        this.parent = parent;
        this.variables = variables == null ? new HashMap<String, Object>() : variables;
    }

    /** A scope with one more variable, which hides any outer one with the same name. */
    public VariableScope with(String name, Object value) {
        Map<String, Object> one = new HashMap<>();
        one.put(name, value);
        return new VariableScope(this, one);
    }

    private String findKey(String key) {
        if (variables.containsKey(key)) {
            return key;
        }
        for (String k : variables.keySet()) {
            if (k != null && k.equalsIgnoreCase(key)) {
                return k;
            }
        }
        return null;
    }

    @Override
    public boolean containsKey(String key) {
        return findKey(key) != null || (parent != null && parent.containsKey(key));
    }

    @Override
    public VariableWrapper get(String key) {
        String found = findKey(key);
        if (found != null) {
            return Value.of(variables.get(found));
        }
        return parent != null ? parent.get(key) : null;
    }
}
