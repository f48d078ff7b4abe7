// Stand-in for OkGo's com.lzy.okgo.request.base.Request: parameters of a call and its asynchronous execution.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, Object> params = new LinkedHashMap<>();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder builder(AbsCallback<T> callback);

    public void execute(final AbsCallback<T> callback) {
        okhttp3.Request.Builder b;
        try {
            b = builder(callback);
        } catch (RuntimeException e) {
            OkGo.MAIN.post(() -> {
                callback.onError(new Response<>(null, e, e.getMessage()));
                callback.onFinish();
            });
            return;
        }
        OkGo.MAIN.post(() -> callback.onStart(this));
        OkGo.CLIENT.newCall(b.tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkGo.MAIN.post(() -> {
                    callback.onError(new Response<>(null, e, e.getMessage()));
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response resp) {
                T body = null;
                Throwable error = null;
                try {
                    // Every status outside 2xx becomes an IOException and goes to onError here,
                    // whereas OkGo itself fails only 404 and 5xx responses and sends other codes
                    // through convertResponse to onSuccess.
                    if (resp.isSuccessful()) body = callback.convertResponse(resp);
                    else error = new IOException("HTTP " + resp.code() + " " + resp.message());
                } catch (Throwable t) {
                    error = t;
                } finally {
                    resp.close();
                }
                final Response<T> r = new Response<>(body, error, resp.message());
                final boolean ok = error == null;
                OkGo.MAIN.post(() -> {
                    if (ok) callback.onSuccess(r);
                    else callback.onError(r);
                    callback.onFinish();
                });
            }
        });
    }
}
