/*
 * Base class for the presenters: it holds the view through a WeakReference and turns view
 * callbacks into RxJava consumers. viewConsumer wraps a Call in a PresenterConsumer, which looks
 * the view up on each event. It skips the call if the view has been collected, runs the call on
 * the main thread (posting through a shared main-looper Handler when needed) and swallows any
 * exception the view throws. defaultHandMap and wrap provide the status check and thread setup
 * that the subclasses write inline.
 */
package com.brareno.dingsail.patriarch.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.net.ApiError;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public abstract class Presenter<V extends Presenter.View> {
    protected static final View DEF_VIEW = new View() { };

    /**
     * One Handler on the main looper, shared by every presenter, used to move view calls onto the
     * UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Held weakly so a pending request does not keep a closed screen alive; getView returns null
     * once the view is collected.
     */
    private WeakReference<V> mView;

    Presenter(V view) {
        mView = new WeakReference<>(view);
    }

    public V getView() {
        return mView.get();
    }

    /**
     * subscribeOn affects the source wherever it sits in the chain, so upstream work runs on a new
     * thread and items arrive downstream on the main thread.
     */
    protected <T> Observable<T> wrap(Observable<T> observable) {
        return observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Calls the view synchronously on the current thread, without the main-thread hop
     * PresenterConsumer makes, and does nothing if the view is gone.
     */
    final <T> void viewWrapper(T t, Call<V, T> call) {
        new ViewWrapper<>(mView, call).call(t);
    }

    final <T> io.reactivex.functions.Consumer<? super T> viewConsumer(Call<V, T> call) {
        return new PresenterConsumer<>(mView, call);
    }

    final <T> io.reactivex.functions.Consumer<? super T> viewConsumerWrapper(io.reactivex.functions.Consumer<T> consumer, Call<V, T> call) {
        return new PresenterConsumer<>(mView, call, consumer);
    }

    final <T> io.reactivex.functions.Consumer<? super T> consumerWrapper(io.reactivex.functions.Consumer<T> consumer) {
        return new PresenterConsumer<>(mView, null, consumer);
    }

    /**
     * Maps a successful Result to its data and throws ApiError for any other Result.
     */
    final <D> Function<Result<D>, D> defaultHandMap() {
        return new DefaultResult<>();
    }

    public final void post(Runnable action) {
        synchronized (sHandler) {
            sHandler.post(action);
        }
    }

    public interface View {

    }

    protected interface Call<V extends View, D> {
        void call(V view, D d) throws Exception;
    }

    private static class PresenterConsumer<T, V extends View> implements io.reactivex.functions.Consumer<T> {
        private final WeakReference<V> mView;
        private final Call<V, T> mCall;
        private final io.reactivex.functions.Consumer<T> mConsumer;

        private PresenterConsumer(WeakReference<V> view, Call<V, T> call) {
            this(view, call, null);
        }

        private PresenterConsumer(WeakReference<V> view, Call<V, T> call, io.reactivex.functions.Consumer<T> consumer) {
            mView = view;
            mCall = call;
            mConsumer = consumer;
        }

        @Override
        public void accept(T t) throws Exception {
            if (mCall != null && mView != null) {
                V view = mView.get();
                if (view != null) {
                    try {
                        // On the main thread the view is called at once; otherwise the call is
                        // posted and runs later, after accept has returned.
                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                            mCall.call(view, t);
                        } else {
                            sHandler.post(() -> {
                                try {
                                    mCall.call(view, t);
                                } catch (Exception ignored) {}
                            });
                        }
                    } catch (Exception ignored) { }
                }
            }
            // The extra consumer runs whether or not the view still exists, and its exceptions are
            // not swallowed.
            if (mConsumer != null)
                mConsumer.accept(t);
        }
    }

    private static class ViewWrapper<V extends View, D> {
        private final WeakReference<V> mView;
        private final Call<V, D>  mCall;

        private ViewWrapper(WeakReference<V> view, Call<V, D> call) {
            mCall = call;
            mView = view;
        }

        private void call(D d) {
            V view = mView.get();
            if (null != view && null != mCall) {
                try {
                    mCall.call(view, d);
                } catch (Exception ignored) { }
            }
        }
    }

    private static class DefaultResult<D> implements Function<Result<D>, D> {
        @Override
        public D apply(Result<D> dResult) throws Exception {
            if (dResult.isSuccessful()) {
                return dResult.getData();
            }
            throw ApiError.fromResult(dResult);
        }
    }
}
