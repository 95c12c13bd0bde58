/*
 * A recursive-descent parser over the instance fields text and pos. sum handles + and -, product
 * handles * and /, and factor handles signs, parentheses and numbers, so each level calls the next
 * one down. Every step advances the shared pos, and evaluate requires that the whole text be
 * consumed.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Evaluates a calculator expression such as "(25.0)-(-3.5)=": decimal numbers (as Double.toString
 * writes them), + - * /, signs and parentheses; a closing "=" is optional. Decimal arithmetic, so
 * "(25.3)-(21.1)=" gives exactly 4.2. A malformed expression throws IllegalArgumentException.
 */
public class ExpressionEvaluator {

    /**
     * Both fields are rewritten by each evaluate call, so one instance must not evaluate two
     * expressions at the same time.
     */
    private String text;
    private int pos;

    public BigDecimal evaluate(String expression) {
        // Spaces are dropped first, so "2 + 3" parses the same as "2+3".
        text = expression.replace(" ", "");
        if (text.endsWith("=")) {
            text = text.substring(0, text.length() - 1);
        }
        pos = 0;
        // For "2+3*4", sum reads 2, sees '+', and product reads 3*4=12, so the result is 14.
        BigDecimal value = sum();
        // Leftover text fails here. In "2)", sum stops at ')' and pos is 1, less than 2.
        if (pos < text.length()) {
            throw new IllegalArgumentException("unexpected '" + text.charAt(pos) + "' in " + expression);
        }
        return value;
    }

    private BigDecimal sum() {
        BigDecimal value = product();
        // This is a loop, not recursion, which makes the operators left-associative: "8-3-2" gives
        // (8-3)-2 = 3.
        while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
            char op = text.charAt(pos++);
            BigDecimal right = product();
            value = op == '+' ? value.add(right) : value.subtract(right);
        }
        return value;
    }

    private BigDecimal product() {
        BigDecimal value = factor();
        while (pos < text.length() && (text.charAt(pos) == '*' || text.charAt(pos) == '/')) {
            char op = text.charAt(pos++);
            BigDecimal right = factor();
            // Division rounds to DECIMAL64 (16 significant digits, half-even), so 1/3 gives
            // 0.3333333333333333. Dividing by zero throws ArithmeticException, not
            // IllegalArgumentException.
            value = op == '*' ? value.multiply(right) : value.divide(right, MathContext.DECIMAL64);
        }
        return value;
    }

    private BigDecimal factor() {
        if (pos >= text.length()) {
            throw new IllegalArgumentException("expression ends early: " + text);
        }
        char c = text.charAt(pos);
        // Signs recurse, so "--3" gives 3 and "-(2+1)" gives -3.
        if (c == '+' || c == '-') {
            pos++;
            BigDecimal value = factor();
            return c == '-' ? value.negate() : value;
        }
        if (c == '(') {
            pos++;
            BigDecimal value = sum();
            if (pos >= text.length() || text.charAt(pos) != ')') {
                throw new IllegalArgumentException("missing ')' in " + text);
            }
            pos++;
            return value;
        }
        return number();
    }

    private BigDecimal number() {
        int start = pos;
        // Several dots are scanned as one token. "1.2.3" then fails in BigDecimal and is reported
        // as a bad number.
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        // exponent, as in 1.0E-4
        if (pos > start && pos < text.length() && text.charAt(pos) == 'E') {
            pos++;
            if (pos < text.length() && text.charAt(pos) == '-') {
                pos++;
            }
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                pos++;
            }
        }
        if (pos == start) {
            throw new IllegalArgumentException("number expected at " + start + " in " + text);
        }
        try {
            return new BigDecimal(text.substring(start, pos));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad number '" + text.substring(start, pos) + "'");
        }
    }
}
