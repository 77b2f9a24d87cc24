package com.jalrotor.appcollection.instantactivation;

import com.jalrotor.appcollection.data.ResponseData;

/**
 * The answer of the activation service; "statuscode" is InstantActivation.SUCCESS on success,
 * else the error code.
 */
public class DeActivatedListModel extends ResponseData {
    private String statuscode;

    public String getStatuscode() {
        return statuscode;
    }
}
