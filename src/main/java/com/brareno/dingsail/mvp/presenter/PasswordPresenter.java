/*
 * Drives the password screens: getting a captcha, sending and checking SMS codes, and looking up
 * the roles behind a phone number. It also changes or resets the password, and runs a reset that
 * logs straight in. Each method turns an unsuccessful Result into an ApiError inside map or
 * flatMap and reports through a matching view callback. Only changePassword and the steps after a
 * reset send a token. The calls before that are made with the phone number alone.
 */
package com.brareno.dingsail.mvp.presenter;

import android.os.Parcelable;

import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Login;
import com.brareno.dingsail.mvp.modal.NewsCategory;
import com.brareno.dingsail.mvp.modal.NewsSubCategory;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.PasswordView;
import com.brareno.util.RSAUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PasswordPresenter extends Presenter<PasswordView> {

    public PasswordPresenter(PasswordView view) {
        super(view);
    }

    /**
     * A failure is reported as responseVerificationCode(null), so the view must treat null as "no
     * code".
     */
    public void getVerificationCode() {
        Server.api().getVerificationCode()
        .map(defaultHandMap())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread())
        .subscribe(viewConsumer(PasswordView::responseVerificationCode),
                   viewConsumer((passwordView, throwable) -> passwordView.responseVerificationCode(null)));

    }

    /**
     * The boolean passed to the view tells a change (false) from a reset (true), and the failure
     * callback uses the same flag. On success no Login is passed.
     */
    public void changePassword(String oriPsw, String newPsw) {
        Server.api().changPassword(UserManager.getInstance().getToken(), oriPsw, newPsw)
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            return true;
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer((passwordView, aBoolean) -> passwordView.responseChangePassword(null, false)),
                   viewConsumer((passwordView, throwable) -> passwordView.responseChangePasswordFailure(false, throwable)));
    }

    public void resetPassword(String phone, String verificationCode, String userType, String newPsw) {
        // The server call takes the new password before userType and the code, an order unlike
        // this method's own parameters. The password is sent as given, not encrypted as in froget.
        Server.api().resetPassword(phone, newPsw, userType, verificationCode)
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            return result.getData();
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer((passwordView, login) -> passwordView.responseChangePassword(login, true)),
                   viewConsumer((passwordView, throwable) -> passwordView.responseChangePasswordFailure(true, throwable)));
    }

    /**
     * Resets the password, then logs in straight away when the account has exactly one role. When
     * that login finishes the view gets a User. Otherwise it gets the Login itself, with phone and
     * new password, so it can choose the role. The new password goes out encrypted with publicKey
     * (the captcha's) and is remembered plain.
     */
    public void froget(final String phone, String verificationCode, String userType, final String newPsw, String publicKey) {
        Server.api().resetPassword(phone, RSAUtils.encryptPublicKey(newPsw, publicKey), userType, verificationCode)
        .flatMap(loginResult -> {
            final Login login = loginResult.getData();
            // An unsuccessful result or a null Login both fall through to the ApiError at the end
            // of this lambda.
            if (loginResult.isSuccessful() && login != null) {
                int[] type = login.getTypes();
                if (null == type) {
                    return Observable.error(new Throwable("没有创建角色"));
                }
                // A types array with more than one entry, or an empty one, skips this branch. The
                // Login is then emitted to the view for role selection.
                if (type.length == 1) {
                    //有且仅有一个角色
                    return Server.api().selectUserType(login.getToken(), type[0]).map(defaultHandMap())
                    .flatMap(user -> Server.api().getUserInfo(user.getToken())
                            .map(result -> {
                                if (!result.isSuccessful()) {
                                    throw ApiError.fromResult(result);
                                }
                                User info = result.getData();
                                // NewsManager is set up for this user id before the user is handed
                                // to UserManager.login, so later subcategory inserts have a
                                // target.
                                NewsManager.init(info.getId());
                                info.setRememberPassword(true);
                                info.setPassword(newPsw);
                                info.setPhoneNumber(phone);
                                UserManager.getInstance().login(user.getToken(), info);
                                AnalysisManager.getInstance().login(user.getId());
                                return info;
                            }))
                    .flatMap(info -> {
                        // Only users of type 1 also load news categories. If that request is
                        // unsuccessful it is ignored, and info is still emitted.
                        if (info.getType() == 1) {
                            return Server.api().getNewsCategory2(UserManager.getInstance().getToken())
                            .map(listResult -> {
                                if (listResult.isSuccessful()) {
                                    List<NewsCategory> categoryList = listResult.getData();
                                    // A null or empty category list simply stores nothing.
                                    if (null != categoryList && !categoryList.isEmpty()) {
                                        for (NewsCategory newsCategory : categoryList) {
                                            if (null == newsCategory.getSubCategories()) {
                                                continue;
                                            }
                                            for (NewsSubCategory newsSubCategory : newsCategory.getSubCategories()) {
                                                NewsManager.getInstance().insert(newsSubCategory);
                                            }
                                        }
                                    }
                                }
                                return info;
                            });
                        }
                        // Users of other types go on to IMLoginHelper.login without the category
                        // step.
                        return Observable.create(e -> e.onNext(info));
                    }).flatMap(IMLoginHelper::login);
                }
                return Observable.<Parcelable>create(e -> e.onNext(loginResult.getData()));
            }
            return Observable.error(ApiError.fromResult(loginResult));
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread())
        .subscribe(viewConsumer((passwordView, parcelable) -> {
                       // A User means the single-role login ran to completion. Anything else is
                       // the Login from a multi-role or empty-role account.
                       if (parcelable instanceof User) {
                           passwordView.responseLogin((User) parcelable);
                       } else {
                           // true marks this as the reset path for the view, and the phone and
                           // plain new password let it log in after a role is chosen.
                           passwordView.responseLogin((Login) parcelable, phone, newPsw, true);
                       }
                   }),
                   viewConsumer(PasswordView::responseLoginError));
    }

    /**
     * Success and failure both arrive as responseSendVerificationCode, with true or false, so no
     * error details reach the view.
     */
    public void sendVerificationCode(String phone, String userType) {
        Server.api().sendVerificationCode(phone, userType)
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            return true;
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer((passwordView, aBoolean) -> passwordView.responseSendVerificationCode(true)),
                   viewConsumer((passwordView, throwable) -> passwordView.responseSendVerificationCode(false)));

    }

    /**
     * Checks the code without consuming the result payload. Success only triggers
     * responseCheckVerificationCode.
     */
    public void checkVerificationCode(String phone, String userType, String verification) {
        Server.api().checkVerificationCode(phone, userType, verification)
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            return true;
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer((passwordView, aBoolean) -> passwordView.responseCheckVerificationCode()),
                   viewConsumer(PasswordView::responseCheckVerificationCodeFailure));
    }

    public void checkRole(String phone) {
        Server.api().userTypes(phone)
        .map(result -> {
            if (!result.isSuccessful()) {
                throw ApiError.fromResult(result);
            }
            // A null payload becomes an empty role list. Failures share the code-check failure
            // callback.
            if (result.getData() == null) {
                return new ArrayList<String>();
            }
            return result.getData();
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(viewConsumer(PasswordView::responseUserType),
                   viewConsumer(PasswordView::responseCheckVerificationCodeFailure));
    }
}
