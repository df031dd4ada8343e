/*
 * Chooses how response bodies are parsed. Without a Gson it returns JsonResponseBodyConverter.
 * Otherwise it returns a converter that streams the body through the Gson adapter for the method's
 * declared return type.
 */
package com.pingan.sdklibrary.net.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 响应解析：gson 为 null 时读成 JSONObject（JsonObserver），否则用 Gson 解析成接口声明的类型
 */
final class ResponseConverterFactory extends Converter.Factory {
    private final Gson gson;

    ResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (gson == null) {
            return new JsonResponseBodyConverter<Object>();
        }
        // The adapter is looked up once per return type and reused for every response of that
        // method.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return adapter.read(gson.newJsonReader(value.charStream()));
                } finally {
                    // Closed in finally, so the body is released even when parsing throws.
                    value.close();
                }
            }
        };
    }
}
