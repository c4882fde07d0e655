/*
 * Base for post-list screens that folds the result of a post detail screen back into the list
 * adapter, and returns a null cache key by default.
 */
package com.almefen.view.rebuild.ui.presenters;

import android.content.Intent;
import android.text.TextUtils;

import com.almefen.view.rebuild.base.BasePostDetailActivity;
import com.almefen.view.rebuild.base.RxPresenter;
import com.almefen.view.rebuild.model.PostDetailModel;

import org.byteam.superadapter.SuperAdapter;

public abstract class BaseBBSListActivity<T extends RxPresenter> extends BasePostDetailActivity<T> {
    /**
     * Handles only request code 20. Every item whose plist tid matches the returned model's is
     * removed if the model is marked deleted, or replaced otherwise; entries without a plist are
     * skipped.
     */
    protected void updateModel(Intent data, int requestCode, SuperAdapter<PostDetailModel> datas) {
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 20:
                PostDetailModel model = (PostDetailModel) data.getSerializableExtra("model");
                if (model == null || datas == null) {
                    return;
                }
                for (int i = 0; i < datas.getData().size(); i++) {
                    if (model.getPlist() == null || datas.getData().get(i) == null || datas.getData().get(i).getPlist() == null) {
                        continue;
                    }
                    if (TextUtils.equals(model.getPlist().getTid(), datas.getData().get(i).getPlist().getTid())) {
                        if (model.isDeleted()) {
                            datas.remove(i);
                            // Steps back so that the element shifted into the removed slot is
                            // checked next; for example, after removing index 3, the old index 4
                            // is examined.
                            i--;
                        } else {
                            datas.set(i, model);
                        }
                    }
                }
                break;
        }
    }

    protected String getCacheKey() {
        return null;
    }
}
