package app.chart.style;

import java.util.Locale;

public interface LocaleConstants {

    /**
     * Fixed US locale used as the default, whatever the device is set to.
     */
    Locale defaultLocale = Locale.US;

}
