package com.brilanor.supercleaner.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * A size split into its number and its unit, as the collapsing header shows them apart.
     */
    public static class FormattedSize {
        public String value;
        public String unit;
    }

    /**
     * For example 1536 gives "1.50KB"; below 1 KB the bytes are shown whole.
     */
    public static String formatSize(long size) {
        FormattedSize parts = formatSizeParts(size);
        return parts.value + parts.unit;
    }

    public static FormattedSize formatSizeParts(long size) {
        double value = Math.max(size, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        FormattedSize parts = new FormattedSize();
        parts.value = unit == 0 ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
        parts.unit = UNITS[unit];
        return parts;
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
