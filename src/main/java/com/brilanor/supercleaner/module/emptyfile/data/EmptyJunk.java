/*
 * Immutable value for one scan result: a row id, an absolute path and a type code. Equality and
 * hash cover all three fields, so two otherwise identical entries with different ids are unequal.
 */
package com.brilanor.supercleaner.module.emptyfile.data;

public final class EmptyJunk {
    private final int id;

    private final String path;

    // 0 for an empty file, 1 for a path that holds no non-empty file
    private final int type;

    public EmptyJunk(int id, String path, int type) {
        this.id = id;
        this.path = path;
        this.type = type;
    }

    /*
     * Use this constructor to create new entries.
     */
    public EmptyJunk(String path, int type) {
        // An id of 0 becomes SQL NULL on insert, so the database assigns a fresh auto-increment id
        // instead of replacing a row.
        this(0, path, type);
    }

    public final int getId() {
        return this.id;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getType() {
        return this.type;
    }

    public int hashCode() {
        // Folds the three fields with multiplier 31, and a null path contributes 0.
        return (this.id * 31 + (this.path != null ? this.path.hashCode() : 0)) * 31 + this.type;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof EmptyJunk) {
                EmptyJunk other = (EmptyJunk) o;
                if (this.id == other.id
                        && (this.path == null ? other.path == null : this.path.equals(other.path))
                        && this.type == other.type) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public String toString() {
        return "EmptyJunk(id=" + this.id + ", path=" + this.path + ", type=" + this.type + ")";
    }
}
