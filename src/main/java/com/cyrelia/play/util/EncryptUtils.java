/*
 * Provides DES/CBC/PKCS5Padding encryption with Base64 output, the matching decryption, and an MD5
 * digest as lowercase hex. Both DES methods use the key string's bytes as the key and also as the
 * IV. For an ASCII key, text from encryptDES therefore decrypts with decryptDES and the same key.
 */
package com.cyrelia.play.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密解密工具类
 */
public class EncryptUtils {

    public static String encryptDES(String data, String key) throws Exception{
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec takes the first 8 bytes of the key and throws if fewer are given.
        DESKeySpec desKey = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(desKey);
        // A DES IV must be exactly one 8-byte block, so the key has to encode to exactly 8 bytes
        // or init fails.
        IvParameterSpec iv = new IvParameterSpec(key.getBytes());
        // CBC模式
        cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
        byte[] encryptedData = cipher.doFinal(data.getBytes("UTF-8"));//加密
        // 加密 然后进行base64 编码
        return new String(BASE64.encode(encryptedData));

    }

    /**
     * 解密
     */
    public static String decryptDES(String data, String key) throws Exception {

        IvParameterSpec zeroIv = new IvParameterSpec(key.getBytes());
        SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key2, zeroIv);
        // Reverses encryptDES: it Base64-decodes the data, then decrypts it and strips the PKCS5
        // padding.
        byte[] decryptedData = cipher.doFinal(BASE64.decode(data.toCharArray()));

        return new String(decryptedData);
    }

    /**
     * 32位數-MD5
     */
    public static String encoderByMd5(String password)
    {
        //确定计算方法
        String hexstr = "";
        try {
            MessageDigest md  = MessageDigest.getInstance("MD5");
            md.update(password.getBytes());
            byte[] bytes =  md.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < bytes.length; i++) {
                // Java bytes are signed, so adding 256 maps them to 0..255. Values under 16 get a
                // leading "0", so each byte yields two digits: -1 gives 255, which is "ff", and 10
                // gives "0a". The 16-byte digest therefore becomes 32 characters.
                int temp = bytes[i];
                if (temp < 0)
                    temp  += 256;
                if (temp < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(temp));
            }
            hexstr = sb.toString();
        } catch (Exception e) {
            System.out.println(e);
        }
        return hexstr;
    }
}
