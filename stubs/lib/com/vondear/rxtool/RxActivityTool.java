package com.vondear.rxtool;

import android.app.Activity;

import java.util.Stack;

/**
 * Stand-in for RxTool's RxActivityTool (not served by any registry): keeps the activities added
 * to it in a static stack.
 */
public class RxActivityTool {

    private static final Stack<Activity> activityStack = new Stack<Activity>();

    private RxActivityTool() {
    }

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }
}
