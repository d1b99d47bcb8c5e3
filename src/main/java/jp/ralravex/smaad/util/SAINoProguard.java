package jp.ralravex.smaad.util;

/**
 * Proguardで難読化しないクラスの目印.
 */
public interface SAINoProguard {
}
