/*
 * Keeps one shared list of watchers, created on the first getInstance call. notifyList calls
 * refreshList on each registered watcher in registration order. registerListener does not check
 * for duplicates, and unregisterListener removes one matching entry.
 */
package com.torbevo.session;

import com.annimon.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class ListWatcher {
    private static ListWatcher mListWatcher = null;
    /**
     * Holds each watcher by reference until it unregisters.
     */
    private List<Watcher> watchers;

    private ListWatcher() {
        watchers = new ArrayList<>();
    }

    public static ListWatcher getInstance() {
        if (mListWatcher == null) {
            mListWatcher = new ListWatcher();
        }
        return mListWatcher;
    }

    public void registerListener(Watcher watcher) {
        watchers.add(watcher);
    }

    public void unregisterListener(Watcher watcher) {
        if (watchers.contains(watcher)) {
            watchers.remove(watcher);
        }
    }

    public void notifyList() {
        Stream.of(watchers).forEach(Watcher::refreshList);
    }

    public interface Watcher {
        void refreshList();
    }
}
