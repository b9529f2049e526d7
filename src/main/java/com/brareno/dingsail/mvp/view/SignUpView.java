/*
 * Callbacks giving a view either class types or a page of SignUp goods, with a flag telling
 * whether more can load. One failure method is shared by both.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.modal.ClassType;
import com.brareno.dingsail.mvp.modal.SignUp;
import com.brareno.dingsail.mvp.presenter.Presenter;

import java.util.ArrayList;

public interface SignUpView extends Presenter.View {
    void responseSignUp(ArrayList<ClassType> classTypeList);

    void responseGoods(ArrayList<SignUp> signUpList, boolean moreLoadAble);

    void responseFailure(Throwable throwable);
}
