/*
 * Keeps the app's local SQLite state in one shared object. That state covers one device profile, a
 * channel list with favourites, an app user name and PIN, set-top box name, IP and id mappings,
 * widget credentials, a widget catalog, channel and widget categories, and a settings row.
 * getInstance builds the instance and its inner SQLiteOpenHelper once and refreshes the static
 * database handle on every call, so getInstance must have run since the last closeDB before any
 * other method is used. Most methods first check database.isOpen() and turn exceptions into null,
 * false, 0 or a silent return. Several "add all" methods delete a whole table and then reinsert
 * row by row, and some of them also wipe a related category table.
 */
package com.pelvatix.wifios.kave.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vz.android.service.mira.IVzFiOSMobileRemoteService;
import com.vz.android.service.mira.util.CategoryInfo;
import com.vz.android.service.mira.util.VzMobileRemoteLogger;
import com.vz.android.service.mira.util.WidgetInfo;

import java.util.ArrayList;

/**
 * The helper, the database handle and the instance sit in static fields, so every caller in the
 * process shares one connection until closeDB resets them.
 */
public class DataStore implements Constants
{
    /**
     * Prefix for the log lines of getSTBIp, getStbIdBasedStbName and getStbNameBasedStbID.
     */
    String TAG="DataStore: ";

    private static final String DATABASE_NAME = "WifiosDB";
    /**
     * SQLiteOpenHelper compares this number with the version stored in an existing database file
     * and calls DBHelper.onUpgrade when the file is older, so schema changes reach installed
     * copies only by raising this value.
     */
    private static final int DATABASE_VERSION = 3;

    private static final String tDeviceData = "DeviceData";
    /**
     * colIp, colUid and colPwd are shared by several tables with different meanings. In tSTBname,
     * colUid holds the box name. In tAppPin, colUid and colPwd hold the user name and PIN. In
     * tWidgetData, colPwd holds an encrypted BLOB.
     */
    private static final String colIp = "IpAddress";
    private static final String colPort = "Port";
    private static final String colUid = "Uid";
    private static final String colPwd = "Password";
    private static final String colMac = "Mac";

    /**
     * Channel rows are keyed on colServiceId (INT PRIMARY KEY in onCreate), so a second row with
     * the same service id is rejected on insert.
     */
    private static final String tWiFiosChannels = "WiFiosChannels";
    private static final String colName = "Name";
    private static final String colServiceId = "serviceId";
    private static final String colLogoId = "logoId";
    private static final String colNumber = "ChannelNumber";
    private static final String colCategoryId = "CategoryId";

    /**
     * Same columns as the channel table minus the category, and also keyed on colServiceId, so a
     * channel can be a favourite only once.
     */
    private static final String tWiFiosTvFavorites = "TvFavourites";


    /**
     * Holds the app user name and PIN; storeAppPin keeps it to a single row.
     */
    private static final String tAppPin = "AppPin";

    /**
     * Keyed on colIp, with the box name stored under colUid and the id under colStbID; databases
     * created before version 3 get colStbID from the ALTER TABLE in onUpgrade.
     */
    private static final String tSTBname="STBNames";
    private static final String colStbName="stbName";
    private static final String colStbID="stbid";


    /**
     * Name/id pairs with no key; addOrUpdateAllStbId and updateSTBName keep ids unique themselves
     * by checking isStbIdAvailableInDB before writing.
     */
    private static final String tStbIDList="StbIDList";
    /**
     * Despite its position, this column belongs to tWiFiosSettings, not tStbIDList.
     */
    private static final String colPrefrdStbName="PreferedStbName";

    /**
     * Widget credentials, one row per (colId, colIp) pair as maintained by addWidgetProfile.
     */
    private static final String tWidgetData = "WidgetData";
    private static final String colId = "Id";

    /**
     * Widget catalog keyed on colWidgetId, refilled by addAllWidgets.
     */
    private static final String tWiFiosWidgets = "WiFiosWidgets";
    private static final String colWidgetId = "WidgetId";
    private static final String colWidgetLogoId = "WidgetLogoId";
    private static final String colWidgetName = "WidgetName";
    private static final String colWidgetDescription = "WidgetDescription";
    private static final String colIsPassProtected = "IsPassProtected";
    private static final String colWidgetCategoryId = "WidgetCategory";

    /**
     * Settings are kept to one row by storeWifiosSettings and read by getPrefrdStbName.
     */
    private static final String tWiFiosSettings = "WiFiosSettings";
    private static final String colMaxSession = "MaxSession";

    private static final String tChannelCategories = "ChannelCategories";

    /**
     * Both category tables use colId and colName with no key; their add methods replace all rows
     * at once.
     */
    private static final String tWidgetCategories = "WidgetCategories";
    private static final String colFavFlag = "FavFlag";

    /**
     * Cleared by closeDB, so the next getInstance builds a new instance with the Context it is
     * given.
     */
    private static DataStore dataStore = null;
    /**
     * Taken from the service interface's shared logger when the instance is constructed.
     */
    private VzMobileRemoteLogger log = IVzFiOSMobileRemoteService.log;
    /**
     * Created once per instance lifetime; closeDB closes and nulls it.
     */
    private static DBHelper dbHelper = null;
    /**
     * Refreshed by each getInstance call; every instance method and getPrefrdStbName read it, so
     * it must be non-null (getInstance called after any closeDB) or they throw
     * NullPointerException.
     */
    private static SQLiteDatabase database = null;
    /**
     * Compared against colFavFlag only when getWidgets is called with allWidgets false.
     */
    private static int IS_FAVOURITE = 1;
    private static int NOT_FAVOURITE = 0;

    /**
     * The Context is used only to build the helper, and only when no helper exists yet.
     */
    private DataStore(Context context)
    {
        if(dbHelper == null)
            dbHelper = new DBHelper(context);
    }


    /**
     * On the first call, and on the first call after closeDB, this creates the instance and
     * helper. Every call then calls getWritableDatabase, which opens the file if needed and runs
     * onCreate or onUpgrade on that first open. Later calls ignore the Context argument.
     */
    public static DataStore getInstance(Context context)
    {
        if(dataStore == null)
        {
            dataStore = new DataStore(context);
        }
        database=dbHelper.getWritableDatabase();

        return dataStore;
    }

