/*
 * Unit of database work whose run may throw SQLException for its caller to handle.
 */
package me.misarix.blockLoggingPlugin;

import java.sql.SQLException;

public interface LoggingTask
{
    public void run() throws SQLException;
}
