/*
 * Binds BaseViewModel to lists of Message2 held in a LiveData, and only passes the Application up
 * to the superclass.
 */
package com.dalmevik.fast.im.support.message;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.dalmevik.fast.im.support.room.entity.Message2;

import java.util.List;

public class MessageViewModel extends BaseViewModel<List<Message2>,LiveData<List<Message2>>> {

    public MessageViewModel(@NonNull Application application) {
        super(application);
    }
}
