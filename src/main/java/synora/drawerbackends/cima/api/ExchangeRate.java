/*
 * Gson-mapped pair of a currency code and its ratio, both boxed and null when absent.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class ExchangeRate {
    @SerializedName("currency")
    public String currency;

    @SerializedName("ratio")
    public Double ratio;
}
