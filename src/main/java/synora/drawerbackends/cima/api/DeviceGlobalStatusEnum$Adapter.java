/*
 * Reads and writes DeviceGlobalStatusEnum as its plain wire string; DeviceGlobalStatusEnum names
 * this class in @JsonAdapter, so Gson routes that type through here instead of its default enum
 * handling.
 */
package synora.drawerbackends.cima.api;

import java.io.IOException;

import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class DeviceGlobalStatusEnum$Adapter extends TypeAdapter<DeviceGlobalStatusEnum> {
    @Override
    public DeviceGlobalStatusEnum read(JsonReader in) throws IOException {
        String status = in.nextString();
        DeviceGlobalStatusEnum[] values = DeviceGlobalStatusEnum.values();
        int length = values.length;

        // Case-sensitive match: "warningCIT" gives WARNINGCIT, while "warningcit" matches nothing
        // and reaches the throw below.
        for(int i = 0; i < length; ++i) {
            DeviceGlobalStatusEnum deviceGlobalStatusEnum = values[i];
            if (deviceGlobalStatusEnum.getValue().equals(status)) {
                return deviceGlobalStatusEnum;
            }
        }

        throw new IOException("Unexpected value: " + status);
    }

    @Override
    public void write(JsonWriter out, DeviceGlobalStatusEnum input) throws IOException {
        out.value(input.getValue());
    }
}
