/*
 * Logs a user in either with phone and SMS code, or with phone, RSA-encrypted password and a
 * verification code. When the server reports exactly one user type, the chain selects that type
 * and loads the user info. It then stores token and user in UserManager and starts NewsManager and
 * AnalysisManager for the user. Type 1 users also get their news subcategories preloaded, and IM
 * login comes last, after which the view receives the User. When the type count is anything else,
 * the chain stops and the view receives a Login holding the types. Any failed step becomes an
 * error delivered to responseLoginError.
 */
package com.brareno.dingsail.mvp.presenter;

import android.annotation.SuppressLint;
import android.os.Parcelable;

import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.Login;
import com.brareno.dingsail.mvp.modal.NewsCategory;
import com.brareno.dingsail.mvp.modal.NewsSubCategory;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.modal.VerificationCode;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.LoginView;
import com.brareno.dingsail.mvp.view.VerificationCodeView;
import com.brareno.util.RSAUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LoginPresenter extends VerificationCodePresenter<LoginView> {

    public LoginPresenter(LoginView loginView) {
        super(loginView);
    }

    @SuppressLint("CheckResult")
    public void loginCode(final String phoneNumber, final String code) {
        // The first request returns the user types tied to this phone and code; the array's length
        // decides which path follows.
        Server.api().getUserType(phoneNumber, code).flatMap(result -> {
            if (result.isSuccessful()) {
                final int[] types = result.getData();
                if (types.length == 1) {
                    // toLogin issues the token needed to select the type. A missing Login body
                    // counts as failure even if the result reports success.
                    return Server.api().toLogin(phoneNumber, code, types[0]).flatMap(result1 -> {
                        final Login loginData = result1.getData();
                        if (!result1.isSuccessful() || loginData == null) {
                            return Observable.error(ApiError.fromResult(result1));
                        }
                        // selectUserType yields the user whose token is used for getUserInfo and
                        // whose id goes to AnalysisManager.
                        return Server.api().selectUserType(loginData.getToken(), types[0])
                                .map(defaultHandMap()).flatMap(user -> Server.api().getUserInfo(user.getToken())
                                        .map(result2 -> {
                                            if (result2.isSuccessful()) {
                                                final User userInfo = result2.getData();
                                                // NewsManager is initialised for this user before
                                                // subcategories are inserted further down the chain.
                                                // UserManager must also hold the new token before
                                                // getNewsCategory2 reads it back.
                                                NewsManager.init(userInfo.getId());
                                                // The phone number entered here is stored on the
                                                // user before UserManager saves it.
                                                userInfo.setPhoneNumber(phoneNumber);
                                                UserManager.getInstance().login(user.getToken(), userInfo);
                                                AnalysisManager.getInstance().login(user.getId());
                                                return userInfo;
                                            } else {
                                                throw ApiError.fromResult(result2);
                                            }
                                        })).flatMap(user -> {
                                            // Only type 1 users load news categories; every other
                                            // type goes straight on to IM login with the same
                                            // user.
                                            if(user.getType() == 1) {
                                                return Server.api().getNewsCategory2(UserManager.getInstance().getToken()).map(result2 -> {
                                                    // A failed category request does not fail the login;
                                                    // the user is passed on either way. Categories with
                                                    // a null subcategory list are skipped.
                                                    if (result2.isSuccessful()) {
                                                        List<NewsCategory> datas = result2.getData();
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
                                            // Wraps the user as a one-item Observable so both
                                            // branches share a type before the final IM step.
                                            return Observable.create(e -> e.onNext(user));
                                        }).flatMap(IMLoginHelper::login);
                    });
                } else {
                    // Reached for any type count other than one, including an empty array. The
                    // Login carries the types, the code and the phone for the view.
                    Login login = new Login();
                    login.setTypes(types);
                    login.setCode(code);
                    login.setPhone(phoneNumber);
                    // Typed as Parcelable so this branch and the User branch share one flatMap
                    // result type; the subscriber tells them apart with instanceof.
                    return Observable.<Parcelable>create(e -> e.onNext(login));
                }
            } else {
                return Observable.error(ApiError.fromResult(result));
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(viewConsumer((v, data) -> {
                    // A User means the whole chain finished. Anything else is the Login holding
                    // the types, sent with an empty password and remember set to true.
                    if (data instanceof User) {
                        v.responseLogin((User) data);
                    } else {
                        v.responseLogin((Login) data, phoneNumber, "", true);
                    }
                }), viewConsumer(LoginView::responseLoginError));
    }

    @SuppressLint("CheckResult")
    public void login(String phone, String originPwd, String verifyCode, VerificationCode verificationCode,
                      final boolean isRemember) {
        // The password is encrypted with the public key from the earlier verification-code
        // response. That response's token is sent along with the typed verification code.
        final String pwd = RSAUtils.encryptPublicKey(originPwd, verificationCode.getPublicKey());
        Server.api().login(phone, pwd, verifyCode, verificationCode.getToken())
                .flatMap(result -> {
                    final Login loginData = result.getData();
                    if (result.isSuccessful() && loginData != null) {
                        final int[] types = loginData.getTypes();
                        // Null types fail the login with a plain Throwable carrying a fixed
                        // message. An empty array instead falls to the else branch and returns the
                        // Login.
                        if (types == null) return Observable.error(new Throwable("没有创建角色"));
                        if (types.length == 1) {
                            // Same single-type chain as loginCode, started from the token in the
                            // password login response.
                            return Server.api().selectUserType(loginData.getToken(), types[0]).map(defaultHandMap())
                                    .flatMap(user -> Server.api().getUserInfo(user.getToken())
                                            .map(result1 -> {
                                                if (result1.isSuccessful()) {
                                                    final User userInfo = result1.getData();
                                                    NewsManager.init(userInfo.getId());
                                                    // Unlike code login, the plain password and the
                                                    // remember flag are stored on the user together with
                                                    // the phone before UserManager saves it.
                                                    userInfo.setRememberPassword(isRemember);
                                                    userInfo.setPassword(originPwd);
                                                    userInfo.setPhoneNumber(phone);
                                                    UserManager.getInstance().login(user.getToken(), userInfo);
                                                    AnalysisManager.getInstance().login(user.getId());
                                                    return userInfo;
                                                } else {
                                                    throw ApiError.fromResult(result1);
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
                            // For any type count other than one, the server's own Login is what
                            // reaches the view.
                            return Observable.<Parcelable>create(e -> e.onNext(result.getData()));
                        }
                    } else {
                        // On failure the server may include a new verification code. It is handed
                        // to the view before the error is emitted, so the view can get both.
                        if (loginData != null && loginData.getVerificationCode() != null) {
                            viewConsumer(VerificationCodeView::responseVerificationCode)
                                    .accept(loginData.getVerificationCode());
                        }
                        return Observable.error(ApiError.fromResult(result));
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(viewConsumer((v, data) -> {
                    if (data instanceof User) {
                        v.responseLogin((User) data);
                    } else {
                        // The Login path carries the typed phone, plain password and remember flag
                        // along to the view.
                        v.responseLogin((Login) data, phone, originPwd, isRemember);
                    }
                }), viewConsumer(LoginView::responseLoginError));
    }
}
