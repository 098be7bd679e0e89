/*
 * Fragment base that inflates its layout through data binding and exposes the binding to
 * subclasses. It makes the fragment the lifecycle owner of the binding and unbinds it when the
 * view is destroyed.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BaseDataBindingFragment<DB extends ViewDataBinding> extends BaseFragment {

    protected DB binding;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            binding.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With the fragment as lifecycle owner, LiveData used in binding expressions updates the
        // views. initView runs after this, so subclasses see a ready binding.
        binding.setLifecycleOwner(this);
        initView(view);
    }
}
