/*
 * Checks that Converters maps the three ModeLOV constants onto the three EModeExtended constants
 * by their position in the two arrays, in both directions, and maps null to null.
 */
package pt.efacec.smartlighting.common.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import pt.efacec.smartlighting.common.core.lov.ModeLOV;
import pt.efacec.smartlighting.common.domain.EModeExtended;

public class ConvertersTest {

	@Test
	public void controlModesMapOneToOneOnPeriodModes() {
		ModeLOV[] lov = { ModeLOV.CA, ModeLOV.MA, ModeLOV.CE };
		EModeExtended[] ext = { EModeExtended.SOLAR, EModeExtended.MANUAL, EModeExtended.PHOTOCELL };
		// These length checks make a constant added to either enum fail the test until it is
		// paired here.
		assertEquals(lov.length, ModeLOV.values().length);
		assertEquals(ext.length, EModeExtended.values().length);
		for (int i = 0; i < lov.length; i++) {
			assertEquals(ext[i], Converters.fromModeLOV(lov[i]));
			assertEquals(lov[i], Converters.toModeLOV(ext[i]));
		}
		assertNull(Converters.fromModeLOV(null));
		assertNull(Converters.toModeLOV(null));
	}
}
