/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64, and
 * makes random 16-character keys for it.
 */
package com.pelrivik.android.base.utils;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;


/**
 * AES加密工具类（对称加密）
 */
public class AesUtils {

    /**
     * Takes the first 16 hex digits of a random UUID with its dashes removed, giving 16 ASCII
     * bytes, the length of a 128-bit AES key.
     */
    public static String randomKey16() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /**
     *
     * @param key 密钥
     * @param content 待加密内容
     * @return 返回Base64转码后的加密数据
     */

    public static String encrypt(String key, String content) {//key是16位秘钥

        // Any failure is printed and the method returns null, for example a key whose bytes are
        // not 16, 24 or 32 long.
        try {

            byte[] byteContent = content.getBytes("UTF-8");

            byte[] keyByte = key.getBytes();

            SecretKeySpec skeySpec = new SecretKeySpec(keyByte, "AES"); // 生成加密解密需要的Key

            byte[] iv = "16-Bytes--String".getBytes();
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// 参数分别代表 算法名称/加密模式/数据填充方式

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);

            byte[] result = cipher.doFinal(byteContent);

            return Base64Utils.encode(result); // 加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
