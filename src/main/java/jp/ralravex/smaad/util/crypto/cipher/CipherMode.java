/*
 * Lists the single block mode, ECB, used by CipherEngine.
 */
package jp.ralravex.smaad.util.crypto.cipher;

/**
 * ブロック暗号のモード。
 */
public enum CipherMode {
    ECB
}
