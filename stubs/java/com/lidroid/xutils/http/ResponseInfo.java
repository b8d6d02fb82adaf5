// Stand-in for xUtils, which no package registry serves: what a finished download hands back.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
