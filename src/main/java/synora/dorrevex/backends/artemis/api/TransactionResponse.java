/*
 * Gson fills these fields by their SerializedName keys; data carries the receipt details, and a
 * key missing from the answer leaves its field null.
 */
package synora.dorrevex.backends.artemis.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * Answer of tx_sale, tx_refund, tx_revert and tx_confirmation. code "000" means approved.
 */
@NoProguard
public class TransactionResponse {
    /**
     * Text, so the leading zeros of "000" are kept.
     */
    @SerializedName("code") public String code;
    @SerializedName("message") public String message;
    @SerializedName("merchant") public String merchant;
    @SerializedName("authorization") public String authorization;
    @SerializedName("operation") public String operation;
    @SerializedName("data") public ReceiptData data;
}
