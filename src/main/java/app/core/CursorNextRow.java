/*
 * Advances a cursor one row per call, returning the same cursor while rows remain and null once
 * moveToNext fails, so a caller can pull rows until it gets null.
 */
package app.core;

import android.database.Cursor;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class CursorNextRow extends Lambda implements Function0 {
    public final int kind;

    public final Cursor cursor;

    public CursorNextRow(Cursor cursor, int kind) {
        super(0);
        this.kind = kind;
        this.cursor = cursor;
    }

    @Override
    public final Object invoke() {
        // All three branches behave the same, so kind does not change the result.
        switch (this.kind) {
            case 0:
                return !this.cursor.moveToNext() ? null : this.cursor;
            case 1:
                return !this.cursor.moveToNext() ? null : this.cursor;
            default:
                return !this.cursor.moveToNext() ? null : this.cursor;
        }
    }
}
