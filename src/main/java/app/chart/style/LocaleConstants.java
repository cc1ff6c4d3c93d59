package app.chart.style;

import java.util.Locale;

public interface LocaleConstants {

    /**
     * Fixed US locale used as the default, whatever the device is set to.
     */
    Locale defaultLocale = Locale.US;

    /** The same locale, under the names some callers use. */
    Locale DEFAULT_LOCALE = defaultLocale;
    Locale LOCALE = defaultLocale;
}
