/*
 * Serves SQLite tables through a ContentProvider, and logs inserts and updates on the synced
 * tables as JSON rows in NativeOperatorTable, which a background thread later sends to the server.
 * Each URI is resolved to a match code by UriHelper.sUriMatcher. Codes at or above URL_NORMAL_MAX
 * map to a table class by halving their offset, and an odd offset means the URI carries a row id.
 * Deletes become updates that set State to 9999, and queries filter those rows out. onCreate opens
 * the database, stores it and a ComExchange on the application, and starts the submit thread.
 * During applyBatch, log rows collect in mBatchOperations and are applied after the caller's
 * operations.
 */
package com.quavemex.stateorgans.datamanager;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.google.gson.JsonPrimitive;
import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.exchange.ComExchange;
import com.quavemex.stateorgans.table.NativeOperatorTable;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.util.ExchangeParameter;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 对NativeTable进行所有的操作，并且异步提交数据到本地的NativeOperatorTable中
 *
 */
public class DataProvider extends ContentProvider {
    public static final String AUTHORITY = "";
    /**
     * Inserts on this URI carry one logged change, as a tableName and an operatorContent JSON
     * string.
     */
    public static final Uri FRAMEWORK_PROVIDER_URI = Uri.parse("content:///NativeOperatorTableElevator");
    /**
     * Application object; initDatabase stores the helper and exchange on it, and submitAllDatas
     * reads them back from it.
     */
    private QXTApp mApp;
    private SqliteHelper sqliteHelper;
    /**
     * Log inserts queued while mIsBatchApplying is true; applyBatch applies them after the
     * caller's operations and empties the list in its finally block.
     */
    private ArrayList<ContentProviderOperation> mBatchOperations = new ArrayList<ContentProviderOperation>();
    /**
     * True only inside applyBatch; it makes insert and update queue their log rows and skip the
     * per-call submit trigger.
     */
    private boolean mIsBatchApplying = false;

    /**
     * onReceive runs on the main thread, so the submission is queued on mWorkHandler, where the
     * submissions run one at a time off the main thread.
     */
    private BroadcastReceiver mNetworkChangeListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileLog.flog("网络状态已经改变");

