/*
 * Converts ErrorCode to and from JSON strings by matching against each constant's getValue(); only
 * the code string crosses the wire, never the description.
 */
package synora.drawerbackends.cima.api;

import java.io.IOException;

import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class ErrorCode$Adapter extends TypeAdapter<ErrorCode> {
    @Override
    public ErrorCode read(JsonReader in) throws IOException {
        String status = in.nextString();
        ErrorCode[] values = ErrorCode.values();
        int length = values.length;

        for(int i = 0; i < length; ++i) {
            ErrorCode errorCode = values[i];
            // Example: "noError" yields NOERROR, while an unlisted code such as "timeout" falls
            // through to the IOException.
            if (errorCode.getValue().equals(status)) {
                return errorCode;
            }
        }

        throw new IOException("Unexpected value: " + status);
    }

    @Override
    public void write(JsonWriter out, ErrorCode input) throws IOException {
        out.value(input.getValue());
    }
}
