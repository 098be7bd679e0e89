/*
 * Fragment base that inflates getLayoutId, binds views with ButterKnife once the view exists, and
 * unbinds them when the view is destroyed. loadBlur waits for the view's next message-queue turn.
 * It then captures the view into a bitmap on an IO thread and sizes the bitmap to the real screen
 * height. The result is shown in an ImageView on the main thread. The subscription is handed to a
 * hosting BaseActivity, so it is disposed when that activity is destroyed.
 */
package com.lib.common.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lib.common.rx.SchedulerTransformer;
import com.lib.common.utils.BitmapUtils;
import com.to.base.common.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public abstract class BaseBlurFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    private Unbinder unbinder;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens before initView so the hook can use bound fields; the Unbinder is kept
        // so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    public void loadBlur(View view, ImageView imageView) {
        // Posting defers the capture until after the view's pending layout work, so the capture is
        // not taken before the view has a size.
        view.post(new Runnable() {
            @Override
            public void run() {
                blurInto(view, imageView);
            }
        });
    }

    private void blurInto(final View view, final ImageView imageView) {
        if (view == null || imageView == null)
            return;
        io.reactivex.disposables.Disposable disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                //view的bitmap
                Bitmap topBitmap = BitmapUtils.createFromView(view, Bitmap.Config.ARGB_8888);
                if (topBitmap != null) {
                    int height = ScreenUtils.getRealHeight(view.getContext());
                    // Keeps the captured width and passes the real screen height as the target;
                    // for example, a 1080x1500 capture on a screen 2340 pixels high is requested
                    // as 1080 by 2340.
                    Bitmap blurBitmap = BitmapUtils.scaleBitmap(topBitmap, topBitmap.getWidth(), height, false);
                    emitter.onNext(blurBitmap);
                    emitter.onComplete();
                } else {
                    // A null capture goes to the error consumer instead of onNext, so the
                    // ImageView is not touched.
                    emitter.onError(new Throwable("Create bitmap Failed"));
                }
            }
        })
                .compose(new SchedulerTransformer<Bitmap>())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        if (bitmap != null) {
                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                            // Sets the ImageView's height to the same real screen height the
                            // bitmap was sized to.
                            lp.height = ScreenUtils.getRealHeight(imageView.getContext());
                            imageView.setLayoutParams(lp);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view could not be captured; the ImageView is left as it is.
                    }
                });
        // Only a BaseActivity host collects the disposable; with any other host the subscription
        // is not disposed on destroy.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).addDisposable(disposable);
        }
    }

    protected boolean isFragmentAlive() {
        // True only while the fragment is added, is not being removed or detached, has an activity
        // and still holds a view.
        return !(isRemoving() || getActivity() == null || isDetached() || !isAdded() || getView() == null);
    }
}
