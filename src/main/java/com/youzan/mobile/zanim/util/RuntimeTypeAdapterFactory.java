/*
 * of creates the factory, and registerSubtype adds label and class pairs. For a requested type
 * assignable to the base type, create builds delegates that skip this factory: one for the base
 * type and one per registered subtype. Reading loads the value as a tree, picks the delegate by
 * the label field's string and lets that delegate read the same tree, falling back to the base
 * delegate. Writing picks the delegate by the value's exact class and puts the label into the
 * written object.
 */
package com.youzan.mobile.zanim.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes a base type whose JSON names its subtype in a label field
 * ({@code of(Notice.class, "notice_type").registerSubtype(ClearUnreadNotice.class, "cleanUnread")}).
 * The label field is kept in the JSON the subtype is read from, so a field of the base type mapped
 * to it is filled too. A label with no registered subtype is read as the base type itself.
 */
public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {

    private final Class<?> baseType;
    private final String typeFieldName;
    private final Map<String, Class<?>> labelToSubtype = new LinkedHashMap<>();
    private final Map<Class<?>, String> subtypeToLabel = new LinkedHashMap<>();

    private RuntimeTypeAdapterFactory(Class<?> baseType, String typeFieldName) {
        if (typeFieldName == null || baseType == null) {
            throw new NullPointerException();
        }
        this.baseType = baseType;
        this.typeFieldName = typeFieldName;
    }

    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType, String typeFieldName) {
        return new RuntimeTypeAdapterFactory<>(baseType, typeFieldName);
    }

    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> type, String label) {
        if (type == null || label == null) {
            throw new NullPointerException();
        }
        // Each class and each label may be registered once; a repeat of either throws, for example
        // a second class under "cleanUnread".
        if (subtypeToLabel.containsKey(type) || labelToSubtype.containsKey(label)) {
            throw new IllegalArgumentException("types and labels must be unique");
        }
        labelToSubtype.put(label, type);
        subtypeToLabel.put(type, label);
        return this;
    }

    @Override
    public <R> TypeAdapter<R> create(final Gson gson, TypeToken<R> type) {
        // Returning null lets Gson try other factories. Subtypes match too, so a request for a
        // registered subtype still goes through the label lookup.
        if (!baseType.isAssignableFrom(type.getRawType())) {
            return null;
        }
        final TypeAdapter<JsonElement> jsonElementAdapter = gson.getAdapter(JsonElement.class);
        // getDelegateAdapter skips this factory, so these are the adapters Gson would use without
        // it, and calling them does not loop back here.
        final TypeAdapter<?> baseAdapter = gson.getDelegateAdapter(this, TypeToken.get(baseType));
        final Map<String, TypeAdapter<?>> labelToDelegate = new LinkedHashMap<>();
        final Map<Class<?>, TypeAdapter<?>> subtypeToDelegate = new LinkedHashMap<>();
        for (Map.Entry<String, Class<?>> entry : labelToSubtype.entrySet()) {
            TypeAdapter<?> delegate = gson.getDelegateAdapter(this, TypeToken.get(entry.getValue()));
            labelToDelegate.put(entry.getKey(), delegate);
            subtypeToDelegate.put(entry.getValue(), delegate);
        }

        return new TypeAdapter<R>() {
            @Override
            public R read(JsonReader in) throws IOException {
                JsonElement jsonElement = jsonElementAdapter.read(in);
                if (jsonElement == null || jsonElement.isJsonNull()) {
                    return null;
                }
                if (!jsonElement.isJsonObject()) {
                    throw new JsonParseException("cannot deserialize " + baseType + ": not an object");
                }
                JsonElement labelElement = jsonElement.getAsJsonObject().get(typeFieldName);
                TypeAdapter<?> delegate = null;
                // The label must be a JSON primitive; a number 5 is looked up as "5", and a
                // missing or unknown label uses the base delegate.
                if (labelElement != null && labelElement.isJsonPrimitive()) {
                    delegate = labelToDelegate.get(labelElement.getAsString());
                }
                if (delegate == null) {
                    delegate = baseAdapter;
                }
                @SuppressWarnings("unchecked")
                R result = (R) delegate.fromJsonTree(jsonElement);
                return result;
            }

            @Override
            public void write(JsonWriter out, R value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                // Lookup is by exact class: an unregistered class, even one extending a registered
                // subtype, is written by the base delegate with only the base type's fields and no
                // label.
                Class<?> srcType = value.getClass();
                String label = subtypeToLabel.get(srcType);
                @SuppressWarnings("unchecked")
                TypeAdapter<R> delegate = (TypeAdapter<R>) subtypeToDelegate.get(srcType);
                if (delegate == null) {
                    @SuppressWarnings("unchecked")
                    TypeAdapter<R> base = (TypeAdapter<R>) baseAdapter;
                    delegate = base;
                }
                JsonElement tree = delegate.toJsonTree(value);
                if (label != null && tree.isJsonObject()) {
                    JsonObject object = tree.getAsJsonObject();
                    // Replaces any label field the delegate wrote, so for Notice, whatever
                    // noticeType holds is written out as the registered label.
                    object.add(typeFieldName, new JsonPrimitive(label));
                }
                Streams.write(tree, out);
            }
        }.nullSafe();
    }
}
