/*
 * Reads a response body as UTF-8 JSON carrying code, message and data fields, then either hands
 * back the raw text or throws a typed exception. Code 1 is success. Code 0 is failure, sorted into
 * validation, MAC-address or general business errors. Any other code yields null. Requests are
 * written as UTF-8 JSON by Jackson.
 */
package com.elnolin.retrofit;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.elnolin.bo.QueueErrorVo;
import com.elnolin.exception.BizException;
import com.elnolin.exception.MacException;
import com.elnolin.exception.ValiedException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class ApiStringConverter implements Converter {

    private static final String MIME_TYPE = "application/json; charset=UTF-8";

    private final ObjectMapper objectMapper;

    /**
     * These names are searched anywhere in the tree via findValue, so a match inside a nested
     * object also counts.
     */
    private final String CODE = "code";
    private final String MESSAGE = "message";
    private final String DATA = "data";

    public ApiStringConverter(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public ApiStringConverter() {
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
                JsonNode codeNode = jnode.findValue(CODE);
                JsonNode msgNode = jnode.findValue(MESSAGE);
                JsonNode  dataNode = jnode.findValue(DATA);
                Integer  code = objectMapper.treeToValue(codeNode, Integer.class);
                // Success returns the whole body string, not a mapped object, whatever Retrofit
                // type was asked for.
                if(code==1){
                    return result;
                }else {
                    Log.e("cy", "执行返回的错误结果集 =="+result);
                    // Fallback text used when the message field is missing or JSON null.
                    String message = "网络操作失败,请重新操作!";
                    if (msgNode != null && !msgNode.isNull()) {
                        message = objectMapper.treeToValue(msgNode, String.class);
                    }
                    if (code==0&&dataNode!=null){
                        String  datemessage = objectMapper.treeToValue(dataNode, String.class);
                        // The data field is expected to hold a JSON array encoded as a string,
                        // which is parsed a second time into QueueErrorVo items. A JSON null data
                        // yields null here, so {"code":0,"message":"m","data":null} ends in
                        // BizException("m").
                        if (datemessage != null && datemessage.length()>0&&!datemessage.equals("null")){
                            QueueErrorVo[]  queueErrorVos = objectMapper.readValue(datemessage,
                                    QueueErrorVo[].class);
                           throw new ValiedException(message,queueErrorVos);
                        }else {
                            // Only an exact match of the MAC-address error text becomes
                            // MacException; any other message is a BizException.
                            if ("mac地址错误".equals(message)){
                                throw new MacException(message);
                            }else {
                                throw new BizException(message);
                            }
                        }

                    }else if (code==0){
                        if ("mac地址错误".equals(message)){
                            throw new MacException(message);
                        }else {
                            throw new BizException(message);
                        }
                    }
                }
            }
            // Reached for codes other than 0 and 1, e.g. code 2 returns null to the callback.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            // Read or parse failures are wrapped so Retrofit reports them as conversion errors.
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            String json = objectMapper.writeValueAsString(object);
            return new TypedByteArray(MIME_TYPE, json.getBytes("UTF-8"));
        } catch (JsonProcessingException e) {
            // A failure of JSON writing or UTF-8 encoding is treated as impossible and surfaces as
            // an AssertionError.
            throw new AssertionError(e);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
