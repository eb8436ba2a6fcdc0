package com.velverio.iqdii.datamanager.bean.comparator;

import static org.junit.Assert.assertEquals;

import com.velverio.iqdii.datamanager.bean.MyStock;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyStockeComparatorTest {

    private static MyStock stock(String code, String xj, String zd, String zdf, String sz, String lt) {
        MyStock stock = new MyStock();
        stock.code = code;
        stock.xj = xj;
        stock.zd = zd;
        stock.zdf = zdf;
        stock.sz = sz;
        stock.lt = lt;
        return stock;
    }

    private static final List<MyStock> MIXED = List.of(
            stock("E00700", "368.2", "-1.2", "-0.33", "99", "3.5B"),
            stock("A600000", "7.5", "0.1", "1.35", "2.2B", "1"),
            stock("N12", "12", "0.5", "4.3", "1", "20M"),
            stock("E00005", "60.1", "0", "0", "1", "900000"),
            stock("B900901", "0.6", "-0.02", "-3.2", "1.5M", "1"),
            stock("X1", "1", "0.2", "25", "3000", "1"));

    /** codes of the mixed list sorted by the column and direction */
    private static String order(int sortId, int direction) {
        List<MyStock> list = new ArrayList<MyStock>(MIXED);
        Collections.sort(list, new MyStockeComparator(sortId, direction));
        StringBuilder codes = new StringBuilder();
        for (MyStock stock : list) {
            codes.append(stock.code).append(' ');
        }
        return codes.toString().trim();
    }

    @Test
    public void sortsByEachKeyInBothDirections() {
        // code: prefix rank (others, N, A, B, E), then the number after it
        assertEquals("X1 N12 A600000 B900901 E00005 E00700", order(1, 1));
        assertEquals("E00700 E00005 B900901 A600000 N12 X1", order(1, 2));
        // price, change, change %: 1 higher first, 2 lower first
        assertEquals("E00700 E00005 N12 A600000 X1 B900901", order(6, 1));
        assertEquals("B900901 X1 A600000 N12 E00005 E00700", order(6, 2));
        assertEquals("N12 X1 A600000 E00005 B900901 E00700", order(15, 1));
        assertEquals("B900901 E00700 E00005 A600000 N12 X1", order(16, 2));
        // market value: E and N codes by circulation value, B and M scale the number
        assertEquals("E00700 A600000 N12 B900901 E00005 X1", order(26, 1));
        assertEquals("X1 E00005 B900901 N12 A600000 E00700", order(26, 2));
        // an unknown column keeps the list as it was
        assertEquals("E00700 A600000 N12 E00005 B900901 X1", order(99, 1));
    }
}
