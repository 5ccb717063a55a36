/*
 * Passes response bodies through as raw UTF-8 strings with no status check, and writes request
 * objects as UTF-8 JSON. Unlike the code-checking converters, body content never raises an
 * exception here; only I/O failures do.
 */
package com.elnolin.retrofit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class ApiStringHeartConverter  implements Converter{

    private static final String MIME_TYPE = "application/json; charset=UTF-8";

    private final ObjectMapper objectMapper;



    public ApiStringHeartConverter(){
        this(new ObjectMapper());
    }

    public ApiStringHeartConverter(ObjectMapper objectMapper){
        this.objectMapper = objectMapper;
    }
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IoUtils.copyStream(body.in(), out, null);
            out.close();
            String result = new String(out.toByteArray(), "UTF8");
            // Returned as a String whatever type Retrofit requested, so the service method's
            // result type has to accept a String.
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            // Stream read failures become ConversionException, which Retrofit delivers as a
            // failure.
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            String json = objectMapper.writeValueAsString(object);
            return new TypedByteArray(MIME_TYPE, json.getBytes("UTF-8"));
        } catch (JsonProcessingException e) {
            // Treated as unreachable: a failure of JSON writing or UTF-8 encoding ends in an
            // AssertionError.
            throw new AssertionError(e);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
