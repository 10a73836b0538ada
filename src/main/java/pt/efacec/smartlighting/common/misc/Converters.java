package pt.efacec.smartlighting.common.misc;

import pt.efacec.smartlighting.common.core.lov.ModeLOV;
import pt.efacec.smartlighting.common.domain.EModeExtended;

/**
 * Conversions between the stored control mode (ModeLOV) and the DTC's period mode (EModeExtended).
 * Their keys differ, so the mapping is explicit: CA - SOLAR, MA - MANUAL, CE - PHOTOCELL; null stays null.
 */
public final class Converters {

	private Converters() {
	}

	public static EModeExtended fromModeLOV(ModeLOV mode) {
		if (mode == null)
			return null;
		switch (mode) {
		case CA:
			return EModeExtended.SOLAR;
		case MA:
			return EModeExtended.MANUAL;
		// Any other key, including keys added later, maps to PHOTOCELL.
		default:
			return EModeExtended.PHOTOCELL;
		}
	}

	public static ModeLOV toModeLOV(EModeExtended mode) {
		if (mode == null)
			return null;
		switch (mode) {
		case SOLAR:
			return ModeLOV.CA;
		case MANUAL:
			return ModeLOV.MA;
		// Any other mode maps to CE, so only CA, MA and CE survive a round trip unchanged.
		default:
			return ModeLOV.CE;
		}
	}
}
