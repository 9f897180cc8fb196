// Stand-in for kjframe (not served by any registry): database name and version for KJDB.
package org.kymjs.kjframe.database;

public class DaoConfig {
    private String dbName = "KJLibrary.db";
    private int dbVersion = 1;

    public String getDbName() {
        return dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }
}
