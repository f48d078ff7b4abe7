// Stand-in for OkGo's com.lzy.okgo.callback.FileCallback: saves the body to a file with download progress.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty body");
        File dir = new File(destFileDir);
        // two downloads into a new folder at once: the one whose mkdirs loses the race still finds the folder
        if (!dir.mkdirs() && !dir.isDirectory()) throw new IOException("cannot create " + dir);
        // Only the last segment of the encoded URL path names the file here, left percent-encoded
        // and possibly empty, whereas OkGo first reads the Content-Disposition header and falls
        // back to a generated name.
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            String path = response.request().url().encodedPath();
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        File file = new File(dir, name);
        long total = body.contentLength(), done = 0, last = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (now - last >= 100 || done == total) {
                    last = now;
                    final Progress p = new Progress().update(done, total);
                    OkGo.MAIN.post(() -> downloadProgress(p));
                }
            }
        }
        return file;
    }
}
