package me.misarix.blockLoggingPlugin;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

/**
 * Static holder for the Derby table and its prepared statements. start must run before any other
 * method, because the statements are null until then. Each statement keeps its parameters between
 * calls, so only one caller at a time may use them.
 */
public abstract class BlockLoggingDatabase
{
	/**
	 * The path to the database directory relative to the running process.
	 */
	private static String RELATIVE_DIRECTORY = "plugins/BlockLogging/blockLogDatabase";

	/**
	 * The name of the table in the database.
	 */
	private static String TABLE_NAME = "BLOCK_LOG_TABLE";
	
	/**
	 * The preferred number of records to have for any given block of the world,
	 * this value is set by the configuration file, and if rows are found in the database
	 * to exceed this value, extra rows are removed until this value is reached,
	 * starting by removing the oldest entries first.
	 * 
	 * This does not guarantee that rows will never exceed this.
	 */
	private static int PREFERRED_NUM_RECORDS_PER_BLOCK = 10;
	
	/**
	 * The excess number of rows.
	 * When this number of rows is exceeded for a block, excess rows are removed
	 * until only the preferred number of rows remain. This is so we don't have to
	 * remove extra rows each time we store a block change.
	 */
	private static final int ROW_REMOVAL_MARGIN = 5;
	
	/**
	 * The maximum number of rows that can exist for a particular block.
	 * When this number of rows (or more) is found to exist for any given block in the world,
	 * excess rows are removed until only the preferred number of rows remain.
	 */
	private static int ROW_REMOVAL_CEILING = PREFERRED_NUM_RECORDS_PER_BLOCK + ROW_REMOVAL_MARGIN;
	
	/**
	 * Prepared statement for inserting a block change into the database.
	 */
	private static PreparedStatement blockChangeInsertionStatement;

	/**
	 * Preaprared statement for querying block changes by location from the database.
	 */
	private static PreparedStatement blockChangeQueryStatement;
    
	/**
	 * Prepared statement for querying block changes by username, world and boundaries from the database.
	 */
	private static PreparedStatement blockChangeQueryByUsernameAndBoundariesStatement;

	/**
	 * Prepared statement for deleting a row from the database.
	 */
	private static PreparedStatement blockChangeDeletionStatement;
	
