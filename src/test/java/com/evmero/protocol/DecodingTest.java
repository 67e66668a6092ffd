/*
 * Feeds hand-built frames straight into the handlers of CountDownOprate, CustomOprate and
 * DeviceFunctionOperater, with no Bluetooth link, and checks what each one reads from frames that
 * are too short, that fail, or that hold codes outside the known set. Each test builds its
 * operater, gives it the Robolectric Application as Context where the handler writes to the
 * preference stores, and collects listener results in a list through a method reference. setUp
 * clears the store singletons first, so stored flags from one test do not show in the next.
 */
package com.evmero.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.operate.CountDownOprate;
import com.evmero.protocol.operate.CustomOprate;
import com.evmero.protocol.operate.DeviceFunctionOperater;
import com.evmero.protocol.shareprence.VpSpGetUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * How the operaters read short, failed and unknown frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecodingTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        OperatersTest.forgetStores();
    }

    /**
     * Pads the given values into a 20-byte frame and leaves every later byte zero. Each int is
     * cast to byte, so 0xB2 or 200 keep their low eight bits. More than 20 values would throw
     * ArrayIndexOutOfBoundsException.
     */
    static byte[] frame(int... bytes) {
        byte[] frame = new byte[20];
        for (int i = 0; i < bytes.length; i++) {
            frame[i] = (byte) bytes[i];
        }
        return frame;
    }

    @Test
    public void countDownShortFailedAndUnknownFrames() {
        CountDownOprate op = new CountDownOprate();
        // Three bytes is shorter than any frame() result; the handler is expected to report
        // failure with a null status rather than throw.
        CountDownData shortFrame = op.getCountDownData(new byte[]{(byte) 0xB2, 2, 1});
        assertFalse(shortFrame.isOprateSuccess());
        assertNull(shortFrame.getStatus());

        // Byte 2 is 0 here and 1 in the next frame, and only this frame reads as failed. The ID
        // stays 0 even though byte 3 holds 5.
        CountDownData failed = op.getCountDownData(frame(0xB2, 1, 0, 5));
        assertFalse(failed.isOprateSuccess());
        assertEquals(0, failed.getCountDownID());

        // unknown op 7 reads as COUNT_READ; 3C 00 01 in bytes 4-6 is 0x01003C seconds
        CountDownData unknown = op.getCountDownData(frame(0xB2, 7, 1, 200, 0x3C, 0, 1, 0, 0xFF, 0, 0, 2));
        assertEquals(ECountDownStatus.COUNT_READ, unknown.getStatus());
        assertEquals(200, unknown.getCountDownID());
        assertEquals(0x01003C, unknown.getCountDownSecondWatch());
        // 0xFF comes back as 255, so this byte is read unsigned, not as -1.
        assertEquals(0xFF, unknown.getCountDownSecondApp());
        assertFalse(unknown.isCountDownByWatch());
    }

    @Test
    public void customShortFrameIsStoredAndUnknownCodesStayUnknown() {
        CustomOprate op = new CustomOprate();
        op.setContext(app);
        List<CustomSettingData> got = new ArrayList<>();
        // The cast tells the compiler which listener interface got::add implements for this
        // handler overload.
        op.handler(frame(0xB8, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3, 0, 9), (ICustomSettingDataListener) got::add);
        VpSpGetUtil stored = VpSpGetUtil.getVpSpVariInstance(app);
        // The handler writes the metric flag to the preference store as well as to the data it
        // returns, so VpSpGetUtil can read it back.
        assertTrue(stored.isSupportMetricsystem());
        CustomSettingData read = got.get(0);
        assertEquals(3, read.getSkinLevel());
        assertEquals(EFunctionStatus.UNKONW, read.getSkin());
        assertEquals(EFunctionStatus.UNKONW, read.getAutoIncall());

        op.handler(new byte[]{(byte) 0xB8, 2}); // keeps the listener given before
        // The two-byte frame gives status UNKONW and also clears the stored metric flag that the
        // first frame set.
        assertEquals(CustomOprate.DCStatus.UNKONW, got.get(1).getStatus());
        assertFalse(stored.isSupportMetricsystem());
    }

    /**
     * The fr qualifier runs this test under a French locale, which is why a women byte of 2 below
     * does not count as supported.
     */
    @Test
    @Config(qualifiers = "fr")
    public void tableRestartsOnFirstPacketAndReadsUnknownIndexAsFirst() {
        DeviceFunctionOperater op = new DeviceFunctionOperater();
        op.setContext(app);
        List<FunctionDeviceSupportData> got = new ArrayList<>();
        // The last byte is the packet index: 0x01 starts a table and 0x02 adds to it. The listener
        // gets a table for each packet, so got.get(1) is the merged table.
        op.handler(frame(0xA7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0x01), (IDeviceFuctionDataListener) got::add);
        op.handler(frame(0xA7, 1, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x02));
        assertEquals(EFunctionStatus.UNSUPPORT, got.get(1).getHeartDetect()); // byte 18 inverted
        assertEquals(EFunctionStatus.SUPPORT, got.get(1).getScreenStyleFunction());

        // index 7 is read as a first packet into the same table; women 2 is for zh/en only
        op.handler(frame(0xA7, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0x07));
        FunctionDeviceSupportData table = got.get(2);
        assertEquals(EFunctionStatus.SUPPORT, table.getBp());
        assertEquals(EFunctionStatus.SUPPORT, table.getHeartDetect());
        assertEquals(EFunctionStatus.UNSUPPORT, table.getWomen());
        assertEquals(EFunctionStatus.SUPPORT, table.getScreenStyleFunction());

        // A new first packet restarts the table, so the screen-style support set by the earlier
        // second packet is gone and reads UNKONW.
        op.handler(frame(0xA7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x01));
        assertEquals(EFunctionStatus.UNKONW, got.get(3).getScreenStyleFunction());
    }
}
