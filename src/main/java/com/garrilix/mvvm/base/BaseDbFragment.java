/*
 * Base for data-bound fragments. onCreateView inflates layoutId() into mDatabind. onViewCreated
 * ties the binding to the view lifecycle, fetches mViewModel through ViewModelProvider, and then
 * calls initView, createObserver and initData in that order, so observers exist before data is
 * requested. Both type arguments must be declared on the direct superclass, because layoutId reads
 * them by reflection.
 */
package com.garrilix.mvvm.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import me.hgj.jetpackmvvm.ext.GetViewModelExtKt;

import java.lang.reflect.ParameterizedType;
import java.util.Locale;

/**
 * A screen with data binding: the binding of layoutId() is the view, bound to the view's
 * lifecycle; then the view model named by the first type argument is made, and initView,
 * createObserver and initData run. lazyLoadData runs on the first resume.
 */
public abstract class BaseDbFragment<VM extends ViewModel, DB extends ViewDataBinding> extends Fragment {

    protected AppCompatActivity mActivity;
    protected VM mViewModel;
    protected DB mDatabind;
    /**
     * Cleared by the first onResume and never set again, so lazyLoadData runs once per fragment
     * instance, even if the view is rebuilt.
     */
    private boolean firstResume = true;

    /** The layout; by default the one the binding type is named after (FragmentFooBinding: fragment_foo). */
    public int layoutId() {
        // Reads the second type argument of the direct generic superclass, so the concrete
        // fragment must extend BaseDbFragment<VM, DB> itself.
        String binding = ((Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1]).getSimpleName();
        // Drops the Binding suffix, puts an underscore before each capital that follows a
        // lowercase letter or digit, and lowercases the result: FragmentHomeList becomes
        // fragment_home_list.
        String name = binding.substring(0, binding.length() - "Binding".length()).replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
        // getIdentifier returns 0 when no layout has that name.
        return getResources().getIdentifier(name, "layout", requireContext().getPackageName());
    }

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public void createObserver() {
    }

    public void initData() {
    }

    public void lazyLoadData() {
    }

    /** The screen can't show anything any more. */
    public boolean isFragmentDestroy() {
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed() || !isAdded() || isDetached();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppCompatActivity.
        mActivity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root itself.
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false);
        return mDatabind.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // LiveData in the binding then follows the view's lifecycle, so updates stop when the view
        // is destroyed even though the fragment may live on.
        mDatabind.setLifecycleOwner(getViewLifecycleOwner());
        mViewModel = new ViewModelProvider(this).get(GetViewModelExtKt.<Class<VM>>getVmClazz(this));
        initView(savedInstanceState);
        createObserver();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            lazyLoadData();
        }
    }
}
