// Stand-in for OkServer's com.lzy.okserver.OkDownload: creates download tasks.
package com.lzy.okserver;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

public class OkDownload {
    public static DownloadTask request(String tag, Request<?, ? extends Request> request) {
        return new DownloadTask(tag, request);
    }
}
