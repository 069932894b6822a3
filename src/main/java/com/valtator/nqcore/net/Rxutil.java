package com.valtator.nqcore.net;

import com.valtator.core.bean.ApiBaseBean;
import com.valtator.nqcore.net.exception.ErrorMsg;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.HttpException;

/** Transformers for the app's API calls. */
public class Rxutil {

    /** Turns HTTP error answers into ErrorMsg. The envelope is passed on whole:
     *  ApiDisposableObserver unpacks it, so only the static element type changes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> ObservableTransformer<ApiBaseBean<T>, T> exceptionTransformer() {
        return upstream -> (Observable) upstream.onErrorResumeNext(e -> Observable.error(
                e instanceof HttpException ? new ErrorMsg(e, ((HttpException) e).code(), e.getMessage()) : e));
    }

    /** Requests on the io scheduler, results on the main thread. */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
