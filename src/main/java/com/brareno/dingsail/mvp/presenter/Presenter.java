/*
 * Base class for the presenters, which run server calls and report their results to a screen's
 * view. The view is held only weakly. Callbacks are written as Call lambdas and wrapped in
 * consumers that look up the view when an item arrives. If the view is gone, the callback is
 * skipped. Otherwise it runs on the main thread, directly or through a shared handler, and any
 * exception it throws is dropped. DefaultResult turns an unsuccessful Result into a thrown
 * ApiError, so RxJava sends it to the error consumer.
 */
package com.brareno.dingsail.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.brareno.dingsail.mvp.modal.Result;
import com.brareno.dingsail.mvp.net.ApiError;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public abstract class Presenter<V extends Presenter.View> {
    /**
     * Shared by every presenter and bound to the main looper, so any runnable posted here runs on
     * the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    protected static final Presenter.View DEF_VIEW = new Presenter.View(){};

    /**
     * Weak, so a presenter that outlives its screen does not keep the view alive; getView can
     * return null once it is cleared.
     */
    private WeakReference<V> mView;

    /**
     * Package-private, so subclasses must live in this package.
     */
    Presenter(V view){
        mView = new WeakReference<>(view);
    }

    public V getView(){
        return mView.get();
    }

    /**
     * subscribeOn starts the upstream work on a fresh thread, and observeOn moves emissions to the
     * main thread; their order in the chain does not change this.
     */
    protected <T> Observable<T> wrap(Observable<T> observable){
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread());
    }

    /**
     * Runs the call at once on the caller's thread, with no switch to the main thread. It does
     * nothing if the view is cleared or call is null, and it drops any exception from the call.
     */
    final <T> void viewWrapper(T obj, Call<V, T> call){
        new ViewWrapper<>(mView, call).call(obj);
    }

    final <T> Consumer<? super T> viewConsumer(Call<V, T> call){
        return new PresenterConsumer<>(mView, call);
    }

    final <T> Consumer<? super T> viewConsumerWrapper(Consumer<T> wrapper, Call<V, T> call){
        return new PresenterConsumer<>(mView, call, wrapper);
    }

    /**
     * With a null call, the consumer only forwards each item to wrapper.
     */
    final <T> Consumer<? super T> consumerWrapper(Consumer<T> wrapper){
        return new PresenterConsumer<>(mView, null, wrapper);
    }

    final <D> Function<Result<D>, D> defaultHandMap(){
        return new DefaultResult<>();
    }

    public final void post(Runnable runnable){
        synchronized (sHandler){
            sHandler.post(runnable);
        }
    }

    private static class ViewWrapper<V extends View, D> {

        private final WeakReference<V> mView;
        private final Call<V, D> mCall;

        private ViewWrapper(WeakReference<V> view, Call<V, D> call){
            mCall = call;
            mView = view;
        }

        private void call(D obj){
            V view = mView.get();
            if(view == null || mCall == null) return;
            try{
                mCall.call(view, obj);
            }catch (Exception ignored){}
        }
    }

    private static class PresenterConsumer<T, V extends View> implements Consumer<T>{

        private final WeakReference<V> mView;
        private final Call<V, T> mCall;
        private final Consumer<T> mConsumer;

        private PresenterConsumer(WeakReference<V> view, Call<V, T> call){
            this(view, call, null);
        }

        private PresenterConsumer(WeakReference<V> view, Call<V, T> call, Consumer<T> consumer){
            mView = view;
            mCall = call;
            mConsumer = consumer;
        }

        @Override
        public void accept(final T data) throws Exception {
            // The view is read once per item. If it has been collected, the view call is skipped,
            // but mConsumer below still runs.
            if (mCall != null && mView != null) {
                final V v = mView.get();
                if (v != null){
                    try{
                        // On the main thread the call runs inline. Otherwise it is posted, and the
                        // lambda keeps a strong reference to v until the handler runs it.
                        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
                            mCall.call(v, data);
                        }else {
                            sHandler.post(() -> {
                                try{
                                    mCall.call(v, data);
                                }catch (Exception ignored){}
                            });
                        }
                    }catch (Exception ignored){}
                }
            }

            // Runs after the view call has run or been posted, so on a background thread it can
            // run before the view sees the item. Its exceptions are not caught.
            if(mConsumer != null){
                mConsumer.accept(data);
            }
        }
    }

    private static class DefaultResult<D> implements Function<Result<D>, D>{

        @Override
        public D apply(Result<D> result) throws Exception {
            // The ApiError is thrown inside map, so RxJava delivers it to the subscriber's error
            // consumer instead of passing a value on.
            if(!result.isSuccessful()) throw ApiError.fromResult(result);
            return result.getData();
        }
    }

    protected interface Call<V extends View, T> {
        void call(V v, T t) throws Exception;
    }

    public interface View {

    }
}
