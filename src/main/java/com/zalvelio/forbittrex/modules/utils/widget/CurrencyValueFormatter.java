package com.zalvelio.forbittrex.modules.utils.widget;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Chart value labels as amounts of one currency: the value with the given number of decimals,
 * grouped by thousands, then a space and the currency, e.g. 1234.5 with 2 and "USDT" gives
 * "1,234.50 USDT".
 */
public class CurrencyValueFormatter implements IValueFormatter {

    private final DecimalFormat format;
    private final String currency;

    public CurrencyValueFormatter(int decimals, String currency) {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        this.format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        this.currency = currency == null ? "" : currency;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return currency.isEmpty() ? format.format(value) : format.format(value) + " " + currency;
    }
}
