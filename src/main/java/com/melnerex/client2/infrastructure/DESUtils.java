/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and carries the ciphertext as uppercase
 * hex; decryption runs the same path backwards, turning hex into bytes and then deciphering them.
 * Both public methods build the key and the IV from the same bytes of the key string. Null or
 * empty input comes back unchanged, and any exception is printed and turns into an empty result.
 */
package com.melnerex.client2.infrastructure;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加解密工具,密钥同时用作CBC的IV
 */
public class DESUtils {

    /**
     * DES加密后转为十六进制字符串
     *
     * @param plainText 明文
     * @param desKey    密钥
     * @return 十六进制密文,失败时返回空串
     */
    public static String encryptDES(String plainText, String desKey) {

        // Null stays null and empty stays empty, so callers get no hex string for these inputs.
        if (null == plainText || plainText.isEmpty()) {
            return plainText;
        }

        try {
            // DES in CBC mode needs an 8-byte IV, so a key whose default-charset bytes are not 8
            // long makes init throw and the method returns the empty string.
            IvParameterSpec iv = new IvParameterSpec(desKey.getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(desKey.getBytes(), "DES");

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // Text is encoded with the platform default charset, which decryptDES also uses to
            // rebuild the String. PKCS5 pads to the 8-byte block, so 5 bytes of text give 8 bytes
            // of ciphertext, or 16 hex chars.
            byte[] encryptedData = cipher.doFinal(plainText.getBytes());

            return parseByte2HexStr(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 将十六进制字符串DES解密
     *
     * @param encryptText 十六进制密文
     * @param _key        密钥
     * @return 明文,失败时返回空串
     */
    public static String decryptDES(String encryptText, String _key) {

        try {
            if (null == encryptText || encryptText.isEmpty()) {
                return encryptText;
            }

            // An odd-length string loses its last char because the length is halved with
            // truncation. A non-hex char throws inside the try and gives the empty result.
            byte[] rawData = parseHexStr2Byte(encryptText);

            IvParameterSpec iv = new IvParameterSpec(_key.getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(_key.getBytes(), "DES");

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // A wrong key or damaged data makes the padding check fail, and the method returns the
            // empty string.
            byte[] encryptedData = cipher.doFinal(rawData);

            return new String(encryptedData);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 字节数组转换为十六进制字符串
     *
     * @param byteArr 需要转换的字节数组
     * @return 返回字节数组转换成功后的字符串
     */
    private static String parseByte2HexStr(byte byteArr[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteArr.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes "ff" and then
            // "FF". The value 10 gives "a", which is padded to "0A".
            String hex = Integer.toHexString(byteArr[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转字节数组工具
     *
     * @param hexString 需要转换的字符串
     * @return 返回转换成的字节数组
     */
    private static byte[] parseHexStr2Byte(String hexString) {
        // Both public methods return early on empty input, so they never get this null.
        if (hexString.length() < 1)
            return null;
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length() / 2; i++) {
            // Each pair of chars forms one byte: "3F" gives 3*16+15=63. "FF" gives 255, which the
            // cast turns into -1.
            int high = Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

}
