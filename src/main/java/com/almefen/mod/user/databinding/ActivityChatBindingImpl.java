/*
 * Binds the chat layout by mapping its views and its two nested bindings into a 21-slot array and
 * passing them to the abstract parent. The root holds both included layouts. The binding has no
 * expressions of its own; its work is keeping the two nested bindings in step with itself. Each
 * nested binding owns one local field slot, so a change reported for all of its fields sets a
 * dirty bit here. invalidateAll, executeBindings, hasPendingBindings and setLifecycleOwner each
 * forward to both nested bindings, so they are invalidated, run, checked and given a lifecycle
 * owner together with this binding.
 */
package com.almefen.mod.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almefen.jax.base.R;
import com.almefen.mod.user.BR;

public class ActivityChatBindingImpl extends ActivityChatBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Sized to the same 21 slots as mapBindings. Only slot 0, the root, contains includes.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // The two includes fill slots 1 and 2 in name order. face_layout resolves through the
        // imported base-module R, so the voice layout and every id below must be qualified with
        // the user module's R.
        sIncludes.setIncludes(0
                , new String[]{"face_layout", "voice_rcd_hint_window"}
                , new int[]{1, 2}
                , new int[]{R.layout.face_layout, com.almefen.mod.user.R.layout.voice_rcd_hint_window});
        // Slots 3 to 20, which must match the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.almefen.mod.user.R.id.popup_anchor, 3);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_toolbar, 4);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_title, 5);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_recycler, 6);
        sViewsWithIds.put(com.almefen.mod.user.R.id.constraintLayout2, 7);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_input_type, 8);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_normal, 9);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_input_et, 10);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_emoji, 11);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_send, 12);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_record_btn, 13);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_input_text, 14);
        sViewsWithIds.put(com.almefen.mod.user.R.id.record_view, 15);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_record_circle, 16);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_record_duration, 17);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_record_delete, 18);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_record_tip, 19);
        sViewsWithIds.put(com.almefen.mod.user.R.id.chat_record_tab, 20);
    }

    /**
     * Uses three bits: 0x1 for a face controller change, 0x2 for a record voice change and 0x4 for
     * invalidate-all. The initial -1 is replaced by 0x4 in the constructor.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the root, the two includes, and the 18 id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs each nested binding's pending work inside this same pass, after this binding's own
        // flags are cleared, with the face layout first.
        executeBindingsOn(chatFaceController);
        executeBindingsOn(chatRecordVoice);
    }

    private ActivityChatBindingImpl(DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // The 2 reserves one observed local field per nested binding, matching cases 0 and 1 in
        // onFieldChange. Slots 1 and 2 must hold the include bindings in the order set in
        // sIncludes.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[11]
                , (com.almefen.jax.base.databinding.FaceLayoutBinding) bindings[1]
                , (android.widget.EditText) bindings[10]
                , (android.widget.FrameLayout) bindings[14]
                , (android.widget.ImageView) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (com.almefen.jax.base.ui.widget.RecordButton) bindings[13]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[19]
                , (com.almefen.mod.user.databinding.VoiceRcdHintWindowBinding) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.TextView) bindings[5]
                , (androidx.appcompat.widget.Toolbar) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (android.view.View) bindings[3]
                , (android.widget.RelativeLayout) bindings[15]
        );
        // Makes each nested binding contained in this one, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.chatFaceController);
        setContainedBinding(this.chatRecordVoice);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag and then lets setRootTag mark the root with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4 instead of OR-ing it in, which drops any per-include bits, since a full
            // invalidation covers them.
            mDirtyFlags = 0x4L;
        }
        // The includes are invalidated before requestRebind, so the single scheduled pass finds
        // them dirty.
        chatFaceController.invalidateAll();
        chatRecordVoice.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags are checked under the lock first; the children are asked
        // outside it. Either child having work makes the result true.
        if (chatFaceController.hasPendingBindings()) {
            return true;
        }
        if (chatRecordVoice.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows the slots reserved in the constructor: 0 is the face controller and
        // 1 is the record voice. Any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeChatFaceController((com.almefen.jax.base.databinding.FaceLayoutBinding) object, fieldId);
            case 1:
                return onChangeChatRecordVoice((com.almefen.mod.user.databinding.VoiceRcdHintWindowBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeChatFaceController(com.almefen.jax.base.databinding.FaceLayoutBinding ChatFaceController, int fieldId) {
        // Only a change reported for all fields (BR._all) sets the face bit. Any other field id
        // returns false and leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeChatRecordVoice(com.almefen.mod.user.databinding.VoiceRcdHintWindowBinding ChatRecordVoice, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Follows the same rule as onChangeChatFaceController but sets bit 0x2.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner down so the nested bindings observe with the same lifecycle owner as
        // this one.
        super.setLifecycleOwner(lifecycleOwner);
        chatFaceController.setLifecycleOwner(lifecycleOwner);
        chatRecordVoice.setLifecycleOwner(lifecycleOwner);
    }
}
