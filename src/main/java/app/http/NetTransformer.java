/*
 * Supplies an RxJava transformer that subscribes upstream on the io scheduler, delivers items on
 * the Android main thread and then applies the given lifecycle transformer. When no network is
 * available at subscription time it shows a short toast, but the stream still goes ahead.
 */
package app.http;

import android.content.Context;
import android.widget.Toast;

import app.netcheck.NetworkUtils;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class NetTransformer {
    public static <T> ObservableTransformer<T, T> networkCheck(final Context context, final LifecycleTransformer<T> transformer) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // doOnSubscribe comes after subscribeOn, so the connectivity check and toast run
                // on the thread that calls subscribe, not on io.
                return upstream.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                if (!NetworkUtils.isNetworkAvailable(context)) {
                                    Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(transformer);
            }
        };
    }
}
