/*
 * Hashes the UTF-8 bytes of a string and returns lowercase hex.
 */
package jp.ralravex.smaad.util.crypto.hash;

import java.security.MessageDigest;

/**
 * ハッシュを16進数の文字列で作成します。
 */
public final class Digester {

    public static String digest(String value, HashAlgorithm algorithm) throws Exception {
        byte[] hash = MessageDigest.getInstance(algorithm.getAlgorithmName()).digest(value.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            // Masking with 0xff keeps a byte like -1 as "ff"; SHA-1's 20 bytes become 40
            // characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
