/*
 * Decodes and encodes ManualRefillStatusEnum through its wire strings; the enum's @JsonAdapter
 * points Gson here, so this matching replaces the @SerializedName labels.
 */
package synora.drawerbackends.cima.api;

import java.io.IOException;

import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class ManualRefillStatusEnum$Adapter extends TypeAdapter<ManualRefillStatusEnum> {
    @Override
    public ManualRefillStatusEnum read(JsonReader in) throws IOException {
        String status = in.nextString();
        ManualRefillStatusEnum[] values = ManualRefillStatusEnum.values();
        int length = values.length;

        // Exact match on getValue(): "waitNewContent" returns WAITNEWCONTENT, while a step string
        // not listed in the enum reaches the throw below.
        for(int i = 0; i < length; ++i) {
            ManualRefillStatusEnum manualRefillStatusEnum = values[i];
            if (manualRefillStatusEnum.getValue().equals(status)) {
                return manualRefillStatusEnum;
            }
        }

        throw new IOException("Unexpected value: " + status);
    }

    @Override
    public void write(JsonWriter out, ManualRefillStatusEnum input) throws IOException {
        out.value(input.getValue());
    }
}
