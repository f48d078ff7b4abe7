// Stand-in for OkGo's com.lzy.okgo.model.Progress: transfer state of a request.
package com.lzy.okgo.model;

public class Progress {
    public String tag;
    public float fraction;
    public long currentSize;
    public long totalSize;

    public Progress update(long current, long total) {
        currentSize = current;
        totalSize = total;
        fraction = total > 0 ? (float) current / total : 0;
        return this;
    }
}
