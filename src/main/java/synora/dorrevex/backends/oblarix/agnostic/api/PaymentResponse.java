/*
 * Gson model of an Oblarix payment reply, plus the code tables needed to read it. status is
 * decoded by getStatusMessage, result is compared with the RESULT_ codes, and the nested
 * additionalData.transactionData carries card details whose capturedMode, authenticationType and
 * state use the tables declared here. Fields with primitive types read as 0 when their key is
 * missing.
 */
package synora.dorrevex.backends.oblarix.agnostic.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class PaymentResponse {
    //region transaction status codes

    public static final int STATUS_UNKNOWN = -1;
    /**
     * Known statuses are negative and lie between -1001 and -1039; STATUS_UNKNOWN, -1, sits
     * outside that range and has no case of its own in getStatusMessage.
     */
    public static final int STATUS_CARD_READ = -1003;
    public static final int STATUS_TRANSACTION_ACCEPTED_ONLINE = -1001;
    public static final int STATUS_TRANSACTION_ACCEPTED_OFFLINE = -1002;
    public static final int STATUS_TRANSACTION_DENIED_ONLINE = -1010;
    public static final int STATUS_TRANSACTION_DENIED_OFFLINE = -1011;
    public static final int STATUS_TRANSACTION_CANCELLED_BY_USER = -1020;
    public static final int STATUS_TRANSACTION_CANCELLED_DUE_TIMEOUT = -1021;
    public static final int STATUS_ERR_COMMS_INSTOREOPAYMENTAPI_PAYMENTAPP = -1024;
    public static final int STATUS_ERR_COMMS_PAYMENTSERVER_INSTOREPAYMENTAPI = -1023;
    public static final int STATUS_ERR_COMMS_ECR_PAYMENTSERVER = -1022;
    public static final int STATUS_CARD_ERROR = -1030;
    public static final int STATUS_CURRENCY_ERROR = -1031;
    public static final int STATUS_NO_MERCHANT_NUMBER_SET = -1032;
    public static final int STATUS_NO_TERMINAL_NUMBER_SET = -1033;
    public static final int STATUS_NO_AMOUNT_SET = -1034;
    public static final int STATUS_NO_KEYS = -1035;
    public static final int STATUS_NO_TRANSACTION_FOUND = -1036;
    public static final int STATUS_UNKNOWN_PAYMENT_APP = -1037;
    public static final int STATUS_PAYMENT_ENVIRONMENT_ERROR = -1038;
    public static final int STATUS_PAYMENT_APP_BUSY = -1039;

    /**
     * Each status constant except STATUS_UNKNOWN maps to a fixed Spanish message; any other value
     * goes to the default branch.
     */
    public static String getStatusMessage(int status) {
        switch (status) {
            case STATUS_PAYMENT_APP_BUSY:
                return "La aplicación de pago está ocupada";
            case STATUS_PAYMENT_ENVIRONMENT_ERROR:
                return "Error en el entorno de pago";
            case STATUS_UNKNOWN_PAYMENT_APP:
                return "Aplicación de pago desconocida";
            case STATUS_NO_TRANSACTION_FOUND:
                return "Transacción no encontrada";
            case STATUS_NO_KEYS:
                return "No hay claves disponibles";
            case STATUS_NO_AMOUNT_SET:
                return "Importe no establecido";
            case STATUS_NO_TERMINAL_NUMBER_SET:
                return "Número de terminal no establecido";
            case STATUS_NO_MERCHANT_NUMBER_SET:
                return "Número de comerciante no establecido";
            case STATUS_CURRENCY_ERROR:
                return "Error de tipo de moneda";
            case STATUS_CARD_ERROR:
                return "Error de tarjeta";
            case STATUS_CARD_READ:
                return "Tarjeta leída correctamente";
            case STATUS_TRANSACTION_ACCEPTED_ONLINE:
                return "Transacción aceptada online";
            case STATUS_TRANSACTION_ACCEPTED_OFFLINE:
                return "Transacción aceptada offline";
            case STATUS_TRANSACTION_DENIED_ONLINE:
                return "Transacción denegada por el banco";
            case STATUS_TRANSACTION_DENIED_OFFLINE:
                return "Transacción denegada offline";
            case STATUS_TRANSACTION_CANCELLED_BY_USER:
                return "Transacción cancelada por el usuario";
            case STATUS_TRANSACTION_CANCELLED_DUE_TIMEOUT:
                return "Transacción cancelada por tiempo de espera";
            case STATUS_ERR_COMMS_INSTOREOPAYMENTAPI_PAYMENTAPP:
                return "Error de comunicación con la aplicación de pago";
            case STATUS_ERR_COMMS_PAYMENTSERVER_INSTOREPAYMENTAPI:
                return "Error de comunicación con la API de pago en tienda";
            case STATUS_ERR_COMMS_ECR_PAYMENTSERVER:
                return "Error de comunicación con el servidor de pago";
            default:
                // Echoes the raw code: -1 gives "Estado desconocido (-1)", and since status is a
                // primitive int, a reply without a status key gives "Estado desconocido (0)".
                return "Estado desconocido (" + status + ")";
        }
    }

    //endregion

    //region result codes

    public static final int RESULT_UNKNOWN = 0;
    /**
     * result is a primitive int, so a reply without the key reads 0, which equals RESULT_UNKNOWN.
     */
    public static final int RESULT_ACCEPTED = 100;
    public static final int RESULT_NOT_ACCEPTED = 101;

    //endregion

    //region authentication type

    public static final int AUTHENTICATION_TYPE_NONE = 0;
    /**
     * Compared with TransactionData.authenticationType, an Integer, so null must be handled before
     * it is matched against these codes.
     */
    public static final int AUTHENTICATION_TYPE_PIN = 1;
    public static final int AUTHENTICATION_TYPE_SIGNATURE = 2;
    public static final int AUTHENTICATION_TYPE_PIN_AND_SIGNATURE = 3;

    //endregion

    //region captured mode

    public static final int CAPTURED_MODE_MSR = 0;
    /**
     * Values 0 to 7 for TransactionData.capturedMode; MSR is 0.
     */
    public static final int CAPTURED_MODE_MANUAL = 1;
    public static final int CAPTURED_MODE_CHIP = 2;
    public static final int CAPTURED_MODE_WALLET = 3;
    public static final int CAPTURED_MODE_CLESS = 4;
    public static final int CAPTURED_MODE_SCANNER = 5;
    public static final int CAPTURED_MODE_MSR_FALLBACK = 6;
    public static final int CAPTURED_MODE_MANUAL_FALLBACK = 7;

    //endregion

    //region state

    public static final String STATE_REQUEST_RECEIVED = "1";
    /**
     * Codes "1" to "14" are Strings, so they must be compared with equals, not ==.
     */
    public static final String STATE_REQUEST_IN_PAYAPP = "2";
    public static final String STATE_TRANSACTION_STARTED = "3";
    public static final String STATE_WAITING_CARD = "4";
    public static final String STATE_CARD_DETECTED = "5";
    public static final String STATE_WAITING_PIN = "6";
    public static final String STATE_PIN_ENTERED = "7";
    public static final String STATE_MESSAGE_READY_TO_SEND = "8";
    public static final String STATE_CONNECTED = "9";
    public static final String STATE_MESSAGE_SENT = "10";
    public static final String STATE_MESSAGE_RECEIVED = "11";
    public static final String STATE_RESPONSE_PROCESSED = "12";
    public static final String STATE_PREPARING_ANSWER = "13";
    public static final String STATE_SENDING_ANSWER = "14";

    //endregion

    @SerializedName("status") public int status;
    @SerializedName("transactionId") public String transactionId;
    /**
     * Primitive long: a reply without an amount reads 0, indistinguishable from a zero amount.
     */
    @SerializedName("amount") public long amount;
    @SerializedName("transactionNumber") public String transactionNumber;
    @SerializedName("deviceId") public String deviceId;
    @SerializedName("transactionType") public String transactionType;
    @SerializedName("result") public int result;
    @SerializedName("currencyCode") public String currencyCode;
    @SerializedName("paymentApp") public String paymentApp;
    /**
     * Null when the reply has no additionalData key.
     */
    @SerializedName("additionalData") public PaymentResponse$AdditionalData additionalData;
}
