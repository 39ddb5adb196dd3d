/*
 * Static helpers for the card reader layer: narrowing a list of Dorrevex entries by enabled and
 * licence rules or by id, deriving a six-digit BIN and a masked form from a raw card number,
 * unifying line endings, and telling connection failures apart from other IOExceptions. The
 * methods share no state and can be called in any order. Both list methods build their result in a
 * new ArrayList, so the caller's list is not modified.
 */
package app.cardreader;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import util.StringUtils2;
import app.pago.Dorrevex;
import synora.dorrevex.BackendType;

public class BackendUtils {
    /**
     * Disabled Dorrevex support empties the result. Otherwise entries with enabled false are
     * dropped. Unless justConfigured is true, entries whose backendType string does not parse, or
     * whose type needs a licence, are dropped as well.
     */
    public static List<Dorrevex> filterAvailableBackends(List<Dorrevex> datafonos, boolean dorrevexEnabled, boolean justConfigured) {
        List<Dorrevex> dorrevexList = new ArrayList<>(datafonos);

        if (!dorrevexEnabled) {
            dorrevexList.clear();
        }

        for(int i = 0; i < dorrevexList.size(); ++i) {
            if (!dorrevexList.get(i).enabled) {
                dorrevexList.remove(i);
                // Stepping the index back after remove keeps the element that shifted into slot i
                // from being skipped.
                --i;
            }
        }

        if (!justConfigured) {
            for(int i = 0; i < dorrevexList.size(); ++i) {
                BackendType backendType = BackendType.parseOrNull(dorrevexList.get(i).backendType);
                if (backendType == null || backendType.getNeedsLicense()) {
                    dorrevexList.remove(i);
                    --i;
                }
            }
        }
        return dorrevexList;
    }

    /**
     * Returns a list holding only the first matching dorrevex, or an empty list. backendType is
     * not used.
     */
    public static List<Dorrevex> selectById(List<Dorrevex> datafonos, int dorrevexId, String backendType) {
        List<Dorrevex> dorrevexList = new ArrayList<>(datafonos);
        boolean found = false;
        for(int i = 0; i < dorrevexList.size(); ++i) {
            if (dorrevexList.get(i).id == dorrevexId) {
                Dorrevex dorrevex = dorrevexList.get(i);
                dorrevexList.clear();
                dorrevexList.add(dorrevex);
                found = true;
                break;
            }
        }
        if (!found) dorrevexList.clear();
        return dorrevexList;
    }

    /**
     * Separators (space, tab, CR, LF, underscore, hyphen) are stripped first. The BIN is returned
     * only if the first six remaining characters are all digits. For example "4111-1111 1111 1111"
     * gives "411111", while "41A11111" gives "" because dropping the 'A' leaves five characters.
     */
    public static String extractBin(String cardNumber) {
        if (cardNumber == null || cardNumber.isEmpty()) return "";

        cardNumber = cardNumber.replaceAll("[ \t\r\n_-]", "");

        if (cardNumber.length() < 6) {
            return "";
        }

        String bin = cardNumber.substring(0, 6);
        bin = bin.replaceAll("[^0-9]", "");
        if (bin.length() != 6) return "";
        return bin;
    }

    /**
     * After separators are stripped, each non-digit becomes '*' and the string is padded with '*'
     * to 16 characters. Positions 0-3, 4-5 and 12-15 are kept. So "4111111111111234" gives "4111
     * 11** **** 1234", and "12" gives "12** **** **** ****". Longer input still shows positions
     * 12-15, not its last four.
     */
    public static String maskCardNumber(String cardNumber) {
        if (cardNumber == null || cardNumber.isEmpty()) return "";

        cardNumber = cardNumber.replaceAll("[ \t\r\n_-]", "");
        cardNumber = cardNumber.replaceAll("[^0-9]", "*");

        StringBuilder result = new StringBuilder(cardNumber);
        while(result.length() < 16) {
            result.append("*");
        }
        cardNumber = result.toString();

        cardNumber = cardNumber.substring(0, 4) + " " + cardNumber.substring(4, 6) + "** **** " + cardNumber.substring(12, 16);

        // When every kept position is '*', as for input made only of non-digits, the result is ""
        // instead of a fully starred mask.
        if (cardNumber.equals("**** **** **** ****")) return "";

        return cardNumber;
    }

    public static String normalizeNewlines(String text) {
        // CRLF must be replaced before lone CR; the other order would turn each CRLF into two
        // newlines.
        text = text.replaceAll("\r\n", "\n");
        text = text.replaceAll("\r", "\n");
        return text;
    }

    /**
     * A SocketTimeoutException counts only when its message contains "failed to connect", so
     * timeouts with other messages are not reported. ConnectException and UnknownHostException
     * always count.
     */
    public static boolean isConnectionError(IOException error) {
        return (error instanceof SocketTimeoutException && StringUtils2.defaultString(error.getMessage(), "").contains("failed to connect")) ||
                error instanceof ConnectException ||
                error instanceof UnknownHostException;
    }
}
