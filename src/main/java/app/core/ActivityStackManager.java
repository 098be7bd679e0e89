/*
 * Keeps two stacks of activities, one for activities that have been pushed and one for activities
 * that have been started, behind a lazily created singleton. Callers keep the stacks current by
 * calling pushActivity/removeActivity and activityStarted/activityStopped. Each stack and the
 * listener list are created on their first add, so every reader treats null as empty. Start and
 * stop events are passed on to registered listeners after the started stack has been updated.
 * Queries return the top entry or the first entry of a class, and finish calls skip activities
 * that are already finishing.
 */
package app.core;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * SDK管理Activity的工具类
 *
 */
public class ActivityStackManager {

    /**
     * 全局上下文
     */
    private Application application;

    /**
     * Returns whatever was last given to setApplication, and null before that.
     */
    public static Application getApplication() {
        return getInstance().application;
    }

    /**
     * The instance is built once, when getInstance first loads this holder class, under the JVM's
     * class-initialization lock.
     */
    private static class InstanceHolder {
        private final static ActivityStackManager instance = new ActivityStackManager();
    }

    public static ActivityStackManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Activity 栈
     */
    private static Stack<Activity> activities;

    /**
     * 已启动的 Activity 栈
     */
    private static Stack<Activity> startedActivities;

    /**
     * Stays null until addListener is first called, so both notify loops check it before
     * iterating.
     */
    private List<ActivityListener> listeners;

    public interface ActivityListener {
        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }

    /**
     * 是否有启动的Activity
     */
    public boolean hasStartedActivities() {
        if (startedActivities != null) {
            return !startedActivities.isEmpty();
        }
        return false;
    }

    public void activityStopped(Activity activity) {
        // Listeners are notified even when the activity is null or was never in the started stack.
        if (activity != null && startedActivities != null) {
            startedActivities.remove(activity);
        }

        if (listeners != null) {
            for (ActivityListener listener : listeners) {
                listener.onActivityStopped(activity);
            }
        }
    }

    public void activityStarted(Activity activity) {
        if (startedActivities == null) {
            startedActivities = new Stack<>();
        }
        // Duplicates are kept: starting the same activity twice stores two entries, and
        // activityStopped removes only the first.
        startedActivities.add(activity);

        if (listeners != null) {
            for (ActivityListener listener : listeners) {
                listener.onActivityStarted(activity);
            }
        }
    }


    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * 是否有页面
     */
    public boolean hasActivities() {
        if (activities != null) {
            return !activities.isEmpty();
        }
        return false;
    }

    public void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        // Pushing the same activity twice leaves two entries, and removeActivity drops only the
        // first one.
        activities.add(activity);

    }

    public void removeActivity(Activity activity) {
        if (activity != null && activities != null) {
            activities.remove(activity);
        }
    }

    /**
     * 当前activity管理器的构造函数
     */
    private ActivityStackManager() {

    }

    public Activity getTopActivity() {
        if ((activities != null) && !activities.empty()) {
            // The last element is the most recently pushed activity.
            return activities.lastElement();
        }
        return null;
    }

    /**
     * 推出前台的Activity
     */
    public void finishTopActivity() {
        if ((activities != null) && !activities.empty()) {
            // This only asks the top activity to finish and does not pop it, so it stays on the
            // stack until removeActivity or finishAllActivities removes it.
            finishActivity(activities.lastElement());
        }
    }

    public void finishActivity(Activity activity) {
        // Activities that are already finishing are skipped, so finish() is not called twice.
        if ((activity != null) && (!activity.isFinishing())) {
            activity.finish();
        }
    }

    public Activity getTopStartedActivity() {
        if ((startedActivities != null) && !startedActivities.empty()) {
            return startedActivities.lastElement();
        }
        return null;
    }

    public int getActivityCount() {
        if (activities != null) {
            return activities.size();
        }
        return 0;
    }

    public void finishActivityByClass(Class<?> cls) {
        if (activities == null) {
            return;
        }
        for (Activity act : activities) {
            // The class must match exactly, so subclasses don't count, and only the oldest match
            // is finished.
            if (act.getClass().equals(cls)) {
                finishActivity(act);
                break;
            }
        }
    }

    public Activity getActivityByClass(Class<?> cls) {
        if (activities != null) {
            for (Activity act : activities) {
                if (act.getClass().equals(cls)) {
                    return act;
                }
            }
        }
        return null;
    }

    /**
     * 关闭所有的Activity
     */
    public void finishAllActivities() {
        if (activities != null && !activities.isEmpty()) {
            int activityCount = activities.size();
            // The loop goes from oldest to newest, then the stack is cleared; with three entries,
            // indices 0, 1 and 2 are finished and the size becomes zero.
            for (int i = 0; i < activityCount; i++) {
                if (activities.get(i) != null) {
                    finishActivity(activities.get(i));
                }
            }
            activities.clear();
        }
    }

    public void addListener(ActivityListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Null listeners and listeners already in the list are ignored.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(ActivityListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

}
