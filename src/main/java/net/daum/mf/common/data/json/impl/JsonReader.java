package net.daum.mf.common.data.json.impl;

import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

/**
 * Gson's streaming JSON reader, with nextCharacters to read any plain value as text.
 */
public class JsonReader extends com.google.gson.stream.JsonReader {

    public JsonReader(Reader in) {
        super(in);
    }

    /** The next string, number or boolean as text ("12", "true"); null for a JSON null. */
    public String nextCharacters() throws IOException {
        JsonToken token = peek();
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(nextBoolean());
        }
        if (token == JsonToken.NULL) {
            nextNull();
            return null;
        }
        return nextString();
    }
}
