/*
 * Wraps a Date read from the reader's JSON, with Gson handing each timestamp value to the nested
 * Reader through the JsonAdapter annotation. Reader takes an all-digit string as epoch
 * milliseconds, else tries each text pattern in turn, and throws JsonParseException when none
 * fits.
 */
package synora.dorrevex.backends.sytedex.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import fenmerex.common.annotations.NoProguard;

/**
 * Time of an operation as the reader sends it: milliseconds since 1970, or ISO-8601 text.
 */
@NoProguard
@JsonAdapter(Timestamp.Reader.class)
public class Timestamp {
    private final Date date;

    public Timestamp(Date date) {
        this.date = date;
    }

    public Date toDate() {
        return date;
    }

    static class Reader implements JsonDeserializer<Timestamp> {
        /**
         * Order matters: parse accepts a matching leading part, so a shorter pattern tried first
         * would silently drop trailing milliseconds or offset; the forms without offset use the
         * JVM's default time zone.
         */
        private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};

        @Override
        public Timestamp deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            String text = json.getAsString();
            // For example, 1700000000000 becomes that many milliseconds; a negative or fractional
            // number fails the regex and goes to the patterns.
            if (text.matches("\\d+")) return new Timestamp(new Date(Long.parseLong(text)));
            for (String pattern : PATTERNS) {
                try {
                    // A new SimpleDateFormat per attempt, since instances are not thread-safe.
                    return new Timestamp(new SimpleDateFormat(pattern, Locale.US).parse(text));
                } catch (ParseException ignored) {
                }
            }
            throw new JsonParseException("Unreadable timestamp: " + text);
        }
    }
}
