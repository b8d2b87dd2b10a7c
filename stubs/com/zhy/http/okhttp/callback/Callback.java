// Stand-in for okhttputils' com.zhy.http.okhttp.callback.Callback (2.0-2.5 shape): parses a response, reports the result.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
