/*
 * Maps DispenseStatus to its JSON string and back by comparing the incoming text with each
 * constant's getValue(), returning the first exact match.
 */
package synora.drawerbackends.cima.api;

import java.io.IOException;

import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class DispenseStatus$Adapter extends TypeAdapter<DispenseStatus> {
    @Override
    public DispenseStatus read(JsonReader in) throws IOException {
        String status = in.nextString();
        DispenseStatus[] values = DispenseStatus.values();
        int length = values.length;

        for(int i = 0; i < length; ++i) {
            DispenseStatus dispenseStatus = values[i];
            if (dispenseStatus.getValue().equals(status)) {
                return dispenseStatus;
            }
        }

        // Reached when no constant matches, for example "removebox" in lower case; the message
        // carries the rejected text.
        throw new IOException("Unexpected value: " + status);
    }

    @Override
    public void write(JsonWriter out, DispenseStatus input) throws IOException {
        out.value(input.getValue());
    }
}
