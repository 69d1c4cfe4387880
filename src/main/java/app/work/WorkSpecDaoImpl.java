/*
 * Builds an id-to-spec map once from the constructor's specs; when two specs share an id, the
 * later one replaces the earlier.
 */
package app.work;

import java.util.HashMap;
import java.util.Map;

import model.WorkSpec;

/**
 * Looks up the work specs it holds by id; an unknown id gives null.
 */
public class WorkSpecDaoImpl {
    private final Map<String, WorkSpec> workSpecs = new HashMap<>();

    public WorkSpecDaoImpl(WorkSpec... specs) {
        for (WorkSpec spec : specs) {
            workSpecs.put(spec.id, spec);
        }
    }

    public WorkSpec getWorkSpec(String id) {
        return workSpecs.get(id);
    }
}
