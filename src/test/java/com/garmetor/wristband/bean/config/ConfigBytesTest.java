package com.garmetor.wristband.bean.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * BaseConfig's rules as FunctionConfig and SedentaryConfig use them: flags by bit index across the
 * bytes, defaults from buildBytes, given bytes laid over the defaults.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigBytesTest {

    @Test
    public void flagsAreBitIndexesAcrossBytes() {
        FunctionConfig config = new FunctionConfig();
        assertArrayEquals(new byte[2], config.getBytes());

        config.setFlagEnable(FunctionConfig.FLAG_TURN_WRIST_LIGHTING, true);
        config.setFlagEnable(9, true);
        assertArrayEquals(new byte[]{1, 2}, config.getBytes());
        config.setFlagEnable(FunctionConfig.FLAG_TURN_WRIST_LIGHTING, false);
        assertArrayEquals(new byte[]{0, 2}, config.getBytes());

        FunctionConfig read = new FunctionConfig(new byte[]{1, 2});
        assertTrue(read.isFlagEnable(FunctionConfig.FLAG_TURN_WRIST_LIGHTING));
        assertTrue(read.isFlagEnable(9));
        assertFalse(read.isFlagEnable(1));
    }

    @Test
    public void bytesStartFromDefaultsAndGivenBytesOverlay() {
        assertArrayEquals(new byte[]{0, 0x01, (byte) 0xE0, 0x04, (byte) 0xEC}, new SedentaryConfig().getBytes());

        // a short array keeps the defaults for the rest
        SedentaryConfig shortBytes = new SedentaryConfig(new byte[]{3});
        assertTrue(shortBytes.isEnable());
        assertTrue(shortBytes.isDontDisturbEnable());
        assertEquals(480, shortBytes.getStart());
        assertEquals(1260, shortBytes.getEnd());

        // a longer array is cut to the length; start after end is clamped down to end
        SedentaryConfig late = new SedentaryConfig(new byte[]{0, 0x04, (byte) 0xEC, 0x01, (byte) 0xE0, 9});
        assertEquals(5, late.getBytes().length);
        assertEquals(480, late.getStart());
        assertEquals(480, late.getEnd());
    }
}
