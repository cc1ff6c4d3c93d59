/*
 * Sorts a market ticker list in place according to a text code, using one comparator per field and
 * direction: names by getNote(), price by getLast() and increment by getSpread(). The code is
 * matched case-insensitively. A null code, a null list or an unrecognised code leaves the list
 * untouched. Collections.sort is stable, so tickers that compare equal keep their previous
 * relative order.
 */
package app.chart.style;

import app.exchange.model.MarketTicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MarketSorter {

    /**
     * Orders by getNote() with String.compareTo, so uppercase letters sort before lowercase. A
     * null note sorts after any non-null note, and two null notes compare as 0.
     */
    private static class NameAscComparator implements Comparator<MarketTicker> {

        @Override
        public int compare(MarketTicker left, MarketTicker right) {
            if(left.getNote() != null && right.getNote() != null) {
                return left.getNote().compareTo(right.getNote());
            }
            return left.getNote() == null ? (right.getNote() == null ? 0 : 1) : -1;
        }
    }

    /**
     * Reverses the string order of notes but still puts nulls last, because its null branch is the
     * same as in NameAscComparator: a null left note against a right note of "ETH" gives 1 in both
     * directions.
     */
    private static class NameDescComparator implements Comparator<MarketTicker> {

        @Override
        public int compare(MarketTicker left, MarketTicker right) {
            if(right.getNote() != null && left.getNote() != null) {
                return right.getNote().compareTo(left.getNote());
            }
            return left.getNote() == null ? (right.getNote() == null ? 0 : 1) : -1;
        }
    }

    /**
     * Puts the highest getLast() first, so lasts of 2.0 and 5.0 sort as 5.0, 2.0. It compares with
     * > and < rather than subtracting, so no cast to int can lose the sign.
     */
    private static class PriceDescComparator implements Comparator<MarketTicker> {

        @Override
        public int compare(MarketTicker left, MarketTicker right) {
            if(left.getLast() > right.getLast()) {
                return -1;
            } else if(left.getLast() < right.getLast()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Uses the same tests with the operands swapped, which puts the lowest getLast() first.
     */
    private static class PriceAscComparator implements Comparator<MarketTicker> {

        @Override
        public int compare(MarketTicker left, MarketTicker right) {
            if(right.getLast() > left.getLast()) {
                return -1;
            } else if(right.getLast() < left.getLast()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Puts the largest getSpread() first, using the same comparison pattern as
     * PriceDescComparator.
     */
    private static class IncrementDescComparator implements Comparator<MarketTicker> {

        @Override
        public int compare(MarketTicker left, MarketTicker right) {
            if(left.getSpread() > right.getSpread()) {
                return -1;
            } else if(left.getSpread() < right.getSpread()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Puts the smallest getSpread() first.
     */
    private static class IncrementAscComparator implements Comparator<MarketTicker> {

        @Override
        public int compare(MarketTicker left, MarketTicker right) {
            if(right.getSpread() > left.getSpread()) {
                return -1;
            } else if(right.getSpread() < left.getSpread()) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * In each pair of codes, top_down and down_top pick opposite directions. For names top_down is
     * ascending, while for price and increment it is descending.
     */
    public static void sortMarketItems(String code, ArrayList<MarketTicker> items) {
        if(code != null && items != null) {
            if(code.equalsIgnoreCase("name_top_down")) {
                Collections.sort(items, new NameAscComparator());
            } else if(code.equalsIgnoreCase("name_down_top")) {
                Collections.sort(items, new NameDescComparator());
            } else if(code.equalsIgnoreCase("price_top_down")) {
                Collections.sort(items, new PriceDescComparator());
            } else if(code.equalsIgnoreCase("price_down_top")) {
                Collections.sort(items, new PriceAscComparator());
            } else if(code.equalsIgnoreCase("increment_top_down")) {
                Collections.sort(items, new IncrementDescComparator());
            } else if(code.equalsIgnoreCase("increment_down_top")) {
                Collections.sort(items, new IncrementAscComparator());
            }
        }
    }
}
