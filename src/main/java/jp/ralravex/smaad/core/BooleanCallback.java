/*
 * Single-method callback that delivers one boolean result.
 */
package jp.ralravex.smaad.core;

public interface BooleanCallback {

    void onResult(boolean result);
}
