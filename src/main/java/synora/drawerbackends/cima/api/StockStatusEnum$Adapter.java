/*
 * Reads and writes StockStatusEnum for Gson as its plain wire string. Reading scans every constant
 * for one whose getValue() equals the input, and writing emits getValue().
 */
package synora.drawerbackends.cima.api;

import java.io.IOException;

import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class StockStatusEnum$Adapter extends TypeAdapter<StockStatusEnum>
{
    @Override
    public StockStatusEnum read(JsonReader reader)
            throws IOException
    {
        String state = reader.nextString();
        for (StockStatusEnum item : StockStatusEnum.values())
        {
            // The match is exact and case-sensitive: "nearEmpty" gives NEAREMPTY, while
            // "near_empty" or "NEAREMPTY" fall through to the exception.
            if (item.getValue().equals(state))
            {
                return item;
            }
        }

        //Could not deserialize, throw exception:
        throw new IOException("Unexpected value: "+state);
    }

    @Override
    public void write(JsonWriter writer, StockStatusEnum value)
            throws IOException
    {
        writer.value(value.getValue());
    }
}
