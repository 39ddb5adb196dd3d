// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): the
// functions every template can call.
package org.x3y.ainformes.expression.variables;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.x3y.ainformes.expression.ExpressionFunction;
import org.x3y.ainformes.expression.FunctionScope;
import org.x3y.ainformes.expression.VariableWrapper;

public class BuiltinFunctionScope implements FunctionScope {
    private final Map<String, ExpressionFunction> functions = new HashMap<>();

    public BuiltinFunctionScope() {
        // FORMAT_NUMBER(valor, decimales): "12.50"
        functions.put("FORMAT_NUMBER", (args, ids, fns) -> {
            check(args, 2);
            return new Value(Value.formatNumber(args.get(0).getNative(), Value.toNumber(args.get(1).getNative()).intValue()));
        });
        // FORMAT_DATE(fecha, 'dd/MM/yyyy')
        functions.put("FORMAT_DATE", (args, ids, fns) -> {
            check(args, 2);
            Object date = args.get(0).getNative();
            if (!(date instanceof Date)) {
                return new Value(Value.format(date));
            }
            return new Value(new SimpleDateFormat(args.get(1).toString(), Locale.ROOT).format((Date) date));
        });
        // SUM(lista, 'CAMPO'): the total of one field over a list of rows
        functions.put("SUM", (args, ids, fns) -> {
            check(args, 2);
            BigDecimal total = BigDecimal.ZERO;
            String field = args.get(1).toString();
            for (Object row : Value.toList(args.get(0).getNative())) {
                Object cell = row instanceof Map ? new VariableScope((Map<String, ?>) row).get(field) : null;
                BigDecimal n = Value.toNumber(cell);
                if (n != null) {
                    total = total.add(n);
                }
            }
            return new Value(total);
        });
        // COUNT(lista)
        functions.put("COUNT", (args, ids, fns) -> {
            check(args, 1);
            return new Value(Value.toList(args.get(0).getNative()).size());
        });
        functions.put("UPPER", (args, ids, fns) -> {
            check(args, 1);
            return new Value(args.get(0).toString().toUpperCase(Locale.ROOT));
        });
        functions.put("TRIM", (args, ids, fns) -> {
            check(args, 1);
            return new Value(args.get(0).toString().trim());
        });
        // IF(condicion, si, no)
        functions.put("IF", (args, ids, fns) -> {
            check(args, 3);
            return Value.isTrue(args.get(0)) ? args.get(1) : args.get(2);
        });
    }

    private static void check(List<VariableWrapper> args, int count) {
        if (args.size() != count) {
            throw new IllegalArgumentException("se esperaban " + count + " argumentos");
        }
    }

    @Override
    public boolean containsKey(String key) {
        return functions.containsKey(key);
    }

    @Override
    public ExpressionFunction get(String key) {
        return functions.get(key);
    }
}
