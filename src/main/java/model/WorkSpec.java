/*
 * Immutable: id and enqueued are final, and isEnqueued returns the flag set at construction.
 */
package model;

/**
 * A unit of work by id; only an enqueued spec may be started.
 */
public class WorkSpec {
    public final String id;
    public final boolean enqueued;

    public WorkSpec(String id, boolean enqueued) {
        this.id = id;
        this.enqueued = enqueued;
    }

    public boolean isEnqueued() {
        return enqueued;
    }
}
