/*
 * Thin wrappers that start Glide image loads into an ImageView from a resource id, a string URL, a
 * Uri or a File, tied to a Context, Activity or Application. All overloads except the one that
 * takes a placeholder resource pick their placeholder through getPlaceHolder. Every load logs
 * exceptions through LogUtils instead of throwing.
 */
package com.melritor.tioappshell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hy.frame.widget.CircleImageView;

import java.io.File;

public class GlideUtils {

    /**
     * A CircleImageView gets spaceholder_header and any other view gets spaceholder. The
     * placeholder is shown until the image arrives.
     */
    private static RequestOptions getPlaceHolder(ImageView imageView) {

        if (imageView instanceof CircleImageView) {
            return RequestOptions.placeholderOf(R.mipmap.spaceholder_header);
        } else {
            return RequestOptions.placeholderOf(R.mipmap.spaceholder);
        }
    }

    public static void loadImage(Context context, ImageView imageView, int resid) {
        try {
            Glide.with(context)
                    .load(resid)
                    .apply(getPlaceHolder(imageView))
                    .into(imageView);
        } catch (Exception e) {
            LogUtils.ex(e);
        }
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        try {
            Glide.with(context)
                    .load(url)
                    .apply(getPlaceHolder(imageView))
                    .into(imageView);
        } catch (Exception e) {
            LogUtils.ex(e);
        }
    }

    public static void loadImage(Context context, ImageView imageView, Uri url) {
        try {
            Glide.with(context)
                    .load(url)
                    .apply(getPlaceHolder(imageView))
                    .into(imageView);
        } catch (Exception e) {
            LogUtils.ex(e);
        }
    }

    public static void loadImage(Context context, ImageView imageView, File file) {
        try {
            Glide.with(context)
                    .load(file)
                    .apply(getPlaceHolder(imageView))
                    .into(imageView);
        } catch (Exception e) {
            LogUtils.ex(e);
        }
    }

    /**
     * Glide.with(activity) ties the request to that activity's lifecycle, so the load is paused or
     * cleared along with the activity.
     */
    public static void loadImage(Activity activity, ImageView imageView, String url) {
        try {
            Glide.with(activity)
                    .load(url)
                    .apply(getPlaceHolder(imageView))
                    .into(imageView);
        } catch (Exception e) {
            LogUtils.ex(e);
        }
    }

    /**
     * The given placeholder is used whatever the type of the view.
     */
    public static void loadImage(Activity activity, ImageView imageView, String url, int placreholderRes) {
        try {
            Glide.with(activity)
                    .load(url)
                    .apply(RequestOptions.placeholderOf(placreholderRes))
                    .into(imageView);
        } catch (Exception e) {
            LogUtils.ex(e);
        }
    }

    /**
     * Binding to the Application keeps the load going for the app's whole lifetime, independent of
     * any screen.
     */
    public static void loadImage(Application application, ImageView imageView, String url) {
        try {
            Glide.with(application)
                    .load(url)
                    .apply(getPlaceHolder(imageView))
                    .into(imageView);
        } catch (Exception e) {
            LogUtils.ex(e);
        }
    }

}
