/*
 * Maps StockTypeEnum to and from its JSON string for Gson. Reading compares the input to each
 * constant's getValue(), and writing emits getValue() back.
 */
package synora.drawerbackends.cima.api;

import java.io.IOException;

import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class StockTypeEnum$Adapter extends TypeAdapter<StockTypeEnum>
{
    @Override
    public StockTypeEnum read(JsonReader reader)
            throws IOException
    {
        String result = reader.nextString();
        for (StockTypeEnum item : StockTypeEnum.values())
        {
            // The scan runs over values() in declaration order and stops at the first exact match:
            // "cassette" returns CASSETTE, while "Cassette" throws.
            if (item.getValue().equals(result))
            {
                return item;
            }
        }

        //Could not deserialize, throw exception:
        throw new IOException("Unexpected value: "+ result);
    }

    @Override
    public void write(JsonWriter writer, StockTypeEnum value)
            throws IOException
    {
        writer.value(value.getValue());
    }
}
