/*
 * Runs a CipherConfig through javax.crypto.Cipher in one shot and writes the resulting bytes back
 * into the same config.
 */
package jp.ralravex.smaad.util.crypto.cipher;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * CipherConfigの内容でjavax.crypto.Cipherを実行し、結果をCipherConfigに格納します。
 */
public final class CipherEngine {

    public static void encrypt(CipherConfig config) throws Exception {
        run(config, Cipher.ENCRYPT_MODE);
    }

    public static void decrypt(CipherConfig config) throws Exception {
        run(config, Cipher.DECRYPT_MODE);
    }

    private static void run(CipherConfig config, int opmode) throws Exception {
        // "algorithm/mode/padding"
        String algorithm = config.algorithm.name();
        // With the current enums this is "Blowfish/ECB/PKCS5Padding"; ECB takes no IV, so init
        // needs no parameter spec.
        Cipher cipher = Cipher.getInstance(algorithm + "/" + config.mode.name() + "/"
                + config.padding.getTransformName());
        cipher.init(opmode, new SecretKeySpec(config.key.getBytes("UTF-8"), algorithm));
        // doFinal handles the whole input at once; a wrong key or bad padding on decrypt throws
        // out to the caller.
        config.output = cipher.doFinal(config.input);
    }
}