    /**
     * Returns 0 both for an empty table and for a closed database or a query error, so callers
     * cannot tell these apart.
     */
    public int getNumberOfDeviceData()
    {
        if(database.isOpen())
        {
            try
            {
                Cursor cursor = database.query(tDeviceData, null, null, null, null, null, null);

                int count = cursor.getCount();

                cursor.close();

                return count;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns the first stored profile or null. Since storeDeviceData deletes before inserting,
     * there is normally at most one row.
     */
    public DeviceData getDeviceData()
    {
        if(database.isOpen())
        {
            try
            {
                Cursor cursor = database.query(tDeviceData,null, null, null, null, null, null);

                if(cursor.moveToFirst())
                {
                    DeviceData devData = getDeviceData(cursor);
                    cursor.close();
                    return devData;
                }
                cursor.close();
                return null;
            }
            catch(Exception e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Closing the helper closes the shared database. Nulling the static fields then means any
     * later method call other than getInstance dereferences a null handle.
     */
    public static void closeDB()
    {
        if(dbHelper != null) {
            dbHelper.close();
        }
        dbHelper=null;
        database = null;
        dataStore=null;
    }

    /**
     * Reads the row the cursor currently points at, so the caller must position it first. Columns
     * are looked up by name, so the table's column order does not matter.
     */
    private DeviceData getDeviceData(Cursor c)
    {
        String ip = c.getString(c.getColumnIndex(colIp));
        int port = c.getInt(c.getColumnIndex(colPort));
        String uid = c.getString(c.getColumnIndex(colUid));
        String pwd = c.getString(c.getColumnIndex(colPwd));
        String mac = c.getString(c.getColumnIndex(colMac));

        return new DeviceData(ip,port,uid,pwd,mac);
    }

    /**
     * The delete runs before the insert and is not inside a try. A failed insert therefore leaves
     * the table empty, and exceptions, including those from a null devData, reach the caller.
     */
    public boolean storeDeviceData(DeviceData devData)
    {
        if(database.isOpen())
        {
            log.info("DataStore:storeDeviceData:Storing STB profile");
            database.delete(tDeviceData, null, null);
            ContentValues contentValues = new ContentValues();
            contentValues.put(colIp, devData.getIp());
            contentValues.put(colPort, devData.getPort());
            contentValues.put(colUid, devData.getUid());
            contentValues.put(colPwd, devData.getPassword());
            contentValues.put(colMac, devData.getMac());

            // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
            // written.
            if(database.insert(tDeviceData, null, contentValues) != -1)
            {
                log.debug("DataStore:storeDeviceData:Successfully added device data in DB");
                return true;
            }
            else
            {
                log.error("Datastore:storeDeviceData:Unable to insert the device data in DB");
                return false;
            }
        }
        return false;
    }

    /**
     * Builds one ChannelData per stored channel in query order, with the category read from the
     * row.
     */
    public ChannelData[] getAllChannels()
    {
        if(database.isOpen())
        {
            try {
                log.info("DataStore: getAllChannels: Retrieving All Channels from DB");

                Cursor cursor = database.query(tWiFiosChannels, null, null, null, null, null, null);
                // The favourites cursor is opened only so its row count can be compared with the
                // channel count.
                Cursor favCursor = database.query(tWiFiosTvFavorites, null, null, null, null, null, null);

                // Returns null when there are no channels, or when favourites are at least as many
                // as channels. For example, 10 channels and 3 favourites give a 10-element array,
                // while 10 channels and 10 favourites give null.
                if(cursor.getCount() == 0 || favCursor.getCount() >= cursor.getCount()) {
                    cursor.close();
                    favCursor.close();
                    return null;
                }

                int totalData = cursor.getCount();
                log.debug("DataStore: getAllChannels: total data in DB: " + totalData);
                // The array is sized from the cursor count. A fresh cursor sits before the first
                // row, so moveToNext in the loop visits each row exactly once and index ends at
                // totalData.
                ChannelData channelData[] = new ChannelData[totalData];
                String channelName;
                int channelNumber, channelServiceId, channelLogoId, channelCategoryId;
                int index = 0;

                while(cursor.moveToNext())
                {

                    channelName = cursor.getString(cursor.getColumnIndex(colName));
                    channelNumber = cursor.getInt(cursor.getColumnIndex(colNumber));
                    channelServiceId = cursor.getInt(cursor.getColumnIndex(colServiceId));
                    channelLogoId = cursor.getInt(cursor.getColumnIndex(colLogoId));
                    channelCategoryId= cursor.getInt(cursor.getColumnIndex(colCategoryId));
                    ChannelData data = new ChannelData(channelName, channelNumber, channelServiceId, channelLogoId, channelCategoryId);
                    channelData[index] = data;
                    index++;
                }

                cursor.close();
                favCursor.close();
                return channelData;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Returns null for an empty favourites table, a closed database or a query error, otherwise
     * one ChannelData per favourite in query order.
     */
    public ChannelData[] getAllFavorites()
    {

        if(database.isOpen())
        {
            try
            {
                Cursor cursor = database.query(tWiFiosTvFavorites, null, null, null, null, null, null);
                if(cursor.getCount() == 0)
                {
                    cursor.close();
                    return null;
                }

                ChannelData channelData[] = new ChannelData[cursor.getCount()];
                String channelName;
                int channelNumber, channelServiceId, channelLogoId, categoryId;
                int index = 0;

                while(cursor.moveToNext())
                {

                    channelName = cursor.getString(cursor.getColumnIndex(colName));
                    channelNumber = cursor.getInt(cursor.getColumnIndex(colNumber));
                    channelServiceId = cursor.getInt(cursor.getColumnIndex(colServiceId));
                    channelLogoId = cursor.getInt(cursor.getColumnIndex(colLogoId));
                    // The favourites table has no category column, so -1 is used as the category
                    // for every favourite.
                    categoryId=-1;//if category is not specified
                    ChannelData data = new ChannelData(channelName, channelNumber, channelServiceId, channelLogoId,categoryId);
                    channelData[index] = data;
                    index++;
                }

                cursor.close();
                return channelData;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * colServiceId is the primary key of the favourites table. Adding a service id that is already
     * a favourite makes SQLiteDatabase.insert return -1, so the method returns false.
     */
    public boolean addChannelToFavourites(String channelName, int channelServiceId, int channelLogoId, int channelNumber)
    {
        if(database.isOpen())
        {

            try
            {
                log.info("DataStore :: addChannelToFavourites() - Adding Channel to Favorites");
                ContentValues contentValues = new ContentValues();
                contentValues.put(colName, channelName);
                contentValues.put(colServiceId, channelServiceId);
                contentValues.put(colLogoId, channelLogoId);
                contentValues.put(colNumber, channelNumber);
                long value = database.insert(tWiFiosTvFavorites, null, contentValues);
                return (value != -1);
            }
            catch(SQLiteConstraintException e)
            {
                log.error("DataStore :: addChannelToFavourites() - Channel already present in DB");
                e.printStackTrace();
                return false;
            }
            catch(Exception e)
            {
                log.error("DataStore :: addChannelToFavourites() - Exception while adding channel to favorites");
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Returns the live cursor itself. The caller owns it and must close it, and gets null when the
     * database is closed or the query throws.
     */
    public Cursor getChannel(int channelNumber)
    {
        if(database.isOpen())
        {
            try
            {
                // The number is compared as a quoted literal. With INT affinity on the column,
                // SQLite converts '5' to 5 before comparing, so channel 5 gives ChannelNumber ='5'
                // and matches.
                String selection = "ChannelNumber ='" +channelNumber + "'";

                return database.query(tWiFiosChannels, null, selection, null, null,null,null);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Replaces the whole channel table and also empties the channel category table, so
     * addAllChannelCategories has to run after this call to have categories again. A null array
     * throws after both deletes, leaving both tables empty.
     */
    public void addAllChannels(ChannelData[] channelData)
    {
        if(database.isOpen())
        {
            try
            {
                deleteAllChannels();
                deleteAllChannelCategories();
                int numberOfChannels = channelData.length;
                ContentValues contentValues = new ContentValues();

                for(int i=0; i<numberOfChannels; i++)
                {
                    // One ContentValues is reused for every row, so it is cleared first to keep
                    // values from the previous channel out of this insert.
                    contentValues.clear();
                    contentValues.put(colName, channelData[i].getChannelName());
                    contentValues.put(colServiceId, channelData[i].getServiceId());
                    contentValues.put(colLogoId, channelData[i].getLogoId());
                    contentValues.put(colNumber, channelData[i].getChannelNumber());
                    contentValues.put(colCategoryId, channelData[i].getCategoryId());
                    // Insert failures are not checked. If two entries share a service id, the
                    // first is stored and the later one is rejected by the primary key.
                    database.insert(tWiFiosChannels,null,contentValues);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void deleteAllChannels()
    {
        if(database.isOpen())
        {
            try
            {
                database.delete(tWiFiosChannels, null, null);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Codes: 1 app PIN, 2 device data, 3 channels, 4 favourites, 5 all four of those, 6 STB names,
     * 7 STB id list. Any other value returns false and deletes nothing. The widget, widget data,
     * settings and category tables are not reachable through this method.
     */
    public boolean clearDbTable(int dbTable) {
        if(database.isOpen())
        {

            try
            {

               if (dbTable == 3) {
                   database.delete(tWiFiosChannels, null, null);
               } else if (dbTable == 4) {
                  database.delete(tWiFiosTvFavorites, null, null);
               } else if (dbTable == 1) {
                   database.delete(tAppPin, null, null);
               } else if (dbTable == 2) {
                   database.delete(tDeviceData, null, null);
               } else if (dbTable == 5) {
                   database.delete(tWiFiosChannels, null, null);
                   database.delete(tWiFiosTvFavorites, null, null);
                   database.delete(tAppPin, null, null);
                   database.delete(tDeviceData, null, null);

               } else if (dbTable == 6) {
                   database.delete(tSTBname, null, null);
               }else if (dbTable == 7) {
                   database.delete(tStbIDList, null, null);
               } else{
                   return false;
               }
               return true;


            }
            catch(Exception e)
            {
                e.printStackTrace();
                return false;

            }
        }
        return false;
    }


    /**
     * Deletes every favourite and inserts the given list. The result is true even when some
     * inserts were rejected: two entries with the same service id store one row and still return
     * true. A null array throws after the delete, leaving no favourites and returning false.
     */
    public boolean replaceAllFavorites(ChannelData[] channelData)
    {
        if(database.isOpen())
        {
            try
            {
                deleteAllFavorites();
                ContentValues contentValues = new ContentValues();
                int numOfChannels = channelData.length;

                for(int i = 0; i<numOfChannels; i++) {
                    contentValues.clear();
                    contentValues.put(colName, channelData[i].getChannelName());
                    contentValues.put(colServiceId, channelData[i].getServiceId());
                    contentValues.put(colLogoId, channelData[i].getLogoId());
                    contentValues.put(colNumber, channelData[i].getChannelNumber());
                    database.insert(tWiFiosTvFavorites, null, contentValues);
                }
                return true;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void deleteAllFavorites()
    {
        if(database.isOpen())
        {
            try
            {
                database.delete(tWiFiosTvFavorites, null, null);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when at least one favourite row with that service id was removed; an id
     * that is not a favourite gives false.
     */
    public boolean deleteChannelFromFavourites(int serviceId)
    {
        if(database.isOpen())
        {
            try
            {
                log.debug("DataStore :: deleteChannelFromFavourites: Deleting Channel from Favorites");
                // Like getChannel, the integer is quoted, and the column's INT affinity converts
                // it back for the comparison.
                String where = colServiceId +" = '" +serviceId + "'";

                if(database.delete(tWiFiosTvFavorites, where, null) != 0)
                {
                    log.debug("DataStore :: deleteChannelFromFavorites: Channel successfully deleted");
                    return true;
                }
                else
                {
                    log.error("DataStore :: deleteChannelFromFavorites: Error in deleting channel");
                    return false;
                }
            }
            catch(Exception e)
            {
                log.error("DataStore :: deleteChannelFromFavourites: Exception while deleting channel from favorites");
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Any row in the PIN table counts as a stored PIN, whatever its values.
     */
    public boolean isAppPinAvailable()
    {
        if(database.isOpen())
        {
            try
            {
                Cursor cursor =database.query(tAppPin,null,null,null,null,null,null);
                if(cursor.getCount() == 0)
                {
                    cursor.close();
                    return false;
                }
                else
                {
                    cursor.close();
                    return true;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Deletes the existing row before inserting, so the table holds at most one user name and PIN
     * pair; a failed insert leaves it empty.
     */
    public boolean storeAppPin(String userName, String pin)
    {
        if(database.isOpen())
        {
            try
            {
                database.delete(tAppPin, null, null);
                ContentValues contentValues = new ContentValues();
                contentValues.put(colUid, userName);
                contentValues.put(colPwd, pin);

                if(database.insert(tAppPin, null, contentValues) != -1)
                {
                    log.debug("DataStore :: storeAppPin: App pin is successfully stored in DB");
                    return true;
                }
                else
                {
                    log.error("DataStore :: storeAppPin: Failed to store the pin");
                    return false;
                }
            }
            catch(Exception e)
            {
                log.error("DataStore :: storeAppPin: Error in storing the App Pin");
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Upserts into tSTBname, keyed on the box id rather than the IP. An id already present has its
     * IP, name and id rewritten; a new id is inserted. Because colIp is the primary key, inserting
     * a new id with an IP already stored makes insert return -1 and the method return false.
     */
    public boolean storeSTBName(String device_ip,String stb_name,String stbid)
    {
        if(database.isOpen())
        {
            try
            {
                log.debug("DataStore: storeSTBName: Storing IP, STB Name, STB ID");

                ContentValues contentValues = new ContentValues();
                contentValues.put(colIp,device_ip);
                contentValues.put(colUid, stb_name);
                contentValues.put(colStbID, stbid);
                long value;

                log.debug("DataStore: storeSTBName: Checking stbID in DB instead of IP!!!!");

                if(isStbIdAvailableInSTBTable(stbid)){  // rows are matched on stbID rather than IP
                    String where = colStbID +" = ?";
                    // The printed check queries tStbIDList through isStbIdAvailableInDB, a
                    // different table from the one that decides between update and insert here.
                    System.out.println("isStbIdAvailableInDB "+isStbIdAvailableInDB(stbid)+ " Updating values based on stbID");
                    // update returns the number of changed rows, never -1, so the update branch
                    // always yields true, even when 0 rows change.
                    value= database.update(tSTBname, contentValues, where, new String[]{String.valueOf(stbid)});
                }
                else
                {
                    System.out.println("isStbIdAvailableInDB "+isStbIdAvailableInDB(stbid)+ " Inserting values");
                    value = database.insert(tSTBname, null, contentValues);
                }
                return (value != -1);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only renames an id already present in tStbIDList. For a new id, or when either argument is
     * null, nothing is written, value stays -1 and the result is false.
     */
    public boolean updateSTBName(String stbid,String stb_name)
    {
        if(database.isOpen())
        {
            try
            {
                log.debug("DataStore: updateSTBName: Updateing STB name");
                log.debug("DataStore: updateSTBName: STBId:  "+ stbid);
                log.debug("DataStore: updateSTBName: STBName: "+ stb_name);

                ContentValues contentValues = new ContentValues();
                long value=-1;
                if(stbid != null && stb_name != null){

                    contentValues.put(colStbName, stb_name);
                    contentValues.put(colStbID, stbid);
                    if(isStbIdAvailableInDB(stbid)){
                        // Each log line here calls isStbIdAvailableInDB again, adding one more
                        // query per line.
                        log.debug("DataStore: updateSTBName: STBId available, update stb name "+isStbIdAvailableInDB(stbid));
                        String where = colStbID +" = ?";

                        value= database.update(tStbIDList, contentValues, where, new String[]{stbid});
                    }
                    else
                    {
                        log.debug("DataStore: updateSTBName: STBId not available "+isStbIdAvailableInDB(stbid));

                    }
                }

                return (value != -1);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Looks up a box name by exact IP. Since colIp is the primary key, at most one row can match.
     */
    public String getSTBName(String device_ip)
    {
        if(database.isOpen())
        {
            try
            {
                String selection = colIp +" = ?";
                Cursor cursor = database.query(tSTBname,null,selection,new String[]{String.valueOf(device_ip)},null,null,null);
                if(cursor.moveToFirst())
                {
                    String stb_name = cursor.getString(cursor.getColumnIndex(colUid));
                    cursor.close();
                    return stb_name;
                }
                else
                {
                    cursor.close();
                    return null;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Scans every tSTBname row and compares names with String.equals, so the match is
     * case-sensitive and the first matching row in query order wins. A null name throws inside the
     * try, which returns null.
     */
    public String getSTBIp(String STBName)
     {
         if(database.isOpen())
         {
             try
             {

                 Cursor cursor = database.query(tSTBname,null,null,null,null,null,null);
                 log.info(TAG+"getSTBIp: tSTBname count "+cursor.getCount());
                 while(cursor.moveToNext())
                 {
                     log.info(TAG+"getSTBIp: Available stbname: "+cursor.getString(cursor.getColumnIndex(colUid)));
                     if(STBName.equals(cursor.getString(cursor.getColumnIndex(colUid))))
                     {
                         String device_ip = cursor.getString(cursor.getColumnIndex(colIp));
                         log.info(TAG+"getSTBIp: found in tSTBname table, ip: "+device_ip);
                         cursor.close();
                         return device_ip;
                     }
                     else
                         continue;
                 }
             }
             catch(Exception e)
             {
                 e.printStackTrace();
             }

         }
         return null;
     }

    /**
     * Scans tStbIDList for the first row whose name equals the argument exactly. Because that
     * table has no key, duplicate names resolve to whichever row the query returns first.
     */
    public String getStbIdBasedStbName(String STBName){

        if(database.isOpen())
        {
            try
            {

                Cursor cursor = database.query(tStbIDList,null,null,null,null,null,null);
                log.info(TAG+"getStbIdBasedStbName: tStbIDList count "+cursor.getCount());
                while(cursor.moveToNext())
                {
                    log.info(TAG+"getStbIdBasedStbName: Available stbname "+cursor.getString(cursor.getColumnIndex(colStbName)));
                    if(STBName.equals(cursor.getString(cursor.getColumnIndex(colStbName))))
                    {
                        String stb_id = cursor.getString(cursor.getColumnIndex(colStbID));
                        log.info(TAG+"getStbIdBasedStbName: stbname found in tStbIDList table, stbId is  "+stb_id);
                        cursor.close();
                        return stb_id;
                    }
                    else
                        continue;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        }

        return null;

    }


    /**
     * Matches the id exactly and case-sensitively. addOrUpdateAllStbId stores ids upper-cased, so
     * an id added there as "ab12" is stored as "AB12", and looking up "ab12" returns null.
     */
    public String getStbNameBasedStbID(String stb_id){

        if(database.isOpen()){
            try{
                String selection = colStbID +" = ?";
                Cursor cursor = database.query(tStbIDList,null,selection,new String[]{String.valueOf(stb_id)},null,null,null);
                System.out.println(TAG+ "getStbNameBasedStbID: count "+cursor.getCount());
                if(cursor.moveToFirst())
                {
                    String stb_Name = cursor.getString(cursor.getColumnIndex(colStbName));
                    System.out.println(TAG+"getStbNameBasedStbID: stbName "+stb_Name);
                    cursor.close();
                    return stb_Name;
                }
                else
                {
                    cursor.close();
                }
                return null;

            }
            catch(Exception e){
                e.printStackTrace();

            }

        }

        return null;
    }

    /**
     * Returns 0 for an empty table as well as for a closed database or an error.
     */
    public int getStoredSTBCount()
    {
        if(database.isOpen())
        {
            try
            {
                Cursor cursor = database.query(tSTBname, null, null, null, null, null, null);
                int numberOfStb = cursor.getCount();
                cursor.close();
                return numberOfStb;
            }
            catch(Exception e)
            {
                e.printStackTrace();

            }
        }
        return 0;
    }

    /**
     * Tries three spellings of the name against the stored channel names: as given, all upper
     * case, and first letter upper with the rest lower. For "news hd" it tries "news hd", "NEWS
     * HD" and "News hd". Only the first matching row is returned.
     */
    public ChannelData getChannelData(String channel_name)
    {
        if(database.isOpen())
        {
            try
            {
                // An empty name makes charAt(0) throw StringIndexOutOfBoundsException, and a null
                // name throws NullPointerException; both are caught and the method returns null.
                String first_letter=String.valueOf(channel_name.toUpperCase().charAt(0));
                String remaining_letter_in_lowerCase=channel_name.toLowerCase().substring(1);
                String first_letter_capital_next_lower=first_letter.concat(remaining_letter_in_lowerCase);
                ChannelData channelData ;

                String whereClause = "(" + colName + "= ? OR " + colName + " = ? OR " + colName + " = ?)";
                String[] whereArgs = {channel_name, channel_name.toUpperCase(), first_letter_capital_next_lower};
                Cursor cursor = database.query(tWiFiosChannels, null, whereClause, whereArgs, null, null, null);

                if(cursor.moveToFirst())
                {
                    channelData = getChannelData(cursor);
                }
                else
                {
                    channelData = null;
                }
                cursor.close();
                return channelData;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads all five channel columns from the cursor's current row; the caller must have moved the
     * cursor onto a row.
     */
    private ChannelData getChannelData(Cursor cursor)
    {
        String channelName;
        int channelNumber, channelServiceId, channelLogoId, categoryId;

        channelName = cursor.getString(cursor.getColumnIndex(colName));
        channelNumber = cursor.getInt(cursor.getColumnIndex(colNumber));
        channelServiceId = cursor.getInt(cursor.getColumnIndex(colServiceId));
        channelLogoId = cursor.getInt(cursor.getColumnIndex(colLogoId));
        categoryId= cursor.getInt(cursor.getColumnIndex(colCategoryId));
        return new ChannelData(channelName, channelNumber, channelServiceId, channelLogoId, categoryId);
    }

    public SessionData getSessionInfo(int sessionId)
    {
        return null;
    }

    public int getNumberOfStoredSessions()
    {
        return 0;
    }

    /**
     * Stores one credential row per widget id and IP, with the password kept only as the byte
     * array returned by AESAlgorithm.encrypt. If encryption throws, the method returns false
     * before touching the table.
     */
    public boolean addWidgetProfile(String ip,int id, String name, String uid, String password)
    {
        if(database.isOpen())
        {
            try
            {
                byte[] password_array = null;

                // Ids 1105 and 1208 each get their own label string, and every other id shares one
                // label. getWidgetPassword and getWidgetProfile pick the label the same way, so
                // all three branches must stay in step or stored passwords cannot be decrypted.
                if(id == 1105)
                    password_array = AESAlgorithm.encrypt(uid, password, "twitter");
                else if(id == 1208)
                    password_array = AESAlgorithm.encrypt(uid, password, "facebook");
                else
                    password_array = AESAlgorithm.encrypt(uid, password, "widget");

                // Matches on id and IP but not on user id, so storing a new uid for the same
                // widget and IP replaces the old uid's row.
                String selection = colId + " = '" + id + "' AND " +colIp + " = ?";
                String[] selectionArgs = {String.valueOf(ip)};
                Cursor cursor = database.query(tWidgetData,null,selection,selectionArgs,null,null,null);
                if(cursor.moveToFirst())
                {
                    database.delete(tWidgetData, selection, selectionArgs);
                }
                cursor.close();
                ContentValues contentValues = new ContentValues();
                contentValues.put(colId, id);
                contentValues.put(colName, name);
                contentValues.put(colUid, uid);
                contentValues.put(colPwd, password_array);
                contentValues.put(colIp, ip);
                long value = database.insert(tWidgetData, null, contentValues);
                return (value != -1);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        return false;
    }


    /**
     * Finds the row for this widget id, IP and user id, then decrypts the BLOB with the same uid
     * and id-chosen label that addWidgetProfile used. Returns null when no row matches or anything
     * throws.
     */
    public String getWidgetPassword(String ip,int widgetId, String uid)
    {
        if(database.isOpen())
        {
            try
            {
                String selection = colId + " = '" + widgetId + "' AND " +colIp + " = ? AND " +colUid + " = ?";
                Cursor cursor = database.query(tWidgetData,null,selection, new String[]{String.valueOf(ip), String.valueOf(uid)}, null, null, null);

                if(cursor.moveToFirst())
                {
                    byte[] encrypted_string = cursor.getBlob(cursor.getColumnIndex(colPwd));
                    String password = null;

                    //Decrypt and return the password
                    if(widgetId == 1105)
                        password = AESAlgorithm.decrypt(uid, encrypted_string, "twitter");
                    else if(widgetId == 1208)
                        password = AESAlgorithm.decrypt(uid, encrypted_string, "facebook");
                    else
                        password = AESAlgorithm.decrypt(uid, encrypted_string, "widget");

                    cursor.close();
                    return password;
                }
                else
                {
                    cursor.close();
                    return null;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Matches on widget id only. When rows for several IPs share an id, the first row returned is
     * used. The id on the result comes from the argument, and the password is decrypted with the
     * uid read from that row.
     */
    public WidgetData getWidgetProfile(int widgetId)
    {
        if(database.isOpen())
        {
            try
            {
                String selection = colId + " = '" + widgetId + "'";
                Cursor cursor = database.query(tWidgetData, null, selection, null, null, null, null);

                if(cursor.moveToFirst())
                {
                    WidgetData widgetData = new WidgetData();
                    widgetData.setId(widgetId);
                    widgetData.setName(cursor.getString(cursor.getColumnIndex(colName)));
                    String uid = cursor.getString(cursor.getColumnIndex(colUid));
                    widgetData.setUsername(uid);
                    byte[] encrypted_string = cursor.getBlob(cursor.getColumnIndex(colPwd));

                    //Decrypt and set the password
                    if(widgetId == 1105)
                        widgetData.setPassword(AESAlgorithm.decrypt(uid, encrypted_string, "twitter"));
                    else if(widgetId == 1208)
                        widgetData.setPassword(AESAlgorithm.decrypt(uid, encrypted_string, "facebook"));
                    else
                        widgetData.setPassword(AESAlgorithm.decrypt(uid, encrypted_string, "widget"));

                    cursor.close();
                    return widgetData;
                }
                cursor.close();
                return null;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Removes the id's rows for every IP at once. Returns true even when no row matched, and false
     * only for a closed database or an exception.
     */
    public boolean deleteWidgetProfile(int widgetId)
    {
        if(database.isOpen())
        {
            try
            {
                String where = colId + " = '" +widgetId + "'";
                database.delete(tWidgetData, where, null);
                return true;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the full widget catalog with no favourite filter, or null when it is empty.
     */
    public WidgetInfo[] getAllWidgets()
    {
        return getWidgets(true);
    }

    /**
     * Maps each widget row to a WidgetInfo in query order. Returns null for an empty result, a
     * closed database or an exception.
     */
    private WidgetInfo[] getWidgets(boolean allWidgets)
    {
        if(database.isOpen())
        {
            try
            {
                // Without allWidgets only the favourite widgets are selected
                String selection = !allWidgets ? colFavFlag + " = '" + IS_FAVOURITE + "'" : null;
                Cursor cursor = database.query(tWiFiosWidgets, null, selection, null, null, null, null);

                if(cursor != null && cursor.getCount() != 0)
                {
                    int totalData = cursor.getCount();

                    WidgetInfo widgetInfo[] = new WidgetInfo[totalData];
                    int index = 0;

                    while(cursor.moveToNext())
                    {
                        widgetInfo[index] = new WidgetInfo();
                        widgetInfo[index].setId(cursor.getInt(cursor.getColumnIndex(colWidgetId)));
                        widgetInfo[index].setLogoId(cursor.getInt(cursor.getColumnIndex(colWidgetLogoId)));
                        widgetInfo[index].setName(cursor.getString(cursor.getColumnIndex(colWidgetName)));
                        widgetInfo[index].setDescription(cursor.getString(cursor.getColumnIndex(colWidgetDescription)));
                        widgetInfo[index].setIsPassWordProtected(cursor.getInt(cursor.getColumnIndex(colIsPassProtected)));
                        widgetInfo[index].setCategoryId(cursor.getInt(cursor.getColumnIndex(colWidgetCategoryId)));
                        index++;
                    }
                    cursor.close();
                    return widgetInfo;
                }
                if(cursor != null)
                    cursor.close();
                return null;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the stored box names (the colUid column of tSTBname) in query order, or null when
     * the table is empty. The array is sized by getStoredSTBCount before isOpen is checked, so a
     * closed database gives a zero-length array rather than null.
     */
    public String[] getStbList()
    {
        String[] stbList = new String[getStoredSTBCount()];
        Cursor cursor = null;

        if(database.isOpen())
        {
            try
            {
                cursor = database.query(tSTBname, null, null, null, null, null, null);
                if(cursor != null && cursor.getCount() != 0 && cursor.moveToFirst())
                {
                    int index = 0;
                    do
                    {
                        stbList[index] = cursor.getString(cursor.getColumnIndex(colUid));
                        index++;
                    } while(cursor.moveToNext());
                }
                else
                {
                    stbList = null;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        if(cursor != null)
            cursor.close();
        return stbList;
    }

    /**
     * Expects setupId[0] as the port, [1] as the max session count and [2] as the preferred box
     * name, e.g. {"8080","3","Den"} stores one row 8080, 3, "Den". Parsing happens before the
     * database check, so a missing element or a non-numeric string throws to the caller.
     */
    public boolean storeWifiosSettings(String[] setupId)
    {
        int port = Integer.parseInt(setupId[0]);
        int maxSession = Integer.parseInt(setupId[1]);
        String preferedStb=setupId[2];
        if(database.isOpen())
        {
            // Deleting first keeps the settings to a single row, which getPrefrdStbName reads with
            // moveToFirst.
            database.delete(tWiFiosSettings, null, null);
            ContentValues contentValues = new ContentValues();
            contentValues.put(colPort, port);
            contentValues.put(colMaxSession, maxSession);
            contentValues.put(colPrefrdStbName, preferedStb);


            long result = database.insert(tWiFiosSettings, null, contentValues);
            return (result != -1);
        }
        else
        {
            return false;
        }
    }

    /**
     * Static and without an isOpen check, so it relies on getInstance having set the handle.
     * Returns "" when no settings row exists, and null when the stored name is NULL.
     */
    public static String getPrefrdStbName()
    {
        String pref_stb="";

        Cursor cursor = database.query(tWiFiosSettings, null, null, null, null, null, null);
        if(cursor != null)
        {
            if(cursor.moveToFirst())
            {
                pref_stb =  cursor.getString(cursor.getColumnIndex(colPrefrdStbName));
            }
            cursor.close();
        }
        return pref_stb;
    }

    /**
     * Creates the schema on first open and extends it on version upgrades. Errors in both
     * callbacks are caught and dropped, so a failed statement leaves its table missing without any
     * signal to callers.
     */
    private class DBHelper extends SQLiteOpenHelper
    {
        DBHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file is created. It builds every table including colStbID in
         * tSTBname, so fresh installs never need the ALTER TABLE in onUpgrade.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase)
        {
            try
            {
                // SQLite gives VARCHAR2 columns TEXT affinity and INT columns INTEGER affinity;
                // VARCHAR2 lengths are not enforced.
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tDeviceData + " (" + colIp + " VARCHAR2, " + colPort + " INT, " + colUid + " VARCHAR2, " + colPwd + " VARCHAR2, " + colMac + " VARCHAR2)");

                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tWiFiosChannels + " (" + colServiceId + " INT PRIMARY KEY, " + colName + " VARCHAR2, " + colLogoId + " INT, " + colNumber + " INT, " +colCategoryId +" INT)");

                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tWiFiosTvFavorites + " (" + colServiceId + " INT PRIMARY KEY, " + colName + " VARCHAR2, " + colLogoId + " INT, " + colNumber + " INT)");

                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tAppPin + " (" + colUid + " VARCHAR2, " + colPwd + " VARCHAR2)");

                // colIp is the primary key here, which is why storeSTBName cannot insert a second
                // box with an IP already stored.
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tSTBname + " (" + colIp +" VARCHAR2 PRIMARY KEY, " + colUid + " VARCHAR2, " + colStbID + " VARCHAR2)");

                // No key here; addWidgetProfile enforces one row per id and IP by deleting before
                // it inserts.
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tWidgetData + " ("
                        + colId + " INT , "
                        + colName + " VARCHAR2, "
                        + colUid + " VARCHAR2, "
                        + colPwd + " BLOB, "
                        + colIp+ " VARCHAR2)"
                );

                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tWiFiosWidgets + " ("
                        + colWidgetId + " INT PRIMARY KEY, "
                        + colWidgetLogoId + " INT, "
                        + colWidgetName + " VARCHAR2, "
                        + colWidgetDescription + " VARCHAR2, "
                        + colIsPassProtected + " INT, "
                        + colWidgetCategoryId + " INT"
                        +")"
                );

                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tWiFiosSettings + " ("
                        + colPort + " INT, "
                        + colMaxSession + " INT, "
                        + colPrefrdStbName + " VARCHAR2)"
                );

                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tChannelCategories+ " ("
                        + colId + " INT, "
                        + colName + " VARCHAR2)"
                );

                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tWidgetCategories+ " ("
                        + colId + " INT, "
                        + colName + " VARCHAR2)"
                );

                // No key or uniqueness constraint; duplicate ids are avoided only by the checks in
                // the methods that write here.
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tStbIDList + " ("
                        + colStbName + " VARCHAR2 ,"
                        + colStbID + " VARCHAR2  )"
                );

            }
            catch(Exception e)
            {
            }
        }

        /**
         * Ignores oldVersion and newVersion and runs the same steps for every upgrade. IF NOT
         * EXISTS lets the CREATE statements pass over tables that already exist.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            try {
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tWidgetData + " ("
                        + colId + " INT , "
                        + colName + " VARCHAR2, "
                        + colUid + " VARCHAR2, "
                        + colPwd + " BLOB, "
                        + colIp+ " VARCHAR2)"
                );

                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tWiFiosWidgets + " ("
                        + colWidgetId + " INT PRIMARY KEY, "
                        + colWidgetLogoId + " INT, "
                        + colWidgetName + " VARCHAR2, "
                        + colWidgetDescription + " VARCHAR2, "
                        + colIsPassProtected + " INT, "
                        + colWidgetCategoryId + " INT"
                        +")"
                );

                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tWiFiosSettings + " ("
                        + colPort + " INT, "
                        + colMaxSession + " INT, "
                        + colPrefrdStbName + " VARCHAR2)"
                );

                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tChannelCategories+ " ("
                        + colId + " INT, "
                        + colName + " VARCHAR2)"
                );

                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tWidgetCategories+ " ("
                        + colId + " INT, "
                        + colName + " VARCHAR2)"
                );


                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tStbIDList + " ("
                        + colStbName + " VARCHAR2 ,"
                        + colStbID + " VARCHAR2  )"
                );

                // If colStbID already exists this statement throws and the catch absorbs it.
                // Keeping it after the CREATE statements means all tables are created before that
                // can happen.
                sqLiteDatabase.execSQL("ALTER TABLE "+ tSTBname+" ADD COLUMN "+colStbID+" VARCHAR2 "); // Adding a seperate column for stbID
            }
            catch(Exception e)
            {

            }

        }
    }

    /**
     * A null or empty list leaves the stored categories untouched. Otherwise all channel
     * categories are replaced by the list, inserted in list order.
     */
    public void addAllChannelCategories(ArrayList<CategoryInfo> catInfo)
    {
        if(database.isOpen() && catInfo != null)
        {
            try
            {
                if(catInfo.size() > 0)
                {
                    deleteAllChannelCategories();
                    ContentValues contentValues = new ContentValues();

                    for(int i = 0; i<catInfo.size(); i++)
                    {
                        CategoryInfo category = catInfo.get(i);
                        contentValues.clear();
                        contentValues.put(colId, category.getId());
                        contentValues.put(colName, category.getName());
                        database.insert(tChannelCategories, null, contentValues);
                    }
                }
                else
                    return;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void deleteAllChannelCategories()
    {
        if(database.isOpen())
        {
            try
            {
                database.delete(tChannelCategories, null,null);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for an empty table, otherwise one CategoryInfo per row in query order.
     */
    public CategoryInfo[] getAllChannelCategories()
    {
        if(database.isOpen())
        {
            Cursor cursor = null;
            try
            {
                cursor = database.query(tChannelCategories, null, null, null, null, null, null);

                if (cursor.getCount() == 0) {
                    cursor.close();
                    return null;
                }
                else {
                    int count=cursor.getCount();
                    CategoryInfo categoryInfo[] = new CategoryInfo[count];


                    int i = 0;
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(colId));
                        String name = cursor.getString(cursor.getColumnIndex(colName));

                        categoryInfo[i] = new CategoryInfo();
                        // The id is narrowed to byte, so ids outside -128..127 wrap: a stored 200
                        // comes back as -56.
                        categoryInfo[i].setId((byte) id);
                        categoryInfo[i].setName(name);
                        i++;
                    }
                    cursor.close();
                    return categoryInfo;
                }
            }
            catch(Exception e)
            {
                cursor.close();
                e.printStackTrace();
            }
        }
        return null;
    }

    public void addChannelBasedOnCategories(ChannelData[] channelData)
    {
        /* Inserts channels missing from the DB and updates the category of the ones already stored */
        if(database.isOpen() && channelData != null)
        {
            try
            {
                if(channelData.length > 0)
                {
                    ContentValues contentValues = new ContentValues();
                    log.debug("DataStore :: addChannelBasedOnCategories -- Channel data len: " +channelData.length );
                    // Runs one lookup query per channel. Stored channels missing from the input
                    // keep all their values, and a matched channel keeps its stored name, number
                    // and logo, since only the category is rewritten.
                    for(int i = 0; i<channelData.length; i++)
                    {
                        String whereClause = colServiceId  +" ='" +channelData[i].getServiceId() + "'";
                        Cursor cursor = database.query(tWiFiosChannels, null, whereClause, null, null, null, null);
                        if (cursor.getCount() == 0)
                        {
                            contentValues.clear();
                            contentValues.put(colName, channelData[i].getChannelName());
                            contentValues.put(colServiceId, channelData[i].getServiceId());
                            contentValues.put(colLogoId, channelData[i].getLogoId());
                            contentValues.put(colNumber, channelData[i].getChannelNumber());
                            contentValues.put(colCategoryId, channelData[i].getCategoryId());
                            database.insert(tWiFiosChannels, null, contentValues);
                        }
                        else
                        {
                            contentValues.clear();
                            contentValues.put(colCategoryId, channelData[i].getCategoryId());
                            String where = colServiceId + " = '" + channelData[i].getServiceId() + "'";
                            database.update(tWiFiosChannels, contentValues, where, null);
                        }
                        // Each iteration opens its own cursor and closes it here before the next
                        // lookup.
                        cursor.close();
                    }
                }
                else
                    return;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the channels whose stored category equals categoryId, or null when none match. The
     * quoted id is converted back by the column's INT affinity.
     */
    public ChannelData[] getAllChannelsBasedOnCategory(int categoryId)
    {
        if(database.isOpen())
        {
            try
            {
                String selection = colCategoryId  +" ='" +categoryId + "'";
                Cursor cursor = database.query(tWiFiosChannels, null, selection, null, null, null, null);
                log.debug("DataStore :: getAllChannelsBasedOnCategory -- data count: " +cursor.getCount());
                if(cursor.getCount() == 0)
                {
                    cursor.close();
                    return null;
                }
                int totalData = cursor.getCount();

                ChannelData channelData[] = new ChannelData[totalData];
                String channelName;
                int channelNumber, channelServiceId, channelLogoId, channelCategoryId;
                int index = 0;

                while(cursor.moveToNext())
                {

                    channelName = cursor.getString(cursor.getColumnIndex(colName));
                    channelNumber = cursor.getInt(cursor.getColumnIndex(colNumber));
                    channelServiceId = cursor.getInt(cursor.getColumnIndex(colServiceId));
                    channelLogoId = cursor.getInt(cursor.getColumnIndex(colLogoId));
                    channelCategoryId= cursor.getInt(cursor.getColumnIndex(colCategoryId));
                    ChannelData data = new ChannelData(channelName, channelNumber, channelServiceId, channelLogoId, channelCategoryId);
                    channelData[index] = data;
                    index++;
                }
                cursor.close();
                return channelData;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A null or empty list leaves the stored widget categories untouched; otherwise they are all
     * replaced by the list.
     */
    public void addAllWidgetCategories(ArrayList<CategoryInfo> catInfo)
    {
        if(database.isOpen() && catInfo != null)
        {
            try
            {
                if(catInfo.size() > 0)
                {
                    deleteAllWidgetCategories();
                    ContentValues contentValues = new ContentValues();

                    for(int i = 0; i<catInfo.size(); i++)
                    {
                        CategoryInfo category = catInfo.get(i);
                        contentValues.clear();
                        contentValues.put(colId, category.getId());
                        contentValues.put(colName, category.getName());
                        database.insert(tWidgetCategories, null, contentValues);
                    }
                }
                else
                    return;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private void deleteAllWidgetCategories()
    {
        if(database.isOpen())
        {
            try
            {
                database.delete(tWidgetCategories, null,null);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    private void deleteAllWidgets()
    {
        if(database.isOpen())
        {
            try
            {
                database.delete(tWiFiosWidgets, null,null);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same mapping as getAllChannelCategories, including the byte narrowing of ids, so 200 is read
     * back as -56.
     */
    public CategoryInfo[] getAllWidgetCategories()
    {
        if(database.isOpen())
        {
            Cursor cursor = null;
            try {
                cursor = database.query(tWidgetCategories, null, null, null, null, null, null);

                if (cursor.getCount() == 0) {
                    cursor.close();
                    return null;
                }
                else {
                    int count=cursor.getCount();
                    CategoryInfo categoryInfo[] = new CategoryInfo[count];


                    int i = 0;
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(colId));
                        String name = cursor.getString(cursor.getColumnIndex(colName));

                        categoryInfo[i] = new CategoryInfo();
                        categoryInfo[i].setId((byte) id);
                        categoryInfo[i].setName(name);
                        i++;
                    }
                    cursor.close();
                    return categoryInfo;
                }
            }
            catch(Exception e)
            {
                cursor.close();
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns without writing when the widget table is empty. Widgets not already stored are
     * skipped rather than inserted, so addAllWidgets must have filled the table first.
     */
    public void addWidgetBasedOnCategories(ArrayList<WidgetInfo> widgetInfo)
    {
        /* Updates the category of the widgets already stored in the DB */
        if(database.isOpen() && widgetInfo != null)
        {
            try
            {
                if(widgetInfo.size() > 0)
                {
                    ContentValues contentValues = new ContentValues();

                    Cursor cursor = database.query(tWiFiosWidgets, null, null, null, null, null, null);
                    if (cursor.getCount() == 0) {
                        cursor.close();
                        return;
                    }
                    cursor.close();
                    for (int i = 0; i < widgetInfo.size(); i++) {
                        WidgetInfo widgetInfoData = widgetInfo.get(i);
                        cursor = database.query(tWiFiosWidgets, null, colWidgetId + " ='" + widgetInfoData.getId() + "'", null, null, null, null);

                        if (cursor.getCount() != 0) {
                            contentValues.clear();
                            contentValues.put(colWidgetCategoryId, widgetInfoData.getCategoryId());
                            String where = colWidgetId + " = '" + widgetInfoData.getId() + "'";
                            database.update(tWiFiosWidgets, contentValues, where, null);
                        }
                        cursor.close();
                    }
                }
                else
                    return;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored widgets with the given category, or null when none match.
     */
    public WidgetInfo[] getAllWidgetsBasedOnCategory(int categoryId)
    {
        if(database.isOpen())
        {
            try
            {
                String selection = colWidgetCategoryId  +" ='" +categoryId + "'";
                Cursor cursor = database.query(tWiFiosWidgets, null, selection, null, null, null, null);

                if(cursor.getCount() == 0)
                {
                    cursor.close();
                    return null;
                }
                int totalData = cursor.getCount();

                WidgetInfo widgetInfo[] = new WidgetInfo[totalData];
                int index = 0;

                while(cursor.moveToNext())
                {
                    widgetInfo[index] = new WidgetInfo();
                    widgetInfo[index].setId(cursor.getInt(cursor.getColumnIndex(colWidgetId)));
                    widgetInfo[index].setLogoId(cursor.getInt(cursor.getColumnIndex(colWidgetLogoId)));
                    widgetInfo[index].setName(cursor.getString(cursor.getColumnIndex(colWidgetName)));
                    widgetInfo[index].setDescription(cursor.getString(cursor.getColumnIndex(colWidgetDescription)));
                    widgetInfo[index].setIsPassWordProtected(cursor.getInt(cursor.getColumnIndex(colIsPassProtected)));
                    widgetInfo[index].setCategoryId(cursor.getInt(cursor.getColumnIndex(colWidgetCategoryId)));
                    index++;
                }
                cursor.close();
                return widgetInfo;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Replaces the widget catalog and also empties the widget category table, so
     * addAllWidgetCategories has to run after this call. A null list throws after both deletes,
     * leaving both tables empty.
     */
    public void addAllWidgets(ArrayList<WidgetInfo> widgetDetail)
    {
        if(database.isOpen())
        {
            try
            {
                deleteAllWidgets();
                deleteAllWidgetCategories();

                int numberOfWidgets = widgetDetail.size();
                ContentValues contentValues = new ContentValues();

                for(int i=0; i<numberOfWidgets; i++)
                {
                    WidgetInfo widgetInfo = widgetDetail.get(i);
                    contentValues.clear();
                    contentValues.put(colWidgetId, widgetInfo.getId());
                    contentValues.put(colWidgetLogoId, widgetInfo.getLogoId());
                    contentValues.put(colWidgetName, widgetInfo.getName());
                    contentValues.put(colWidgetDescription, widgetInfo.getDescription());
                    contentValues.put(colIsPassProtected, widgetInfo.getIsPassWordProtected());
                    contentValues.put(colWidgetCategoryId, widgetInfo.getCategoryId());
                    // Insert results are not checked; a duplicate widget id keeps the first row,
                    // because colWidgetId is the primary key.
                    database.insert(tWiFiosWidgets,null,contentValues);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * No isOpen check. Returns the user name from the first PIN-table row, or null when the table
     * is empty.
     */
    public String getUserNameFromDb()
    {
        String UserName = null;

        Cursor cursor = database.query(tAppPin, null, null, null, null, null, null);
        if(cursor != null)
        {
            if(cursor.moveToFirst())
            {
                UserName = cursor.getString(cursor.getColumnIndex(colUid));
            }
            cursor.close();
        }

        return UserName;
    }
    /**
     * Same lookup as getUserNameFromDb but returns the colPwd value, which storeAppPin writes as
     * the PIN string given to it.
     */
    public String getAppPinFromDb()
    {
        String AppPin = null;

        Cursor cursor = database.query(tAppPin, null, null, null, null, null, null);
        if(cursor != null)
        {
            if(cursor.moveToFirst())
            {
                AppPin = cursor.getString(cursor.getColumnIndex(colPwd));
            }
            cursor.close();
        }

        return AppPin;
    }

    /**
     * True when tStbIDList has at least one row; false when it is empty, the database is closed or
     * the query throws.
     */
    public boolean CheckStbIdListAvailble()
    {
        Cursor cursor = null;
        boolean returnValue=false;
        if(database.isOpen())
        {
            try {
                cursor = database.query(tStbIDList, null, null, null, null, null, null);

                if (cursor.getCount() == 0) {
                    log.error("DataStore :: CheckStbIdListAvailble - no stb ID in DB");
                    returnValue=false;
                    cursor.close();

                }
                else {
                    log.debug("DataStore :: CheckStbIdListAvailble - stb ID in DB");
                    returnValue=true;
                    cursor.close();

                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                cursor.close();
            }
        }

        return returnValue;
    }

    /**
     * Pairs stbIdList[i] with stbNameList[i] for each index of stbIdList and upserts each pair
     * into tStbIDList by id. There is no try here, so a name list shorter than the id list, or a
     * null stbIdList, throws to the caller.
     */
    public boolean addOrUpdateAllStbId(ArrayList<String> stbIdList,ArrayList<String> stbNameList) // takes in both stbName and stbID
    {
        if(database.isOpen())
        {
            String stbID= null;
            String stbName= null;
            long result = -1;
            int numberOfstbID = stbIdList.size();
            ContentValues contentValues = new ContentValues();

            for(int i=0; i<numberOfstbID; i++)
            {
                if (stbIdList!=null) {
                    stbID =stbIdList.get(i);
                    // Ids are upper-cased before storing, so later exact lookups must use the
                    // upper-case form.
                    stbID=stbID.toUpperCase();
                }
                if(stbNameList!=null){
                    stbName= stbNameList.get(i);
                }
                log.debug("DataStore :: addOrUpdateAllStbId - stbID to uppercase: "+(stbIdList));
                log.debug("DataStore :: addOrUpdateAllStbId - stb Name: "+stbName);

                // A null name, or a null name list, skips the pair. If every pair is skipped,
                // result stays -1 and the method returns false.
                if(stbID!=null && stbName!=null) {

                    contentValues.clear();
                    contentValues.put(colStbName, stbName);
                    contentValues.put(colStbID, stbID);
                    if(isStbIdAvailableInDB(stbID)){
                        String where = colStbID +" = ?";
                        result = database.update(tStbIDList, contentValues, where, new String[]{stbID});
                    }
                    else{
                        result = database.insert(tStbIDList, null, contentValues);
                    }
                }


            }
            // Reflects only the last pair written: with three pairs where the first insert fails
            // and the last succeeds, the result is true. An empty id list returns false.
            return (result != -1);
        }
        return false;
    }




    /**
     * Exact, case-sensitive match on the id in tStbIDList; false also when the database is closed
     * or the query throws.
     */
    private boolean isStbIdAvailableInDB(String STBId)
    {
        Cursor cursor = null;

        if(database.isOpen())
        {
            try
            {
                String selection = colStbID +" = ?";
                cursor = database.query(tStbIDList, null, selection, new String[]{String.valueOf(STBId)}, null, null, null);

                if(cursor.moveToFirst())
                {
                    cursor.getString(cursor.getColumnIndex(colStbID));
                    cursor.close();
                    return true;
                }
                cursor.close();
                return false;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Same check as isStbIdAvailableInDB but against tSTBname, which storeSTBName uses to choose
     * between update and insert.
     */
    private boolean isStbIdAvailableInSTBTable(String STBId)
    {
        Cursor cursor = null;

        if(database.isOpen())
        {
            try
            {
                String selection = colStbID +" = ?";
                cursor = database.query(tSTBname, null, selection, new String[]{String.valueOf(STBId)}, null, null, null);

                if(cursor.moveToFirst())
                {
                    cursor.getString(cursor.getColumnIndex(colStbID));
                    cursor.close();
                    return true;
                }
                cursor.close();
                return false;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                cursor.close();
            }
        }
        return false;
    }


    /**
     * Returns every stored id in query order, or null (not an empty list) when the table is empty
     * or the query fails.
     */
    public ArrayList<String> getAllSTBIdFromDB()
    {

        String col[]={colStbName,colStbID};
        Cursor cursor = null;
        ArrayList<String> stbId=new ArrayList<String>();

        if(database.isOpen())
        {
            try
            {
                cursor = database.query(tStbIDList, col, null, null, null, null, null);

                if (cursor.getCount() == 0) {
                    cursor.close();
                    return null;
                }

                while(cursor.moveToNext())
                {
                    String STBId = cursor.getString(cursor.getColumnIndex(colStbID));
                    cursor.getString(cursor.getColumnIndex(colStbName));
                    stbId.add(STBId);

                }
                cursor.close();
                return stbId;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                cursor.close();
                return null;
            }
        }
        return null;
    }

    /**
     * Empties tStbIDList; the tSTBname rows and their own id column are left as they are.
     */
    public void deleteAllStbId()
    {
        if(database.isOpen())
        {
            try
            {
                database.delete(tStbIDList, null, null);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }


    /* take in STB based IP and return its STBId */
    public String getStbId (String stbIp)
    {
        if(database.isOpen())
        {
            try {
                String selection = colIp + " = ?";
                // colIp is the primary key of tSTBname, so at most one row matches. The result is
                // null when the IP is unknown or when that row's id column was never set.
                Cursor cursor = database.query(tSTBname, null, selection, new String[]{String.valueOf(stbIp)},null,null,null);
                if(cursor.moveToFirst())
                {
                    String stb_id = cursor.getString(cursor.getColumnIndex(colStbID));
                    cursor.close();
                    return stb_id;
                }
                else
                {
                    cursor.close();
                    return null;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }



}
