/*
 * Base RxJava observer for API calls whose items are ApiBaseBean responses. onNext reads the
 * response code: success codes hand the payload, or the message when the payload is null, to the
 * subclass's onResult. Every other code only shows the message and code as a long toast. onError
 * shows a toast too, using the ErrorMsg text or a generic network string. Each of these paths ends
 * by stopping the shared NQLoader loading indicator. onStart stores the current top activity
 * weakly when the subscription starts.
 */
package com.valtator.core.net.http;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valtator.core.R;
import com.valtator.core.bean.ApiBaseBean;
import com.valtator.nqcore.loading.NQLoader;
import com.valtator.nqcore.net.exception.ErrorMsg;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.lang.ref.WeakReference;

public abstract class ApiDisposableObserver<T> extends DisposableObserver<T> {

    private WeakReference<Activity> mWeakReference;

    @Override
    public void onNext(T t) {
        // The cast requires every emitted item to be an ApiBaseBean; any other type throws
        // ClassCastException before the loader is dismissed.
        ApiBaseBean baseResponse = (ApiBaseBean) t;
        switch (baseResponse.getCode()) {
            case CodeRule.CODE_ERROR_401:
            case CodeRule.CODE_ERROR_900:
            case CodeRule.CODE_ERROR_999:
            case CodeRule.CODE_ERROR_400:
            case CodeRule.CODE_ERROR_403:
            case CodeRule.CODE_ERROR_404:
            case CodeRule.CODE_ERROR_423:
            case CodeRule.CODE_ERROR_429:
            case CodeRule.CODE_ERROR_500:
            case CodeRule.CODE_ERROR_405:
            case CodeRule.CODE_BOUND:
            case CodeRule.CODE_BOUND_FAIL:
            case CodeRule.CODE_BOUND_ERROR:
            case CodeRule.CODE_NOT_BOUND:
            case CodeRule.CODE_BOUND__NOAUTH:
                // A response with an empty message gets no toast; for example a 404 with msg "Not
                // found" shows "Not found--code=404".
                if (!TextUtils.isEmpty(baseResponse.getMsg()))
                    ToastUtils.showLong(baseResponse.getMsg() + "--code=" + baseResponse.getCode());
                break;
            case CodeRule.CODE_SURE:
            case CodeRule.CODE_BOUND_SUCCESS:
            case CodeRule.CODE_BOUND_REPEAT:
                // With data present, onResult gets the data. With null data, onResult gets the
                // message string instead, and only if it is non-empty. A success code with null
                // data and an empty message therefore never calls onResult.
                if (baseResponse.getData() != null) {
                    if (!TextUtils.isEmpty(baseResponse.getMsg()))
                        ToastUtils.showShort(baseResponse.getMsg());
                    onResult((T) baseResponse.getData());
                } else {
                    if (!TextUtils.isEmpty(baseResponse.getMsg()))
                        onResult((T) baseResponse.getMsg());
                }
                break;
            // Codes outside both lists are handled exactly like the listed error codes.
            default:
                if (!TextUtils.isEmpty(baseResponse.getMsg()))
                    ToastUtils.showLong(baseResponse.getMsg() + "--code=" + baseResponse.getCode());
                break;
        }
        // dismiss runs after the switch, so the indicator stops for success and error codes alike,
        // but only if onResult returned normally.
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // The indicator is stopped before any toast, whatever the type of throwable.
        dismiss();
        if (e instanceof ErrorMsg) {
            ErrorMsg rError = (ErrorMsg) e;
            ToastUtils.showShort(rError.message);
        } else
            ToastUtils.showShort(R.string.net_error);
    }

    @Override
    public void onComplete() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        mWeakReference = new WeakReference<>(ActivityUtils.getTopActivity());
    }

    public abstract void onResult(T t);

    private void dismiss() {
        NQLoader.INSTANCE.stopLoading();
    }

    /**
     * Response codes matched in onNext; only CODE_ERROR_401 is public, while the rest are visible
     * only inside this package.
     */
    public static final class CodeRule {
        static final int CODE_SURE = 0;

        static final int CODE_ERROR_400 = 400;
        static final int CODE_ERROR_403 = 403;
        static final int CODE_ERROR_404 = 404;
        static final int CODE_ERROR_405 = 405;

        static final int CODE_ERROR_423 = 423;
        static final int CODE_ERROR_429 = 429;
        static final int CODE_ERROR_500 = 500;

        public static final int CODE_ERROR_401 = 401;
        static final int CODE_ERROR_900 = 900;
        static final int CODE_ERROR_999 = 999;
        static final int CODE_BOUND = 90001;

        static final int CODE_BOUND_SUCCESS = 90003;
        static final int CODE_BOUND_REPEAT = 90006;
        static final int CODE_NOT_BOUND = 90004;

        static final int CODE_BOUND_FAIL = 90002;
        static final int CODE_BOUND_ERROR = 90005;
        static final int CODE_BOUND__NOAUTH = 94001;
    }
}
