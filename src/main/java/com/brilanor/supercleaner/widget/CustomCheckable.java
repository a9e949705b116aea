package com.brilanor.supercleaner.widget;

/**
 * A three-state check: 0 none, 1 some, 2 all.
 */
public interface CustomCheckable {
    int getCheckStatus();

    void setCheckStatus(int status);

    void toggle();
}
