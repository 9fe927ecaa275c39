/*
 * Gson factory that lets every type be read from a response whose payload sits under a data key,
 * while writing stays unchanged.
 */
package com.pelrivik.android.base.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ItemTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        // The delegate is the adapter Gson would use without this factory, so reads and writes
        // reach it without looping back here.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        // nullSafe makes a JSON null read as null, and a null value write as null, without calling
        // this adapter.
        return new TypeAdapter<T>() {

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // For {"code":0,"data":{"id":1}} the delegate receives {"id":1}. When "data" holds
                // a string, the whole object is passed on.
                JsonElement tree = elementAdapter.read(in);
                // Unwrap the "data" field when it holds an object or an array
                if (tree.isJsonObject()) {
                    JsonObject res = tree.getAsJsonObject();
                    if (res.has("data")) {
                        JsonElement data = res.get("data");
                        if (data.isJsonObject() || data.isJsonArray()) {
                            tree = data;
                        }
                    }
                }
                return delegate.fromJsonTree(tree);
            }
        }.nullSafe();
    }
}
