/*
 * Task that, when run, writes one LoggableBlockChange to the database through
 * BlockLoggingDatabase.store.
 */
package me.misarix.blockLoggingPlugin;

import java.sql.SQLException;

public class LoggingTask_StoreBlockChange implements LoggingTask
{
    private LoggableBlockChange blockChange;
    
    public LoggingTask_StoreBlockChange(LoggableBlockChange blockChange)
    {
        this.blockChange = blockChange;
    }
    
    @Override
    public void run() throws SQLException 
    {
        BlockLoggingDatabase.store(blockChange);
    }
}
