/*
 * Holds the logged-in user's profile and other screen data as LiveData, and passes each user
 * action (rewards, addresses, likes, comments, favorites, upload tokens) to UserRepository inside
 * viewModelScope coroutines. Most methods read the uid and username from the shared currentUser
 * LiveData when they are called, so results depend on login having set it. Results come back
 * through caller-supplied ZRequest blocks or through handler objects built from callbacks or from
 * this view model. refreshUserInfo and deleteLocalUserInfo keep stored data, _userInfo and
 * currentUser in step.
 */
package com.almefen.jax.base.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.almefen.jax.base.BaseApp
import com.almefen.jax.base.bean.AddressBean
import com.almefen.jax.base.bean.AdvBean
import com.almefen.jax.base.bean.BaseResponse
import com.almefen.jax.base.bean.BoxdrawBean
import com.almefen.jax.base.bean.CommentBean
import com.almefen.jax.base.bean.MissionBean
import com.almefen.jax.base.bean.PostBean
import com.almefen.jax.base.bean.ReceiveawardsBean
import com.almefen.jax.base.bean.RedDotBean
import com.almefen.jax.base.bean.SignBean
import com.almefen.jax.base.bean.UserInfoBean
import com.almefen.jax.base.bean.WalletBean
import com.almefen.jax.base.common.Global
import com.almefen.jax.base.common.currentUser
import com.almefen.jax.base.common.isCollected
import com.almefen.jax.base.common.isLogin
import com.almefen.jax.base.common.repository.UserRepository
import com.almefen.jax.base.third.qiniu.QiNiuToken
import com.almefen.view.rebuild.model.MissionDynamicStateBean
import com.dalmevik.fast.net.ktx.IPreferencesDataSourceImpl
import com.dalmevik.fast.net.ktx.ZRequest
import kotlinx.coroutines.launch
import java.io.File

class UserViewModel : BaseViewModel<UserRepository>() {

    /**
     * Seeded once from currentUser at construction; later changes to currentUser reach it only
     * through refreshUserInfo or deleteLocalUserInfo.
     */
    private val _userInfo = MutableLiveData<UserInfoBean?>(currentUser.value)

    val userInfo: LiveData<UserInfoBean?> get() = _userInfo

    /**
     * Internal rather than private, so other code in the module can set it while outside readers
     * only get homeBanner.
     */
    internal val _homeBanner = MutableLiveData<BaseResponse<List<AdvBean>>>()

    val homeBanner: LiveData<BaseResponse<List<AdvBean>>> get() = _homeBanner

    internal val _otherUserInfo = MutableLiveData<UserInfoBean?>()

    val otherUserInfo: LiveData<UserInfoBean?> get() = _otherUserInfo

    /**
     * A MediatorLiveData, so sources can be added to it; requestMineRedDot hands a source LiveData
     * to its handler together with this view model.
     */
    val mineRedDot = MediatorLiveData<RedDotBean>()

    /**
     * Builds the repository on the preferences data source of the application instance.
     */
    override fun createRepository(): UserRepository =
        UserRepository(IPreferencesDataSourceImpl.get(BaseApp.instance))

    /**
     * postValue delivers on the main thread later, so observers do not see null right after this
     * returns.
     */
    fun deleteLocalUserInfo() {
        repository?.deleteUserInfo()
        _userInfo.postValue(null)
        currentUser.postValue(null)
    }

    /**
     * A null bean means logout here: it goes through deleteLocalUserInfo instead of being saved.
     */
    fun refreshUserInfo(userInfoBean: UserInfoBean?) {
        if (userInfoBean == null) {
            deleteLocalUserInfo()
            return
        }
        repository?.saveUserInfo(userInfoBean)
        _userInfo.postValue(userInfoBean)
        currentUser.postValue(userInfoBean)
    }

    /**
     * Assigning value directly needs the main thread; clearing it stops the next observer of
     * otherUserInfo from first getting the previous profile.
     */
    fun removeObserves(owner: LifecycleOwner) {
        otherUserInfo.removeObservers(owner)
        userInfo.removeObservers(owner)
        _otherUserInfo.value = null
    }

    /**
     * Like every call here, this does nothing if repository is null, and then the request block
     * never runs.
     */
    fun queryCode(codeText: String, phone: String, request: (ZRequest<BaseResponse<Any>>.() -> Unit)) {
        viewModelScope.launch { repository?.queryCode(currentUser.value?.uid?.toString().orEmpty(), codeText, phone, request) }
    }

    /**
     * The handler gets both the uid and this view model.
     */
    fun requestUserInfo(uid: String) {
        viewModelScope.launch { repository?.getUserInfo(uid, request = UserInfoRequestHandler(uid, this@UserViewModel)) }
    }

