/*
 * Converts PaymentStatusEnum to and from its JSON string for Gson. Reading matches the incoming
 * text against each constant's getValue(), and writing emits that same text back out.
 */
package synora.drawerbackends.cima.api;

import java.io.IOException;

import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class PaymentStatusEnum$Adapter extends TypeAdapter<PaymentStatusEnum>
{
    @Override
    public PaymentStatusEnum read(JsonReader reader)
            throws IOException
    {
        String result = reader.nextString();
        for (PaymentStatusEnum item : PaymentStatusEnum.values())
        {
            // Matching is exact and case-sensitive: "depositDone" yields DEPOSITDONE, while
            // "DepositDone" matches nothing and falls through to the exception.
            if (item.getValue().equals(result))
            {
                return item;
            }
        }

        //Could not deserialize, throw exception:
        throw new IOException("Unexpected value: "+ result);
    }

    @Override
    public void write(JsonWriter writer, PaymentStatusEnum value)
            throws IOException
    {
        writer.value(value.getValue());
    }
}
