/*
 * Connectivity helper: isNetworkAvailable asks the system ConnectivityManager for the active
 * network, and networkCheck wraps an RxJava stream as NetTransformer does, subscribing on io,
 * delivering on the main thread, applying a lifecycle transformer and showing a toast when no
 * network is found.
 */
package app.netcheck;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class NetworkUtils {
    public static <T> ObservableTransformer<T, T> networkCheck(final Context context, final LifecycleTransformer<T> transformer) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // Because doOnSubscribe sits after subscribeOn, this runs on the
                                // subscribing thread, and a Toast needs that thread to have a
                                // looper. The check only warns; it does not end the subscription.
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

    public static boolean isNetworkAvailable(Context context) {
        // The system service is looked up through the application context.
        Context applicationContext = context.getApplicationContext();

        ConnectivityManager connectivity = (ConnectivityManager)applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        // No active network gives false; otherwise the answer is that network's isAvailable flag.
        if (activeNetInfo != null) {
            return activeNetInfo.isAvailable();
        }else {
            return false;
        }
    }
}
