// Stand-in for okhttputils' com.zhy.http.okhttp.OkHttpUtils (2.0-2.5 shape): starts a form POST.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
