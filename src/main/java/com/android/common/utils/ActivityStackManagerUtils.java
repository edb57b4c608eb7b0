package com.android.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The app's open activities in start order; the last one added is the current one. Activities
 * add themselves when created and remove themselves when finished or destroyed.
 */
public class ActivityStackManagerUtils {
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityStackManagerUtils() {
    }

    public static ActivityStackManagerUtils getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * The most recently added activity still in the stack, or null.
     */
    public synchronized Activity getCurrentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * True when an unfinished activity of exactly this class is in the stack.
     */
    public synchronized boolean existActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity that is not of the given class, so the activities of that class
     * come to the front.
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : snapshot()) {
            finishActivity(activity);
        }
    }

    /**
     * finish() calls back into remove(), so loops work on a copy.
     */
    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activityStack);
    }

    private static class Holder {
        private static final ActivityStackManagerUtils INSTANCE = new ActivityStackManagerUtils();
    }
}
