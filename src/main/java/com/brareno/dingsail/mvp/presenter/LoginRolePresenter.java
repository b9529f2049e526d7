/*
 * Finishes a login once a user type is known. It does so by selecting a type with a token already
 * issued, by code-based login without a password, or as a tourist. The first two methods select
 * the type, load user info, store the session in UserManager and start NewsManager and
 * AnalysisManager. Type 1 users also get news subcategories preloaded, and IM login comes last,
 * after which the view gets the User through responseLogin. Tourist login stores the returned user
 * directly and skips the news and IM steps. A failure at any step goes to responseLoginError.
 */
package com.brareno.dingsail.mvp.presenter;

import android.annotation.SuppressLint;

import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Login;
import com.brareno.dingsail.mvp.modal.NewsCategory;
import com.brareno.dingsail.mvp.modal.NewsSubCategory;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.LoginRoleView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LoginRolePresenter extends Presenter<LoginRoleView> {

    public LoginRolePresenter(LoginRoleView loginRoleView) {
        super(loginRoleView);
    }

    @SuppressLint("CheckResult")
    public void loginRole(String token, int type, String phone, String password, final boolean isRemember) {
        Server.api().selectUserType(token, type).map(result -> {
            if (!result.isSuccessful()) throw ApiError.fromResult(result);
            return result.getData();
        }).flatMap(user -> Server.api().getUserInfo(user.getToken()).map(result -> {
            if (!result.isSuccessful()) throw ApiError.fromResult(result);
            final User userInfo = result.getData();
            // The password and remember flag passed in are kept on the user, so UserManager holds
            // what the caller supplied.
            userInfo.setRememberPassword(isRemember);
            userInfo.setPassword(password);
            userInfo.setPhoneNumber(phone);
            // UserManager receives the new token before the type 1 branch reads it back for
            // getNewsCategory2.
            UserManager.getInstance().login(user.getToken(), userInfo);
            AnalysisManager.getInstance().login(user.getId());
            NewsManager.init(userInfo.getId());
            return userInfo;
        }).flatMap(info -> {
            if(info.getType() == 1) {
                return Server.api().getNewsCategory2(UserManager.getInstance().getToken()).map(result -> {
                    // A failed category request is ignored and the user still continues to IM
                    // login; categories with null subcategories are skipped.
                    if (result.isSuccessful()) {
                        List<NewsCategory> datas = result.getData();
                        if (datas != null && !datas.isEmpty()) {
                            for (NewsCategory category : datas) {
                                if (category.getSubCategories() == null) {
                                    continue;
                                }
                                for (NewsSubCategory subCategory :
                                        category.getSubCategories()) {
                                    NewsManager.getInstance()
                                            .insert(subCategory);
                                }
                            }
                        }
                    }
                    return info;
                });
            }
            // Users of any type other than 1 pass through as a one-item Observable into the IM
            // step.
            return Observable.create(e -> e.onNext(info));
        }).flatMap(IMLoginHelper::login)).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                viewConsumer(LoginRoleView::responseLogin),
                viewConsumer(LoginRoleView::responseLoginError));
    }

    //免密码登录
    @SuppressLint("CheckResult")
    public void toLogin(final int userType, final String code, String phone) {
        // Sends phone, code and the chosen type. A successful result without a Login body is
        // treated as failure.
        Server.api().toLogin(phone, code, userType).flatMap(entries -> {
            Login result = entries.getData();
            if (entries.isSuccessful() && result != null) {
                    return Server.api().selectUserType(result.getToken(), userType).map(defaultHandMap())
                            .flatMap(user -> Server.api().getUserInfo(user.getToken())
                                    .map(entries1 -> {
                                        if (entries1.isSuccessful()) {
                                            final User userInfo = entries1.getData();
                                            NewsManager.init(userInfo.getId());
                                            // Remember is forced on, and no password or phone is
                                            // set on the user in this path.
                                            userInfo.setRememberPassword(true);
                                            UserManager.getInstance().login(user.getToken(), userInfo);
                                            AnalysisManager.getInstance().login(user.getId());
                                            return userInfo;
                                        } else {
                                            throw ApiError.fromResult(entries1);
                                        }
                                    })).flatMap(user -> {
                                        if(user.getType() == 1) {
                                            return Server.api().getNewsCategory2(UserManager.getInstance().getToken()).map(result1 -> {
                                                if (result1.isSuccessful()) {
                                                    List<NewsCategory> datas = result1.getData();
                                                    if (datas != null && !datas.isEmpty()) {
                                                        for (NewsCategory category : datas) {
                                                            if (category.getSubCategories() == null) {
                                                                continue;
                                                            }
                                                            for (NewsSubCategory subCategory :
                                                                    category.getSubCategories()) {
                                                                NewsManager.getInstance()
                                                                        .insert(subCategory);
                                                            }
                                                        }
                                                    }
                                                }
                                                return user;
                                            });
                                        }
                                        return Observable.create(e -> e.onNext(user));
                                    }).flatMap(IMLoginHelper::login);
            } else {
                return Observable.error(ApiError.fromResult(entries));
            }
        })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(
                        viewConsumer(LoginRoleView::responseLogin),
                        viewConsumer(LoginRoleView::responseLoginError));
    }


    public void touristLogin(final int userType) {
        // One request returns the full user, including its token, so no type selection or
        // user-info request is needed.
        Server.api().touristLogin(userType).map(result -> {
            if (!result.isSuccessful()) throw ApiError.fromResult(result);
            final User userInfo = result.getData();
            NewsManager.init(userInfo.getId());
            userInfo.setRememberPassword(true);
            UserManager.getInstance().login(userInfo.getToken(), userInfo);
            AnalysisManager.getInstance().login(userInfo.getId());
            // Emits the same user that was just stored; news preloading and IM login do not happen
            // for tourists.
            return result.getData();
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(viewConsumer(LoginRoleView::responseLogin),
                        viewConsumer(LoginRoleView::responseLoginError));
    }
}
