/*
 * Fetches a group's paper clip data by id using the stored token, on a new thread. It hands the
 * data to a GroupView's responseGroup on the main thread, or passes an ApiError or request failure
 * to responseGroupFailure.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.GroupView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GroupPresenter extends Presenter<GroupView> {

    public GroupPresenter(GroupView groupView) {
        super(groupView);
    }

    public void paperClipGroup(String groupId) {
        Server.api().paperClipGroup(UserManager.getInstance().getToken(), groupId)
                .map(result -> {
                    if (!result.isSuccessful()) throw ApiError.fromResult(result);
                    return result.getData();
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(viewConsumer((v, group) -> v.responseGroup(group)),
                        viewConsumer(GroupView::responseGroupFailure));
    }
}
