/*
 * Finds the screen that Up navigation returns to, from the candidates an activity lists.
 */
package com.mivorio.dev741887.app962872;

import android.content.Intent;

public class ParentChecker {

    /**
     * A parent is reachable when the activity names another activity that this app declares.
     */
    public boolean isParentReachable(MivorioActivity activity, String style) {
        return findParent(activity) != null;
    }

    static String findParent(MivorioActivity activity) {
        // Candidates are tried in order. The first one that is not this activity's own class and
        // that resolves in the package manager wins; if none does, the result is null.
        for (String className : activity.getParentClassNamesArray()) {
            Intent intent = new Intent().setClassName(activity, className);
            if (!className.equals(activity.getClass().getName())
                    && intent.resolveActivity(activity.getPackageManager()) != null) {
                return className;
            }
        }
        return null;
    }
}
