/*
 * Validates the stored token by fetching the user profile, then seeds local managers and logs in
 * to IM before reporting to the view. A successful profile initialises NewsManager with the user
 * id. For users of type 1 it also fetches news categories and inserts each sub-category into
 * NewsManager. The user is then saved in UserManager and AnalysisManager and passed to
 * IMLoginHelper.login, and the outcome reaches responseCheckToken on the main thread. Errors also
 * end in responseCheckToken, with null only for an expired login.
 */
package com.brareno.dingsail.mvp.presenter;

import com.brareno.dingsail.manager.AnalysisManager;
import com.brareno.dingsail.manager.NewsManager;
import com.brareno.dingsail.manager.UserManager;
import com.brareno.dingsail.mvp.modal.NewsCategory;
import com.brareno.dingsail.mvp.modal.NewsSubCategory;
import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.modal.User;
import com.brareno.dingsail.mvp.net.ApiError;
import com.brareno.dingsail.mvp.net.Server;
import com.brareno.dingsail.mvp.view.CheckTokenView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CheckTokenPresenter extends Presenter<CheckTokenView> {

    public CheckTokenPresenter(CheckTokenView view) {
        super(view);
    }

    public void check() {
        Server.api().getUserInfo(UserManager.getInstance().getToken())
                .flatMap(result -> {
                    if (result.isSuccessful()) {
                        User user = result.getData();
                        try {
                            // A failure while initialising NewsManager is caught here, so it does
                            // not stop the token check.
                            NewsManager.init(user.getId());
                        } catch (Exception e) {
                            System.out.println();
                        }
                        if (user.getType() == 1) {
                            return Server.api().getNewsCategory2(UserManager.getInstance().getToken())
                                    .map(result2 -> {
                                        // The category call is used only for its side effect.
                                        // Whether it succeeds or not, the original user result is
                                        // passed on, so a category failure never fails the check.
                                        // Categories without sub-categories are skipped.
                                        if (result2.isSuccessful()) {
                                            List<NewsCategory> categories = result2.getData();
                                            if (categories != null && !categories.isEmpty()) {
                                                for (NewsCategory category : categories) {
                                                    if (category.getSubCategories() == null) {
                                                        continue;
                                                    }
                                                    for (NewsSubCategory subCategory : category.getSubCategories()) {
                                                        NewsManager.getInstance().insert(subCategory);
                                                    }
                                                }
                                            }
                                        }
                                        return result;
                                    });
                        }
                        return Observable.<Result<User>>create(emitter -> emitter.onNext(result));
                    }
                    // An unsuccessful profile result is passed through unchanged, so the next step
                    // turns it into an ApiError.
                    return Observable.<Result<User>>create(emitter -> emitter.onNext(result));
                })
                .map(result -> {
                    if (!result.isSuccessful()) {
                        throw ApiError.fromResult(result);
                    }
                    // Only a successful result gets here. The user is stored before the IM login,
                    // so the error handler below can fall back to it if that login fails.
                    User user = result.getData();
                    UserManager.getInstance().setUser(user);
                    AnalysisManager.getInstance().login(user.getId());
                    return user;
                })
                .flatMap(IMLoginHelper::login)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(viewConsumer(CheckTokenView::responseCheckToken),
                        viewConsumer((view, throwable) -> {
                            // An ApiError flagged as expired login yields null. Any other error,
                            // such as a network or IM login failure, falls back to the user
                            // UserManager already holds, which is the one just stored if the
                            // failure came after that step.
                            if (throwable instanceof ApiError) {
                                if (((ApiError) throwable).isLoginExpired()) {
                                    view.responseCheckToken(null);
                                    return;
                                }
                            }
                            view.responseCheckToken(UserManager.getInstance().getUser());
                        }));
    }
}
