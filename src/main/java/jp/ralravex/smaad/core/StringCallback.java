/*
 * Callback that delivers one string value, such as a resolved URL.
 */
package jp.ralravex.smaad.core;

public interface StringCallback {

    void onValue(String value);
}
