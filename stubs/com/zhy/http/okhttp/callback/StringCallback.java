// Stand-in for okhttputils' com.zhy.http.okhttp.callback.StringCallback (2.0-2.5 shape): gets the body as a string.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
