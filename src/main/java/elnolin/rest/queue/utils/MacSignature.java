/*
 * Builds MQTT passwords as the Base64 of an HMAC-SHA1 over some text, keyed by the secret. The two
 * public methods differ only in the text they sign.
 */
package elnolin.rest.queue.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * MQTT 连接密码：用 secretKey 对客户端标识做 HMAC-SHA1，再做 Base64
 */
public class MacSignature {

    private static final String ALGORITHM = "HmacSHA1";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 订阅者密码，签名内容为 topic + "\n" + groupId
     */
    public static String subSignature(String topic, String groupId, String secretKey)
            throws NoSuchAlgorithmException, InvalidKeyException {
        return macSignature(topic + "\n" + groupId, secretKey);
    }

    /**
     * 发布者密码，签名内容为 producerId
     */
    public static String publishSignature(String producerId, String secretKey)
            throws NoSuchAlgorithmException, InvalidKeyException {
        return macSignature(producerId, secretKey);
    }

    private static String macSignature(String text, String secretKey)
            throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(ALGORITHM);
        // Key and text are both encoded as UTF-8, so the same strings give the same password
        // whatever the device's default charset.
        mac.init(new SecretKeySpec(secretKey.getBytes(UTF8), ALGORITHM));
        // HMAC-SHA1 gives 20 bytes, so the result is a 28-character string. NO_WRAP keeps it free
        // of line breaks.
        return Base64.encodeToString(mac.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
    }
}
