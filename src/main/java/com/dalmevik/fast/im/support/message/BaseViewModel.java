/*
 * Abstract AndroidViewModel whose type parameters tie an element type E to a LiveData subtype
 * holding it; it adds no behavior of its own.
 */
package com.dalmevik.fast.im.support.message;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

public abstract class BaseViewModel<E,T extends LiveData<E>> extends AndroidViewModel {
    public BaseViewModel(@NonNull Application application) {
        super(application);
    }
}
