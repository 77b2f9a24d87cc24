package com.jalrotor.tve.customerService;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.R;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.connectivity.BaseRequester;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Files a help request with the customer-support desk. The topic becomes the ticket's subject;
 * the user's text, the error code, the extra error text and the DS id make up its body.
 */
public class ZenDeskSender {
    private static final String TAG = ZenDeskSender.class.getSimpleName();

    private String topic;
    private String feedback;
    private String email;
    private String dsId;
    private String errorCode;
    private String moreInfo;

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    /**
     * Posts the ticket on an io thread; a failure is only logged, so the caller never waits.
     */
    public void createTicket() {
        final HttpUrl url = HttpUrl.parse(FiosTVApplication.getInstance().getString(R.string.url_support_requests));
        final String body;
        try {
            body = buildTicket().toString();
        } catch (JSONException e) {
            MsvLog.e(TAG, e);
            return;
        }
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                new BaseRequester().postJson(url, body);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        MsvLog.d(TAG, "support ticket created");
                    }

                    @Override
                    public void onError(Throwable e) {
                        MsvLog.e(TAG, e);
                    }
                });
    }

    /**
     * {"request": {"subject": topic, "comment": {"body": text}, "requester": {"email": email}}};
     * the requester is left out when no e-mail is known.
     */
    JSONObject buildTicket() throws JSONException {
        StringBuilder text = new StringBuilder(StringUtils.defaultString(feedback));
        if (!StringUtils.isEmpty(errorCode)) {
            text.append("\nError code: ").append(errorCode);
        }
        if (!StringUtils.isEmpty(moreInfo)) {
            text.append("\nMore info: ").append(moreInfo);
        }
        if (!StringUtils.isEmpty(dsId)) {
            text.append("\nDS id: ").append(dsId);
        }

        JSONObject request = new JSONObject();
        request.put("subject", topic);
        request.put("comment", new JSONObject().put("body", text.toString()));
        if (!StringUtils.isEmpty(email)) {
            request.put("requester", new JSONObject().put("email", email));
        }
        return new JSONObject().put("request", request);
    }
}
