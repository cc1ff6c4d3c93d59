package app.chart.style;

/**
 * Read by position together with languageNames, so index 3 pairs "ru" with "русский".
 */
public interface LanguageConstants {
    /**
     * Supported language codes (ISO 639-1)
     */
    String[] languageCodes = new String[] {"en", "es", "pt", "ru"};
    /**
     * Language display names (in native script)
     */
    String[] languageNames = new String[] {"English", "Español", "Português", "русский"};
}
