/*
 * Deserializes a JSON string with Gson into a ResponseData subtype in the background and reports
 * the outcome to a JSONParsingListener. doInBackground wraps either the parsed object or a
 * FiOSServiceException in a Message. onPostExecute then routes that object to onParseSuccess or
 * onParseError. Each task adds itself to a static list when constructed and removes itself in
 * onPostExecute, which lets stopTaskByCommandName cancel pending tasks by listener class name.
 */
package com.jalrotor.appcollection.data.parser;

import android.os.Message;

import com.jalrotor.appcollection.data.ResponseData;
import com.jalrotor.appcollection.utils.common.FiOSBackgroundAsyncTask;
import com.jalrotor.appcollection.utils.common.HydraAnalytics;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.FiOSServiceException;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This Class will act as common parser class.
 * It parses JSON in the background,
 * At the end result will come to the JSONParsingListener interface of the caller if parsing failed or success with received object
 */
public class ParseJsonTask extends FiOSBackgroundAsyncTask<String, Void, Message> {

    private Type responseClass;
    private JSONParsingListener parsingListener;
    private String commandName;
    /**
     * Registry of created, unfinished tasks. It is a CopyOnWriteArrayList, so
     * stopTaskByCommandName can remove entries while iterating.
     */
    private static List<ParseJsonTask> taskList = new CopyOnWriteArrayList<ParseJsonTask>();

    public ParseJsonTask(Type responseClass, JSONParsingListener parsingListener) {
        this.responseClass = responseClass;
        this.parsingListener = parsingListener;
        // The listener's simple class name is the key used for cancelling tasks and for error
        // metrics.
        commandName = parsingListener.getClass().getSimpleName();
        taskList.add(this);
    }

    @Override
    protected Message doInBackground(String... params) {
        Message msg = Message.obtain();
        ResponseData resObj;
        try {
            Gson gson = new Gson();
            // params[0] must be the JSON text. A Gson failure, or a result that is not a
            // ResponseData, is caught and turned into a parsing error.
            resObj = (ResponseData) gson.fromJson(params[0], responseClass);
        } catch (Exception e) {
            MsvLog.e("ParseJsonTask", e);
            msg.obj = new FiOSServiceException(FiOSServiceException.ServiceErrorType.PARSING_ERROR, e);
            return msg;
        }
        msg.obj = resObj;
        return msg;
    }

    @Override
    protected void onPostExecute(Message msg) {
        super.onPostExecute(msg);
        taskList.remove(this);
        // A null result also takes the error path, passing null as both arguments to onParseError.
        if (msg.obj instanceof FiOSServiceException || msg.obj == null) {
            HydraAnalytics.getInstance().logErrorMetrics(commandName, (FiOSServiceException) msg.obj);
            parsingListener.onParseError(msg.obj, (FiOSServiceException) msg.obj);
        } else {
            parsingListener.onParseSuccess(msg.obj);
        }
    }

    /**
     * Cancels every registered task whose listener has the given class name. Returns true if at
     * least one cancel call reported success.
     */
    public static boolean stopTaskByCommandName(String commandName) {
        boolean taskStopped = false;
        for (ParseJsonTask task : taskList) {
            if (task.getCommandName().equals(commandName)) {
                boolean isStopTask = task.cancel(true);
                taskList.remove(task);
                if (!taskStopped) {
                    taskStopped = isStopTask;
                }
            }
        }
        return taskStopped;
    }

    /**
     * Only empties the registry; running tasks are not cancelled by this method.
     */
    public static void stopAllTask() {
        taskList.clear();
    }

    private String getCommandName() {
        return commandName;
    }
}
