package jp.ralravex.smaad.util.crypto;

import jp.ralravex.smaad.util.SdkLog;
import jp.ralravex.smaad.util.crypto.codec.Base64;
import jp.ralravex.smaad.util.crypto.cipher.CipherAlgorithm;
import jp.ralravex.smaad.util.crypto.cipher.CipherConfig;
import jp.ralravex.smaad.util.crypto.cipher.CipherEngine;
import jp.ralravex.smaad.util.crypto.cipher.CipherMode;
import jp.ralravex.smaad.util.crypto.cipher.PaddingMode;
import jp.ralravex.smaad.util.crypto.hash.Digester;
import jp.ralravex.smaad.util.crypto.hash.HashAlgorithm;

public final class CryptoUtil {

    /**
     * Encodes a string using the default encryption algorithm and the built-in key.
     *
     * <p>
     * 文字列を暗号化します。
     *
     * @param value 暗号化する文字列
     * @return 暗号化された文字列
     */
    public static String encrypt(String value) {
        return encryptWith(value, CipherAlgorithm.Blowfish,
                "BLOWFISH_KEY_PLACEHOLDER");
    }

    /**
     * Encodes a string using the given encryption algorithm and the specified KEY.
     *
     * <p>
     * 指定したアルゴリズムとキーで文字列を暗号化します。
     *
     * @param value 暗号化する文字列
     * @param algorithm 暗号化方式
     * @param key 鍵
     * @return 暗号化された文字列
     */
    private static String encryptWith(String value, CipherAlgorithm algorithm, String key) {
        try {
            CipherConfig config = new CipherConfig();
            config.setInputText(value);
            config.setKey(key);
            config.setAlgorithm(algorithm);
            config.setMode(CipherMode.ECB);
            config.setPadding(PaddingMode.PKCS7Padding);
            CipherEngine.encrypt(config);
            return Base64.encode(config.getBytes());
        } catch (Exception ex) {
            //失敗の場合nullを返す
            SdkLog.error(ex);
        }
        return null;
    }

    /**
     * Decodes a string using the default encryption algorithm and the built-in key.
     *
     * <p>
     * 文字列を復号化します。
     *
     * @param value 復号化する文字列
     * @return 復号化済みの文字列
     */
    public static String decrypt(String value) {
        return decryptWith(value, CipherAlgorithm.Blowfish,
                "BLOWFISH_KEY_PLACEHOLDER");
    }

    /**
     * Decodes a string using the given encryption algorithm and the specified KEY.
     *
     * <p>
     * 指定したアルゴリズムとキーで文字列を復号化します。
     *
     * @param value 復号化する文字列
     * @param algorithm 暗号化方式
     * @param key 鍵
     * @return 復号化済みの文字列
     */
    private static String decryptWith(String value, CipherAlgorithm algorithm, String key) {
        try {
            byte[] data = Base64.decode(value);
            CipherConfig config = new CipherConfig();
            config.setInputBytes(data);
            config.setKey(key);
            config.setAlgorithm(algorithm);
            config.setMode(CipherMode.ECB);
            config.setPadding(PaddingMode.PKCS7Padding);
            CipherEngine.decrypt(config);
            return config.getString();
        } catch (final Exception ex) {
            // 失敗の場合nullを返す
            SdkLog.error(ex);
        }
        return null;
    }

    /**
     * 文字列のSHA-1ハッシュを作成します。空またはnullの場合、失敗した場合は元の文字列を返します。
     *
     * @param value 生成元の文字列
     */
    public static String hashSha1(String value) {
        try {
            if (value != null && value.length() != 0) {
                return Digester.digest(value, HashAlgorithm.SHA1);
            }
        } catch (final Exception ex) {
            SdkLog.error(ex);
        }
        return value;
    }
}
