/*
 * Converts a payment record, by reflection over its non-static fields, to and from a field-name
 * text map (also the Parcel content), a SQL SET clause and a res_dataf row. format turns each
 * value into text, with dates in DATE_PATTERN, booleans as 1/0, enums by name and null kept as
 * null. parse reverses this for String, int, long, boolean, Date and enum fields. A key missing
 * from an input leaves that field at its initial value.
 */
package com.bratatix.sofydataf.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One card-terminal operation (charge or refund) and its outcome, as stored in res_dataf. Amounts
 * are in cents. toDict/fromDict carry every field as text; toUpdateSql/fromSqlDict use the
 * res_dataf columns, named as the fields in snake_case (puntoventaId is the column puntoventa).
 * It travels between apps in intents as a Parcelable holding the same text map.
 */
public class Transaction implements Parcelable {
    public enum Type { COLLECT, REFUND, REFUND_PREVIOUS_TRANSACTION }

    public enum Result { SUCCESS, REJECTED, CANCELLED, FAILED, RESOLUTION_UNKNOWN, RESOLVED_MANUALLY_SUCCESS, RESOLVED_MANUALLY_FAILED }

    public enum AuthorizationMode { UNKNOWN, NONE, ONLINE }

    public enum VerificationMode { UNKNOWN, NONE, PIN, SIGNATURE, PIN_AND_SIGNATURE, DEVICE }

    public enum CardEntryType { UNKNOWN, NONE, MAGNETIC_STRIPE, CHIP, CONTACTLESS }

    /**
     * Every date is written and read with this pattern in the default time zone, so milliseconds
     * are lost on a round trip.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public int id;
    public int nParte;
    public int dorrevexId;
    public int puntoventaId;
    /**
     * Non-null defaults make a new Transaction write these as empty text; fields that start null,
     * such as backendTransactionId or date, go out as null or SQL NULL.
     */
    public String clavePaso = "";
    public String codigoFormaCobro = "";
    public Type type = Type.COLLECT;
    public Result result = Result.FAILED;
    public Result manualResolutionBeforeRecheck;
    public String resultText = "";
    public String error = "";
    public CardReaderErrorType errorType;
    public Date date;
    public String reference = "";
    public long amount;
    public long amountGratuity;
    public long transactionFee;
    public String backendType = "";
    public String backendTypeLabel = "";
    public String backendTransactionId;
    public String backendTransactionRrn = "";
    public Date backendDate;
    public String backendRawData = "";
    public String backendRawDataFromRecheck = "";
    public String backendMerchantReceipt = "";
    public String backendCustomerReceipt = "";
    public String refundBackendTransactionId = "";
    public String refundBackendTransactionRrn = "";
    public String refundAuthorizationCode = "";
    public Date refundBackendDate;
    public boolean refunded;
    public String authorizationCode = "";
    public AuthorizationMode authorizationMode = AuthorizationMode.UNKNOWN;
    public VerificationMode verificationMode = VerificationMode.UNKNOWN;
    public CardEntryType cardEntryType = CardEntryType.UNKNOWN;
    public boolean requiresSignature;
    public String terminalId = "";
    public String merchantCode = "";
    public String merchantDataText = "";
    public String processorName = "";
    public String cardPanMasked = "";
    public String cardBin = "";
    public String cardApplicationId = "";
    public String cardApplicationLabel = "";
    public String cardAuthorizationResponseCode = "";
    public boolean usesDcc;
    public String dccText = "";
    public boolean wasFirstResultResolutionUnknown;
    public boolean appShouldPrintReceipt = true;
    public String appReceiptTemplate = "";

