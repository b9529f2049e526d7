/*
 * Asks the server to log out the current token on a new thread. It uses the default view since
 * nothing is reported back, and both the result and any error are ignored.
 */
package com.brareno.dingsail.mvp.presenter;

import android.annotation.SuppressLint;

import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.net.Server;

import io.reactivex.schedulers.Schedulers;

public class LogoutPresenter extends Presenter<Presenter.View> {

    public LogoutPresenter() {
        super(DEF_VIEW);
    }

    @SuppressLint("CheckResult")
    public void logout() {
        Server.api().logout(UserManager.getInstance().getToken()).subscribeOn(Schedulers.newThread()).subscribe(result -> {
        }, e -> {
        });
    }
}
