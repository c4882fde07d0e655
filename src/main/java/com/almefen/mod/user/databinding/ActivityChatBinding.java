/*
 * Exposes typed, final references to the twenty members of the activity_chat layout, covering the
 * input, recording, list and toolbar widgets. Two of these members are nested bindings for
 * included layouts, the face panel and the voice-recording hint, rather than views. Instances come
 * only from the static bind and inflate methods, which hand the layout id and a binding component
 * to ViewDataBinding. The overloads without a component use DataBindingUtil's default component.
 * The constructor just stores what the subclass located. Callers reach the included layouts' views
 * through the nested binding objects, not directly.
 */
package com.almefen.mod.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.almefen.jax.base.databinding.FaceLayoutBinding;
import com.almefen.jax.base.ui.widget.RecordButton;
import com.almefen.mod.user.R;

public abstract class ActivityChatBinding extends ViewDataBinding {

    @NonNull
    public final ImageView chatEmoji;

    /**
     * This is the binding of the included face_layout, not a view. The subclass registers it as a
     * contained binding, so its rebinds are driven from this binding.
     */
    @NonNull
    public final FaceLayoutBinding chatFaceController;

    @NonNull
    public final EditText chatInputEt;

    @NonNull
    public final FrameLayout chatInputText;

    @NonNull
    public final ImageView chatInputType;

    @NonNull
    public final ConstraintLayout chatNormal;

    /**
     * This is the base module's RecordButton, cast directly from its layout slot, so the layout
     * must declare that class or a subclass of it.
     */
    @NonNull
    public final RecordButton chatRecordBtn;

    @NonNull
    public final ImageView chatRecordCircle;

    @NonNull
    public final ImageView chatRecordDelete;

    @NonNull
    public final TextView chatRecordDuration;

    @NonNull
    public final TextView chatRecordTab;

    @NonNull
    public final TextView chatRecordTip;

    /**
     * This is the binding of the included voice_rcd_hint_window layout. It is held and rebound the
     * same way as chatFaceController.
     */
    @NonNull
    public final VoiceRcdHintWindowBinding chatRecordVoice;

    @NonNull
    public final RecyclerView chatRecycler;

    @NonNull
    public final ImageView chatSend;

    @NonNull
    public final TextView chatTitle;

    @NonNull
    public final Toolbar chatToolbar;

    @NonNull
    public final ConstraintLayout constraintLayout2;

    /**
     * Typed as a plain View, so any view class in the layout satisfies the cast.
     */
    @NonNull
    public final View popupAnchor;

    @NonNull
    public final RelativeLayout recordView;

    /**
     * Stores the views and nested bindings located by the subclass. The shown subclass passes two
     * for _localFieldCount, one observed slot per nested binding.
     */
    public ActivityChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView chatEmoji, FaceLayoutBinding chatFaceController,
                                  EditText chatInputEt, FrameLayout chatInputText,
                                  ImageView chatInputType,
                                  ConstraintLayout chatNormal, RecordButton chatRecordBtn,
                                  ImageView chatRecordCircle, ImageView chatRecordDelete,
                                  TextView chatRecordDuration, TextView chatRecordTab,
                                  TextView chatRecordTip,
                                  VoiceRcdHintWindowBinding chatRecordVoice,
                                  RecyclerView chatRecycler, ImageView chatSend, TextView chatTitle,
                                  Toolbar chatToolbar, ConstraintLayout constraintLayout2,
                                  View popupAnchor, RelativeLayout recordView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatEmoji = chatEmoji;
        this.chatFaceController = chatFaceController;
        this.chatInputEt = chatInputEt;
        this.chatInputText = chatInputText;
        this.chatInputType = chatInputType;
        this.chatNormal = chatNormal;
        this.chatRecordBtn = chatRecordBtn;
        this.chatRecordCircle = chatRecordCircle;
        this.chatRecordDelete = chatRecordDelete;
        this.chatRecordDuration = chatRecordDuration;
        this.chatRecordTab = chatRecordTab;
        this.chatRecordTip = chatRecordTip;
        this.chatRecordVoice = chatRecordVoice;
        this.chatRecycler = chatRecycler;
        this.chatSend = chatSend;
        this.chatTitle = chatTitle;
        this.chatToolbar = chatToolbar;
        this.constraintLayout2 = constraintLayout2;
        this.popupAnchor = popupAnchor;
        this.recordView = recordView;
    }

    /**
     * Wraps an already-inflated activity_chat view, using the default component.
     */
    public static ActivityChatBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with the default component. A non-null root supplies layout params, and
        // attachToRoot decides whether the tree is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityChatBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding builds the binding for this layout id, and the result is cast to this
        // type here.
        return (ActivityChatBinding) bind(component, view, R.layout.activity_chat);
    }

    @Deprecated
    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates activity_chat and binds it, so the nested bindings exist as soon as this
        // returns.
        return (ActivityChatBinding) inflateInternal(inflater, R.layout.activity_chat, root,
                attachToRoot, component);
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated view is neither attached nor given parent layout
        // params.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable Object component) {
        // Uses the same null root and false as the one-argument form, differing only in the
        // component.
        return (ActivityChatBinding) inflateInternal(inflater, R.layout.activity_chat, null,
                false, component);
    }
}
