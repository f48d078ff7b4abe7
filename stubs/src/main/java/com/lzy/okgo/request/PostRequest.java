// Stand-in for OkGo's com.lzy.okgo.request.PostRequest: form or multipart body with upload progress.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder builder(final AbsCallback<T> callback) {
        boolean multipart = false;
        for (Object v : params.values()) multipart |= v instanceof File;
        final RequestBody body;
        if (multipart) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() instanceof File) {
                    File f = (File) e.getValue();
                    // Every file part is sent as application/octet-stream here, whereas OkGo picks
                    // the part's MIME type from the file name.
                    mb.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(f, MediaType.parse("application/octet-stream")));
                } else mb.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) fb.add(e.getKey(), String.valueOf(e.getValue()));
            body = fb.build();
        }
        RequestBody counting = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long done, last;

                    @Override
                    public void write(okio.Buffer source, long count) throws IOException {
                        super.write(source, count);
                        done += count;
                        long now = System.currentTimeMillis();
                        if (now - last >= 100 || done == total) {
                            last = now;
                            final Progress p = new Progress().update(done, total);
                            OkGo.MAIN.post(() -> callback.uploadProgress(p));
                        }
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
        return new okhttp3.Request.Builder().url(url).post(counting);
    }
}
