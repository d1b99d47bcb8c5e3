/*
 * Names the padding in the SDK's terms, while getTransformName supplies the string the JDK cipher
 * accepts.
 */
package jp.ralravex.smaad.util.crypto.cipher;

/**
 * パディング方式。
 */
public enum PaddingMode {
    /**
     * 8バイトブロックではPKCS5Paddingと同じバイト列になるため、JDKの名前で指定します。
     */
    PKCS7Padding("PKCS5Padding");

    private final String transformName;

    private PaddingMode(String transformName) {
        this.transformName = transformName;
    }

    /**
     * @return javax.crypto.Cipherに渡す名前
     */
    public String getTransformName() {
        return transformName;
    }
}
