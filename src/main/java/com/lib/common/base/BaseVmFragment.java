package com.lib.common.base;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseVmFragment<DB extends ViewDataBinding, VM extends BaseViewModel> extends BaseDataBindingFragment<DB> {

    protected VM viewModel;

    /**
     * Reads the second type argument given to BaseVmFragment. This returns null unless the
     * class that directly extends BaseVmFragment supplies a concrete VM class.
     */
    private Class<VM> getViewModelClass() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != BaseVmFragment.class) {
            cls = cls.getSuperclass();
        }
        Type superclass = cls.getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type type = ((ParameterizedType) superclass).getActualTypeArguments()[1];
            if (type instanceof Class) {
                //noinspection unchecked
                return (Class<VM>) type;
            }
        }
        return null;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Obtained through ViewModelProviders, which returns the same instance across
        // configuration changes.
        viewModel = ViewModelProviders.of(this)
                .get(getViewModelClass());
    }
}
