/*
 * Loads one work spec by id. If the spec exists and is still enqueued, it is recorded in the
 * processor's enqueued map and list under the processor lock, and the whole list is passed to the
 * foreground tracker.
 */
package app.work;

import androidx.work.impl.WorkDatabase;

import model.WorkSpec;
import app.work.WorkSpecDaoImpl;

public class StartWorkRunnable implements Runnable {
    public final Processor processor;
    public final String workSpecId;
    public final WorkDatabase database;
    public StartWorkRunnable(Processor processor, WorkDatabase database, String workSpecId) {
        this.processor = processor;
        this.database = database;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        // The cast needs workSpecDao to return a WorkSpecDaoImpl; any other implementation throws
        // ClassCastException.
        final WorkSpec workSpec = ((WorkSpecDaoImpl) database.workSpecDao()).getWorkSpec(workSpecId);

        if (workSpec == null) {
            return;
        }
        if (!workSpec.isEnqueued()) {
            return;
        }
        // The map, the list and the tracker notice share one lock, so the tracker sees a list that
        // agrees with the map.
        synchronized (processor.lock) {
            processor.enqueuedWorkMap.put(workSpecId, workSpec);
            processor.enqueuedWorkSpecs.add(workSpec);
            processor.foregroundTracker.notifyEnqueued(processor.enqueuedWorkSpecs);
        }
    }
}
