/*
 * Response listener for an impression request: a response only marks the timing counter, and
 * onError does nothing, so failures are dropped without being reported.
 */
package jp.ralravex.smaad.core;

import jp.ralravex.smaad.util.TaskCounter;
import jp.ralravex.smaad.util.http.ResponseListener;
import jp.ralravex.smaad.util.text.TextResource;

class ImpressionCallback implements ResponseListener {

    final ImpressionTask task;

    final TaskCounter counter;

    ImpressionCallback(ImpressionTask task, TaskCounter counter) {
        this.task = task;
        this.counter = counter;
    }

    public void onResponse(TextResource resource) {
        counter.mark("executeImpression");
    }

    public void onError(Exception e) {
    }
}
