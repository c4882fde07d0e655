/*
 * Lets the user pick one image, crop it and upload it as their avatar. Tapping the image opens the
 * picker with REQUEST_PICK. onActivityResult resizes the picked file and starts a crop that writes
 * to cropUri and returns under REQUEST_CROP. The crop result is then sent through
 * UserModel.modifyUserInfo; success enables the confirm button and reloads the avatar. Both
 * request codes compute the same cropUri, so the pick step and the crop step agree on the file,
 * and the confirm button finishes the hosting activity.
 */
package com.almefen.view.rebuild.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.almefen.util.FileUtil;
import com.almefen.util.ImageYaSuoUtils;
import com.almefen.view.R;
import com.almefen.view.rebuild.base.HMBaseFragment;
import com.almefen.view.rebuild.model.UserModel;
import com.almefen.view.rebuild.net.ResultBack;
import com.almefen.view.rebuild.utils.HMImageLoader;
import com.almefen.view.rebuild.utils.HMPhotoUtil;
import com.almefen.view.rebuild.utils.ImagePickerUtils;
import com.almefen.view.rebuild.widgets.ColorFilterImageView;

import java.io.File;
import java.util.ArrayList;

public class UploadIconFragment extends HMBaseFragment {
    public static UploadIconFragment newInstance() {
        Bundle args = new Bundle();
        UploadIconFragment fragment = new UploadIconFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The two request codes tell the pick result apart from the crop result in onActivityResult.
     */
    private static final int REQUEST_CROP = 1002;
    private static final int REQUEST_PICK = 1001;

    @BindView(R.id.upload_icon_btn)
    ColorFilterImageView mUploadImage;
    @BindView(R.id.upload_icon_confirm)
    Button mConfirmBtn;
    private static final String ARG_UID = "uid";


    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload_icon, container, false);
    }

    @Override
    protected void getCustomArguments() {

    }

    @Override
    protected void init() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result stops here for both steps, so a cancelled crop uploads
        // nothing.
        if (resultCode != Activity.RESULT_OK)
            return;
        // The crop target is HMPhotoUtil.TEMP_URI_PATH when external storage is writable, and a
        // file of that name in the cache dir otherwise. The same path is computed for both request codes, so the crop
        // result is read from where the crop was told to write.
        String path;
        if (FileUtil.isExternalStorageWriteable()) {
            path = HMPhotoUtil.TEMP_URI_PATH;
        } else {
            path = new File(getContext().getCacheDir(), new File(HMPhotoUtil.TEMP_URI_PATH).getName()).getPath();
        }
        final Uri cropUri = Uri.fromFile(new File(path));
        if (requestCode == REQUEST_PICK) {
            // The picked list is read under "picList" and, if that is missing or empty, under
            // "takephotoList".
            ArrayList<String> imageList = (ArrayList<String>) data.getSerializableExtra("picList");
            if (imageList == null || imageList.size() == 0) {
                imageList = (ArrayList<String>) data.getSerializableExtra("takephotoList");
            }
            // Exactly one image is required; none or several ends silently with no toast.
            if (imageList == null || imageList.size() != 1) {
                return;
            }
            String resizePath = ImageYaSuoUtils.getResizePath(imageList.get(0));
            // An empty resize path is treated as a failed pick.
            if (TextUtils.isEmpty(resizePath)) {
                showToast("图片选择失败，请重试");
                return;
            }
            Uri uri = FileUtil.getUriForFile(getContext(), resizePath);
            // Starts the crop of the resized image into cropUri; its result comes back to this
            // fragment under REQUEST_CROP.
            HMPhotoUtil._cropImageUri(this, uri, cropUri, 1, 1, 200, 200, REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP) {
            // Only the cropped file's path carries content; the other arguments are empty strings,
            // 0 and false.
            UserModel.modifyUserInfo(getActivity(), cropUri.getPath(), "", 0, "", "", false, new ResultBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (result) {
                        // If the bound field has been cleared while the root view still exists,
                        // the button is looked up again before being enabled.
                        if (mRootView != null && mConfirmBtn == null) {
                            mConfirmBtn = (Button) mRootView.findViewById(R.id.upload_icon_confirm);
                        }
                        if (mConfirmBtn != null) {
                            mConfirmBtn.setEnabled(true);
                        }
                        // The avatar shown is the one mUserManager holds after the update, not the
                        // local cropped file.
                        HMImageLoader.loadCircle(mUserManager.getAvatar(), mUploadImage);
                    }
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    // Shows the error code and server message together, e.g. "Error-500：msg".
                    showToast("Error-" + errCode + "：" + msg);
                }
            });
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    @OnClick({R.id.upload_icon_btn, R.id.upload_icon_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.upload_icon_btn:
                // Opens the picker for a single image; its result is expected back under
                // REQUEST_PICK.
                ImagePickerUtils.imagePicker(getContext(), REQUEST_PICK, 1);
                break;
            case R.id.upload_icon_confirm:
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
