package text.value;

/**
 * Language codes sent to the providers.
 */
public class LanguageValues {
    /**
     * Indonesian, which Java's Locale reports as "in".
     */
    public static String languageCode = "id";
}
