/*
 * Provides one process-wide event bus: post pushes any object into a serialized PublishSubject,
 * and the toObservable variants filter that stream by class, optionally ending it with an
 * RxLifecycle provider. postSticky also keeps the latest event of each runtime class, so
 * toObservableSticky can hand it to late subscribers along with live events. observe turns the
 * lifecycle-bound EventMsg stream into ResultBack callbacks on the Android main thread.
 */
package com.almefen.view.rebuild.utils.bus;

import com.almefen.view.rebuild.net.ResultBack;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {
    //RxBus单例模式
    private static volatile RxBus mDefaultInstance;
    //主题
    private final Subject<Object> mBus;
    //保存StickEvent
    private final Map<Class<?>, Object> mStickyEventMap;

    private RxBus() {
        // toSerialized lets post be called from several threads at once, which a bare
        // PublishSubject does not allow.
        mBus = PublishSubject.create().toSerialized();
        mStickyEventMap = new ConcurrentHashMap<>();
    }


    public static RxBus getInstance() {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that skip the lock.
        if (mDefaultInstance == null) {
            synchronized (RxBus.class) {
                if (mDefaultInstance == null) {
                    mDefaultInstance = new RxBus();
                }
            }
        }


        return mDefaultInstance;
    }

    //获取stikyEvent
    public <T> T getStickyEvent(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            // Returns null when nothing was posted under that exact class; keys are runtime
            // classes, so a subclass event is not found under its superclass.
            return eventType.cast(mStickyEventMap.get(eventType));
        }
    }

    //是否有订阅者
    public boolean hasObservers() {
        return mBus.hasObservers();
    }


    public io.reactivex.disposables.Disposable observe(com.trello.rxlifecycle2.LifecycleProvider lifecycleProvider,
                        final ResultBack<EventMsg> resultBack) {
        // A PublishSubject emits on the posting thread, so observeOn(mainThread) is what moves
        // callbacks to the UI thread. An error reaches onFailure and ends this subscription.
        io.reactivex.disposables.Disposable subscription = toObservable(lifecycleProvider, EventMsg.class).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(EventMsg topicMsg) throws Exception {
                resultBack.onSuccess(topicMsg);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                //将异常实体返回
                resultBack.onFailure(-1, throwable.getMessage());
            }
        });
        return subscription;
    }

    //发消息
    public void post(Object obj) {
        mBus.onNext(obj);
    }

    //粘性事件
    public void postSticky(Object event) {
        synchronized (mStickyEventMap) {
            mStickyEventMap.put(event.getClass(), event); //如果该map中包含与指定键的映射关系，则替换旧值并返回旧值
        }
        post(event);
    }

    //移除全部粘性事件
    public void removeAllStickyEvents() {
        synchronized (mStickyEventMap) {
            mStickyEventMap.clear();
        }
    }

    //移除指定事件
    public <T> T removeStickyEvent(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            return eventType.cast(mStickyEventMap.remove(eventType));
        }
    }

    public void reset() {
        // Only drops the static reference; the next getInstance builds a new subject and an empty
        // sticky map, and existing subscribers stay on the old bus.
        mDefaultInstance = null;
    }


    //过滤，并绑定生命周期
    public <T> Observable<T> toObservable(com.trello.rxlifecycle2.LifecycleProvider lifecycleProvider, Class<T> eventType) {

        // bindToLifecycle completes the stream at the provider's matching end event, so callers
        // need not dispose it themselves.
        return mBus.ofType(eventType).compose(lifecycleProvider.bindToLifecycle());

    }

    //处理指定类型事件，存在粘性事件时一并发送
    public <T> Observable<T> toObservableSticky( final com.trello.rxlifecycle2.LifecycleProvider lifecycleProvider,final Class<T> eventType) {
        synchronized (mStickyEventMap) {
            Observable<T> observable = mBus.ofType(eventType).compose(lifecycleProvider.bindToLifecycle());

            final Object event = mStickyEventMap.get(eventType);

            if (event != null) {
                // The added source emits the stored event once to each subscriber as it
                // subscribes, next to the live lifecycle-bound events.
                return observable.mergeWith(Observable.create(new ObservableOnSubscribe<T>() {
                    @Override
                    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                        emitter.onNext(eventType.cast(event));
                    }
                }));
            } else {
                return observable;
            }
        }
    }

    //过滤，不绑定生命周期
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // Not lifecycle-bound: the caller must dispose the subscription, for instance through
        // RxSubscriptions.
        return mBus.ofType(eventType);
    }
}