    /**
     * Returns at once when isLogin() is false. With the default lastMessageId of 0 the repository
     * receives the text "0", and logging follows Global.debuggable unless isLog is given.
     */
    fun requestForOfflineMessage(lastMessageId: Long = 0L, isLog: Boolean = Global.debuggable, function: ((List<String>?) -> Unit)? = null) {
        if (!isLogin()) return
        viewModelScope.launch {
            repository?.requestForOfflineMessage(
                currentUser.value?.uid?.toString(),
                lastMessageId.toString(),
                OfflineMessageRequestHandler(isLog, function)
            )
        }
    }

    fun getAddress(request: (ZRequest<BaseResponse<List<AddressBean>>>.() -> Unit)) {
        // With no current user the uid sent is the text "null", not an empty string;
        // deleteAddress, entryAddress, delete and creditDetail do the same.
        viewModelScope.launch { repository?.getAddress(currentUser.value?.uid?.toString() ?: "null", request) }
    }

    fun deleteAddress(addressId: String, request: (ZRequest<BaseResponse<Any>>.() -> Unit)) {
        viewModelScope.launch { repository?.deleteAddress(currentUser.value?.uid?.toString() ?: "null", addressId, request) }
    }

    fun entryAddress(
        name: String,
        telphone: String,
        area: String,
        address: String,
        city: String,
        request: (ZRequest<BaseResponse<Any>>.() -> Unit)
    ) {
        viewModelScope.launch {
            // The username is read from currentUser at the moment the coroutine runs, and is empty
            // if there is none.
            repository?.entryAddress(
                currentUser.value?.uid?.toString() ?: "null",
                name,
                telphone,
                area,
                address,
                city,
                currentUser.value?.username.orEmpty(),
                request
            )
        }
    }


    fun modifyUserName(name: String, request: (ZRequest<BaseResponse<Any>>.() -> Unit)) {
        // Sends the current user's salf alongside the uid, each empty when absent.
        viewModelScope.launch { repository?.modifyUserName(name, currentUser.value?.uid?.toString().orEmpty(), currentUser.value?.salf.orEmpty(), request) }
    }

    fun sign(request: ZRequest<BaseResponse<SignBean>>.() -> Unit) {
        // With no logged-in user the request block is never called; checkSign behaves the same.
        currentUser.value ?: return
        viewModelScope.launch { repository?.sign(currentUser.value?.uid?.toString().orEmpty(), request) }
    }

    fun getConfig(request: ZRequest<BaseResponse<List<MissionBean>>>.() -> Unit) {
        viewModelScope.launch { repository?.getConfig(currentUser.value?.uid?.toString().orEmpty(), request) }
    }

    fun receiveawards(action: String, request: ZRequest<BaseResponse<ReceiveawardsBean>>.() -> Unit) {
        viewModelScope.launch { repository?.receiveawards(currentUser.value?.uid?.toString().orEmpty(), action, request) }
    }

    fun checkSign(request: ZRequest<BaseResponse<SignBean>>.() -> Unit) {
        currentUser.value ?: return
        viewModelScope.launch { repository?.checkSign(currentUser.value?.uid?.toString().orEmpty(), request) }
    }

    fun shareTodayLife(request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        viewModelScope.launch { repository?.shareTodayLife(currentUser.value?.uid?.toString().orEmpty(), request) }
    }

    fun getBindMobileCode(phone: String, request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        viewModelScope.launch { repository?.getBindMobileCode(currentUser.value?.uid?.toString().orEmpty(), phone, request) }
    }

    fun unregister(request: ZRequest<BaseResponse<Any>>.() -> Unit) {
        viewModelScope.launch { repository?.unregister(request) }
    }

    /**
     * The repository takes its arguments in a different order (text fields before the two files),
     * so any new parameter must be placed to match it.
     */
    fun modifyUserInfo(
        uid: String,
        realAvatar: File? = null,
        sign: String? = null,
        gender: Int? = null,
        resideDist: String? = null,
        mobile: String? = null,
        backgroundImage: File? = null,
        salf: String? = null, request: ZRequest<BaseResponse<UserInfoBean>>.() -> Unit
    ) {
        viewModelScope.launch {
            repository?.modifyUserInfo(
                uid, sign, gender, resideDist,
                mobile, realAvatar, backgroundImage, salf, request
            )
        }
    }


    @Deprecated("")
    fun getRandToken(callback: (Boolean?, String?, Throwable?) -> Unit) {
        viewModelScope.launch {
            // The login check runs inside the coroutine, so this call always launches one, even
            // for a logged-out user.
            if (currentUser.value == null) return@launch
            repository?.getRandToken(currentUser.value?.uid, callback)
        }
    }

    fun getQNToken(
        isVideo: Boolean = false,
        callback: (QiNiuToken?, Throwable?) -> Unit
    ) {
        viewModelScope.launch {
            // The raw callback is wrapped in QNTokenRequestHandler before it reaches the
            // repository.
            repository?.getQNToken(
                currentUser.value?.uid?.toString().orEmpty(),
                isVideo,
                QNTokenRequestHandler(callback)
            )
        }
    }

