// Stand-in for Glide 4 (com.bumptech.glide.RequestBuilder): shows the placeholder, then the image: resources at
// once; http(s) URLs, files and content Uris read on a background thread and set on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestBuilder {
    private static final Map<ImageView, RequestBuilder> latest = new WeakHashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final ExecutorService loader = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "glide-load");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;
    private final Object model;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder apply(RequestOptions options) {
        this.options = this.options.apply(options);
        return this;
    }

    public void into(final ImageView view) {
        latest.put(view, this);
        if (options.placeholder != 0)
            view.setImageResource(options.placeholder);
        else
            view.setImageDrawable(null);
        if (model == null || "".equals(model))
            return;
        if (model instanceof Integer && !options.circleCrop) {
            view.setImageResource((Integer) model);
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode();
                    if (bitmap != null && options.circleCrop)
                        bitmap = circle(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // only the view's latest request may set it (list rows are reused)
                        if (result != null && latest.get(view) == RequestBuilder.this)
                            view.setImageBitmap(result);
                    }
                });
            }
        });
    }

    private Bitmap decode() throws Exception {
        if (model instanceof Integer)
            return BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        InputStream in;
        if (model instanceof File) {
            in = new FileInputStream((File) model);
        } else if (model instanceof Uri) {
            in = context.getContentResolver().openInputStream((Uri) model);
        } else {
            String s = (String) model;
            if (s.startsWith("http://") || s.startsWith("https://"))
                in = new URL(s).openStream();
            else if (s.contains("://"))
                in = context.getContentResolver().openInputStream(Uri.parse(s));
            else
                in = new FileInputStream(s);
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    private static Bitmap circle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix shift = new android.graphics.Matrix();
        shift.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(shift);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
