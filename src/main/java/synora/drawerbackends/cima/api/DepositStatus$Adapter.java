/*
 * Converts DepositStatus to and from its JSON string by matching the wire text against each
 * constant's getValue(), so it depends on DepositStatus keeping those strings stable.
 */
package synora.drawerbackends.cima.api;

import java.io.IOException;

import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class DepositStatus$Adapter extends TypeAdapter<DepositStatus> {
    @Override
    public DepositStatus read(JsonReader in) throws IOException {
        String status = in.nextString();
        DepositStatus[] values = DepositStatus.values();
        int length = values.length;

        // Exact, case-sensitive scan: "done" returns DONE, while "Done" matches nothing and falls
        // through to the IOException below.
        for (int i = 0; i < length; ++i) {
            DepositStatus depositStatus = values[i];
            if (depositStatus.getValue().equals(status)) {
                return depositStatus;
            }
        }

        throw new IOException("Unexpected value: " + status);
    }

    @Override
    public void write(JsonWriter out, DepositStatus input) throws IOException {
        out.value(input.getValue());
    }
}
