/*
 * Result of AdCache.load: the cached ad list, or an error without details.
 */
package jp.ralravex.smaad.core.cache;

import java.util.List;

public interface LoadCallback {

    void onSuccess(List ads);

    void onError();
}
