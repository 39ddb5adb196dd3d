/*
 * Converts OperationStatusEnum to and from JSON strings; the enum's @JsonAdapter routes Gson here,
 * so every status field of that type in these classes goes through it.
 */
package synora.drawerbackends.cima.api;

import java.io.IOException;

import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class OperationStatusEnum$Adapter extends TypeAdapter<OperationStatusEnum> {
    @Override
    public OperationStatusEnum read(JsonReader in) throws IOException {
        String status = in.nextString();
        OperationStatusEnum[] values = OperationStatusEnum.values();
        int length = values.length;

        // Exact match: "completed" gives COMPLETED; an unrecognized string throws below instead of
        // decoding as UNKNOWN.
        for(int i = 0; i < length; ++i) {
            OperationStatusEnum operationStatusEnum = values[i];
            if (operationStatusEnum.getValue().equals(status)) {
                return operationStatusEnum;
            }
        }

        throw new IOException("Unexpected value: " + status);
    }

    @Override
    public void write(JsonWriter out, OperationStatusEnum input) throws IOException {
        out.value(input.getValue());
    }
}
