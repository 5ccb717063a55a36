/*
 * Checks a UTF-8 JSON response for a success flag and returns the raw text unless that flag is
 * present and false, in which case it throws. A failure with code "405" becomes
 * SessionTimeoutException, which AbstractCallback turns into a session_time_out event. Other
 * failures become BizException. Requests go out as UTF-8 JSON.
 */
package com.elnolin.retrofit;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.elnolin.exception.BizException;
import com.elnolin.exception.SessionTimeoutException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.apache.commons.lang3.StringUtils;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class StringConverter implements Converter {

	private static final String MIME_TYPE = "application/json; charset=UTF-8";

	private final ObjectMapper objectMapper;

	private final String SUCCESS = "success";
	private final String CODE = "code";
	private final String MESSAGE = "message";

	public StringConverter(ObjectMapper objectMapper) {
		this.objectMapper = objectMapper;
	}

	public StringConverter() {
		this(new ObjectMapper());
	}

	@Override
	public Object fromBody(TypedInput body, Type type) throws ConversionException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			IoUtils.copyStream(body.in(), out, null);
			out.close();
			String result = new String(out.toByteArray(), "UTF8");
			String message = "";
			if (result != null) {
				JsonNode jnode = objectMapper.readTree(result);
				JsonNode successNode = jnode.findValue(SUCCESS);
				JsonNode codeNode = jnode.findValue(CODE);
				JsonNode msgNode = jnode.findValue(MESSAGE);
				// A missing success field counts as success, so bodies without it pass through
				// unchanged.
				if (successNode != null && !successNode.asBoolean()) {
					message = "网络操作失败,请重新操作!";
					// Without a code there is nothing to classify, so the default message is used
					// even if a message field exists.
					if (codeNode == null) {
						throw new BizException(message);
					}
					// Code is read as text, so {"success":false,"code":"405","message":"m"} throws
					// SessionTimeoutException("m"), and code "500" throws BizException("m").
					String code = objectMapper.treeToValue(codeNode, String.class);
					if (msgNode != null) {
						message = objectMapper.treeToValue(msgNode, String.class);
					}

					if (!StringUtils.isEmpty(code) && code.equals("405")) {
						throw new SessionTimeoutException(message);
					} else {
						throw new BizException(message);
					}
				}
			} else {
				result = null;
			}
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			// I/O or JSON parse failures are wrapped for Retrofit as conversion errors.
			throw new ConversionException(e);
		}
	}

	@Override
	public TypedOutput toBody(Object object) {
		try {
			String json = objectMapper.writeValueAsString(object);
			return new TypedByteArray(MIME_TYPE, json.getBytes("UTF-8"));
		} catch (JsonProcessingException e) {
			// A JSON or encoding failure on the request side is treated as unreachable.
			throw new AssertionError(e);
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}
