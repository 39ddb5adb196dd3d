/*
 * Translates TransactionTypeEnum to and from its JSON string for Gson. Reading looks up the
 * constant whose getValue() equals the token, and writing emits getValue().
 */
package synora.drawerbackends.cima.api;

import java.io.IOException;

import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransactionTypeEnum$Adapter extends TypeAdapter<TransactionTypeEnum>
{
    @Override
    public TransactionTypeEnum read(JsonReader reader)
            throws IOException
    {
        String state = reader.nextString();
        for (TransactionTypeEnum item : TransactionTypeEnum.values())
        {
            // The match is exact and case-sensitive: "emptyOut" returns EMPTYOUT, while "emptyout"
            // reaches the IOException. values() is rescanned on every read.
            if (item.getValue().equals(state))
            {
                return item;
            }
        }

        //Could not deserialize, throw exception:
        throw new IOException("Unexpected value: "+state);
    }

    @Override
    public void write(JsonWriter writer, TransactionTypeEnum value)
            throws IOException
    {
        writer.value(value.getValue());
    }
}
