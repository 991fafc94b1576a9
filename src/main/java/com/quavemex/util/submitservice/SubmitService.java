/*
 * Service that empties a local queue of NativeOperatorTable rows by POSTing each row's content to
 * /File/BreakPointTransmission. onCreate starts a SubmitData task, and a later start launches
 * another only after the previous task finished. Progress is the NativeOperatorId preference,
 * which holds the last _id sent successfully. Each row that succeeds is deleted.
 */
package com.quavemex.util.submitservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;

import com.quavemex.stateorgans.app.QXTApp;
import com.quavemex.stateorgans.datamanager.SharedConfiger;
import com.quavemex.stateorgans.table.NativeOperatorTable;
import com.quavemex.stateorgans.table.Resp;
import com.quavemex.stateorgans.table.SendFileBack;
import com.quavemex.util.ExchangeParameter;
import com.quavemex.util.constants.ComConstants;
import com.quavemex.util.exception.ApplicationException;
import com.quavemex.util.log.FileLog;

import java.util.List;

public class SubmitService extends Service {
    private SubmitService _this;
    /**
     * Starts false, so the onStart that follows onCreate does not launch a second task while the
     * first is pending. It becomes true only in onPostExecute.
     */
    private boolean isThreadEnd = false;
    /**
     * Public so it can be assigned before onCreate. Otherwise onCreate fills it from
     * getApplication().
     */
    public QXTApp app;
    /**
     * Read once in onCreate from the userIdOa preference, with 0 if it is absent.
     */
    private long userId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean isConnectInternet() {
        ConnectivityManager conManager = (ConnectivityManager) app
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null and the method reports false.
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null) {

            return networkInfo.isAvailable();
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _this = this;
        if (app == null) {
            app = (QXTApp) getApplication();
        }
        userId = SharedConfiger.getLongValue(_this, "userIdOa", 0L);
        new SubmitData().execute();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        System.out.println("needAgainSubmit--------isThreadEnd" + isThreadEnd);
        // A running pass keeps querying for new batches, so rows queued now can still be picked up
        // without a second task.
        if (isThreadEnd) {
            new SubmitData().execute();
        } else {
            System.out.println("needAgainSubmit============true");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    // Uploads pending operations three at a time, looping until none remain.
    private void submitAllDatas() {
        while (true) {
        app.dbHelper.open();
        // Only rows with _id above this saved id are fetched, up to 3 per batch.
        long submitId = SharedConfiger.getLongValue(_this, "NativeOperatorId",
                0L);
        String strSql = "select * from NativeOperatorTable  where _id> "
                + submitId + " limit 3";
        List<NativeOperatorTable> submitTables = app.dbHelper.queryFirstBySql(
                strSql, NativeOperatorTable.class);
        long len = app.dbHelper.getCount("NativeOperatorTable", "where _id> "
                + submitId);
        System.out.println("submitAllDatas====len=" + len);
        if (submitTables != null) {

            int lenghtOfSize = submitTables.size();
        }
        if (isConnectInternet() && submitTables != null
                && submitTables.size() > 0) {
            int lenghtOfSize = submitTables.size();
            ExchangeParameter parameter = new ExchangeParameter();
            parameter.userId = userId;
            for (int i = 0; i < lenghtOfSize; i++) {
                NativeOperatorTable tempSubmit = submitTables.get(i);
                try {

                    Resp<SendFileBack> resp = app.customQxtExchange
                            .sendRequestObject(tempSubmit.getOperatorContent(),
                                    "/File/BreakPointTransmission", "POST",

                                    SendFileBack.class, ComConstants.IPADDRESSForOA);
                    // A null response counts as success. Example: saved id 10 and batch rows 11,
                    // 12, 13. Row 11 succeeds, so it is deleted and 11 is saved. Row 12 then fails
                    // and the pass ends, so the next run queries _id > 11 and fetches 12 again.
                    if (resp == null || resp.getState()) {
                        app.dbHelper.delete("NativeOperatorTable", "_id", "=",
                                Long.valueOf(tempSubmit.get_id()));
                        // Saved per row, right after the delete, so a later batch starts past
                        // every row already sent.
                        SharedConfiger.saveLongValue(_this,
                                "NativeOperatorId", tempSubmit.get_id());
                    } else {
                        // Session timed out: log it; the row stays queued until the next run (LoginToSession
                        // starts the service again after a new login)
                        if ("登录超时，请重新登录!".equals(resp.errorMessage)) {
                            FileLog.fLogException(parameter.errorKey
                                    + tempSubmit.getOperatorContent()
                                    + parameter.entityName
                                    + parameter.requestBody);
                            return;
                        } else {
                            // Any other server error ends this pass without another batch. The row
                            // stays queued for the next run.
                            return;
                        }
                    }
                } catch (ApplicationException e) {
                    e.printStackTrace();
                    // A transport failure ends the pass too. The failing row and those after it
                    // stay queued.
                    FileLog.fLogException(e);
                    return;
                }
            }
            // Loops for the next batch while the run is active. It stops once a batch is empty,
            // the network is down or a send fails.
            if (!isThreadEnd) {
                continue;
            }
        }
        return;
        }

    }

    /**
     * Runs one pass off the main thread. AsyncTask calls onPostExecute on the main thread after
     * submitAllDatas returns.
     */
    public class SubmitData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared here so the loop in submitAllDatas keeps fetching batches during this pass.
            isThreadEnd = false;
            submitAllDatas();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Marks the pass finished, so the next onStart can launch a new task.
            isThreadEnd = true;
        }

    }

}