	/**
	 * Create and store prepared statements.
	 */
    private static void createPreparedStatements() throws SQLException
    {
    	// Column order here fixes the parameter indices 1 to 10 used in storeBlockChange.
    	blockChangeInsertionStatement =  DerbySQLDatabase.createPreparedStatement("INSERT INTO " 
    			+ TABLE_NAME 
    			+ " (x, y, z, username, worldName, block_id1, block_data1, block_id2, block_data2, time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    	
    	// Rows are read by position: id is column 1 for deletion, and columns 2 to 7 feed
    	// getBlockChangesForLocation. ORDER BY time returns the oldest row first, which the
    	// pruning depends on.
    	blockChangeQueryStatement = DerbySQLDatabase.createPreparedStatement("SELECT id, username, block_id1, block_data1, block_id2, block_data2, time FROM " 
    			+ TABLE_NAME
    			+ " WHERE worldName = ? AND x = ? AND y = ? AND z = ? ORDER BY time");
    	
    	// Parameter order must match sendUsernameAndBoundaryParameters. Both bounds are inclusive,
    	// and columns 1 to 8 are read by position in
    	// getListOfBlockChangesGivenUsernameAndWorldName.
    	blockChangeQueryByUsernameAndBoundariesStatement = DerbySQLDatabase.createPreparedStatement("SELECT x, y, z, block_id1, block_data1, block_id2, block_data2, time FROM "
    			+ TABLE_NAME
    			+ " WHERE username = ? AND worldName = ? AND x >= ? AND y >= ? AND z >= ? AND x <= ? AND y <= ? AND z <= ? ORDER BY time");
    	
    	blockChangeDeletionStatement = DerbySQLDatabase.createPreparedStatement("DELETE FROM "
    			+ TABLE_NAME
    			+ " WHERE id = ?");
    }
	/**
	 * Starts derby and prepares the database for querying.
	 */
	public static void start(int historySize) throws SQLException
	{
		// The ceiling is recomputed because the static initializer used the default of 10. For
		// example, a history size of 20 gives a ceiling of 25.
		PREFERRED_NUM_RECORDS_PER_BLOCK = historySize;
		ROW_REMOVAL_CEILING = PREFERRED_NUM_RECORDS_PER_BLOCK + ROW_REMOVAL_MARGIN;
		
		if(!DerbySQLDatabase.isActive())
        {
            DerbySQLDatabase.startDatabase(RELATIVE_DIRECTORY);
        }
        
        //Check if the TABLE_NAME table already exists
        LinkedList<String> tableNames = DerbySQLDatabase.getListOfTableNames();
        
        // The table is created only when absent, so recorded history survives restarts. Usernames
        // longer than 16 characters or world names longer than 40 do not fit the columns.
        if(!tableNames.contains(TABLE_NAME))
        {
        	//IF the TABLE_NAME table does not exist, it must be construced
            DerbySQLDatabase.createTableWithGeneratedKey(TABLE_NAME, "x INT, y INT, z INT, username VARCHAR(16), worldName VARCHAR(40), block_id1 INT, block_data1 SMALLINT, block_id2 INT, block_data2 SMALLINT, time BIGINT");
        }
        
        // Statements are prepared only after the table is known to exist, since preparing against
        // a missing table fails.
        createPreparedStatements();
	}
	/**
	 * Stores a given LoggableBlockChange instance in the block logging database
	 * 
	 * @param loggableBlockChange - the loggable block change.
	 */
	private static void storeBlockChange(LoggableBlockChange loggableBlockChange) throws SQLException
	{
		blockChangeInsertionStatement.setInt(1, loggableBlockChange.x);
		blockChangeInsertionStatement.setInt(2, loggableBlockChange.y);
		blockChangeInsertionStatement.setInt(3, loggableBlockChange.z);
		blockChangeInsertionStatement.setString(4, loggableBlockChange.username);
		blockChangeInsertionStatement.setString(5, loggableBlockChange.worldName);
		
		blockChangeInsertionStatement.setInt(6, loggableBlockChange.block_id1);
		// The data byte is stored in a SMALLINT column and read back with getByte.
		blockChangeInsertionStatement.setByte(7, loggableBlockChange.block_data1);
		
		blockChangeInsertionStatement.setInt(8, loggableBlockChange.block_id2);
		blockChangeInsertionStatement.setByte(9, loggableBlockChange.block_data2);
		
		blockChangeInsertionStatement.setLong(10, loggableBlockChange.time);
		
		blockChangeInsertionStatement.executeUpdate();
	}
	/**
	 * Sends parameters for the given prepared statement.
	 */
	private static void sendUsernameAndBoundaryParameters(PreparedStatement statement, String username, String worldName, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) throws SQLException
	{
		statement.setString(1, username);
		statement.setString(2, worldName);
		statement.setInt(3, minX);
		statement.setInt(4, minY);
		statement.setInt(5, minZ);
		statement.setInt(6, maxX);
		statement.setInt(7, maxY);
		statement.setInt(8, maxZ);
	}
	/**
	 * Sends parameters for the blockChangeQueryStatement prepared statement and returns 
	 * the result of that statement query.
	 */
	private static ResultSet getBlockChangeResultSet(String worldName, int x, int y, int z) throws SQLException
	{
		blockChangeQueryStatement.setString(1, worldName);
		blockChangeQueryStatement.setInt(2, x);
		blockChangeQueryStatement.setInt(3, y);
		blockChangeQueryStatement.setInt(4, z);
		
		return blockChangeQueryStatement.executeQuery();
	}
	/**
	 * Deletes a row in the TABLE_NAME table.
	 * 
	 * @param id - the value of the id column of the row to be deleted.
	 */
	private static void deleteBlockChange(long id) throws SQLException
	{
		blockChangeDeletionStatement.setLong(1, id);
		
		blockChangeDeletionStatement.executeUpdate();
	}
	/**
	 * Finds and counts the number of block changes, in the database, for a particular block
	 * in the world.
	 * 
	 * @param worldName - the world containing the block
	 * @param x - the x value of the block's coordinates.
	 * @param y - the y value of the block's coordinates.
	 * @param z - the z value of the block's coordinates.
	 */
	private static int getNumOfRecordedBlockChanges(String worldName, int x, int y, int z) throws SQLException
	{
		ResultSet result = getBlockChangeResultSet(worldName, x, y, z);
		
		int count = 0;
		
		while(result.next())
		{
			++count;
		}
		
		return count;
	}
	/**
	 * Advances the result's cursor to the next row and deletes the next row in sequence..
	 * 
	 * @param result - the result set.
	 */
	private static void deleteNextItem(ResultSet result) throws SQLException
	{
		// Precondition: a next row must exist, because the return value of next() is not checked.
		// Rows come oldest first, so this removes the oldest remaining row.
		result.next();
		int id = result.getInt(1);
		
		deleteBlockChange(id);
	}
	/**
	 * Removes extra rows until the number of recorded rows for the 
	 * given block is the PREFERRED_NUM_RECORDS_PER_BLOCK.
	 * 
	 * @param worldName - the world containing the block
	 * @param x - the x value of the block's coordinates.
	 * @param y - the y value of the block's coordinates.
	 * @param z - the z value of the block's coordinates.
	 */
	private static void removeExtraRows(String worldName, int x, int y, int z) throws SQLException
	{
		// Worked example with preferred 10 and ceiling 15: at 15 rows, one delete leaves 14, and
		// the loop deletes while the count is at least 10, ending at 9. Store then inserts one
		// row, leaving exactly 10. Below the ceiling nothing is deleted, so one block holds at
		// most 15 rows after an insert.
		int count = getNumOfRecordedBlockChanges(worldName, x, y, z);
		
		if(count >= ROW_REMOVAL_CEILING)
		{
			ResultSet result = getBlockChangeResultSet(worldName, x, y, z);
			
			deleteNextItem(result);
			
			--count;
			
			while(count >= PREFERRED_NUM_RECORDS_PER_BLOCK)
			{
				deleteNextItem(result);
				
				--count;
			}
		}
	}
	/**
	 * Stores the block change record in the database.
	 * If the ROW_REMOVAL_CEILING is reached, the oldest rows in the database
	 * for that block are removed first.
	 * 
	 * @param loggableBlockChange - the loggable block change.
	 */
	public static void store(LoggableBlockChange loggableBlockChange) throws SQLException
	{
		// Pruning runs before the insert, so the new row is never one of the deleted oldest rows.
		removeExtraRows(loggableBlockChange.worldName, loggableBlockChange.x, loggableBlockChange.y, loggableBlockChange.z);
		
		storeBlockChange(loggableBlockChange);
	}
	/**
	 * Returns a list of block changes for the given block.
	 * 
	 * @param worldName - the world containing the block
	 * @param x - the x value of the block's coordinates.
	 * @param y - the y value of the block's coordinates.
	 * @param z - the z value of the block's coordinates.
	 */
	public static LinkedList<LoggableBlockChange> getBlockChangesForLocation(String worldName, int x, int y, int z) throws SQLException
	{
		ResultSet result = getBlockChangeResultSet(worldName, x, y, z);
		
		LinkedList<LoggableBlockChange> blockChanges = new LinkedList<LoggableBlockChange>();
		
		while(result.next())
		{
			String username = result.getString(2);
            		
            int block_id1 = result.getInt(3);
            byte block_data1 = result.getByte(4);
            
            int block_id2 = result.getInt(5);
            byte block_data2 = result.getByte(6);
            
            long time = result.getLong(7);
            
            // World and coordinates come from the arguments, not the row. The list is in time
            // order, oldest first, and empty when the block has no history.
            blockChanges.add(new LoggableBlockChange(x, y, z, username, worldName, block_id1, block_data1, block_id2, block_data2, time));
		}
		
		return blockChanges;
	}
	/**
	 * Returns a list of block changes read from the given result set,
	 * all attributed to the given username and world name.
	 */
	private static LinkedList<LoggableBlockChange> getListOfBlockChangesGivenUsernameAndWorldName(ResultSet result, String username, String worldName) throws SQLException
	{
	
		LinkedList<LoggableBlockChange> blockChanges = new LinkedList<LoggableBlockChange>();
		
		while(result.next())
		{
			int x = result.getInt(1);
			int y = result.getInt(2);
			int z = result.getInt(3);
			
			int block_id1 = result.getInt(4);
			byte block_data1 = result.getByte(5);
	            
			int block_id2 = result.getInt(6);
			byte block_data2 = result.getByte(7);
	
			long time = result.getLong(8);
	
			// Username and world are taken from the arguments, since the query selects neither
			// column.
			LoggableBlockChange loggableBlockChange = new LoggableBlockChange(x, y, z, username, worldName, block_id1, block_data1, block_id2, block_data2, time);
	
			blockChanges.add(loggableBlockChange);
		}
		
		return blockChanges;
	}
	/**
	 * Returns a list of block changes for blocks in the given boundaries for a particular player.
	 * 
	 * @param username - the username of the player in question.
	 * 
	 * @param worldName - the world containing the block.
	 * 
	 * @param minX x-axis boundary.
	 * @param minY y-axis boundary.
	 * @param minZ z-axis boundary.
	 * 
	 * @param maxX x-axis boundary.
	 * @param maxY y-axis boundary.
	 * @param maxZ z-axis boundary.
	 */
	public static LinkedList<LoggableBlockChange> getBlockChangesForUserInBounds(String username, String worldName, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) throws SQLException
	{
		sendUsernameAndBoundaryParameters(blockChangeQueryByUsernameAndBoundariesStatement, username, worldName, minX, minY, minZ, maxX, maxY, maxZ);
	
		ResultSet result = blockChangeQueryByUsernameAndBoundariesStatement.executeQuery();
	
		return getListOfBlockChangesGivenUsernameAndWorldName(result, username, worldName);
	}
	/**
	 * Shuts down the database.
	 */
	public static void stop() throws SQLException
	{
		// Calling stop when Derby is not running does nothing.
		if(DerbySQLDatabase.isActive())
			DerbySQLDatabase.shutdownDatabase();
	}
}
