/*
 * Lists the single cipher CipherEngine can build, Blowfish.
 */
package jp.ralravex.smaad.util.crypto.cipher;

/**
 * 暗号化方式。名前がそのままjavax.crypto.Cipherのアルゴリズム名になります。
 */
public enum CipherAlgorithm {
    Blowfish
}