            // Only an available active network queues a submit; with no active network, or an
            // unavailable one, the log waits for the next trigger.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager
                    .getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                notifyWorkThread();
                String name = info.getTypeName();
                FileLog.fLogDebug("mark 当前网络名称：" + name);
            } else {
                FileLog.fLogDebug("mark 没有可用网络");
            }
        }
    };
    /**
     * Single background thread whose looper backs mWorkHandler; it is started in initDatabase, so
     * mWorkHandler stays null until then.
     */
    private HandlerThread mSubmitThread = new HandlerThread(
            "BaseProviderSubmitTask");
    private WorkHandler mWorkHandler;

    public String getType(Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        initDatabase();
        return true;
    }

    private void initDatabase() {
        // Order matters here: the helper is opened before mApp.dbHelper and the new ComExchange
        // take it, so both hold this same open instance.
        sqliteHelper = new SqliteHelper(getContext(), "qxt.db",
                2, UriHelper.sRemoteTableClassNameList);
        sqliteHelper.open();
        this.mApp = (QXTApp) getContext().getApplicationContext();
        this.mApp.dbHelper = sqliteHelper;
        mApp.qxtExchange = new ComExchange(this.sqliteHelper, getContext());

        initIp();

        IntentFilter filter = new IntentFilter();
        filter.addAction(AUTHORITY);
        getContext().registerReceiver(mNetworkChangeListener, filter);

        // The thread must be started before getLooper, which waits for the looper to exist; the
        // handler then runs submitAllDatas on that thread.
        mSubmitThread.start();
        mWorkHandler = new WorkHandler(mSubmitThread.getLooper());
    }

    /**
     * Writes the values as one NativeOperatorTable row and returns its row id, or -1 when
     * SQLiteDatabase.insert fails.
     */
    private long submitOneRecord(ContentValues values, int match) {
        return sqliteHelper.getSqliteDataBase().insert(
                "NativeOperatorTable", null, values);
    }

    private void initIp() {
        SharedPreferences sharedPreferences = getContext()
                .getSharedPreferences("preferencesSelf",
                        Context.MODE_PRIVATE);
        sharedPreferences.getString("ip",
                ComConstants.IPADDRESS);
    }

    /**
     * Returns true only when an active network exists and reports itself available; no active
     * network gives false.
     */
    public boolean isConnectInternet() {
        ConnectivityManager conManager = (ConnectivityManager) mApp
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 使用ComExechanger提交数据，查询未上传到服务器的操作表，并进行提交到服务器
     */
    private void submitAllDatas() {
        // Reads every log row whose _id is above the mark stored under NativeOperatorId and moves
        // the mark forward after each row is sent. With the mark at 5 and rows 6, 7 and 8, a false
        // state on row 7 leaves the mark at 6, so the next run starts again at row 7.
        if (isConnectInternet()) {
            // 查询未提交到后台的操作表
            long submitId = SharedConfiger.getLongValue(
                    DataProvider.this.getContext(), "NativeOperatorId", (long) 0);
            String strSql = "select * from NativeOperatorTable where _id>"
                    + submitId;
            List<NativeOperatorTable> allRecords = mApp.dbHelper
                    .queryFirstBySql(strSql, NativeOperatorTable.class);

            // An empty or null result ends the run without any network call.
            if (allRecords == null || allRecords.size() <= 0) {
                return;
            }
            NativeOperatorTable tempSubmit = null;
            int lenghtOfSize = allRecords.size();
            // One parameter object is shared by every row; the failure log reads errorKey,
            // FunctionName, entityName and requestBody from it.
            ExchangeParameter parameter=new ExchangeParameter();
            parameter.userId=this.mApp.qxtExchange.userId;

            for (int i = 0; i < lenghtOfSize; i++) {
                tempSubmit = allRecords.get(i);

                try {
                    Resp<Object> resp = mApp.qxtExchange.gsonHttpExchange
                            .exchange(tempSubmit,parameter);
                    // A null response counts as sent. A response whose state is false, or an
                    // ApplicationException, stops the run and keeps the mark below this row.
                    if (resp != null && !resp.getState()) {
                        tempSubmit.setErrorKey(parameter.errorKey);
                        FileLog.fLogException(parameter.errorKey + parameter.FunctionName
                                + parameter.entityName + parameter.requestBody);
                        return;
                    }
                    // Saving after each row, not once at the end, keeps rows already sent from
                    // being sent again when a later row stops the run.
                    SharedConfiger.saveLongValue(
                            DataProvider.this.getContext(),
                            "NativeOperatorId", tempSubmit.get_id());
                } catch (ApplicationException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Removing any pending SUBMIT_REMAIN_DATA first collapses a burst of triggers into one queued
     * submit; a submit already running is not stopped, so another may follow it.
     */
    private void notifyWorkThread() {
        mWorkHandler.removeMessages(UriHelper.SUBMIT_REMAIN_DATA);
        mWorkHandler.sendEmptyMessage(UriHelper.SUBMIT_REMAIN_DATA);
    }

    /**
     * Codes below URL_NORMAL_MAX are handed whole to UriHelper.query; other codes are resolved to
     * a table, then get the id and soft-delete filters added.
     */
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor ret = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // The helper is opened before getSqliteDataBase is read.
        sqliteHelper.open();
        SQLiteDatabase db = sqliteHelper.getSqliteDataBase();

        int match = UriHelper.sUriMatcher.match(uri);
        if (match < UriHelper.URL_NORMAL_MAX) {
            ret = UriHelper.query(match, uri, projection, selection,
                    selectionArgs, sortOrder, this.getContext(), db);
        } else {
            Class table = null;
            if (match < UriHelper.URL_NOSYC_MAX
                    && match >= UriHelper.URL_NORMAL_MAX) {
                // Two match codes per table: offsets 4 and 5 from URL_NORMAL_MAX both give (offset
                // >> 1) = 2, picking entry 2 of noSyncList, and the odd one is the id form.
                table = UriHelper.noSyncList.get((match
                        - UriHelper.URL_NORMAL_MAX) >> 1);
            } else {
                // Codes from URL_NOSYC_MAX upward index sRemoteTableClassNameList the same way,
                // counting from URL_NOSYC_MAX.
                table = UriHelper.sRemoteTableClassNameList
                        .get((match - UriHelper.URL_NOSYC_MAX) >> 1);
            }
            System.out.println("---table.getSimpleName()"
                    + table.getSimpleName());
            qb.setTables(table.getSimpleName());

            // An odd offset means the second path segment of the URI holds a row id.
            if (matchId(match - UriHelper.URL_NORMAL_MAX)) {
                // The clause ends in "and" so that the state filter appended next completes it;
                // its "?" comes first, which is why the id goes at index 0 of the arguments.
                qb.appendWhere(UriHelper.sRemoteTablePrimaryMap
                        .get(table) + " = ? and ");
                // The path is table/id, so segment 1 is the id.
                String id = uri.getPathSegments().get(1);
                String[] idArgs;
                if (selectionArgs == null) {
                    idArgs = new String[]{id};
                } else {
                    // For example, selectionArgs {"a","b"} becomes {id,"a","b"}.
                    idArgs = new String[selectionArgs.length + 1];
                    idArgs[0] = id;
                    System.arraycopy(selectionArgs, 0, idArgs, 1,
                            selectionArgs.length);
                }
                selectionArgs = idArgs;
            }
            // 查询的时候排除已经删除的那些数据
            qb.appendWhere("state != 9999");
            // The builder ANDs the caller's selection onto the appended conditions, so rows marked
            // 9999 by delete never come back.
            ret = qb.query(db, projection, selection, selectionArgs, null,
                    null, sortOrder);

            // Tell the cursor what URI to watch, so it knows when its source
            // data changes
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return ret;
    }

    /**
     * Tests the low bit: 5 gives true and 4 gives false, and a negative odd value also gives true.
     */
    private boolean matchId(int match) {
        boolean ret = false;
        if ((match & 1) == 1) {
            ret = true;
        }
        return ret;
    }

    /**
     * Match code 0 writes straight into NativeOperatorTable; codes at or above URL_NORMAL_MAX
     * insert into a synced table using a key from ComExchange and log the insert; lower codes
     * return null and write nothing.
     */
    public Uri insert(Uri uri, ContentValues initialValues) {
        Uri ret = null;

        int match2 = 0;
        match2 = UriHelper.sUriMatcher.match(uri);
        if (match2 == 0) {
            long rowId = -1;
            switch (match2) {
                case 0:
                    rowId = submitOneRecord(initialValues, match2);
                    break;
                default:
                    break;
            }
            // A failed insert returns -1, which leaves ret null.
            if (rowId > 0) {
                ret = uri.buildUpon().appendEncodedPath(String.valueOf(rowId))
                        .build();
            }
            // Inside a batch, applyBatch's finally block queues a single submit instead of one per
            // row.
            if (!mIsBatchApplying) {
                notifyWorkThread();
            }
        } else {
            int match = UriHelper.sUriMatcher.match(uri);
            if (match < UriHelper.URL_NORMAL_MAX) {
                // we don't allow inserts into the commented tables.
            } else {
                SQLiteDatabase db = sqliteHelper.getSqliteDataBase();

                // determine which table to insert to
                Class table = UriHelper.sRemoteTableClassNameList.get((match
                        - UriHelper.URL_NOSYC_MAX) >> 1);

                // if specified an id with the URL, error
                if (matchId(match - UriHelper.URL_NORMAL_MAX)) {
                    throw new UnsupportedOperationException(
                            "Cannot insert to URL " + uri
                                    + " if id specified!");
                } else {
                    long genId = -1;
                    try {
                        // getUseKey supplies the primary key; an ApplicationException leaves genId
                        // at -1, and then nothing is written and null is returned.
                        genId = mApp.qxtExchange.getUseKey();
                    } catch (ApplicationException e) {
                        e.printStackTrace();
                    }
                    if (genId == -1) {
                        return null;
                    } else {
                        // 标识对象的状态为正常状态
                        initialValues.put("State", 0);
                        // The generated key goes into the column that sRemoteTablePrimaryMap names
                        // for this table, so the row's key comes from the exchange and not from
                        // SQLite.
                        initialValues.put(
                                UriHelper.sRemoteTablePrimaryMap.get(table),
                                genId);
                        long rowId1 = db.insert(table.getSimpleName(), null,
                                initialValues);
                        /***
                         * type为1，表明是插入数据，同时将该操作标记到"NativeOperatorTable"中，
                         * 只用于异步提交数据
                         */
                        initialValues.put(
                                "_mobileState", 1);
                        // _mobileState 1 is put into the caller's ContentValues after the table
                        // insert, so only the logged JSON carries it, marking the entry as an
                        // insert.
                        String operatorContent = convertContentValuestoJson(initialValues);
                        ContentValues insertOperatorTable = new ContentValues();
                        insertOperatorTable.put("tableName",
                                table.getSimpleName());
                        insertOperatorTable.put("operatorContent",
                                operatorContent);
                        // Outside a batch, the log row is inserted now through the resolver;
                        // inside one, it waits in mBatchOperations until the caller's operations
                        // finish.
                        if (!mIsBatchApplying) {
                            getContext()
                                    .getContentResolver()
                                    .insert(FRAMEWORK_PROVIDER_URI,
                                            insertOperatorTable);
                        } else {
                            mBatchOperations
                                    .add(ContentProviderOperation
                                            .newInsert(FRAMEWORK_PROVIDER_URI)
                                            .withValues(insertOperatorTable)
                                            .build());
                        }
                        // The returned and notified URI ends in the generated key, not in the
                        // SQLite row id.
                        if (rowId1 > 0) {
                            ret = uri.buildUpon()
                                    .appendEncodedPath(String.valueOf(genId))
                                    .build();
                            getContext().getContentResolver().notifyChange(ret,
                                    null);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Soft delete: State is set to 9999 through update, so a delete follows update's rules, is
     * logged as an update, and is hidden by query afterward.
     */
    public int delete(Uri uri, String userSelection, String[] selectionArgs) {
        ContentValues values = new ContentValues();
        values.put("State", "9999");
        return update(uri, values, userSelection, selectionArgs);
    }

     /**
      * An id URI updates one row by key and logs one entry; any other URI updates by selection and
      * logs one entry per matched row; codes below URL_NORMAL_MAX change nothing and return 0.
      */
     public int update(Uri uri, ContentValues initialValues,
                       String userSelection, String[] selectionArgs) {
        int ret = 0;
        SQLiteDatabase db = sqliteHelper.getSqliteDataBase();
        int match = UriHelper.sUriMatcher.match(uri);
        if (match < UriHelper.URL_NORMAL_MAX) {
            // we don't allow updates against the commented tables
        } else {
            // determine which table to update
            Class table = UriHelper.sRemoteTableClassNameList
                    .get((match - UriHelper.URL_NOSYC_MAX) >> 1);
            // fetch primary id key name
            String primaryKey = UriHelper.sRemoteTablePrimaryMap
                    .get(table);

            // if specified an id with the URL.. i only allow one at a
            // time
            if (matchId(match - UriHelper.URL_NORMAL_MAX)) {
                // if user specified a custom where statement, croak
                if (userSelection != null || selectionArgs != null) {
                    throw new UnsupportedOperationException(
                            "Cannot update or delete URL "
                                    + uri
                                    + " with a where clause when id specified!");
                }

                // this will append the id to the where clause for this
                // update
                ret = db.update(table.getSimpleName(), initialValues,
                        primaryKey + "=?", new String[]{uri
                        .getPathSegments().get(1)});

                /***
                 * 标记该更新作为后台提交提交使用，对应与NativeOpertorTable, type为2,表示更新
                 */
                initialValues.put("_mobileState", 2);
                // 将更新之后的主键也进行保存，以便后台修改同样的数据
                initialValues.put(primaryKey, uri.getPathSegments().get(1));
                // The log entry gets the caller's values plus _mobileState 2 and the key from the
                // URI; the table update above ran before these were added, so neither is written
                // to the table.
                String operatorContent = convertContentValuestoJson(initialValues);
                ContentValues insertOperatorTable = new ContentValues();
                insertOperatorTable.put("tableName", table.getSimpleName());
                insertOperatorTable.put("operatorContent", operatorContent);
                if (!mIsBatchApplying) {
                    getContext().getContentResolver().insert(
                            FRAMEWORK_PROVIDER_URI, insertOperatorTable);
                } else {
                    mBatchOperations
                            .add(ContentProviderOperation
                                    .newInsert(FRAMEWORK_PROVIDER_URI)
                                    .withValues(insertOperatorTable).build());
                }

                // success
                // if modified, notify any listeners
                if (ret > 0) {
                    // The URI notified here is rebuilt from the table name and the id, not taken
                    // from the incoming URI.
                    getContext()
                            .getContentResolver()
                            .notifyChange(
                                    Uri.parse("content:///"
                                            + table.getSimpleName() + "/"
                                            + uri.getPathSegments().get(1)),
                                    null);
                }
            } else {

            /**
             * 获得需要更新的数据（因为批量更新的语句可能需要先查询后，每条更新相应的记录，才可以将
             * 这个更新提交给服务器），因为更新之后，再查询就再也不会查到那些数据了
             */
                // The rows are read before the update, which runs after the loop below, so a row
                // whose changed column is in the selection is still logged. A null selection
                // matches every row.
                Cursor cursor = db.query(table.getSimpleName(), null,
                        userSelection, selectionArgs, null, null, null);
                // Outside a batch, the log inserts collect here and are applied together after the
                // table update; inside one, they go to mBatchOperations.
                ArrayList<ContentProviderOperation> insertOperatorTables = new ArrayList<ContentProviderOperation>();
                // The table takes the caller's values, without the two keys added below for the log.
                ContentValues updateValues = new ContentValues(initialValues);
                // type为2,表示更新
                initialValues.put("_mobileState", 2);
                // Each matched row adds its key to the shared initialValues, overwriting the
                // previous row's key, before it is turned into JSON; rows with keys 7 and 9 give
                // two entries, each with _mobileState 2 and its own key.
                while (cursor.moveToNext()) {
                    initialValues.put(primaryKey,
                            cursor.getString(cursor.getColumnIndex(primaryKey)));
                    String operatorContent = convertContentValuestoJson(initialValues);
                    ContentValues insertOperatorTable = new ContentValues();
                    insertOperatorTable.put("tableName", table.getSimpleName());
                    insertOperatorTable
                            .put("operatorContent", operatorContent);
                    ContentProviderOperation operator = ContentProviderOperation
                            .newInsert(FRAMEWORK_PROVIDER_URI)
                            .withValues(insertOperatorTable).build();
                    if (!mIsBatchApplying) {
                        insertOperatorTables.add(operator);
                    } else {
                        mBatchOperations
                                .add(ContentProviderOperation
                                        .newInsert(FRAMEWORK_PROVIDER_URI)
                                        .withValues(insertOperatorTable)
                                        .build());
                    }
                }
                // The table update uses the copy, so it excludes _mobileState and the key.
                ret = db.update(table.getSimpleName(), updateValues,
                        userSelection, selectionArgs);
                if (!mIsBatchApplying) {
                    try {
                        // Failures while applying the log entries are printed and not rethrown, so
                        // ret still reports the updated rows.
                        getContext().getContentResolver().applyBatch(
                                AUTHORITY, insertOperatorTables);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                    }
                }
                // Closed only after the loop, since the rows are read before the update.
                cursor.close();

                // Notifies the table-level URI, because a selection update can touch any rows.
                if (ret > 0) {
                    getContext()
                            .getContentResolver()
                            .notifyChange(
                                    Uri.parse("content:///"
                                            + table.getSimpleName()), null);
                }
            }
        }

        return ret;
    }

    /**
     * Runs the caller's operations in one database transaction with mIsBatchApplying set, so that
     * insert and update queue their log rows; the queued rows are applied next, and the finally
     * block resets the state and queues a submit.
     */
    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        mIsBatchApplying = true;
        SQLiteDatabase db = sqliteHelper.getSqliteDataBase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            // 当操作存在网络 添加数据的时候，提交前，可能存在网络变通，提交会发生错误
            try {
                // Applied while the flag is still set, so these log inserts do not each queue a
                // submit; errors here are printed and do not affect the returned results.
                super.applyBatch(mBatchOperations);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return results;
        } finally {
            // Reset in finally, so that an exception in a caller's operation does not leave later
            // inserts and updates queuing into the list.
            mIsBatchApplying = false;
            mBatchOperations.clear();
            db.endTransaction();
            notifyWorkThread();
        }
    }

    /**
     * 每个批量更新或者插入都需要组装成Json格式，发送到本地的OperatorTable中， 然后由后台对这些将更新与表对应的操作，进行提交到服务器
     */
    private String convertContentValuestoJson(ContentValues initialValues) {
        // Builds a flat JSON object in which every value is a string, in the map's iteration
        // order; for example State=0 and name=a give {"State":"0","name":"a"}.
        StringBuffer operatorContent = new StringBuffer();
        boolean isFirst = true;
        operatorContent.append("{");
        // 将数据转换成json数据，以便后面提交数据
        for (Map.Entry<String, Object> valueMap : initialValues.valueSet()) {
            // A comma goes before every entry except the first.
            if (!isFirst == true) {
                operatorContent.append(",");
            } else {
                isFirst = false;
            }
            // Gson quotes the value and escapes any quote, backslash or control character in it. A
            // null value is written as the text "null".
            operatorContent.append("\"").append(valueMap.getKey()).append("\":")
                    .append(new JsonPrimitive(String.valueOf(
                            initialValues.getAsString(valueMap.getKey()))));
        }
        operatorContent.append("}");
        return operatorContent.toString();
    }

    /**
     * Handles messages on mSubmitThread's looper, so submitAllDatas calls run one after another
     * there; any message code other than SUBMIT_REMAIN_DATA is ignored.
     */
    private class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UriHelper.SUBMIT_REMAIN_DATA) {
                submitAllDatas();
            }
        }
    }

}
