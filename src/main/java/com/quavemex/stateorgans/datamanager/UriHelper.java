/*
 * Builds one static UriMatcher when the class loads and, for the special query codes, dispatches
 * to a static method of this class by reflection. Codes 0 to URL_NORMAL_MAX - 1 are the special
 * query patterns in list order. After them come pairs of codes (a path by simple name, then the
 * same path plus "/#") for each no-sync table class, then pairs for each remote table class
 * starting at URL_NOSYC_MAX. query accepts only codes below URL_NORMAL_MAX and passes its
 * arguments straight to the method whose name the code selects.
 */
package com.quavemex.stateorgans.datamanager;

import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quavemex.stateorgans.table.AsynKeyTable;
import com.quavemex.stateorgans.table.NativeOperatorTable;
import com.quavemex.stateorgans.table.TableVersion;
import com.quavemex.util.AnnotationColumns;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UriHelper {

    public static final int MATCH_ELEVATOR_TABLE = 0;
    public static final int SUBMIT_REMAIN_DATA = 0;

    public static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Special query patterns; an entry's index is its match code and, apart from index 0, also the
     * name of the static method that query invokes.
     */
    private static ArrayList<String> mSpecialUris = new ArrayList<String>();
    /**
     * Count of special patterns, set in the static block; query turns away any code at or above
     * it.
     */
    public static int URL_NORMAL_MAX = 0;
    public static List<Class<?>> sRemoteTableClassNameList = null;
    public static List<Class<?>> sNativeTableClassNameList = null;

    /**
     * Maps a table class to the name of its field whose AnnotationColumns is marked isMain; filled
     * by initRemoteTables.
     */
    public static HashMap<Class,String> sRemoteTablePrimaryMap =  new HashMap<Class, String>();

    public static List<Class<?>> noSyncList = new ArrayList<Class<?>>();

    /**
     * First code after the no-sync pairs; remote table codes start here.
     */
    public static int URL_NOSYC_MAX = 0;

    static {

        sUriMatcher.addURI("", "NativeOperatorTableElevator", MATCH_ELEVATOR_TABLE);

        mSpecialUris.add("countTable/*");
        mSpecialUris.add("queryWorkListItem");
        mSpecialUris.add("queryElevatorRecords");
        mSpecialUris.add("queryTaskBase");
        mSpecialUris.add("queryHistoryListitem");
        mSpecialUris.add("queryBaseItemForNewTask");
        mSpecialUris.add("queryBaseCardForNewTask");
        mSpecialUris.add("queryItemDetailForCheck");
        mSpecialUris.add("queryGuzhangItem");
        mSpecialUris.add("queryT_UserOrderID");

        // Read only after every pattern has been added, because it bounds the codes that query
        // handles.
        URL_NORMAL_MAX = mSpecialUris.size();

        sRemoteTableClassNameList = new ArrayList<Class<?>>();
        sNativeTableClassNameList = new ArrayList<Class<?>>();
        sRemoteTablePrimaryMap = new HashMap();
        noSyncList = new ArrayList();

        initRemoteTables(sRemoteTableClassNameList);

        sNativeTableClassNameList.add(TableVersion.class);
        sNativeTableClassNameList.add(AsynKeyTable.class);
        sNativeTableClassNameList.add(NativeOperatorTable.class);
        

        int i = 0;
        // Each pattern's list index becomes its code, e.g. "queryElevatorRecords" at index 2 gets
        // code 2.
        for (; i < URL_NORMAL_MAX; i++) {
            sUriMatcher.addURI("", mSpecialUris.get(i), i);
        }

        i = 0;
        for (; i < noSyncList.size(); i++) {
            // Each no-sync class takes two codes: an even offset for its collection path and the
            // next odd one for a single "/#" row. With 10 special patterns, the class at i = 1
            // gets 12 and 13.
            sUriMatcher.addURI("", noSyncList.get(i).getSimpleName(), URL_NORMAL_MAX + i * 2);
            sUriMatcher.addURI("", noSyncList.get(i).getSimpleName() + "/#", URL_NORMAL_MAX + i * 2 + 1);
        }

        // E.g. 10 special patterns and 3 no-sync classes give 10 + 3 * 2 = 16.
        URL_NOSYC_MAX = URL_NORMAL_MAX + noSyncList.size() * 2;

        for (i = 0; i < sRemoteTableClassNameList.size(); i++) {
            // Remote tables continue the same pair scheme, so the first one gets URL_NOSYC_MAX and
            // URL_NOSYC_MAX + 1.
            sUriMatcher.addURI("", sRemoteTableClassNameList.get(i).getSimpleName(), URL_NOSYC_MAX + i * 2);
            sUriMatcher.addURI("", sRemoteTableClassNameList.get(i).getSimpleName() + "/#", URL_NOSYC_MAX + i * 2
                    + 1);
        }
    }

    /**
     * Scans each class's declared fields and records the first AnnotationColumns field marked
     * isMain. The break means a later isMain field is ignored, and a class with none gets no
     * entry.
     */
    private static void initRemoteTables(List<Class<?>> tables) {
        Iterator<Class<?>> it = tables.iterator();
        while (it.hasNext()) {
            Class<?> table = it.next();
            Field[] fields = table.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                if (field.isAnnotationPresent(AnnotationColumns.class)) {
                    AnnotationColumns annoClm = field.getAnnotation(AnnotationColumns.class);

                    if (annoClm.isMain()) {
                        sRemoteTablePrimaryMap.put(table, field.getName());
                        break;
                    }
                }
            }

        }
    }

    /**
     * Returns null for codes outside the special range; otherwise it looks up the named method
     * with the fixed seven-parameter signature and invokes it.
     */
    public static Cursor query(int match, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, Context context, SQLiteDatabase db) {
        if (match >= URL_NORMAL_MAX) {
            return null;
        }

        String methodName = mSpecialUris.get(match);

        // Code 0 is dispatched to countTable instead of the method named by its pattern.
        if(match == 0) {
            methodName = "countTable";
        } 
        Cursor retCursor = null;
        Object retObj = null;

        try {
            Method method = UriHelper.class
                    .getDeclaredMethod(
                            methodName,
                            new Class[] { Uri.class, String[].class, String.class, String[].class,
                                    String.class, Context.class, SQLiteDatabase.class });
            // Lets private static helpers be called; the receiver is null because the methods are
            // static.
            method.setAccessible(true);

            retObj = method.invoke(null, uri, projection, selection, selectionArgs, sortOrder,
                    context, db);
            method.setAccessible(false);
        } catch (Exception e) {
            // A missing method, a wrong signature or an exception thrown inside the helper all end
            // here, leaving retObj null.
            e.printStackTrace();
        }

        // A non-Cursor return value would fail this cast, which sits outside the try.
        retCursor = retObj == null ? null : (Cursor) retObj;

        return retCursor;
    }

}