    /**
     * Reads the count, then the key/value pairs, in the order writeToParcel wrote them. A null
     * value comes back as null; fromDict ignores keys that match no field.
     */
    public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel source) {
            Map<String, String> dict = new LinkedHashMap<>();
            int count = source.readInt();
            for (int i = 0; i < count; i++) dict.put(source.readString(), source.readString());
            return fromDict(dict);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Map<String, String> dict = toDict();
        dest.writeInt(dict.size());
        for (Map.Entry<String, String> entry : dict.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public boolean successful() {
        return result == Result.SUCCESS || result == Result.RESOLVED_MANUALLY_SUCCESS;
    }

    public Map<String, String> toDict() {
        Map<String, String> dict = new LinkedHashMap<>();
        for (Field field : fields()) {
            dict.put(field.getName(), format(field));
        }
        return dict;
    }

    /**
     * A value that cannot be parsed throws IllegalArgumentException naming the field, so one bad
     * entry fails the whole map.
     */
    public static Transaction fromDict(Map<String, String> dict) {
        Transaction transaction = new Transaction();
        for (Field field : fields()) {
            if (dict.containsKey(field.getName())) transaction.parse(field, dict.get(field.getName()));
        }
        return transaction;
    }

    /**
     * The column list for "INSERT INTO res_dataf SET ..." or "UPDATE res_dataf SET ...". The id is
     * left out; strings are quoted and escaped.
     */
    public String toUpdateSql() {
        StringBuilder sql = new StringBuilder();
        for (Field field : fields()) {
            if (field.getName().equals("id")) continue;
            if (sql.length() > 0) sql.append(", ");
            String value = format(field);
            sql.append('`').append(column(field)).append("` = ");
            // Every non-null value is quoted, numbers and booleans included, with backslashes
            // doubled and single quotes doubled: amount 1250 gives `amount` = '1250', and O'Neil
            // gives 'O''Neil'.
            if (value == null) sql.append("NULL");
            else sql.append('\'').append(value.replace("\\", "\\\\").replace("'", "''")).append('\'');
        }
        return sql.toString();
    }

    /**
     * Reads a res_dataf row given as column name to value (any letter case).
     */
    public static Transaction fromSqlDict(Map<String, ?> row) {
        // column() always yields lowercase names, so lowercasing the keys lets AMOUNT or Amount
        // from the driver match.
        Map<String, Object> lower = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : row.entrySet()) lower.put(entry.getKey().toLowerCase(), entry.getValue());
        Transaction transaction = new Transaction();
        for (Field field : fields()) {
            Object value = lower.get(column(field));
            // Dates from the driver, such as java.sql.Timestamp, are formatted with the same
            // pattern so parse can read them back. Other objects go through toString, so a
            // BigDecimal 12.50 for an int field gives 12.
            if (value instanceof Date) value = new SimpleDateFormat(DATE_PATTERN).format((Date) value);
            // SQL NULL clears object fields but leaves primitives at 0 or false.
            if (lower.containsKey(column(field))) transaction.parse(field, value == null ? null : value.toString());
        }
        return transaction;
    }

    private static Field[] fields() {
        return java.util.Arrays.stream(Transaction.class.getDeclaredFields())
                .filter(f -> !Modifier.isStatic(f.getModifiers()))
                .toArray(Field[]::new);
    }

    /**
     * camelCase becomes snake_case: cardPanMasked gives card_pan_masked and nParte gives n_parte.
     * puntoventaId is mapped by hand, because the rule would give puntoventa_id.
     */
    private static String column(Field field) {
        if (field.getName().equals("puntoventaId")) return "puntoventa";
        return field.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    /**
     * field.get needs no setAccessible here because every instance field is public.
     */
    private String format(Field field) {
        try {
            Object value = field.get(this);
            if (value == null) return null;
            if (value instanceof Date) return new SimpleDateFormat(DATE_PATTERN).format((Date) value);
            if (value instanceof Boolean) return (Boolean) value ? "1" : "0";
            if (value instanceof Enum) return ((Enum<?>) value).name();
            return value.toString();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private void parse(Field field, String text) {
        Class<?> kind = field.getType();
        try {
            if (text == null) {
                if (!kind.isPrimitive()) field.set(this, null);
            } else if (kind == String.class) {
                field.set(this, text);
            } else if (kind == int.class) {
                // Numbers are read through double, so "3.0" is accepted and any fraction is cut
                // off. Empty text gives 0.
                field.setInt(this, text.isEmpty() ? 0 : (int) Double.parseDouble(text));
            } else if (kind == long.class) {
                field.setLong(this, text.isEmpty() ? 0 : (long) Double.parseDouble(text));
            } else if (kind == boolean.class) {
                // Only "1" or "true" (any case) give true; "0", "yes" and every other text give
                // false.
                field.setBoolean(this, text.equals("1") || text.equalsIgnoreCase("true"));
            } else if (kind == Date.class) {
                field.set(this, text.isEmpty() ? null : new SimpleDateFormat(DATE_PATTERN).parse(text));
            } else if (kind.isEnum()) {
                // Empty text sets the enum to null, even for type and result, which start
                // non-null. Names must match exactly, case included.
                field.set(this, text.isEmpty() ? null : Enum.valueOf(kind.asSubclass(Enum.class), text));
            }
        } catch (IllegalAccessException | ParseException | IllegalArgumentException e) {
            // The message gives the field and the raw text, for example Transaction.amount: abc,
            // with the parser's exception as the cause.
            throw new IllegalArgumentException("Transaction." + field.getName() + ": " + text, e);
        }
    }
}
