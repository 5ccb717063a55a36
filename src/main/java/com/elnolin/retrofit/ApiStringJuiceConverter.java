/*
 * Reads the response as UTF-8 JSON and returns the raw text unless the code field is 0, in which
 * case it throws BizException with the server's message. Unlike ApiStringConverter, it never
 * inspects the data field, and unknown codes still return the body. Requests are written as UTF-8
 * JSON.
 */
package com.elnolin.retrofit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.elnolin.exception.BizException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class ApiStringJuiceConverter implements Converter {

    private static final String MIME_TYPE = "application/json; charset=UTF-8";

    private final ObjectMapper objectMapper;

    private final String CODE = "code";
    private final String MESSAGE = "message";
    private final String DATA = "data";

    public ApiStringJuiceConverter(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public ApiStringJuiceConverter() {
        this(new ObjectMapper());
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IoUtils.copyStream(body.in(), out, null);
            out.close();
            String result = new String(out.toByteArray(), "UTF8");
            if (result != null) {
                JsonNode jnode = objectMapper.readTree(result);
                // findValue searches the whole tree, so a nested code field can be picked up when
                // the top level lacks one.
                JsonNode codeNode = jnode.findValue(CODE);
                JsonNode msgNode = jnode.findValue(MESSAGE);
                JsonNode  dataNode = jnode.findValue(DATA);
                Integer  code = objectMapper.treeToValue(codeNode, Integer.class);
                if(code!=1){
                    // Fallback used when message is absent or JSON null.
                    String message = "网络操作失败,请重新操作!";
                    if (msgNode != null && !msgNode.isNull()) {
                        message = objectMapper.treeToValue(msgNode, String.class);
                    }
                    // Only code 0 throws; e.g. code 2 skips this, and the full body is returned
                    // below as if successful.
                    if (code==0){
                        throw new BizException(message);
                    }
                }
            }
            // The raw body string is returned, not an object of the requested type.
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            // Read or parse failures reach Retrofit as conversion errors.
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            String json = objectMapper.writeValueAsString(object);
            return new TypedByteArray(MIME_TYPE, json.getBytes("UTF-8"));
        } catch (JsonProcessingException e) {
            // A JSON or UTF-8 failure on the request side is treated as unreachable.
            throw new AssertionError(e);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
