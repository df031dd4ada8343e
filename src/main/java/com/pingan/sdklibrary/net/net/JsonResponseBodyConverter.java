/*
 * Retrofit converter that parses the whole response body into an org.json JSONObject.
 */
package com.pingan.sdklibrary.net.net;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    JsonResponseBodyConverter() {
    }

    @Override public T convert(ResponseBody value) throws IOException {
        try {
            // Reads the body fully as a string before parsing.
            JSONObject jsonObj = new JSONObject(value.string());
            // Unchecked cast: the result is always a JSONObject, whatever T is declared as.
            return (T) jsonObj;
        } catch (JSONException e) {
            // Rethrows parse errors as IOException so the call reports a failure through Retrofit.
            throw new IOException(e);
        }
    }
}
