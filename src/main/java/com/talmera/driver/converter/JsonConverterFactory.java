package com.talmera.driver.converter;

import com.google.gson.Gson;
import com.talmera.driver.net.model.ResultData;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns a response body into ResultData of the requested type with Gson. A result_data that
 * arrives as a String is DES text and is decrypted first.
 */
public class JsonConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    String body = value.string();
                    // This first parse only checks whether result_data came as a String. The
                    // second parse uses the requested type.
                    ResultData<?> result = gson.fromJson(body, ResultData.class);
                    if (result != null && result.getData() instanceof String) {
                        // getDecodeDesString writes the message as it is, so hand it the message as JSON text.
                        result.setMessage(gson.toJson(result.getMessage()));
                        // The decrypted JSON replaces the body for the typed parse.
                        body = result.getDecodeDesString();
                    }
                    return gson.fromJson(body, type);
                } finally {
                    // The body is closed even when parsing throws.
                    value.close();
                }
            }
        };
    }
}
