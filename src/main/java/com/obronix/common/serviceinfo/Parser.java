/*
 * Builds one shared Gson with a list adapter registered for ArrayList<ServerUrlModel>, and offers
 * parse and toJson helpers that the other classes here use for service info JSON. The list adapter
 * writes and reads a JSON array one element at a time. For each element it uses the adapter that
 * the same shared Gson gives for the element class. parse turns every failure into null, so
 * callers see malformed input and missing input alike as null.
 */
package com.obronix.common.serviceinfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.quavatro.ingkee.base.utils.guava.Suppliers;
import com.obronix.common.serviceinfo.model.ServerUrlModel;
import com.obronix.common.serviceinfo.model.ServiceInfoModel;

import shared.platform.lib.base.utils.function.Provider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Parser {
    /**
     * Used by parse, toJson and the list adapter below, which asks this same provider for its
     * element adapter while serializing, not when it is built.
     */
    public final static Provider<Gson> gsonSupplier = Suppliers.synchronizedSupplier(Suppliers.memoize(new Provider<Gson>() {
        @Override
        public Gson get() {
            return new GsonBuilder()
                    .registerTypeAdapter(new TypeToken<ArrayList<ServerUrlModel>>() {}.getType(),
                            new GsonListAdapter<ServerUrlModel>() {
                                @Override
                                public Class<ServerUrlModel> getType() {
                                    return ServerUrlModel.class;
                                }
                            })
                    .create();
        }
    }));

    /**
     * Subclasses only name the element class; getType's result picks the element adapter on each
     * lookup.
     */
    abstract static class GsonListAdapter<T> extends TypeAdapter<List<T>> {
        public abstract Class<T> getType();

        private TypeAdapter<T> getAdapter(){
            return gsonSupplier.get()
                    .getAdapter(getType());
        }
        @Override
        public void write(JsonWriter out, List<T> value) throws IOException {
            // A null list writes a JSON null.
            if(value == null) {
                out.nullValue();
                return;
            }
            out.beginArray();
            for(T t: value){
                getAdapter().write(out, t);
            }
            out.endArray();
        }

        @Override
        public List<T> read(JsonReader in) throws IOException {
            // A JSON null gives a null list, not an empty one; any token that is neither null nor
            // an array makes beginArray throw, and parse turns that into null.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            ArrayList<T> models = new ArrayList<>();
            in.beginArray();
            while (in.hasNext()){
                models.add(getAdapter()
                        .read(in));
            }
            in.endArray();
            return models;
        }
    }

    /**
     * Gson returns null for null or empty input, and every exception, malformed JSON included, is
     * also mapped to null, so callers cannot tell these cases apart.
     */
    public static ServiceInfoModel parse(String json) {
        try {
            ServiceInfoModel model = gsonSupplier.get()
                    .fromJson(json, ServiceInfoModel.class);

            return model;
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return gsonSupplier.get()
                .toJson(obj);
    }
}
