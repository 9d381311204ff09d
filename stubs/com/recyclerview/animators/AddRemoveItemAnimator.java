package com.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Replacement for the animators library, which no registry here serves: the support library's
 * DefaultItemAnimator animates the adds and removes.
 */
public class AddRemoveItemAnimator extends DefaultItemAnimator {
}
