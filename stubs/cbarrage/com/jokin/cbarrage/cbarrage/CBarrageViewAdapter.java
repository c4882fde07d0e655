/*
 * Stand-in for CBarrage (com.jokin.cbarrage), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package com.jokin.cbarrage.cbarrage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Feeds a {@link CBarrageView}: queues the items to show (priority ones first) and makes the view
 * of each; subclasses implement {@link #getView}.
 */
public abstract class CBarrageViewAdapter<T> {

    protected final Context context;
    private final LinkedList<T> queue = new LinkedList<>();
    private CBarrageView barrageView;

    public CBarrageViewAdapter(Context context) {
        this.context = context;
    }

    /** The view showing item (convertView: a recycled one, may be null). */
    public abstract View getView(T item, View convertView, ViewGroup parent);

    public void addBarrage(T item) {
        queue.addLast(item);
        notifyView();
    }

    public void addPriorityBarrage(T item) {
        queue.addFirst(item);
        notifyView();
    }

    public void addBarrages(List<T> items) {
        queue.addAll(items);
        notifyView();
    }

    public int getQueueSize() {
        return queue.size();
    }

    public void clear() {
        queue.clear();
    }

    T poll() {
        return queue.pollFirst();
    }

    List<T> snapshot() {
        return new ArrayList<>(queue);
    }

    void attach(CBarrageView view) {
        barrageView = view;
    }

    private void notifyView() {
        if (barrageView != null) {
            barrageView.onDataAdded();
        }
    }
}
