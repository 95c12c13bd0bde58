/*
 * Plain JUnit tests that need no Android runtime. They check ExpressionEvaluator on parenthesized
 * signed decimals with an optional trailing "=", including its IllegalArgumentException on
 * malformed input, and WeatherUtils' rounding and Fahrenheit-to-Celsius conversion.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The arithmetic the temperature-change rule of WeatherNotifier rests on. */
public class WeatherMathTest {

    @Test
    public void evaluatesSignedDecimalDifferences() {
        ExpressionEvaluator evaluator = new ExpressionEvaluator();
        assertEquals(5.0, evaluator.evaluate("(29.0)-(24.0)=").doubleValue(), 0);
        // A delta of 0 demands exact results: plain double subtraction of 25.3 and 21.1 misses 4.2
        // by a tiny amount.
        assertEquals(4.2, evaluator.evaluate("(25.3)-(21.1)=").doubleValue(), 0);
        assertEquals(-3.0, evaluator.evaluate("(-1.0)-(2.0)=").doubleValue(), 0);
        assertEquals(2.5, evaluator.evaluate("(-0.5)-(-3.0)=").doubleValue(), 0);
        // Without "=", precedence and nesting hold: 3-(-1.5) is 4.5, times 2 is 9, divided by 3 is
        // 3.
        assertEquals(3.0, evaluator.evaluate("2*(3-(-1.5))/3").doubleValue(), 0);
        // The bad inputs are an unclosed parenthesis, a missing operand, a double decimal point
        // and letters.
        for (String bad : new String[]{"(1.0)-(2.0=", "(1.0)-=", "1..2-1", "(a)-(b)="}) {
            try {
                evaluator.evaluate(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
                // malformed
            }
        }
    }

    @Test
    public void roundsRiseAndFallAlike() {
        assertEquals(4, WeatherUtils.roundToInt(3.5));
        // Halves round away from zero, so -3.5 gives -4, where Math.round would give -3.
        assertEquals(-4, WeatherUtils.roundToInt(-3.5));
        assertEquals(-3, WeatherUtils.roundToInt(-3.4));
        // the service's °F become °C
        assertEquals(29.0, WeatherUtils.toTemperature(84.2), 0);
        assertEquals(-1.0, WeatherUtils.toTemperature(30.2), 0);
    }
}
