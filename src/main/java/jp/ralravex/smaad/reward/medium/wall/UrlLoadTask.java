/*
 * Loads the built wall page URL into the wall WebView when run on the handler's thread.
 */
package jp.ralravex.smaad.reward.medium.wall;

class UrlLoadTask implements Runnable {
    final String url;
    final AdListTask task;

    UrlLoadTask(AdListTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void run() {
        task.owner.wallView.loadUrl(url);
    }
}
