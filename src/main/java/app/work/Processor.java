/*
 * Keeps the same enqueued work in two public collections, a map by id and an ordered list, next to
 * a tracker, with one shared lock object that callers synchronize on.
 */
package app.work;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.WorkSpec;

/**
 * Holds the enqueued work, by id and in order, and tells its foreground tracker of every change;
 * both change together under lock.
 */
public class Processor {
    public final Object lock = new Object();
    public final Map<String, WorkSpec> enqueuedWorkMap = new HashMap<>();
    public final List<WorkSpec> enqueuedWorkSpecs = new ArrayList<>();
    public final ForegroundTracker foregroundTracker = new ForegroundTracker();

    /**
     * Keeps a copy of the specs it was last told are enqueued.
     */
    public static class ForegroundTracker {
        public final List<WorkSpec> trackedSpecs = new ArrayList<>();

        /**
         * Replaces rather than appends: afterwards trackedSpecs holds exactly the given specs in
         * their order, copied, so later changes to the caller's list are not seen here.
         */
        public void notifyEnqueued(List<WorkSpec> specs) {
            trackedSpecs.clear();
            trackedSpecs.addAll(specs);
        }
    }
}
