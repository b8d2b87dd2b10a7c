/*
 * Pins the pure helpers: the cashier's amount pattern and two-decimal formatting, and the
 * eight-digit date helpers used for separators, today's date and day offsets.
 */
package cn.dalronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

import cn.dalronix.util.CommUtil;

public class CommUtilTest {

    @Test
    public void cashierAmountRules() {
        // A trailing dot and a bare fractional part both count as valid amounts; more than two
        // decimals do not.
        for (String ok : new String[] { "8", "12.", "12.5", "0.01", "1234567.89", ".5" }) {
            assertTrue(ok, CommUtil.isNumberCanWithDot(ok));
        }
        // The empty string and a lone dot are rejected.
        for (String bad : new String[] { "", ".", "1..2", "1.234", "1.2.3" }) {
            assertFalse(bad, CommUtil.isNumberCanWithDot(bad));
        }
        assertEquals("8.00", CommUtil.getCurrencyFormt("8"));
        assertEquals("12.00", CommUtil.getCurrencyFormt("12."));
        assertEquals("12.50", CommUtil.getCurrencyFormt("12.5"));
        assertEquals("0.05", CommUtil.getCurrencyFormt("0.05"));
        // A missing integer part is filled in as 0.
        assertEquals("0.50", CommUtil.getCurrencyFormt(".5"));
    }

    @Test
    public void listDatesAndQueryWindow() {
        assertEquals("2024-02-29", CommUtil.addBarToDateString("20240229"));
        assertEquals("09:30:15", CommUtil.addColonToTimeString("093015"));
        // getDate gives today as eight digits with no separators, the same form getNextDate takes
        // and returns.
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), CommUtil.getDate());
        assertEquals("20240301", CommUtil.getNextDate("20240530", -90));
        // Stepping back one day from the first of March gives the 29th in a leap year, so leap
        // years are counted.
        assertEquals("20240229", CommUtil.getNextDate("20240301", -1));
        // Forward offsets roll over into the next year.
        assertEquals("20250101", CommUtil.getNextDate("20241231", 1));
        // Backward offsets cross into the previous year.
        assertEquals("20231003", CommUtil.getNextDate("20240101", -90));
    }
}
