package com.alverio.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import cn.dalronix.AppTest;

import com.android.common.support.common.ContextHolder;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class SmartCardReaderTest extends AppTest {
    private static final byte[] SELECT = { 0x00, (byte) 0xA4, 0x04, 0x00, 0x00 };
    private static final byte[] OK = { (byte) 0x90, 0x00 };
    private SmartCardReader reader;

    /** A tag with one technology (TagTechnology.ISO_DEP = 3, NFC_A = 1). */
    private static Tag tag(int tech) {
        return ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[] { 1, 2, 3, 4 }),
                ClassParameter.from(int[].class, new int[] { tech }),
                ClassParameter.from(Bundle[].class, new Bundle[] { new Bundle() }),
                ClassParameter.from(long.class, 0L));
    }

    private IsoDep connected() {
        return ReflectionHelpers.getField(reader, "isoDep");
    }

    private void fails(byte[] apdu, String message) {
        try {
            reader.transceive(apdu);
            fail();
        } catch (IOException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Before
    public void resetReader() {
        ContextHolder.initial(app());
        reader = SmartCardReader.getInstance();
        try {
            reader.connectTag(tag(1));// 非 IsoDep 卡会清掉上一用例的连接
        } catch (IOException expected) {
        }
    }

    @Test
    public void connectsIsoDepTagAndExchangesApdu() throws IOException {
        reader.connectTag(tag(3));
        assertTrue(reader.isCardPresent());
        shadowOf(connected()).setTransceiveResponse(OK);
        assertArrayEquals(OK, reader.transceive(SELECT));
    }

    @Test
    public void cardPresentRulesAndErrors() throws IOException {
        reader.connectTag(tag(3));
        try {
            reader.connectTag(tag(1));
            fail();
        } catch (IOException e) {
            assertEquals("刷卡错误！", e.getMessage());
        }
        assertFalse(reader.isCardPresent());
        fails(SELECT, "未检测到银行卡！");

        reader.connectTag(tag(3));
        fails(SELECT, null);// 卡片无应答
        assertFalse(reader.isCardPresent());
        reader.connectTag(tag(3));
        assertTrue(reader.isCardPresent());

        connected().close();// 卡片离开
        assertFalse(reader.isCardPresent());
        fails(SELECT, "未检测到银行卡！");
    }
}
