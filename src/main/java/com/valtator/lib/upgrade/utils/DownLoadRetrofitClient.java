/*
 * Downloads a file over HTTP into a local directory and reports progress, completion or failure to
 * a callback. A lazily created singleton builds one OkHttp client and Retrofit service, which
 * every download shares. downloadFile sends the request, streams the response body into dir/name
 * on an RxJava IO thread, and turns byte counts into percentages.
 */
package com.valtator.lib.upgrade.utils;

import android.util.Log;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownLoadRetrofitClient {
    private static final String TAG = DownLoadRetrofitClient.class.getSimpleName();

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile DownLoadRetrofitClient instance;
    private HashMap<String, Boolean> downLoadHashMap = new HashMap();
    private ApiService apiService;
    private static final int DEFAULT_TIMEOUT = 60;
    private OkHttpClient okHttpClient;

    private DownLoadRetrofitClient() {
        // Only the connect timeout is set here; read and write timeouts keep OkHttp's defaults.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl("http://www.baidu.com")
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static DownLoadRetrofitClient getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (DownLoadRetrofitClient.class) {
                if (instance == null) {
                    instance = new DownLoadRetrofitClient();
                }
            }
        }
        return instance;
    }

    public HashMap<String, Boolean> getDownLoadHashMap() {
        return downLoadHashMap;
    }

    public void setDownLoadHashMap(HashMap<String, Boolean> downLoadHashMap) {
        this.downLoadHashMap = downLoadHashMap;
    }
    /**
     * 开始下载
     */
    public void downloadFile(final String url, final String dir, final String name, final DownloadCallBack2 downloadCallback) {
        // subscribeOn runs the request on the IO scheduler, and observeOn keeps the file writing
        // in onNext off the caller's thread too.
        apiService.downloadData(url)
                .subscribeOn(Schedulers.io()) //请求网络 在调度者的io线程
                .observeOn(Schedulers.io())//指定线程保存文件
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        Log.i(Config.TAG, url + ", ");
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len;
                        int progress = 0;
                        RandomAccessFile randomFile = null;
                        try {
                            int total = 0;
                            // contentLength is -1 when the server does not send a length.
                            long responseLength = responseBody.contentLength();
                            is = responseBody.byteStream();
                            File file = new File(dir, name);
                            // In "rwd" mode each write is pushed to storage synchronously.
                            randomFile = new RandomAccessFile(file, "rwd");
                            // The file is pre-sized to the expected length. Math.max turns an
                            // unknown length (-1) into 0.
                            randomFile.setLength(Math.max(responseLength, 0));
                            // 记录完成的百分比
                            while ((len = is.read(buf)) != -1) {
                                //saveFileSystem
                                randomFile.write(buf, 0, len);
                                // Example with a 10000-byte body: after one 2048-byte read,
                                // progress = 2048/10000*100 = 20 and is reported. A later read
                                // that lands on the same percent is not reported, and neither is 0
                                // or 100. With an unknown length the divisor is total, so every
                                // read gives 100 and no mid-download progress is sent.
                                total += len;
                                //计算当前百分比，做是否需要回调更新进度
                                int oldProgress = progress;
                                //长度未知(-1)时只在下载完毕后回调
                                progress = (int) ((float) total / (responseLength > 0 ? responseLength : total) * 100);
                                //如果不大于0或等于100。或者与上一次的一样也不刷新。
                                if (progress > 0 && progress != 100 && progress != oldProgress) {
                                    //实时进度
                                    downloadCallback.onProgress(progress, total);
                                    Log.i(Config.TAG, progress + "实时进度 ");
                                }
                            }
                            Log.i(Config.TAG, "实时进度" + progress + "跳出下载");
                            // onCompleted fires only if the last computed percent is exactly 100.
                            // A body that stops short (for example 9999 of 10000 bytes, giving 99)
                            // or an empty body of unknown length ends with neither onCompleted nor
                            // onError.
                            if (progress == 100) {
                                downloadCallback.onCompleted();
                            }
                            //意外情况
                        } catch (Exception e) {
                            Log.i(Config.TAG, e.getMessage() + ", ");
                            // Failures while creating, sizing or writing the file, or reading the
                            // stream, are reported with the exception message.
                            downloadCallback.onError(e.getMessage());
                            e.printStackTrace();
                        } finally {
                            // Close failures are only printed. They never reach the callback.
                            try {
                                if (randomFile != null) {
                                    randomFile.close();
                                }
                                if (is != null) {
                                    is.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request-level failures pass e.toString(), which includes the exception
                        // class, unlike the message-only text sent from onNext.
                        downloadCallback.onError(e.toString());
                        Log.i(Config.TAG, "onError:" + e.getMessage() +", ");
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * All callbacks run on an RxJava IO thread, so callers must switch threads before touching UI.
     */
    public interface DownloadCallBack2 {
        /**
         * current is the number of bytes written so far.
         */
        void onProgress(int progress, long current);//下载进度

        void onCompleted();//下载完毕

        void onError(String error);//下载出错
    }
}
