package com.almefen.view.rebuild.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.almefen.view.rebuild.base.HMBaseFragment;
import com.almefen.view.rebuild.base.RxPresenter;
import com.almefen.view.rebuild.model.PostDetailModel;
import com.almefen.view.rebuild.ui.adapters.BBSListAdapter;
import com.almefen.view.rebuild.ui.views.CommonAnimateView;

import org.byteam.superadapter.SuperAdapter;

/**
 * Base for fragments whose lists play a praise animation, with empty hooks that subclasses
 * override. Activity results go to the list adapter only when it is a BBSListAdapter, together
 * with clickIndex. On destroy it cancels the shared CommonAnimateView instance.
 */
public abstract class PraiseAnimateFragment<T extends RxPresenter> extends HMBaseFragment<T>
{
    /**
     * -1 means no item; subclasses set it to the tapped position before starting an activity, so
     * the result can be matched to that row.
     */
    protected int clickIndex = -1;
    protected void setPraiseAnimation(View view,String postId,String kid)
    {

    }

    protected void syncCache(int position, PostDetailModel postDetailModel)
    {

    }

    /**
     * The default null fails the instanceof check below, so results are not forwarded unless a
     * subclass returns its adapter.
     */
    protected <Y> SuperAdapter<Y> getListAdapter()
    {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        SuperAdapter listAdapter = getListAdapter();
        if (listAdapter instanceof BBSListAdapter)
        {
            ((BBSListAdapter) listAdapter).onActivityResult(requestCode, resultCode, data,clickIndex);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The animate view is one shared instance, so any running praise animation is canceled
        // when this fragment goes away.
        CommonAnimateView.getInstance().cancel();
    }
}
