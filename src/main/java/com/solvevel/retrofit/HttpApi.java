package com.solvevel.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.melritor.tioappshell.BaseApplication;
import com.solvevel.R;
import com.solvevel.data.ResponseData;
import com.solvevel.data.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口访问入口：地址取自资源 api_base_url，回调在主线程执行
 */
public class HttpApi {
    public static HttpApi instance = new HttpApi();

    private HttpInterface httpInterface;

    public static HttpApi getInstance() {
        return instance;
    }

    public synchronized HttpInterface getHttpInterface() {
        if (httpInterface == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            httpInterface = new Retrofit.Builder()
                    .baseUrl(BaseApplication.getInstance().getString(R.string.api_base_url))
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(HttpInterface.class);
        }
        return httpInterface;
    }

    /**
     * 上传图片（表单字段 files），结果为 ResponseData<List<String>>：服务器上的图片地址
     */
    @SuppressWarnings("unchecked")
    public <T> void imgUpload(List<String> paths, BaseCallback<T> callback) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            parts.add(MultipartBody.Part.createFormData("files", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)));
        }
        Call<T> call = (Call<T>) (Call<?>) getHttpInterface().uploadImg(parts);
        call.enqueue(callback);
    }

    /**
     * 上传视频（表单字段 file）
     */
    public void videoUpload(String path, BaseCallback<ResponseData<Video>> callback) {
        File file = new File(path);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("video/*"), file));
        getHttpInterface().uploadVoide(part).enqueue(callback);
    }
}
