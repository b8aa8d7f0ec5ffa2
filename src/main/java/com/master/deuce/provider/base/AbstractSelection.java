/*
 * Accumulates SQL conditions for a content provider call: each add method appends one condition to
 * a shared text buffer and its values to a parallel argument list, so the placeholder order in
 * sel() matches the order of args(). Subclasses supply the URI and typed wrappers around the
 * protected adders. A caller chains conditions, optionally calling or() between two, then passes
 * sel() and args() to a resolver, as delete() does.
 */
package com.master.deuce.provider.base;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a WHERE clause with ? placeholders and the list of its arguments. Conditions are joined
 * by AND, or by OR where or() stands between them.
 */
public abstract class AbstractSelection<T extends AbstractSelection<?>> {

    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<>();
    /**
     * Operator put before the next condition; or() sets OR for one join only, because
     * startCondition resets it to AND after use.
     */
    private String mNextOperator = " AND ";

    /**
     * Several values are OR-ed in one bracket; a null value matches SQL NULL.
     */
    protected void addEquals(String column, Object[] value) {
        addComparison(column, value, "=?", " IS NULL");
    }

    protected void addNotEquals(String column, Object[] value) {
        addComparison(column, value, "<>?", " IS NOT NULL");
    }

    protected void addLike(String column, String[] values) {
        addLikeComparison(column, values, "", "");
    }

    protected void addContains(String column, String[] values) {
        addLikeComparison(column, values, "%", "%");
    }

    protected void addStartsWith(String column, String[] values) {
        addLikeComparison(column, values, "", "%");
    }

    protected void addEndsWith(String column, String[] values) {
        addLikeComparison(column, values, "%", "");
    }

    private void addComparison(String column, Object[] values, String withValue, String withNull) {
        // A null array is read as a single null value, giving "column IS NULL" with no argument.
        if (values == null) {
            values = new Object[]{null};
        }
        startCondition();
        // Brackets keep a multi-value OR group together against the surrounding ANDs; for example
        // values {1, 2} on column c give "(c=? OR c=?)" with args "1" and "2", while a null among
        // them gives "c IS NULL" and adds no argument.
        if (values.length > 1) mSelection.append("(");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) mSelection.append(" OR ");
            mSelection.append(column);
            if (values[i] == null) {
                mSelection.append(withNull);
            } else {
                mSelection.append(withValue);
                mSelectionArgs.add(values[i].toString());
            }
        }
        if (values.length > 1) mSelection.append(")");
    }

    private void addLikeComparison(String column, String[] values, String before, String after) {
        Object[] patterns = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            // Wildcards go into the value, not the SQL text, so the pattern still travels as an
            // argument; "jazz" through addContains becomes "%jazz%".
            patterns[i] = values[i] == null ? null : before + values[i] + after;
        }
        addComparison(column, patterns, " LIKE ?", " IS NULL");
    }

    private void startCondition() {
        // No operator precedes the first condition, so an or() called before any condition is
        // consumed without effect.
        if (mSelection.length() > 0) {
            mSelection.append(mNextOperator);
        }
        mNextOperator = " AND ";
    }

    protected Object[] toObjectArray(long... array) {
        Object[] res = new Object[array.length];
        for (int i = 0; i < array.length; i++) {
            res[i] = array[i];
        }
        return res;
    }

    /**
     * ContentValues stores booleans as 1 and 0, so those are the arguments.
     */
    protected Object[] toObjectArray(Boolean value) {
        // true becomes 1 and false 0, and toString in addComparison turns these into the arguments
        // "1" and "0".
        return new Object[]{value == null ? null : (value ? 1 : 0)};
    }

    @SuppressWarnings("unchecked")
    public T or() {
        mNextOperator = " OR ";
        return (T) this;
    }

    public String sel() {
        // Null rather than empty text, so a call with no conditions selects every row.
        return mSelection.length() == 0 ? null : mSelection.toString();
    }

    public String[] args() {
        // Null when no condition added an argument, for example when every condition was an IS
        // NULL test.
        return mSelectionArgs.isEmpty() ? null : mSelectionArgs.toArray(new String[0]);
    }

    protected abstract Uri baseUri();

    public Uri uri() {
        return baseUri();
    }

    public int delete(ContentResolver contentResolver) {
        return contentResolver.delete(uri(), sel(), args());
    }
}
