/*
 * Tells Retrofit how to turn response bodies into the declared return types using one shared Gson.
 * Request bodies are left to the next converter factory registered after this one.
 */
package com.brareno.dingsail.mvp.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

final class MainConverter extends Converter.Factory {

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Because this delegates, request encoding depends entirely on the factories added after
        // this one. With none, Retrofit fails when it builds a method that needs a request body.
        return retrofit.nextRequestBodyConverter(this, type, parameterAnnotations, methodAnnotations);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This returns a converter for every type, so later factories are never asked for response
        // bodies. Plain classes, parameterized types such as List<Foo> and any other Type all go
        // to Gson.
        if (type instanceof Class) {
            Class cls = (Class) type;
            return new GsonConverter(cls);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            TypeToken<?> token = TypeToken.getParameterized(
                    pt.getRawType(),
                    pt.getActualTypeArguments()
            );
            return new GsonConverter<>(token.getType());
        }
        return new GsonConverter<>(type);
    }

    private static class GsonConverter<T> implements Converter<ResponseBody, T> {

        static final Gson gson = new Gson();
        final Type cls;

        private GsonConverter(Type type) {
            this.cls = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // string() reads the whole body into memory and consumes it, so the body cannot be
            // read a second time.
            final String string = value.string();
            // A declared String return type gets the raw text, with Gson skipped.
            if (cls == String.class) {
                return (T) string;
            }
            return gson.fromJson(string, cls);
        }
    }
}
