// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): parses and
// evaluates the expressions of a template, e.g. AEAT_QR != '', dato.IMPORTE * 2,
// LOAD_IMAGE('logo.png'). Operators: || && ! == != < <= > >= + - * / %, with parentheses;
// + joins texts when either side is not a number.
package org.x3y.ainformes.expression;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.x3y.ainformes.expression.variables.Value;

public final class Expression {
    private final String source;
    private int pos;

    private Expression(String source) {
        this.source = source;
    }

    /** Evaluates source; a syntax error, an unknown function or a failing function throws. */
    public static VariableWrapper evaluate(String source, IdentifierScope identifiers, FunctionScope functions) {
        Expression parser = new Expression(source);
        try {
            Node node = parser.parseOr();
            parser.skipSpaces();
            if (parser.pos < source.length()) {
                throw parser.error("sobra texto");
            }
            return node.eval(identifiers, functions);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Expresion no valida: " + source + ": " + e.getMessage(), e);
        }
    }

    private interface Node {
        VariableWrapper eval(IdentifierScope ids, FunctionScope fns);
    }

    private IllegalArgumentException error(String what) {
        return new IllegalArgumentException(what + " en la posicion " + pos);
    }

    private void skipSpaces() {
        while (pos < source.length() && Character.isWhitespace(source.charAt(pos))) {
            pos++;
        }
    }

    private boolean accept(String token) {
        skipSpaces();
        if (source.startsWith(token, pos)) {
            boolean word = Character.isLetter(token.charAt(0));
            int end = pos + token.length();
            if (word && end < source.length() && Character.isLetterOrDigit(source.charAt(end))) {
                return false;
            }
            pos = end;
            return true;
        }
        return false;
    }

    private Node parseOr() {
        Node left = parseAnd();
        while (accept("||") || accept("OR")) {
            Node l = left, r = parseAnd();
            left = (ids, fns) -> new Value(Value.isTrue(l.eval(ids, fns)) || Value.isTrue(r.eval(ids, fns)));
        }
        return left;
    }

    private Node parseAnd() {
        Node left = parseComparison();
        while (accept("&&") || accept("AND")) {
            Node l = left, r = parseComparison();
            left = (ids, fns) -> new Value(Value.isTrue(l.eval(ids, fns)) && Value.isTrue(r.eval(ids, fns)));
        }
        return left;
    }

    private Node parseComparison() {
        Node left = parseAdditive();
        String[] operators = {"==", "!=", "<>", "<=", ">=", "<", ">", "="};
        for (String op : operators) {
            if (accept(op)) {
                Node l = left, r = parseAdditive();
                return (ids, fns) -> new Value(compare(op, l.eval(ids, fns).getNative(), r.eval(ids, fns).getNative()));
            }
        }
        return left;
    }

    private static boolean compare(String op, Object a, Object b) {
        BigDecimal na = a instanceof String ? null : Value.toNumber(a);
        BigDecimal nb = b instanceof String ? null : Value.toNumber(b);
        int c;
        if (na != null && nb != null) {
            c = na.compareTo(nb);
        } else if (a instanceof Boolean || b instanceof Boolean) {
            c = Value.isTrue(a) == Value.isTrue(b) ? 0 : 1;
        } else {
            c = Value.format(a).compareTo(Value.format(b));
        }
        switch (op) {
            case "==": case "=": return c == 0;
            case "!=": case "<>": return c != 0;
            case "<": return c < 0;
            case "<=": return c <= 0;
            case ">": return c > 0;
            default: return c >= 0;
        }
    }

    private Node parseAdditive() {
        Node left = parseMultiplicative();
        while (true) {
            if (accept("+")) {
                Node l = left, r = parseMultiplicative();
                left = (ids, fns) -> {
                    Object a = l.eval(ids, fns).getNative(), b = r.eval(ids, fns).getNative();
                    if (isNumeric(a) && isNumeric(b)) {
                        return new Value(number(Value.of(a)).add(number(Value.of(b))));
                    }
                    return new Value(Value.format(a) + Value.format(b));
                };
            } else if (accept("-")) {
                left = arithmetic(left, parseMultiplicative(), '-');
            } else {
                return left;
            }
        }
    }

    private static boolean isNumeric(Object o) {
        return o == null || o instanceof Number;
    }

    private Node parseMultiplicative() {
        Node left = parseUnary();
        while (true) {
            if (accept("*")) {
                left = arithmetic(left, parseUnary(), '*');
            } else if (accept("/")) {
                left = arithmetic(left, parseUnary(), '/');
            } else if (accept("%")) {
                left = arithmetic(left, parseUnary(), '%');
            } else {
                return left;
            }
        }
    }

