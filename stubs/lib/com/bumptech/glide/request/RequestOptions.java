// Stand-in for Glide 4 (com.bumptech.glide.request.RequestOptions): placeholder and circle crop.
package com.bumptech.glide.request;

public class RequestOptions {
    public int placeholder;
    public boolean circleCrop;

    public static RequestOptions placeholderOf(int resourceId) {
        RequestOptions options = new RequestOptions();
        options.placeholder = resourceId;
        return options;
    }

    public static RequestOptions circleCropTransform() {
        RequestOptions options = new RequestOptions();
        options.circleCrop = true;
        return options;
    }

    /** These options with the other's set ones on top. */
    public RequestOptions apply(RequestOptions other) {
        RequestOptions options = new RequestOptions();
        options.placeholder = other.placeholder != 0 ? other.placeholder : placeholder;
        options.circleCrop = circleCrop || other.circleCrop;
        return options;
    }
}
