// Stand-in for RxErrorHandler's ErrorHandleSubscriber: an rxjava2 Observer whose onError goes to the given RxErrorHandler.
package me.jessyan.rxerrorhandler.handler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public abstract class ErrorHandleSubscriber<T> implements Observer<T> {
    private final RxErrorHandler mHandler;

    public ErrorHandleSubscriber(RxErrorHandler handler) {
        mHandler = handler;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    /** Subclasses that override this call super.onError(t) to keep the shared handling. */
    @Override
    public void onError(Throwable t) {
        if (mHandler != null) mHandler.handleError(t);
        else t.printStackTrace();
    }
}
