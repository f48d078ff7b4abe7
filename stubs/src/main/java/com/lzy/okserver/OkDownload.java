// Stand-in for OkServer's com.lzy.okserver.OkDownload: creates download tasks and finds them by tag.
package com.lzy.okserver;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.util.HashMap;
import java.util.Map;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final Map<String, DownloadTask> tasks = new HashMap<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public static DownloadTask request(String tag, Request<?, ? extends Request> request) {
        DownloadTask task = new DownloadTask(tag, request);
        // A second request with the same tag replaces the stored task here, whereas OkServer
        // returns the task it already holds for that tag.
        INSTANCE.tasks.put(tag, task);
        return task;
    }

    public DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }
}
