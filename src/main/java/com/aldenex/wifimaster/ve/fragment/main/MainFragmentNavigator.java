/*
 * Process-wide helper that swaps detail fragments in MainActivity's fl_fragment_detail container.
 * MainActivity registers itself with setActivity; the navigator keeps only a weak reference, and
 * every show or remove method silently does nothing once that reference is gone or was never set.
 * The show methods replace the container's fragment under a fixed tag and push a back-stack entry,
 * while the remove methods look a fragment up by that tag and remove it without a back-stack
 * entry. All transactions use commitAllowingStateLoss, so they do not throw after the activity's
 * state is saved, but such changes can be lost if that state is restored.
 */
package com.aldenex.wifimaster.ve.fragment.main;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.ve.ay.MainActivity;

import java.lang.ref.WeakReference;

public class MainFragmentNavigator {
    /**
     * These tags are how the remove methods find the fragments added by the matching show methods.
     */
    private static final String TAG_MAIN_DETAIL = "main_detail_fragment";
    private static final String TAG_RUBBISH_DETAIL = "rubbish_detail_fragment";
    private static final String TAG_APP_RUBBISH_CLEAN = "app_rubbish_clean_fragment";

    /**
     * Weak so the singleton does not keep a finished activity alive; cleared explicitly by
     * releaseActivity or replaced by setActivity.
     */
    private WeakReference<MainActivity> activityRef;

    /**
     * The JVM initializes this holder on the first getInstance call, which makes creation lazy and
     * thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final MainFragmentNavigator INSTANCE = new MainFragmentNavigator();
    }

    private MainFragmentNavigator() {

    }

    public static MainFragmentNavigator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Drops any earlier reference first, so only the most recently set activity is ever targeted.
     */
    public void setActivity(MainActivity activity) {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        activityRef = new WeakReference<>(activity);
    }

    public boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null;
    }

    /**
     * 模拟返回键回退界面
     */
    public void goBack() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().onBackPressed();
        }
    }

    /**
     * 主动释放activity引用
     */
    public void releaseActivity() {
        // If the activity was already collected, the reference object stays set, but every other
        // method checks get() for null, so it behaves the same as being released.
        if (isActivityAlive()) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public void showAppRubbishClean(boolean cleanAll) {
        if (activityRef != null && activityRef.get() != null) {
            // The support FragmentManager comes from AppCompatActivity, which is why the reference
            // is cast.
            FragmentManager fragmentManager = ((AppCompatActivity) activityRef.get()).getSupportFragmentManager();
            MainCleanFragment main = MainCleanFragment.newInstance(cleanAll);
            // replace removes whatever is in the container, and the back-stack entry lets a back
            // press restore it.
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_fragment_detail, main, TAG_APP_RUBBISH_CLEAN)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    public void showRubbishDetail() {
        if (activityRef != null && activityRef.get() != null) {
            FragmentManager fragmentManager = ((AppCompatActivity) activityRef.get()).getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_fragment_detail, new AppRubbishDetailFragment(), TAG_RUBBISH_DETAIL)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The caller supplies the fragment; it is tagged as the main detail so
     * removeMainDetailFragment can find it.
     */
    public void showMainDetail(Fragment fragment) {
        if (activityRef != null && activityRef.get() != null) {
            FragmentManager fragmentManager = ((AppCompatActivity) activityRef.get()).getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                    .replace(R.id.fl_fragment_detail, fragment, TAG_MAIN_DETAIL)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    public void removeAppRubbishCleanFragment() {
        if (activityRef != null && activityRef.get() != null) {
            FragmentManager fragmentManager = ((AppCompatActivity) activityRef.get()).getSupportFragmentManager();
            // The cast relies on only showAppRubbishClean using this tag.
            MainCleanFragment fragment = (MainCleanFragment) fragmentManager.findFragmentByTag(TAG_APP_RUBBISH_CLEAN);
            // Skips the removal unless the fragment is added, not hidden and attached to a window.
            if (fragment != null && fragment.isVisible()) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    public void removeMainDetailFragment() {
        if (activityRef != null && activityRef.get() != null) {
            FragmentManager fragmentManager = ((AppCompatActivity) activityRef.get()).getSupportFragmentManager();
            // Unlike the rubbish-clean removal, this one does not require the fragment to be
            // visible.
            Fragment fragment = fragmentManager.findFragmentByTag(TAG_MAIN_DETAIL);
            if (fragment != null) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out)
                        .remove(fragment)
                        .commitAllowingStateLoss();
            }
        }
    }
}
