/*
 * Looks up a view by id under a root view; returns null when no view matches.
 */
package com.prisavo.beibuwan.helper;

import android.view.View;

public class ViewFinder {

    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}
