/*
 * Carries one cipher job: set the input, key, algorithm, mode and padding, hand it to
 * CipherEngine, then read the result back from the same object.
 */
package jp.ralravex.smaad.util.crypto.cipher;

import java.io.UnsupportedEncodingException;

/**
 * 暗号化・復号化の入力、鍵、方式と結果を保持します。
 */
public class CipherConfig {

    byte[] input;

    /**
     * Stays null until CipherEngine has run, so before then getBytes returns null and getString
     * throws.
     */
    byte[] output;

    /**
     * CipherEngine turns this into key bytes with UTF-8.
     */
    String key;

    CipherAlgorithm algorithm;

    CipherMode mode;

    PaddingMode padding;

    public void setInputText(String text) throws UnsupportedEncodingException {
        input = text.getBytes("UTF-8");
    }

    public void setInputBytes(byte[] bytes) {
        input = bytes;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAlgorithm(CipherAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    public void setMode(CipherMode mode) {
        this.mode = mode;
    }

    public void setPadding(PaddingMode padding) {
        this.padding = padding;
    }

    /**
     * @return 処理結果のバイト列
     */
    public byte[] getBytes() {
        return output;
    }

    /**
     * @return 処理結果をUTF-8で文字列にしたもの
     */
    public String getString() throws UnsupportedEncodingException {
        return new String(output, "UTF-8");
    }
}
