/*
 * Adds to AFBaseDAO a generic newObj helper that returns whatever object the given supplier
 * creates.
 */
package com.torbevo.backend.db.dao;

import android.content.Context;

import com.annimon.stream.function.Supplier;

public abstract class ChatBaseDAO extends AFBaseDAO {
    protected ChatBaseDAO(Context context) {
        super(context);
    }

    public <T> T newObj(Supplier<T> supplier) {
        return supplier.get();
    }

}
