/*
 * The three environments the core package can name: Debug, Staging and Release.
 */
package jp.ralravex.smaad.core;

enum Environment {
    Debug, Staging, Release
}
