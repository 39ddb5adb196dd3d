/*
 * Checks ParameterStore.getOrCreateParametro. A second call with the same name in a different case
 * returns the very same object, still holding the first call's value, and getInt falls back to the
 * default when the stored value is not a number.
 */
package app.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.model.AssignmentScope;
import app.model.ParameterValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParameterStoreTest {

    @Test
    public void lookupByNameIgnoresCaseAndKeepsTheFirstDefinition() {
        ParameterValue p = ParameterStore.getOrCreateParametro("PRUEBA_LOOKUP", false, "PRUEBA", "30", "WA", false, AssignmentScope.POR_MAQUINA, "", false);
        // Every argument except the name differs from the first call, yet the first definition's
        // value 30 is kept.
        ParameterValue again = ParameterStore.getOrCreateParametro("prueba_lookup", true, "OTRA", "99", "A", false, AssignmentScope.POR_MAQUINA, "", false);

        assertSame(p, again);
        assertEquals("30", again.getValue());
        assertEquals(30, again.getInt());
    }

    @Test
    public void unparsableValueFallsBackToTheDefault() {
        ParameterValue p = ParameterStore.getOrCreateParametro("PRUEBA_DEFECTO", false, "PRUEBA", "5", "WA", false, AssignmentScope.POR_MAQUINA, "", false);
        // "cinco" is not a number, so getInt returns the default 5 given at creation.
        p.setValue("cinco");

        assertEquals(5, p.getInt());
    }
}
