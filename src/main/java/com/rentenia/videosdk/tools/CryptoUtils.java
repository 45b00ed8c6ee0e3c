package com.rentenia.videosdk.tools;

import android.util.Base64;

import com.rentenia.videosdk.NextBoxManager;
import com.rentenia.videosdk.base.okhttp.HttpClientHolder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's payload encryption: Base64 of a 16-byte IV followed by AES/CBC/PKCS5 cipher text,
 * the AES key being the MD5 of the key string. Returns null when the payload does not decrypt.
 */
public class CryptoUtils {

    /**
     * Key of one answer: the app key (the handshake), else the session key from the handshake,
     * to which encryMode 1 appends the call's id so that each answer has its own key.
     */
    public static String getKey(boolean useAppKey, String callId) {
        if (useAppKey) {
            return NextBoxManager.getInstance().getAppKey();
        }
        HttpClientHolder holder = HttpClientHolder.getInstance();
        // With encryMode 1, session key "k" and call id "7" give the key "k7"; any other mode uses
        // the session key alone.
        return holder.getEncryMode() == 1 ? holder.getEncryKey() + callId : holder.getEncryKey();
    }

    public static String decrypt(String data, String key) {
        try {
            byte[] raw = Base64.decode(data, Base64.NO_WRAP);
            // MD5 always gives 16 bytes, so this is an AES-128 key whatever the key string's
            // length.
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The first 16 bytes are the IV; data shorter than that throws here and ends in the
            // null return.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(raw, 0, 16));
            return new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, a null key or bad padding all end here; callers get null, never an
            // exception.
            DebugLog.error("decrypt failed: " + e);
            return null;
        }
    }
}
