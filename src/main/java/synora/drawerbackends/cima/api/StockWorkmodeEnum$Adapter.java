/*
 * Converts StockWorkmodeEnum to and from its JSON string for Gson. Reading looks up the constant
 * whose getValue() equals the token, and writing emits getValue().
 */
package synora.drawerbackends.cima.api;

import java.io.IOException;

import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class StockWorkmodeEnum$Adapter extends TypeAdapter<StockWorkmodeEnum>
{
    @Override
    public StockWorkmodeEnum read(JsonReader reader)
            throws IOException
    {
        String result = reader.nextString();
        for (StockWorkmodeEnum item : StockWorkmodeEnum.values())
        {
            // Only exact text matches, so "cashIn" yields CASHIN, but "cashin" reaches the
            // IOException below and ends the enclosing parse with an error.
            if (item.getValue().equals(result))
            {
                return item;
            }
        }

        //Could not deserialize, throw exception:
        throw new IOException("Unexpected value: "+ result);
    }

    @Override
    public void write(JsonWriter writer, StockWorkmodeEnum value)
            throws IOException
    {
        writer.value(value.getValue());
    }
}
