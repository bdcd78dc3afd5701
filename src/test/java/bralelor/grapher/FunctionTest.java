/*
 * Unit tests of Function's stored string form (body~colour~kind), of the rewriting of function
 * names while loading, of the functions ParserFunctions adds to exp4j, and of in-place replacement
 * in Functions.INSTANCE.
 */
package bralelor.grapher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import net.objecthunter.exp4j.ExpressionBuilder;

import bralelor.grapher.global.Functions;
import bralelor.grapher.model.Function;
import bralelor.grapher.model.ParametricFunction;
import bralelor.grapher.model.ParserFunctions;
import bralelor.grapher.model.TableFunction;

@RunWith(RobolectricTestRunner.class)
public class FunctionTest {

    @Test
    public void jsonKeepsBodyColourAndKind() {
        // Kind 3 gives a TableFunction, and a negative colour survives as a signed int.
        Function table = Function.fromJson("1,2;3,4~-256~3");

        assertTrue(table instanceof TableFunction);
        assertEquals("1,2;3,4", table.getBody());
        assertEquals(-256, table.getColor());
        // Writing back gives exactly the loaded string.
        assertEquals("1,2;3,4~-256~3", table.toJson());
        // Kind 1 gives a ParametricFunction.
        assertTrue(Function.fromJson("x,x~0~1") instanceof ParametricFunction);
    }

    @Test
    public void oldFunctionNamesLoadAsTheParsersNames() {
        assertEquals("log(x)+atan(x)+cot(x)+tan(x)+asin(x)+acos(x)",
                Function.fromJson("ln(x)+arctan(x)+ctg(x)+tg(x)+arcsin(x)+arccos(x)~0~0").getBody());
    }

    @Test
    public void functionsTheParserLacksAreDefined() {
        // Loading turns "arcctg" into "acot", a name that exists only through ParserFunctions.
        assertEquals("acot(x)", Function.fromJson("arcctg(x)~-65536~0").getBody());
        // Passes as long as setParametricBody accepts bodies that use ln, sec and cosec, without
        // throwing.
        new ParametricFunction().setParametricBody("ln(x)+sec(x)", "cosec(x)");

        // acot(1) = π/2 − π/4 = π/4, compared within 1e-12.
        assertEquals(Math.PI / 4, evaluate("acot(1)"), 1e-12);
        assertEquals(1, evaluate("sec(0)"), 1e-12);
        assertEquals(1, evaluate("cosec(pi/2)"), 1e-12);
        assertEquals(1, evaluate("ln(e)"), 1e-12);
    }

    private static double evaluate(String expression) {
        // Without the extra functions, exp4j's build rejects names such as acot as unknown.
        return new ExpressionBuilder(expression).functions(ParserFunctions.ALL).build().evaluate();
    }

    @Test
    public void unknownKindIsRefused() {
        // Kinds run from 0 to 3 in these tests; 4 is rejected when loading.
        assertThrows(IllegalArgumentException.class, () -> Function.fromJson("x~0~4"));
    }

    @Test
    public void replacedFunctionKeepsItsPlace() {
        List<Function> functions = new ArrayList<>();
        for (String json : new String[]{"1~0~0", "2~0~0", "3~0~0"}) {
            functions.add(Function.fromJson(json));
        }
        Functions.INSTANCE.init(functions);

        // The function at index 1 is replaced where it stands, not removed and appended.
        Functions.INSTANCE.replaceFunction(functions.get(1), Function.fromJson("x~0~0"));

        assertEquals("x", Functions.INSTANCE.getFunctions().get(1).getBody());
        assertEquals("3", Functions.INSTANCE.getFunctions().get(2).getBody());
    }
}
