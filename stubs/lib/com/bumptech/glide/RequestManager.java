// Stand-in for Glide 4 (com.bumptech.glide.RequestManager): starts a request for one image source.
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Integer resourceId) {
        return new RequestBuilder(context, resourceId);
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(context, url);
    }

    public RequestBuilder load(Uri uri) {
        return new RequestBuilder(context, uri);
    }

    public RequestBuilder load(File file) {
        return new RequestBuilder(context, file);
    }
}
