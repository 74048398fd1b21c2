package com.tellevel.tellevel.activity.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The Glucose Measurement (0x2A18) value as AddSugarByKenuo reads it into mmol/L. */
public class GlucoseMeasurementTest {

	private static final byte[] TIME = {(byte) 0xE0, 0x07, 1, 1, 8, 30, 0}; // base time, 7 bytes

	private static byte[] value(int flags, byte[] afterTime) {
		byte[] v = new byte[10 + afterTime.length];
		v[0] = (byte) flags;
		v[1] = 1; // sequence number
		System.arraycopy(TIME, 0, v, 3, 7);
		System.arraycopy(afterTime, 0, v, 10, afterTime.length);
		return v;
	}

	@Test
	public void molPerLitre() {
		// mol/L (bit 2): 72e-4 mol/L is 7.2 mmol/L; kg/L is read in AddSugarByMeterTest
		assertEquals("7.2", AddSugarByKenuo.toMmolText(value(0x06, new byte[] {0x48, (byte) 0xC0, 0x11})));
	}

	@Test
	public void optionalFieldsAndMissingConcentration() {
		// a time offset (bit 0) moves the concentration two bytes on; sensor status (bit 3) follows it
		assertEquals("7.2", AddSugarByKenuo.toMmolText(value(0x0F, new byte[] {5, 0, 0x48, (byte) 0xC0, 0x11, 0, 0})));
		// bit 1 clear: no concentration
		assertNull(AddSugarByKenuo.toMmolText(value(0x01, new byte[] {5, 0})));
	}
}
