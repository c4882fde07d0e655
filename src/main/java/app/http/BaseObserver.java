/*
 * Adapts an RxJava observer of ApiResult replies to one abstract callback, onHandleSuccess, which
 * receives a success flag, code, message and payload for normal replies, null replies and stream
 * errors alike.
 */
package app.http;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<ApiResult<T>> {

    private static final String TAG = "BaseObserver";

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete");
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "onError");
        String errorMessage = "未知错误";
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            Log.e(TAG, e.getMessage());
            errorMessage = e.getMessage();
        }
        // Errors reach subclasses as a failed result with code -444 and the throwable's message,
        // or the fixed fallback text when that message is null or empty.
        onHandleSuccess(false, -444, errorMessage, null);
    }

    @Override
    public void onSubscribe(Disposable d) {
        Log.d(TAG, "onSubscribe");
    }

    @Override
    public void onNext(ApiResult<T> basicResponse) {
        Log.d(TAG, "onNext");
        try {
            if (basicResponse != null) {
                onHandleSuccess(basicResponse.isSuccess(), basicResponse.getCode(), basicResponse.getMsg(), basicResponse.getData());
            } else {
                // A null reply maps to code -1111 with a null payload.
                onHandleSuccess(false, -1111, "Error:return null.", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    protected abstract void onHandleSuccess(boolean isSuccess, int code, String msg, T t);
}
