/*
 * Gson maps the receipt fields of an Artemis answer onto these public fields by their snake_case
 * keys; any key absent from the JSON leaves its field null.
 */
package synora.dorrevex.backends.artemis.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * Receipt data of an approved operation. entry_mode: 1 keyed, 2 stripe, 3 chip, 4 and 5 contactless.
 */
@NoProguard
public class ReceiptData {
    @SerializedName("terminal") public String terminal;
    @SerializedName("commerce_name") public String commerce_name;
    @SerializedName("commerce_fuc") public String commerce_fuc;
    @SerializedName("commerce_address") public String commerce_address;
    /**
     * Boxed, so an absent mode is null rather than 0, a value no listed mode uses.
     */
    @SerializedName("entry_mode") public Integer entry_mode;
    @SerializedName("aid") public String aid;
    @SerializedName("card_label") public String card_label;
    @SerializedName("masked_pan") public String masked_pan;
    @SerializedName("transaction_date") public String transaction_date;
    @SerializedName("transaction_time") public String transaction_time;
}
