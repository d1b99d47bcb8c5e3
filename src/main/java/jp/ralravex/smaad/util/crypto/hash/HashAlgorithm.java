/*
 * Maps each hash choice to the name MessageDigest.getInstance expects; SHA1 maps to "SHA-1".
 */
package jp.ralravex.smaad.util.crypto.hash;

/**
 * ハッシュ方式。
 */
public enum HashAlgorithm {
    SHA1("SHA-1");

    private final String algorithmName;

    private HashAlgorithm(String algorithmName) {
        this.algorithmName = algorithmName;
    }

    /**
     * @return java.security.MessageDigestに渡す名前
     */
    public String getAlgorithmName() {
        return algorithmName;
    }
}