    fun follow(followUid: Int, isCancelable: Boolean = false, completion: ((Boolean) -> Unit)? = null) {
        // Calls a different follow overload that takes the cancel flag first, from inside the
        // coroutine.
        viewModelScope.launch { follow(isCancelable, followUid, completion) }
    }

    fun getDynamic(request: ZRequest<BaseResponse<List<MissionDynamicStateBean>>>.() -> Unit) {
        viewModelScope.launch { repository?.getDynamic(request) }
    }

    fun report(pid: Int, function: ((Boolean) -> Unit)? = null) {
        // Returns before launching when nobody is logged in, so function is never called in that
        // case.
        currentUser.value ?: return
        viewModelScope.launch { repository?.report(pid, currentUser.value!!.uid, currentUser.value?.username.orEmpty(), ReportRequestHandler(function)) }
    }

    fun delete(
        tid: String,
        pid: String,
        rid: String? = null,
        isSubComment: Boolean = false,
        request: ZRequest<BaseResponse<Any>>.() -> Unit
    ) {
        viewModelScope.launch {
            repository?.delete(
                tid, pid, currentUser.value?.uid?.toString() ?: "null", rid.orEmpty(),
                currentUser.value?.username.orEmpty(),
                isSubComment, request
            )
        }
    }

    fun like(
        tid: String?,
        pid: String?,
        authorId: String,
        isMain: Boolean = true,
        request: ZRequest<BaseResponse<Any>>.() -> Unit
    ) {
        viewModelScope.launch {
            // A null tid or pid is sent as an empty string, and the fixed false argument comes
            // before isMain.
            repository?.like(
                tid.orEmpty(),
                pid.orEmpty(),
                authorId,
                currentUser.value?.uid?.toString().orEmpty(),
                currentUser.value?.username.orEmpty(),
                false, isMain, request
            )
        }
    }

    /**
     * The isCollected default is evaluated on each call from the current tid, so callers usually
     * pass only tid. For example, favorite(null) calls function(false) synchronously and starts no
     * request.
     */
    fun favorite(
        tid: Int?,
        isCollected: Boolean = isCollected(tid),
        function: ((Boolean) -> Unit)? = null
    ) {
        val uid = currentUser.value?.uid
        if (tid != null && uid != null) {
            viewModelScope.launch { repository?.favorite(tid, uid, isCollected, FavoriteRequestBlock(isCollected, function, tid)) }
            return
        }
        // Not logged in or no thread: report failure right away
        function?.invoke(false)
    }

    fun syncShareInfo(tid: String?) {
        // Returns silently when no user is logged in or tid is null, and no callback reports this.
        val usrId = currentUser.value?.uid ?: return
        if (tid == null) return
        viewModelScope.launch { repository?.syncShareInfo(tid, usrId.toString(), ShareInfoRequestHandler(tid)) }
    }

    fun getAdvByPosition(position: Int, function: ((Boolean) -> Unit)? = null) {
        // The handler gets the position, this view model and the optional callback.
        viewModelScope.launch { repository?.getAdvByPosition(position, AdvByPositionRequestBlock(position, this@UserViewModel, function)) }
    }

    fun comment(
        tid: String,
        fid: String,
        content: String = "",
        atIds: List<String>? = null,
        isAssignment: Boolean = false,
        images: MutableList<PostBean.AttachmentsBean> = ArrayList(),
        commentBean: CommentBean? = null,
        callback: (data: Any?, error: Throwable?) -> Unit
    ) {
        viewModelScope.launch {
            repository?.comment(
                tid,
                fid,
                content,
                atIds,
                isAssignment,
                images,
                commentBean,
                CommentRequestBlock(commentBean, callback)
            )
        }
    }

    fun boxdraw(request: ZRequest<BaseResponse<BoxdrawBean>>.() -> Unit) {
        viewModelScope.launch { repository?.boxdraw(currentUser.value?.uid?.toString().orEmpty(), request) }
    }

    fun creditDetail(pagedata: String, request: ZRequest<BaseResponse<WalletBean>>.() -> Unit) {
        // pagedata is passed through unchanged for the repository to page the wallet detail.
        viewModelScope.launch { repository?.creditDetail(currentUser.value?.uid?.toString() ?: "null", pagedata, request) }
    }

    fun requestMineRedDot(source: LiveData<RedDotBean>) {
        // The repository only receives the uid and the handler; the source reaches the handler,
        // not the repository.
        viewModelScope.launch { repository?.requestMineRedDot(currentUser.value?.uid?.toString().orEmpty(), MineRedDotRequestHandler(this@UserViewModel, source)) }
    }

}
