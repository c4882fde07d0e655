/*
 * Connects this module's layout resources to their generated binding classes for the Android Data
 * Binding library. A static table turns each layout resource id into a small local number from 1
 * to 30. The single-view getDataBinder switches on that number, checks the root view's tag and
 * builds the matching binding class. Two nested lookup tables answer the reverse questions: which
 * layout a tag string names, and which variable name a binding id stands for. collectDependencies
 * hands back the mappers of other modules, which handle the layouts and ids this class does not
 * know.
 */
package com.almefen.mod.user;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.almefen.mod.user.databinding.ActivityAboutBindingImpl;
import com.almefen.mod.user.databinding.ActivityAddressEditorBindingImpl;
import com.almefen.mod.user.databinding.ActivityAddressManagementBindingImpl;
import com.almefen.mod.user.databinding.ActivityAssignmentBindingImpl;
import com.almefen.mod.user.databinding.ActivityAttentionAndFansListBindingImpl;
import com.almefen.mod.user.databinding.ActivityBindMobilePhoneBindingImpl;
import com.almefen.mod.user.databinding.ActivityChatBindingImpl;
import com.almefen.mod.user.databinding.ActivityCollectionBindingImpl;
import com.almefen.mod.user.databinding.ActivityEditUserSignBindingImpl;
import com.almefen.mod.user.databinding.ActivityFeedbackBindingImpl;
import com.almefen.mod.user.databinding.ActivityFriendsBindingImpl;
import com.almefen.mod.user.databinding.ActivityLoginBindingImpl;
import com.almefen.mod.user.databinding.ActivityMessageListBindingImpl;
import com.almefen.mod.user.databinding.ActivityModifyUserNameBindingImpl;
import com.almefen.mod.user.databinding.ActivityNewUserInfoDetailBindingImpl;
import com.almefen.mod.user.databinding.ActivitySettingBindingImpl;
import com.almefen.mod.user.databinding.ActivitySettingPrivacyBindingImpl;
import com.almefen.mod.user.databinding.ActivityUnregisterBindingImpl;
import com.almefen.mod.user.databinding.ActivityWalletBindingImpl;
import com.almefen.mod.user.databinding.FollowListHeaderBindingImpl;
import com.almefen.mod.user.databinding.FragmentIdentifyingCodeBindingImpl;
import com.almefen.mod.user.databinding.FragmentLoginBindMobileBindingImpl;
import com.almefen.mod.user.databinding.FragmentLoginMobileBindingImpl;
import com.almefen.mod.user.databinding.FragmentMessageBindingImpl;
import com.almefen.mod.user.databinding.FragmentPersonBindingImpl;
import com.almefen.mod.user.databinding.FragmentUploadIconBindingImpl;
import com.almefen.mod.user.databinding.FriendsHeaderBindingImpl;
import com.almefen.mod.user.databinding.LayoutAtyMissionAnimationBindingImpl;
import com.almefen.mod.user.databinding.MessageHeaderBindingImpl;
import com.almefen.mod.user.databinding.VoiceRcdHintWindowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static tables and no instance state, so every instance answers the same way. Adding a
 * layout means updating four places that must stay in step: a local constant, a put in the static
 * block, a switch case in getDataBinder, and an entry in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids run from 1 to 30 and none is 0. SparseIntArray.get returns 0 for a missing key,
     * and getDataBinder reads 0 as "not a layout of this module", so a local id of 0 would never
     * be dispatched.
     */
    private static final int LAYOUT_ACTIVITYABOUT = 1;

    private static final int LAYOUT_ACTIVITYADDRESSEDITOR = 2;

    private static final int LAYOUT_ACTIVITYADDRESSMANAGEMENT = 3;

    private static final int LAYOUT_ACTIVITYASSIGNMENT = 4;

    private static final int LAYOUT_ACTIVITYATTENTIONANDFANSLIST = 5;

    private static final int LAYOUT_ACTIVITYBINDMOBILEPHONE = 6;

    private static final int LAYOUT_ACTIVITYCHAT = 7;

    private static final int LAYOUT_ACTIVITYCOLLECTION = 8;

    private static final int LAYOUT_ACTIVITYEDITUSERSIGN = 9;

    private static final int LAYOUT_ACTIVITYFEEDBACK = 10;

    private static final int LAYOUT_ACTIVITYFRIENDS = 11;

    private static final int LAYOUT_ACTIVITYLOGIN = 12;

    private static final int LAYOUT_ACTIVITYMESSAGELIST = 13;

    private static final int LAYOUT_ACTIVITYMODIFYUSERNAME = 14;

    private static final int LAYOUT_ACTIVITYNEWUSERINFODETAIL = 15;

    private static final int LAYOUT_ACTIVITYSETTING = 16;

    private static final int LAYOUT_ACTIVITYSETTINGPRIVACY = 17;

    private static final int LAYOUT_ACTIVITYUNREGISTER = 18;

    private static final int LAYOUT_ACTIVITYWALLET = 19;

    private static final int LAYOUT_FOLLOWLISTHEADER = 20;

    private static final int LAYOUT_FRAGMENTIDENTIFYINGCODE = 21;

    private static final int LAYOUT_FRAGMENTLOGINBINDMOBILE = 22;

    private static final int LAYOUT_FRAGMENTLOGINMOBILE = 23;

    private static final int LAYOUT_FRAGMENTMESSAGE = 24;

    private static final int LAYOUT_FRAGMENTPERSON = 25;

    private static final int LAYOUT_FRAGMENTUPLOADICON = 26;

    private static final int LAYOUT_FRIENDSHEADER = 27;

    private static final int LAYOUT_LAYOUTATYMISSIONANIMATION = 28;

    private static final int LAYOUT_MESSAGEHEADER = 29;

    private static final int LAYOUT_VOICERCDHINTWINDOW = 30;

    /**
     * Keys are R.layout resource ids and values are the local constants above. The initial
     * capacity of 30 matches the 30 puts below, so filling the table does not grow it.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

    static {
        // Runs once, when the class is initialised, before any getDataBinder call can read the
        // table. Each key here needs a matching case in the switch of getDataBinder, or the lookup
        // succeeds but the switch falls through and the method returns null.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_address_editor, LAYOUT_ACTIVITYADDRESSEDITOR);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_address_management, LAYOUT_ACTIVITYADDRESSMANAGEMENT);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_assignment, LAYOUT_ACTIVITYASSIGNMENT);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_attention_and_fans_list, LAYOUT_ACTIVITYATTENTIONANDFANSLIST);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bind_mobile_phone, LAYOUT_ACTIVITYBINDMOBILEPHONE);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_collection, LAYOUT_ACTIVITYCOLLECTION);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_user_sign, LAYOUT_ACTIVITYEDITUSERSIGN);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_friends, LAYOUT_ACTIVITYFRIENDS);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_list, LAYOUT_ACTIVITYMESSAGELIST);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modify_user_name, LAYOUT_ACTIVITYMODIFYUSERNAME);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_user_info_detail, LAYOUT_ACTIVITYNEWUSERINFODETAIL);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_privacy, LAYOUT_ACTIVITYSETTINGPRIVACY);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_unregister, LAYOUT_ACTIVITYUNREGISTER);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wallet, LAYOUT_ACTIVITYWALLET);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.follow_list_header, LAYOUT_FOLLOWLISTHEADER);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_identifying_code, LAYOUT_FRAGMENTIDENTIFYINGCODE);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_bind_mobile, LAYOUT_FRAGMENTLOGINBINDMOBILE);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_mobile, LAYOUT_FRAGMENTLOGINMOBILE);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_message, LAYOUT_FRAGMENTMESSAGE);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_person, LAYOUT_FRAGMENTPERSON);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upload_icon, LAYOUT_FRAGMENTUPLOADICON);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.friends_header, LAYOUT_FRIENDSHEADER);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_aty_mission_animation, LAYOUT_LAYOUTATYMISSIONANIMATION);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_header, LAYOUT_MESSAGEHEADER);
                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.voice_rcd_hint_window, LAYOUT_VOICERCDHINTWINDOW);
            }

    /**
     * Builds the binding for a view inflated from layoutId. The resource id becomes a local id
     * through INTERNAL_LAYOUT_ID_LOOKUP. For a known layout, the root view's tag must equal the
     * exact string expected for that layout, and then the matching BindingImpl is built from the
     * component and the view. For example, R.layout.activity_chat gives 7, selects
     * LAYOUT_ACTIVITYCHAT, and needs the tag "layout/activity_chat_0". An unknown layoutId gives
     * null, while a known layout with a missing or different tag throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A resource id missing from the table comes back as 0, which the check below treats as
        // foreign, so no exception is raised for another module's layouts.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the layout is known to belong here, so foreign views are
            // never required to carry a tag.
            final Object tag = view.getTag();
            // A null tag fails before the switch with a plain RuntimeException, whatever this
            // module's layout is being bound.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every local id from 1 to 30 has its own case, so after the > 0 check every value the
            // table can yield reaches a case. Each case either returns or throws, so none falls
            // through to the next.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYABOUT: {
                    // equals is called on the string literal, so a tag that is not a String, or a
                    // different String, simply fails the test instead of throwing here. Only the
                    // variant with the "_0" suffix is accepted for this layout.
                    if("layout/activity_about_0".equals(tag)) {
                        return new ActivityAboutBindingImpl(component, view);
                    }
                    // The message names the layout and includes the tag actually received, so a
                    // view inflated from a different layout can be told apart from one whose tag
                    // was changed.
                    throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYADDRESSEDITOR: {
                    if("layout/activity_address_editor_0".equals(tag)) {
                        return new ActivityAddressEditorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_address_editor is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYADDRESSMANAGEMENT: {
                    if("layout/activity_address_management_0".equals(tag)) {
                        return new ActivityAddressManagementBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_address_management is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYASSIGNMENT: {
                    if("layout/activity_assignment_0".equals(tag)) {
                        return new ActivityAssignmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_assignment is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYATTENTIONANDFANSLIST: {
                    if("layout/activity_attention_and_fans_list_0".equals(tag)) {
                        return new ActivityAttentionAndFansListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_attention_and_fans_list is invalid. Received: " + tag);
                }
                // Same pattern as every case: an exact tag match builds the binding, and anything
                // else throws IllegalArgumentException with the received tag.
                case  LAYOUT_ACTIVITYBINDMOBILEPHONE: {
                    if("layout/activity_bind_mobile_phone_0".equals(tag)) {
                        return new ActivityBindMobilePhoneBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_bind_mobile_phone is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCHAT: {
                    if("layout/activity_chat_0".equals(tag)) {
                        return new ActivityChatBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYCOLLECTION: {
                    if("layout/activity_collection_0".equals(tag)) {
                        return new ActivityCollectionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_collection is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYEDITUSERSIGN: {
                    if("layout/activity_edit_user_sign_0".equals(tag)) {
                        return new ActivityEditUserSignBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_user_sign is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYFEEDBACK: {
                    if("layout/activity_feedback_0".equals(tag)) {
                        return new ActivityFeedbackBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYFRIENDS: {
                    if("layout/activity_friends_0".equals(tag)) {
                        return new ActivityFriendsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_friends is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLOGIN: {
                    if("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMESSAGELIST: {
                    if("layout/activity_message_list_0".equals(tag)) {
                        return new ActivityMessageListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_message_list is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMODIFYUSERNAME: {
                    if("layout/activity_modify_user_name_0".equals(tag)) {
                        return new ActivityModifyUserNameBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_modify_user_name is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNEWUSERINFODETAIL: {
                    if("layout/activity_new_user_info_detail_0".equals(tag)) {
                        return new ActivityNewUserInfoDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_user_info_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSETTING: {
                    if("layout/activity_setting_0".equals(tag)) {
                        return new ActivitySettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSETTINGPRIVACY: {
                    if("layout/activity_setting_privacy_0".equals(tag)) {
                        return new ActivitySettingPrivacyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting_privacy is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYUNREGISTER: {
                    if("layout/activity_unregister_0".equals(tag)) {
                        return new ActivityUnregisterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_unregister is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYWALLET: {
                    if("layout/activity_wallet_0".equals(tag)) {
                        return new ActivityWalletBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_wallet is invalid. Received: " + tag);
                }
                // Cases from here on cover the header, fragment and window layouts. Their local
                // ids are 20 to 30, the same values put into the table in the static block.
                case  LAYOUT_FOLLOWLISTHEADER: {
                    if("layout/follow_list_header_0".equals(tag)) {
                        return new FollowListHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for follow_list_header is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTIDENTIFYINGCODE: {
                    if("layout/fragment_identifying_code_0".equals(tag)) {
                        return new FragmentIdentifyingCodeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_identifying_code is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLOGINBINDMOBILE: {
                    if("layout/fragment_login_bind_mobile_0".equals(tag)) {
                        return new FragmentLoginBindMobileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login_bind_mobile is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLOGINMOBILE: {
                    if("layout/fragment_login_mobile_0".equals(tag)) {
                        return new FragmentLoginMobileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login_mobile is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMESSAGE: {
                    if("layout/fragment_message_0".equals(tag)) {
                        return new FragmentMessageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPERSON: {
                    if("layout/fragment_person_0".equals(tag)) {
                        return new FragmentPersonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_person is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTUPLOADICON: {
                    if("layout/fragment_upload_icon_0".equals(tag)) {
                        return new FragmentUploadIconBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_upload_icon is invalid. Received: " + tag);
                }
                case  LAYOUT_FRIENDSHEADER: {
                    if("layout/friends_header_0".equals(tag)) {
                        return new FriendsHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for friends_header is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTATYMISSIONANIMATION: {
                    if("layout/layout_aty_mission_animation_0".equals(tag)) {
                        return new LayoutAtyMissionAnimationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_aty_mission_animation is invalid. Received: " + tag);
                }
                case  LAYOUT_MESSAGEHEADER: {
                    if("layout/message_header_0".equals(tag)) {
                        return new MessageHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for message_header is invalid. Received: " + tag);
                }
                // Last case, for local id 30, the highest value in INTERNAL_LAYOUT_ID_LOOKUP. A
                // new layout needs id 31 and a case after this one.
                case  LAYOUT_VOICERCDHINTWINDOW: {
                    if("layout/voice_rcd_hint_window_0".equals(tag)) {
                        return new VoiceRcdHintWindowBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for voice_rcd_hint_window is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the local id is 0, meaning layoutId is not in this module's table.
        // Returning null instead of throwing leaves the layout to be resolved elsewhere.
        return null;
    }

    /**
     * Variant that takes several root views for one layout. For a layout of this module it still
     * requires a non-null tag on the first view, but the switch has no cases. So every call
     * returns null unless it throws for a missing tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup. This guard also keeps views[0]
        // below from failing on an empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is consulted; the tags of the other views in the array are
            // never read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a tag string such as "layout/activity_login_0" to the resource id
     * R.layout.activity_login, using InnerLayoutIdLookup. A null tag and an unknown tag both give
     * 0, the same value that means "absent" in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    @Override
    public int getLayoutId(String tag) {
        // HashMap.get accepts a null key, but the explicit check returns 0 without consulting the
        // map.
        if (tag == null) {
            return 0;
        }
        // The map holds Integer values, so the null check on the next line is needed before
        // unboxing. Without it, an unknown tag would throw NullPointerException instead of giving
        // 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Turns a binding variable id into its name through InnerBrLookup. For example, 2 gives
     * "userInfo" and 0 gives "_all". An id outside 0 to 2 gives null, because SparseArray.get
     * returns null for a missing key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Builds a new list of two mappers on each call, sized 2 to match the two adds below. This
     * class does not remember or reuse the list between calls.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // Mapper from the data binding library's base adapters package, added before the module
        // mapper below.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // Mapper of the com.almefen.jax.base module. Layouts or binding ids from that module resolve
        // there, not in this class.
        result.add(new com.almefen.jax.base.DataBinderMapperImpl());
        // The caller receives the list directly, and nothing in this class reads it after
        // returning.
        return result;
    }

    /**
     * Names for the binding variable ids known to this module, keyed 0 to 2. It is read by
     * convertBrIdToString.
     */
    public static class InnerBrLookup {
        /**
         * Initial capacity 3 matches the three puts in the static block below.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            // Id 0 is named "_all", and ids 1 and 2 are the named variables addressBean and
            // userInfo.
            sKeys.put(0, "_all");
            sKeys.put(1, "addressBean");
            sKeys.put(2, "userInfo");
        }

        /**
         * The private constructor stops instances from being made; the class is only a holder for
         * the static table.
         */
        private InnerBrLookup() {}
    }

    /**
     * Maps each accepted tag string back to its R.layout id, the reverse of the tag checks in
     * getDataBinder. It is read by getLayoutId.
     */
    public static class InnerLayoutIdLookup {
        /**
         * Initial capacity 30 matches the 30 entries below and the 30 layouts in
         * INTERNAL_LAYOUT_ID_LOOKUP.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

        static {
            // Each key is the same literal that the matching case in getDataBinder compares
            // against. A key changed here alone would let getLayoutId find a layout whose binding
            // then rejects the tag.
            sKeys.put("layout/activity_about_0", R.layout.activity_about);
            sKeys.put("layout/activity_address_editor_0", R.layout.activity_address_editor);
            sKeys.put("layout/activity_address_management_0", R.layout.activity_address_management);
            sKeys.put("layout/activity_assignment_0", R.layout.activity_assignment);
            sKeys.put("layout/activity_attention_and_fans_list_0", R.layout.activity_attention_and_fans_list);
            sKeys.put("layout/activity_bind_mobile_phone_0", R.layout.activity_bind_mobile_phone);
            sKeys.put("layout/activity_chat_0", R.layout.activity_chat);
            sKeys.put("layout/activity_collection_0", R.layout.activity_collection);
            sKeys.put("layout/activity_edit_user_sign_0", R.layout.activity_edit_user_sign);
            sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
            sKeys.put("layout/activity_friends_0", R.layout.activity_friends);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_message_list_0", R.layout.activity_message_list);
            sKeys.put("layout/activity_modify_user_name_0", R.layout.activity_modify_user_name);
            sKeys.put("layout/activity_new_user_info_detail_0", R.layout.activity_new_user_info_detail);
            sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
            sKeys.put("layout/activity_setting_privacy_0", R.layout.activity_setting_privacy);
            sKeys.put("layout/activity_unregister_0", R.layout.activity_unregister);
            sKeys.put("layout/activity_wallet_0", R.layout.activity_wallet);
            sKeys.put("layout/follow_list_header_0", R.layout.follow_list_header);
            sKeys.put("layout/fragment_identifying_code_0", R.layout.fragment_identifying_code);
            sKeys.put("layout/fragment_login_bind_mobile_0", R.layout.fragment_login_bind_mobile);
            sKeys.put("layout/fragment_login_mobile_0", R.layout.fragment_login_mobile);
            sKeys.put("layout/fragment_message_0", R.layout.fragment_message);
            sKeys.put("layout/fragment_person_0", R.layout.fragment_person);
            sKeys.put("layout/fragment_upload_icon_0", R.layout.fragment_upload_icon);
            sKeys.put("layout/friends_header_0", R.layout.friends_header);
            sKeys.put("layout/layout_aty_mission_animation_0", R.layout.layout_aty_mission_animation);
            sKeys.put("layout/message_header_0", R.layout.message_header);
            // Last of 30 entries; the key set matches the layouts registered in
            // INTERNAL_LAYOUT_ID_LOOKUP one for one.
            sKeys.put("layout/voice_rcd_hint_window_0", R.layout.voice_rcd_hint_window);
        }

        /**
         * The private constructor leaves this class as a static holder only, like InnerBrLookup.
         */
        private InnerLayoutIdLookup() {}
    }
}
