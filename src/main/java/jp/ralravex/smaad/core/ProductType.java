/*
 * SDK products, each carrying its own version string, which getVersion returns.
 */
package jp.ralravex.smaad.core;

public enum ProductType {

    Media("4.0.6"), Advertiser("4.0.5");

    private ProductType(String version) {
        this.version = version;
    }

    private String version;

    public String getVersion() {
        return version;
    }
}
