/*
 * Checks two TraderHelpUtil helpers the order screen relies on: the price tick above and below a
 * price, and the five-digit stock code form.
 */
package com.velverio.iqdii.constant;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TraderHelpUtilTest {

    /** The order screen's price check steps prices by these ticks (HK spread table). */
    @Test
    public void priceTicksFollowTheBandsAndTakeTheSideOfABoundary() {
        assertEquals(0.001, TraderHelpUtil.getPriceUpDiff(0.2), 0);
        // At a band boundary the direction decides the tick: 0.25 steps up by the upper band's
        // 0.005 and down by the lower band's 0.001, and 100 does the same with 0.1 and 0.05.
        assertEquals(0.005, TraderHelpUtil.getPriceUpDiff(0.25), 0);
        assertEquals(0.001, TraderHelpUtil.getPriceDownDiff(0.25), 0);
        assertEquals(0.01, TraderHelpUtil.getPriceUpDiff(2.98), 0);
        assertEquals(0.05, TraderHelpUtil.getPriceUpDiff(59.85), 0);
        assertEquals(0.1, TraderHelpUtil.getPriceUpDiff(100), 0);
        assertEquals(0.05, TraderHelpUtil.getPriceDownDiff(100), 0);
        assertEquals(0.2, TraderHelpUtil.getPriceUpDiff(350.2), 0);
        assertEquals(5, TraderHelpUtil.getPriceUpDiff(6000), 0);
        // no tick below zero, so a price band lowered tick by tick stops at 0
        assertEquals(0, TraderHelpUtil.getPriceDownDiff(0), 0);
    }

    @Test
    public void stockCodesArePaddedToFiveDigitsAndOthersAreInvalid() {
        assertEquals("00700", TraderHelpUtil.formatStockCode("700"));
        assertEquals("02318", TraderHelpUtil.formatStockCode("02318"));
        // Letters, more than five digits and the empty string all give 00000 rather than an error.
        assertEquals("00000", TraderHelpUtil.formatStockCode("7a0"));
        assertEquals("00000", TraderHelpUtil.formatStockCode("123456"));
        assertEquals("00000", TraderHelpUtil.formatStockCode(""));
    }
}
