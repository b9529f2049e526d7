/*
 * Callbacks for a like action, reporting an item position together with a like count.
 */
package com.brareno.dingsail.mvp.view;

import com.brareno.dingsail.mvp.presenter.Presenter;

public interface LikeView extends Presenter.View {
    void responseLike(int position, int likes);
    void responseLikeFailure(Throwable throwable);
}
