/*
 * Stand-in for SuperAdapter (org.byteam.superadapter), which Maven Central does not serve.
 * Written from the app's calls; only what the app uses.
 */
package org.byteam.superadapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: one layout for every row, or a layout per view type from an
 * {@link IMulItemViewType}; an optional header and footer view; click and long-click listeners
 * that report the data position. Subclasses bind a row in {@link #onBind}. It also serves a
 * ListView/GridView as a {@link ListAdapter} (no header/footer there).
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> implements ListAdapter {

    public static final int TYPE_HEADER = -0x100;
    public static final int TYPE_FOOTER = -0x101;

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutResId;
    protected IMulItemViewType<T> mMulItemViewType;
    protected LayoutInflater mLayoutInflater;

    private View mHeader;
    private View mFooter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private final DataSetObservable mListObservers = new DataSetObservable();

    {
        // Every RecyclerView notification is passed on to list-style hosts.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mListObservers.notifyChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mListObservers.notifyChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mListObservers.notifyChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mListObservers.notifyChanged();
            }
        });
    }

    public SuperAdapter(Context context, List<T> items, int layoutResId) {
        this.mContext = context;
        this.mData = items == null ? new ArrayList<T>() : items;
        this.mLayoutResId = layoutResId;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mMulItemViewType = null;
    }

    public SuperAdapter(Context context, List<T> items, IMulItemViewType<T> mulItemViewType) {
        this.mContext = context;
        this.mData = items == null ? new ArrayList<T>() : items;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mMulItemViewType = mulItemViewType == null ? offerMultiItemViewType() : mulItemViewType;
    }

    /** Subclasses that build their view types themselves return them here. */
    protected IMulItemViewType<T> offerMultiItemViewType() {
        return null;
    }

    /** Binds one data row; layoutPosition is its place in the list, the header included (the ListView host has none). */
    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemCount() {
        return mData.size() + (hasHeaderView() ? 1 : 0) + (hasFooterView() ? 1 : 0);
    }

    private int headerCount() {
        return hasHeaderView() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeaderView() && position == 0) {
            return TYPE_HEADER;
        }
        if (hasFooterView() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        int dataPosition = position - headerCount();
        return mMulItemViewType != null
                ? mMulItemViewType.getItemViewType(dataPosition, mData.get(dataPosition)) : 0;
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == TYPE_HEADER) {
            return new SuperViewHolder(detached(mHeader));
        }
        if (viewType == TYPE_FOOTER) {
            return new SuperViewHolder(detached(mFooter));
        }
        return onCreate(null, parent, viewType);
    }

    /** Makes the holder of a row, reusing convertView's holder when a list hands one back. */
    public SuperViewHolder onCreate(View convertView, ViewGroup parent, final int viewType) {
        if (convertView != null && convertView.getTag() instanceof SuperViewHolder) {
            return (SuperViewHolder) convertView.getTag();
        }
        int layoutId = mMulItemViewType != null ? mMulItemViewType.getLayoutId(viewType) : mLayoutResId;
        View itemView = mLayoutInflater.inflate(layoutId, parent, false);
        final SuperViewHolder holder = new SuperViewHolder(itemView);
        // A list host reports clicks itself; rows get listeners only in a RecyclerView.
        if (parent instanceof RecyclerView) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition(); // the row's place in the list, header included
                    if (mOnItemClickListener != null && position - headerCount() >= 0 && position - headerCount() < mData.size()) {
                        mOnItemClickListener.onItemClick(v, viewType, position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (mOnItemLongClickListener != null && position - headerCount() >= 0 && position - headerCount() < mData.size()) {
                        mOnItemLongClickListener.onItemLongClick(v, viewType, position);
                        return true;
                    }
                    return false;
                }
            });
        } else {
            itemView.setTag(holder);
        }
        return holder;
    }

    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) { // inflated with no parent: as wide as the list, as a list's header row is
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            return;
        }
        // the layout position (header included), as the callers' onBind expects; the item by its data index
        onBind(holder, viewType, position, mData.get(position - headerCount()));
    }

    /** Header and footer take a whole row in a grid. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                        return grid.getSpanCount();
                    }
                    return old != null ? old.getSpanSize(position) : 1;
                }
            });
        }
    }

    // ---- ListAdapter (ListView/GridView hosts; positions are data positions)

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = mMulItemViewType != null ? mMulItemViewType.getItemViewType(position, mData.get(position)) : 0;
        SuperViewHolder holder = onCreate(convertView, parent, viewType);
        onBind(holder, viewType, position, mData.get(position));
        return holder.itemView;
    }

    @Override
    public int getViewTypeCount() {
        return mMulItemViewType != null ? Math.max(1, mMulItemViewType.getViewTypeCount()) : 1;
    }

    @Override
    public boolean isEmpty() {
        return mData.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mListObservers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mListObservers.unregisterObserver(observer);
    }

    // ---- listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    // ---- header and footer

    public boolean hasHeaderView() {
        return mHeader != null;
    }

    public View getHeaderView() {
        return mHeader;
    }

    public void addHeaderView(View header) {
        if (header == null) {
            return;
        }
        boolean had = hasHeaderView();
        mHeader = header;
        if (had) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(0);
        }
    }

    public boolean removeHeaderView() {
        if (!hasHeaderView()) {
            return false;
        }
        mHeader = null;
        notifyItemRemoved(0);
        return true;
    }

    public boolean hasFooterView() {
        return mFooter != null;
    }

    public View getFooterView() {
        return mFooter;
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            return;
        }
        boolean had = hasFooterView();
        mFooter = footer;
        if (had) {
            notifyItemChanged(getItemCount() - 1);
        } else {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public boolean removeFooterView() {
        if (!hasFooterView()) {
            return false;
        }
        int position = getItemCount() - 1;
        mFooter = null;
        notifyItemRemoved(position);
        return true;
    }

    // ---- data

    public void add(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void insert(int index, T item) {
        mData.add(index, item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public void setData(List<T> items) {
        replaceAll(items);
    }

    public void set(T oldItem, T newItem) {
        set(mData.indexOf(oldItem), newItem);
    }

    public void set(int index, T item) {
        if (index < 0 || index >= mData.size()) {
            return;
        }
        mData.set(index, item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        if (mData.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void remove(int index) {
        if (index < 0 || index >= mData.size()) {
            return;
        }
        mData.remove(index);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        if (items != mData) {
            mData.clear();
            if (items != null) {
                mData.addAll(items);
            }
        }
        notifyDataSetChanged();
    }

    public boolean contains(T item) {
        return mData.contains(item);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}
