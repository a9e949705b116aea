/*
 * Keeps DefaultItemAnimator's behaviour unchanged under its own type.
 */
package com.brilanor.supercleaner.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;

public class CustomItemAnimator extends DefaultItemAnimator {
}
