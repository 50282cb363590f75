/*
 * Runs one HTTP call described by a ZtHttpRequest on an AsyncTask and hands the outcome back on
 * the main thread. execute stores a Callback and starts doGetData, which turns each result state
 * into either the body or an error text. executeUnionId stores a StringCallback and starts
 * doGetexecuteUnionId, which passes the raw result text on. Both tasks first show a loading dialog
 * when the request's paramsBean asks for one, and cancelling that dialog reaches onCancel, which
 * stops whichever task was started last.
 */
package com.belnemex.gamesdk.net.http;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.belnemex.gamesdk.net.net.HttpCallResult;
import com.belnemex.gamesdk.net.net.HttpUtility;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.statistics.util.ToastUtils;
import com.belnemex.gamesdk.widget.ZtLoadingDialog;

public class RequestCall extends HttpUtility implements DialogInterface.OnCancelListener {
    private ZtHttpRequest twHttpRequest;

    private StringCallback stringCallback;

    private Callback<?> callback;

    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;

    /**
     * Holds the most recently started task so onCancel can stop it; each execute or executeUnionId
     * call replaces it.
     */
    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;


    private HttpMethod method;


    public void doGetData() {
        postAsyncTask = new AsyncTask<String, Integer, HttpCallResult>() {

            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the main thread before the worker starts; the dialog's
                // cancel listener is this object, so cancelling the dialog routes to onCancel.
                if (twHttpRequest.paramsBean != null && twHttpRequest.paramsBean.isShowprogressDia()) {
                    ZtLoadingDialog.showDialogForLoading(twHttpRequest.paramsBean.getmActivity()).setOnCancelListener(RequestCall.this);
                }
            }

            @Override
            protected HttpCallResult doInBackground(String... params) {
                // The four-argument overload applies HttpUtility's fixed REQUEST_HTTP_TIMEOUT, and
                // because that method is synchronized on this object, requests made through one
                // RequestCall run one after another.
                HttpCallResult result = callHttpRequestAndResponse(twHttpRequest.url,
                        "utf8", twHttpRequest.mParameters, method);
                if (result != null) {
                    return result;
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(HttpCallResult result) {
                super.onPostExecute(result);
                if (result != null) {
                    // A 200 reply passes the response body to callback.onAfter unchanged.
                    if (result.state == HttpUtility.CALLRESULT_OK) {
                        if (callback != null) {
                            callback.onAfter(result.result);
                        }
                    } else {
                        // Every other state reaches the callback as its error text. Only SERVER_ERROR
                        // also shows a toast.
                        if (result.state == HttpUtility.CALLRESULT_SERVER_ERROR) {
                            if (callback != null) {
                                callback.onAfter(getErrMsgInner(result));
                                ToastUtils.toastShow(ZtBaseInfo.gContext.getApplicationContext(), getErrMsgInner(result));
                            }
                        } else if (callback != null) {
                            callback.onAfter(getErrMsg(result));
                        }
                    }
                }else {
                    Exceptions.illegalArgument("http get result is null.");
                }
            }
        };
        postAsyncTask.execute("");
    }

    public void doGetexecuteUnionId() {
        postAsyncTask = new AsyncTask<String, Integer, HttpCallResult>() {

            @Override
            protected void onPreExecute() {
                if (twHttpRequest.paramsBean != null && twHttpRequest.paramsBean.isShowprogressDia()) {
                    ZtLoadingDialog.showDialogForLoading(twHttpRequest.paramsBean.getmActivity()).setOnCancelListener(RequestCall.this);
                }
            }

            @Override
            protected HttpCallResult doInBackground(String... params) {
                HttpCallResult result = callHttpRequestAndResponse(twHttpRequest.url,
                        "utf8", twHttpRequest.mParameters, method);
                if (result != null) {

                    return result;
                } else {

                    return null;
                }
            }

            @Override
            protected void onPostExecute(HttpCallResult result) {
                super.onPostExecute(result);
                // result.result is passed whatever the state, so for a non-200 reply the callback
                // gets the decoded Exception header text, and after a thrown exception it gets the
                // exception's message, not a body.
                if (stringCallback != null) {
                    stringCallback.onResult(result.result);
                }
            }
        };
        postAsyncTask.execute("");
    }

    public RequestCall(ZtHttpRequest twHttpRequest, HttpMethod method) {
        this.twHttpRequest = twHttpRequest;
        this.method = method;
    }

    public void execute(Callback callback) {
        // The callback must be stored before the task starts, because onPostExecute reads the
        // field when the reply arrives.
        this.callback = callback;
        doGetData();
    }

    public void executeUnionId(StringCallback stringCallback) {
        this.stringCallback = stringCallback;
        doGetexecuteUnionId();
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }


    @Override
    public void onCancel(DialogInterface arg0) {
        if (postAsyncTask != null) {
            // Only a task that is still running and not yet cancelled is stopped. cancel(true)
            // interrupts the worker thread, and AsyncTask then calls onCancelled instead of
            // onPostExecute, so no callback is invoked.
            if (!postAsyncTask.isCancelled()  && postAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                postAsyncTask.cancel(true);
                // Clearing the field makes a second cancel event do nothing.
                postAsyncTask = null;
            }
        }
    }
}
