// Stand-in for OkServer's com.lzy.okserver.download.DownloadTask: downloads one request to folder/fileName.
package com.lzy.okserver.download;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class DownloadTask {
    private final Request request;
    private final List<DownloadListener> listeners = new ArrayList<>();
    private final Progress progress = new Progress();
    private String folder, fileName;

    public DownloadTask(String tag, Request<?, ? extends Request> request) {
        this.request = request;
        progress.tag = tag;
    }

    public DownloadTask folder(String folder) {
        this.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    // Nothing is stored here, whereas OkServer writes the task's progress to its database.
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    public DownloadTask unRegister(DownloadListener listener) {
        listeners.remove(listener);
        return this;
    }

    public DownloadTask start() {
        // Each start sends the whole request again from the first byte here, whereas OkServer
        // resumes a partly downloaded file.
        request.execute(new FileCallback(folder, fileName) {
            @Override
            public void onStart(Request<File, ? extends Request> r) {
                for (DownloadListener l : new ArrayList<>(listeners)) l.onStart(progress);
            }

            @Override
            public void downloadProgress(Progress p) {
                progress.update(p.currentSize, p.totalSize);
                for (DownloadListener l : new ArrayList<>(listeners)) l.onProgress(progress);
            }

            @Override
            public void onSuccess(Response<File> response) {
                progress.fraction = 1;
                for (DownloadListener l : new ArrayList<>(listeners)) l.onFinish(response.body(), progress);
            }

            @Override
            public void onError(Response<File> response) {
                for (DownloadListener l : new ArrayList<>(listeners)) l.onError(progress);
            }
        });
        return this;
    }
}
