/*
 * Resolves twenty-seven route paths to fully qualified names of activity and fragment classes
 * through IRouter. An instance initializer loads the HashMap when the object is constructed.
 * Afterward getActivityName reads a single entry, and getAllRouters returns the map field itself,
 * so any change a caller makes to it is seen by later lookups.
 */
package com.dalmevik.processor.mod.user;

import com.almefen.jax.processor.IRouter;

import java.util.HashMap;
import java.util.Map;

public class AnnotationRouter$MOD_USER implements IRouter {

    /**
     * Declared as a raw HashMap, so values stay Object until getActivityName casts them.
     */
    private HashMap routerMap = new HashMap();
    {
        routerMap.put("/user/identiying_code", "com.almefen.mod.user.ui.login.IdentifyingCodeFragment");
        routerMap.put("/user/login", "com.almefen.mod.user.ui.login.LoginActivity");
        routerMap.put("/user/login_bind_mobile", "com.almefen.mod.user.ui.login.LoginBindMobileFragment");
        routerMap.put("/user/login_mobile", "com.almefen.mod.user.ui.login.LoginMobileFragment");
        routerMap.put("/user/upload_icon", "com.almefen.mod.user.ui.login.UploadIconFragment");
        // Paths under "/msg" share this table with the "/user" ones, so a caller must pass the
        // exact full path string.
        routerMap.put("/msg/chat", "com.almefen.mod.user.ui.message.ChatActivity");
        routerMap.put("/user/message", "com.almefen.mod.user.ui.message.MessageFragment");
        routerMap.put("/msg/list", "com.almefen.mod.user.ui.message.MessageListActivity");
        routerMap.put("/user/about", "com.almefen.mod.user.ui.person.AboutActivity");
        routerMap.put("/user/address_editor", "com.almefen.mod.user.ui.person.AddressEditorActivity");
        routerMap.put("/user/address_management", "com.almefen.mod.user.ui.person.AddressManagementActivity");
        routerMap.put("/user/assignment", "com.almefen.mod.user.ui.person.AssignmentActivity");
        routerMap.put("/user/follows_and_fans", "com.almefen.mod.user.ui.person.AttentionAndFansListActivity");
        routerMap.put("/user/bind_mobile_phone", "com.almefen.mod.user.ui.person.BindMobilePhoneActivity");
        routerMap.put("/user/collection", "com.almefen.mod.user.ui.person.CollectionActivity");
        routerMap.put("/user/edit_user_sign", "com.almefen.mod.user.ui.person.EditUserSignActivity");
        routerMap.put("/user/feedback", "com.almefen.mod.user.ui.person.FeedbackActivity");
        routerMap.put("/user/modify_name", "com.almefen.mod.user.ui.person.ModifyUserNameActivity");
        routerMap.put("/user/info_detail", "com.almefen.mod.user.ui.person.NewUserInfoDetailActivity");
        routerMap.put("/user/person", "com.almefen.mod.user.ui.person.PersonFragment");
        routerMap.put("/user/setting", "com.almefen.mod.user.ui.person.SettingActivity");
        routerMap.put("/user/setting_privacy", "com.almefen.mod.user.ui.person.SettingPrivacyActivity");
        routerMap.put("/user/share2Friends", "com.almefen.mod.user.ui.person.Share2FriendsActivity");
        routerMap.put("/user/unregister", "com.almefen.mod.user.ui.person.UnregisterActivity");
        routerMap.put("/user/userList", "com.almefen.mod.user.ui.person.UserListFragment");
        routerMap.put("/user/wallet", "com.almefen.mod.user.ui.person.WalletActivity");
        // Values are not tied to one package: this entry's class lies outside the ui subpackages
        // the other entries use.
        routerMap.put("/user/info", "com.almefen.mod.user.UserContainerActivity");
    }

    public AnnotationRouter$MOD_USER() {
    }

    @Override
    public String getActivityName(String path) {
        // Nothing in this class reassigns the field. The empty test only fires if a caller cleared
        // the shared map, and it then returns "" rather than null.
        if (this.routerMap == null || this.routerMap.isEmpty()) {
            return "";
        }
        // For example, "/user/login" returns the LoginActivity class name. An absent path, or a
        // null one, returns null, because HashMap accepts null keys.
        return (String) routerMap.get(path);
    }

    @Override
    public Map getAllRouters() {
        return this.routerMap;
    }
}
