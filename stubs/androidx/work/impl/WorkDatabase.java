// Stand-in for WorkManager's WorkDatabase (the served work-runtime's DAO does not fit these files):
// it hands out the app's WorkSpecDaoImpl.
package androidx.work.impl;

import app.work.WorkSpecDaoImpl;

public class WorkDatabase {
    private final WorkSpecDaoImpl workSpecDao;

    public WorkDatabase(WorkSpecDaoImpl workSpecDao) {
        this.workSpecDao = workSpecDao;
    }

    /**
     * Returns the object given to the constructor; in WorkManager this method is abstract and
     * generated by Room.
     */
    public WorkSpecDaoImpl workSpecDao() {
        return workSpecDao;
    }
}
