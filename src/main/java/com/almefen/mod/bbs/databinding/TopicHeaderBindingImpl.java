/*
 * Pushes a TopicBean into the topic header's views through the data binding dirty-flag cycle.
 * setTopicBean, called directly or through setVariable, stores the bean and sets bit 0x1.
 * invalidateAll sets bit 0x2. Both then call requestRebind so that the base class later runs
 * executeBindings. executeBindings takes and clears the flags under the instance lock, then writes
 * the name, the desc and the desc visibility when either bit is set. The banner and hot views are
 * found by id and handed to the base class, and nothing here writes to them.
 */
package com.almefen.mod.bbs.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.almefen.mod.bbs.BR;
import com.almefen.jax.base.bean.TopicBean;
import com.almefen.mod.bbs.R;

/**
 * Binds topicBean's name and desc to the two text views tagged binding_1 and binding_2; the desc
 * view is gone when the bean has none.
 */
public class TopicHeaderBindingImpl extends TopicHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found only by id take the slots after the tagged ones. mapBindings fills slot 0
        // with the root and slots 1 and 2 with the tagged text views, so the banner gets slot 3
        // and the hot view slot 4, which matches the 5 passed to mapBindings.
        sViewsWithIds.put(R.id.topic_banner, 3);
        sViewsWithIds.put(R.id.topic_hot, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public TopicHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TopicHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags that located these views during mapBindings are cleared once the views are
        // held. setRootTag then records this binding on the root view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes the views even if no bean is ever set.
        // With no bean, both texts become null and the desc view is hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is replaced by 0x2. Nothing is
                // lost, because executeBindings tests both bits with one mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the topicBean id is accepted; any other id returns false and leaves the bean
        // unchanged.
        if (BR.topicBean == variableId) {
            setTopicBean((TopicBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopicBean(@Nullable TopicBean TopicBean) {
        this.mTopicBean = TopicBean;
        synchronized(this) {
            // Bit 0x1 records a bean change. The field is written before the lock is taken, and
            // executeBindings reads it only after taking the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.topicBean);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TopicBean topicBean = mTopicBean;
        java.lang.String topicBeanName = null;
        java.lang.String topicBeanDesc = null;
        int topicBeanDescVisibility = View.GONE;

        // The mask 0x3 covers both the bean bit and the invalidate bit. Example: after
        // setTopicBean alone the flags are 0x1, and 0x1 & 0x3 is 1, so the bean is read again.
        if ((dirtyFlags & 0x3L) != 0) {
                if (topicBean != null) {
                        // read topicBean.name
                        topicBeanName = topicBean.getName();
                        // read topicBean.desc
                        topicBeanDesc = topicBean.getDesc();
                }
                // isEmpty treats null and the empty string alike. With desc "" or with no bean at
                // all the desc view stays GONE, while desc "abc" makes it VISIBLE.
                topicBeanDescVisibility = android.text.TextUtils.isEmpty(topicBeanDesc) ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
                TextViewBindingAdapter.setText(this.mboundView1, topicBeanName);
                TextViewBindingAdapter.setText(this.mboundView2, topicBeanDesc);
                // Visibility is set on every pass that writes the text, so a bean that loses its
                // desc hides the view again.
                this.mboundView2.setVisibility(topicBeanDescVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
