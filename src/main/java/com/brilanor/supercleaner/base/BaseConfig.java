package com.brilanor.supercleaner.base;

public class BaseConfig {
    /**
     * The special-file count a clean must reach before the later rate prompt is offered.
     */
    public static int limit = 100;
}