    private static Node arithmetic(Node l, Node r, char op) {
        return (ids, fns) -> {
            BigDecimal a = number(l.eval(ids, fns)), b = number(r.eval(ids, fns));
            switch (op) {
                case '-': return new Value(a.subtract(b));
                case '*': return new Value(a.multiply(b));
                case '/': return new Value(a.divide(b, MathContext.DECIMAL64));
                default: return new Value(a.remainder(b));
            }
        };
    }

    private static BigDecimal number(VariableWrapper v) {
        Object o = v.getNative();
        if (o == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal n = Value.toNumber(o);
        if (n == null) {
            throw new IllegalArgumentException("no es un numero: " + Value.format(o));
        }
        return n;
    }

    private Node parseUnary() {
        if (accept("!") || accept("NOT")) {
            Node operand = parseUnary();
            return (ids, fns) -> new Value(!Value.isTrue(operand.eval(ids, fns)));
        }
        if (accept("-")) {
            Node operand = parseUnary();
            return (ids, fns) -> new Value(number(operand.eval(ids, fns)).negate());
        }
        return parsePrimary();
    }

    private Node parsePrimary() {
        skipSpaces();
        if (pos >= source.length()) {
            throw error("falta un valor");
        }
        char c = source.charAt(pos);
        if (c == '(') {
            pos++;
            Node inner = parseOr();
            if (!accept(")")) {
                throw error("falta ')'");
            }
            return inner;
        }
        if (c == '\'' || c == '"') {
            StringBuilder sb = new StringBuilder();
            pos++;
            while (pos < source.length() && source.charAt(pos) != c) {
                if (source.charAt(pos) == '\\' && pos + 1 < source.length()) {
                    pos++;
                }
                sb.append(source.charAt(pos++));
            }
            if (pos >= source.length()) {
                throw error("falta el cierre del texto");
            }
            pos++;
            Value text = new Value(sb.toString());
            return (ids, fns) -> text;
        }
        if (Character.isDigit(c)) {
            int start = pos;
            while (pos < source.length() && (Character.isDigit(source.charAt(pos)) || source.charAt(pos) == '.')) {
                pos++;
            }
            Value number = new Value(new BigDecimal(source.substring(start, pos)));
            return (ids, fns) -> number;
        }
        if (Character.isLetter(c) || c == '_') {
            int start = pos;
            while (pos < source.length() && (Character.isLetterOrDigit(source.charAt(pos)) || source.charAt(pos) == '_'
                    || source.charAt(pos) == '.')) {
                pos++;
            }
            String name = source.substring(start, pos);
            if (accept("(")) {
                List<Node> args = new ArrayList<>();
                if (!accept(")")) {
                    do {
                        args.add(parseOr());
                    } while (accept(","));
                    if (!accept(")")) {
                        throw error("falta ')'");
                    }
                }
                return (ids, fns) -> call(name, args, ids, fns);
            }
            switch (name.toLowerCase(Locale.ROOT)) {
                case "true": return (ids, fns) -> new Value(Boolean.TRUE);
                case "false": return (ids, fns) -> new Value(Boolean.FALSE);
                case "null": return (ids, fns) -> new Value(null);
                default: return (ids, fns) -> lookup(name, ids);
            }
        }
        throw error("caracter inesperado '" + c + "'");
    }

    private static VariableWrapper call(String name, List<Node> argNodes, IdentifierScope ids, FunctionScope fns) {
        if (fns == null || !fns.containsKey(name)) {
            throw new IllegalArgumentException("funcion desconocida: " + name);
        }
        List<VariableWrapper> args = new ArrayList<>();
        for (Node n : argNodes) {
            args.add(n.eval(ids, fns));
        }
        VariableWrapper result = fns.get(name).call(args, ids, fns);
        return result == null ? new Value(null) : result;
    }

    /**
     * A variable, or a member of one: dato.NOMBRE is the NOMBRE entry of the map in dato (case
     * ignored). An unknown variable or member is null, which prints as nothing.
     */
    private static VariableWrapper lookup(String name, IdentifierScope ids) {
        if (ids.containsKey(name)) {
            return ids.get(name);
        }
        String[] parts = name.split("\\.");
        if (parts.length < 2 || !ids.containsKey(parts[0])) {
            return new Value(null);
        }
        Object current = ids.get(parts[0]).getNative();
        for (int i = 1; i < parts.length && current != null; i++) {
            current = member(current, parts[i]);
        }
        return Value.of(current);
    }

    private static Object member(Object container, String key) {
        if (container instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) container;
            if (map.containsKey(key)) {
                return map.get(key);
            }
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (e.getKey() instanceof String && ((String) e.getKey()).equalsIgnoreCase(key)) {
                    return e.getValue();
                }
            }
            return null;
        }
        if (container instanceof List && key.equalsIgnoreCase("size")) {
            return ((List<?>) container).size();
        }
        return null;
    }
}
