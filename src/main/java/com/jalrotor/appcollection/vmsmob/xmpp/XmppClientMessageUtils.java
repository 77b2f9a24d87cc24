/*
 * Turns XMPP client events and incoming JSON messages into updates of the shared VMS blackboard,
 * controller calls and app broadcasts, and builds the outgoing JSON requests. handleXMMPEvent is
 * the entry point: it maps an integer status to an action, passing received messages to
 * parseNetworkMessgae and box status changes to parsebox_status. parseNetworkMessgae unescapes
 * sender and body, parses JSON and dispatches on ServiceName or NotificationId to the discovery,
 * open-port and close-port parsers, which record WAN IP and ports per client ID. The XMPP error
 * type on VmsBlackboard is the shared state: each discovery send marks it XMMP_DISCOVERY_MSG_ERR
 * until a successful reply resets it to XMMP_BASE_STATUS. Socket helpers at the end test whether a
 * host and port accept a connection.
 */
package com.jalrotor.appcollection.vmsmob.xmpp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalrotor.appcollection.Blackboard;
import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.utils.common.CommonUtils;
import com.jalrotor.appcollection.utils.common.DownloadSpeed;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.vmsmob.command.impl.CheckLinkSpeed;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class XmppClientMessageUtils {
    /**
     * Status codes shared by the XMPP callback, the blackboard error type and the broadcasts;
     * handleXMMPEvent acts on only some of them.
     */
    public static final int XMMP_BASE_STATUS = 0;
    public static final int XMMP_NOT_CONNECTED = 1;
    public static final int XMMP_CONNECTED = 2;
    public static final int XMMP_USER_ATHENTICATED = 3;
    public static final int XMMP_USER_NOT_ATHENTICATED = 4;
    public static final int XMMP_DISCOVERY_MSG = 5;
    public static final int XMMP_DISCOVERY_MSG_ERR = 6;
    public static final int XMMP_OPEN_PORT_MSG = 7;
    public static final int XMMP_OPEN_PORT_MSG_ERR = 8;
    public static final int XMMP_CONNECTION_CLOSE = 9;
    public static final int XMMP_RECEIVE_MSG = 10;
    public static final int XMMP_CONNECTION_ERROR = 11;
    public static final int XMMP_DISCONNECT_ERROR = 12;
    public static final int XMMP_VMS_BOX_STATUS = 13;


    /**
     * Limits credential refresh to one attempt: the first authentication failure sets it and
     * retries with the stored credentials cleared, and any later failure goes to the error
     * broadcast instead. Within this class it is only ever set to true.
     */
    public static Boolean oneRetry = false;


    /**
     * Handle all xmmp callbacks
     *
     * @param msg_from
     * @param msg
     * @param status
     */
    public static void handleXMMPEvent(final String msg_from, String msg, int status, Handler handler) {

        // Only the statuses listed here have effects; XMMP_CONNECTED, XMMP_DISCOVERY_MSG,
        // XMMP_OPEN_PORT_MSG, XMMP_CONNECTION_CLOSE and XMMP_CONNECTION_ERROR fall through to
        // default and do nothing.
        switch (status) {
            case XMMP_VMS_BOX_STATUS:
                parsebox_status(msg_from, msg);
                break;
            case XMMP_USER_ATHENTICATED:
                // Discovery is sent after login only when VMS is enforced; the error type is set
                // to XMMP_DISCOVERY_MSG_ERR at once so the state reads as failed until a
                // successful discovery reply resets it.
                if (VmsMobilityController.getInstance().isEnforcedVms()) {
                    VmsMobilityController.getInstance().sendXmppMessage(XMMP_DISCOVERY_MSG);
                    VmsBlackboard.getInstance().set_xmpp_err_type(XMMP_DISCOVERY_MSG_ERR);
                }
                break;

            case XMMP_USER_NOT_ATHENTICATED: {

                VmsBlackboard.getInstance().set_xmpp_err_type(XMMP_USER_NOT_ATHENTICATED);
                // The connection is stopped in both branches, before any retry is started.
                VmsMobilityController.getInstance().stopXmmpConnection();
                if (!oneRetry) {
                    oneRetry = true;
                    // The user ID, password, server IP and port are cleared before the session is
                    // restarted, so the rejected values are no longer in preferences when it
                    // starts.
                    FiosTVApplication.getInstance().getPrefManager().setXMPP_userID(null);
                    FiosTVApplication.getInstance().getPrefManager().setXMPP_pwd(null);
                    FiosTVApplication.getInstance().getPrefManager().setXMPP_server_ip(null);
                    FiosTVApplication.getInstance().getPrefManager().setXMPP_port(null);
                    MsvLog.prodLogging("FiosTV", "xm  retrying xm cred ");
                    VmsMobilityController.getInstance().startXMPPSessionInOOH();
                } else {

                    // On the second failure listeners are told through the status broadcast, which
                    // carries the discovery error code rather than the authentication code.
                    CommonUtils.sendBroadcast(FiosTVApplication.getActivityContext(), XMMP_DISCOVERY_MSG_ERR,
                            "com.vms.status.notification");
                }
            }
            break;

            case XMMP_NOT_CONNECTED: {
                VmsBlackboard.getInstance().set_xmpp_err_type(XMMP_NOT_CONNECTED);
            }
            break;

            case XMMP_RECEIVE_MSG:
                // The body is parsed before logging; a JSON failure inside the parser is logged
                // there and does not skip this log line.
                parseNetworkMessgae(msg_from, msg, handler);
                MsvLog.d("XMPP", "XMMP_RECEIVE_MSG: " + msg);

                break;

            case XMMP_DISCOVERY_MSG_ERR:
                VmsBlackboard.getInstance().set_xmpp_err_type(XMMP_DISCOVERY_MSG_ERR);
                break;
            case XMMP_OPEN_PORT_MSG_ERR:
                // An open-port error resets the error type to XMMP_BASE_STATUS instead of storing
                // an error code; the failure reaches listeners through the broadcast sent in
                // parseOpenPortMSG.
                VmsBlackboard.getInstance().set_xmpp_err_type(XMMP_BASE_STATUS);
                break;

            case XMMP_DISCONNECT_ERROR: {
                // A disconnect is recorded as not connected, listeners get the discovery error
                // broadcast, and only then is the connection stopped.
                VmsBlackboard.getInstance().set_xmpp_err_type(XMMP_NOT_CONNECTED);
                MsvLog.d("XMPP", "XMMP_DISCONNECT_ERROR ");
                CommonUtils.sendBroadcast(FiosTVApplication.getActivityContext(), XMMP_DISCOVERY_MSG_ERR,
                        "com.vms.status.notification");
                VmsMobilityController.getInstance().stopXmmpConnection();
            }
            break;

            default:
                break;
        }
    }

    /**
     * Parse all incomming XMMP  messages
     *
     * @param msg_from
     * @param msg
     * @param handler
     */
    public static void parseNetworkMessgae(String msg_from, String msg, Handler handler) {

        // A sender longer than two characters is cut after its first slash, e.g. "box@host/STB01"
        // gives "STB01". With no slash indexOf returns -1, so substring(0) keeps the whole string.
        String client_id = removeXmlEscapeChar(msg_from);
        if (client_id.length() > 2)
            client_id = client_id.substring(client_id.indexOf("/") + 1);
        String str = removeXmlEscapeChar(msg);
        try {
            // Malformed JSON throws JSONException, caught at the end, so the message is logged and
            // dropped without any broadcast.
            JSONObject jObj = new JSONObject(str);

            // ServiceName values are tested first; the NotificationId check is reached only when
            // ServiceName is missing or matches none of them, and anything still unmatched is
            // broadcast unchanged.
            if (jObj.has("ServiceName") && jObj.getString("ServiceName").equalsIgnoreCase("OpenRemoteServiceSession")) {
                parseOpenPortMSG(handler, client_id, jObj);
            } else if (jObj.has("ServiceName") && jObj.getString("ServiceName").equalsIgnoreCase("VMSDiscovery")) {
                parseDiscoveryMSG(client_id, jObj);
            } else if (jObj.has("ServiceName") && (jObj.getString("ServiceName").equalsIgnoreCase
                    ("NotifyOOHTunerSessionTerminated") ||
                    jObj.getString("ServiceName").equalsIgnoreCase("NotifyOOHTearDown"))) {
                // Tuner termination and teardown notices are forwarded only when they carry
                // NotificationData and come from the box stored as the STB ID; others are dropped.
                if (jObj.has("NotificationData")) {
                    if (client_id != null && client_id.equalsIgnoreCase(VmsBlackboard.getInstance().getStb_id()))
                        VMSUtils.sendVMSNotification(jObj.toString());
                }
            } else if (jObj.has("ServiceName") && jObj.getString("ServiceName").equalsIgnoreCase("NotifyVMSOnline")) {
                if (jObj.has("NotificationData")) {
                    // getJSONObject throws if NotificationData is not an object, landing in the
                    // catch below. A VMS coming online triggers rediscovery only when its ClientID
                    // matches the stored STB ID.
                    JSONObject notiObj = jObj.getJSONObject("NotificationData");
                    if (notiObj.has("ClientID") && notiObj.getString("ClientID").equalsIgnoreCase(VmsBlackboard.getInstance()
                            .getStb_id())) {
                        VmsMobilityController.getInstance().sendXmppMessage(XMMP_DISCOVERY_MSG);
                        VmsBlackboard.getInstance().set_xmpp_err_type(XMMP_DISCOVERY_MSG_ERR);
                    }
                }

            } else if (jObj.has("NotificationId") && jObj.getString("NotificationId").equalsIgnoreCase(
                    "NTFY_OOH_PORT_CLOSE")) {
                if (jObj.has("NotificationData")) {
                    JSONObject notiObj = jObj.getJSONObject("NotificationData");
                    // Port-close notices apply only when OOHClientId equals this device's client
                    // ID, and the ports are then cleared under the sender's ID, not the OOH ID.
                    if (notiObj.has("OOHClientId") && notiObj.getString
                            ("OOHClientId").equalsIgnoreCase(VmsBlackboard.getInstance()
                            .getClientId())) {
                        parseClosePortMSG(client_id, notiObj);

                    }
                }
            } else {
                // The whole JSON, re-serialized, goes out on the generic notification action for
                // receivers to interpret.
                Intent intent = new Intent();
                intent.setAction("com.vms.notification");
                intent.putExtra("notification_data", jObj.toString());
                FiosTVApplication.getActivityContext().sendBroadcast(intent);
            }
        } catch (JSONException e) {
            MsvLog.d("FiosTV", e.getMessage());
        }


    }

    /**
     * Clears stored ports for the box that sent a close notice. A field that is absent or "0" is
     * left untouched; e.g. WebPort "0" with ContentPort "8443" clears only the HLS port and sends
     * no rediscovery.
     */
    private static void parseClosePortMSG(String client_id, JSONObject jObj) throws JSONException {
        String webPort = "";
        boolean bCheckWebPort = false;
        if (jObj.has("WebPort")) {
            webPort = jObj.getString("WebPort");

            // Only a non-zero web port sets the flag that decides the rediscovery below.
            if (webPort != null && !webPort.equalsIgnoreCase("0")) {
                bCheckWebPort = true;
                VmsBlackboard.getInstance().setWEBPort(client_id, "");
            }
        }

        if (jObj.has("ContentPort")) {
            String contentPort = jObj.getString("ContentPort");

            if (contentPort != null && !contentPort.equalsIgnoreCase("0")) {
                VmsBlackboard.getInstance().setHLSPort(client_id, "");
            }
        }

        if (jObj.has("SignalPort")) {
            String dtcpPort = jObj.getString("SignalPort");

            if (dtcpPort != null && !dtcpPort.equalsIgnoreCase("0")) {
                VmsBlackboard.getInstance().setDTCPPort(client_id, "");
            }
        }
        if (bCheckWebPort) {
            // Web port was closed: run discovery again.
            VmsMobilityController.getInstance().sendXmppMessage(XMMP_DISCOVERY_MSG);
            VmsBlackboard.getInstance().set_xmpp_err_type(XMMP_DISCOVERY_MSG_ERR);
        }

    }

    /**
     * Stores a changed WAN IP for the sender and, when the sender is the stored STB ID, also makes
     * it the base URL.
     */
    private static void parseNotificationMSG(String client_id, JSONObject jObj) throws JSONException {
        if (jObj.has("vms_wanip")) {
            MsvLog.d("XMPP", "vms_wanip: changed message");
            String wan_ip = jObj.getString("vms_wanip");
            VmsBlackboard.getInstance().setWanIP(client_id, wan_ip);
            if (client_id.equalsIgnoreCase(VmsBlackboard.getInstance().getStb_id()))
                VmsBlackboard.getInstance().setBaseUrl(wan_ip);
        }
    }

    private static void parseDiscoveryMSG(String client_id, JSONObject jObj) throws JSONException {
        // Success requires StatusCode to equal "0"; a missing code or any other value goes to the
        // error branch, which nulls the base URL.
        if (jObj.has("StatusCode") && jObj.getString("StatusCode").equalsIgnoreCase("0")) {
            MsvLog.d("XMPP", "vms_discovery: message success");
            // The timeout is cleared before any field is validated, so it is cleared even when the
            // reply is then rejected for a zero WAN IP or web port.
            VmsMobilityController.getInstance().clearDisvoveryTimeout();
            boolean amIProvisioned = false;
            boolean amIRemoved = false;
            String wan_ip = null;

            if (jObj.has("VMSWANIP")) {
                wan_ip = jObj.getString("VMSWANIP");
                // A WAN IP of "0" aborts: error type and broadcast are set, and no port,
                // provisioning state or base URL is stored.
                if (wan_ip.equalsIgnoreCase("0")) {
                    MsvLog.d("XMPP", "Got WAN IP as Zero");
                    VmsBlackboard.getInstance().set_xmpp_err_type(XMMP_DISCOVERY_MSG_ERR);
                    CommonUtils.sendBroadcast(FiosTVApplication.getActivityContext(), XMMP_DISCOVERY_MSG_ERR,
                            "com.vms.status.notification");
                    return;
                } else
                    VmsBlackboard.getInstance().setWanIP(client_id, wan_ip);
            }
            if (jObj.has("WebservicePort")) {
                String webPort = jObj.getString("WebservicePort");

                // A zero web port aborts the same way, but a missing one is stored as an empty
                // string and processing continues.
                if (webPort.equalsIgnoreCase("0")) {
                    MsvLog.d("XMPP", "Got Web Port as Zero");
                    VmsBlackboard.getInstance().set_xmpp_err_type(XMMP_DISCOVERY_MSG_ERR);
                    CommonUtils.sendBroadcast(FiosTVApplication.getActivityContext(), XMMP_DISCOVERY_MSG_ERR,
                            "com.vms.status.notification");
                    return;
                } else
                    VmsBlackboard.getInstance().setWEBPort(client_id, webPort);
            } else {
                MsvLog.e("XMPP", "WEB Port not received from XMPP");
                VmsBlackboard.getInstance().setWEBPort(client_id, "");
            }
            if (jObj.has("AmIProvisioned") && jObj.getBoolean("AmIProvisioned")) {
                amIProvisioned = true;
            }
            if (jObj.has("Removed") && jObj.getBoolean("Removed")) {
                amIRemoved = true;
            }
            // Removed overrides AmIProvisioned, so a reply with both true is handled as not
            // provisioned. getBoolean throws if either field is not a boolean.
            if (amIRemoved)
                amIProvisioned = false;

            // Both a WAN IP and provisioning are required; a provisioned reply without VMSWANIP
            // still takes the removal branch below.
            if (wan_ip != null && amIProvisioned) {
                VmsBlackboard.getInstance().setBaseUrl(wan_ip);
                VmsBlackboard.getInstance().set_xmpp_err_type(XMMP_BASE_STATUS);
                CommonUtils.sendBroadcast(FiosTVApplication.getActivityContext(), XMMP_DISCOVERY_MSG,
                        "com.jalrotor.appcollection.vms.xmpp.action.evt");
                //Get Link speed after setting the base Url.

                new CheckLinkSpeed(new CommandListener() {
                    @Override
                    public void onCommandSuccess(Command command) {
                        CheckLinkSpeed checkLinkSpeed = (CheckLinkSpeed) command;
                        String downloadUrl = checkLinkSpeed.getDownloadUrl();

                        VMSUtils.getLinkSpeed(new DownloadSpeed.OnResultListener() {
                            @Override
                            public void onResult(String result) {
                                VMSUtils.showToastMessage("Link Speed:" + result);
                                // The result string is read as an integer; a value above 5 clears
                                // the low-bandwidth flag, so "5" sets it and "6" clears it.
                                int speedInMbps = Integer.valueOf(result);
                                if (speedInMbps > 5) {
                                    VmsBlackboard.getInstance().setLowWidth(false);

                                } else
                                    VmsBlackboard.getInstance().setLowWidth(true);

                                MsvLog.d("DOWNLOAD", "Speed Test Results: " + result);
                            }

                        }, downloadUrl);


                    }

                    @Override
                    public void onCommandError(Command command, Exception ex) {
                        VmsBlackboard.getInstance().setLowWidth(true);
                    }
                }).execute();
            }
            // if box is not shown as provisioned or is removed, send a broadcast that removes the client device (OOH)
            else {
                Intent intent = new Intent();
                // The message has the same shape as incoming notifications, with the sender's ID
                // as UnitAdress and this device's client ID as DeviceID, and goes out on the same
                // action the fallback in parseNetworkMessgae uses.
                String data = String.format("{\"ClientId\": \"0\", \"NotificationType\": \"APP_EVENT\", \"NotificationId\": \"NTFY_CE_DEVICE_REMOVED\", \"NotificationData\": {\"UnitAdress\": \"%s\", \"DeviceID\": \"%s\"}, \"ServiceName\": \"NotifyCEDeviceRemoved\", \"StatusCode\": 0, \"Reason\": \"XMPP_API_SUCCESS\"}", client_id, VmsBlackboard.getInstance().getClientId());
                intent.setAction("com.vms.notification");
                intent.putExtra("notification_data", data);
                FiosTVApplication.getActivityContext().sendBroadcast(intent);

            }

        } else {

            // error message
            MsvLog.d("XMPP", "Discovery Failed: setBaseUrl called with null");
            // A non-success reply nulls the base URL, then reports status code and reason to
            // analytics, each empty when absent, tagged with the decrypted XMPP user ID.
            VmsBlackboard.getInstance().setBaseUrl(null);
            String statusCode = "";
            String reason = "";
            if (jObj.has("StatusCode")) {
                statusCode = jObj.getString("StatusCode");
            }

            if (jObj.has("Reason")) {
                reason = jObj.getString("Reason");
            }
            CommonUtils.logHydraAnalyticsErrorReporting(
                    "XMPP Discovery: XMPPUserID :" + CommonUtils.getDecryptedXMPPUserId(), statusCode, reason, null, false,
                    "51.2", "ERR");

        }
    }

    /**
     * A StatusCode of "0" stores each returned port under the sender's ID, skipping absent ones,
     * then broadcasts success and resets the error type. A missing StatusCode leaves state empty
     * and counts as failure.
     */
    private static void parseOpenPortMSG(Handler handler, String client_id, JSONObject jObj) throws JSONException {
        String state = "";
        if (jObj.has("StatusCode")) {
            state = jObj.getString("StatusCode");
        }

        if (state.equalsIgnoreCase("0")) {
            MsvLog.d("XMPP", "port_open: message success");
            String webPort, hlsPort, dtcpPort;
            if (jObj.has("WebservicePort")) {
                webPort = jObj.getString("WebservicePort");
                VmsBlackboard.getInstance().setWEBPort(client_id, webPort);
            }

            if (jObj.has("ContentPort")) {
                hlsPort = jObj.getString("ContentPort");
                VmsBlackboard.getInstance().setHLSPort(client_id, hlsPort);
            }

            if (jObj.has("DTCPPort")) {
                dtcpPort = jObj.getString("DTCPPort");
                VmsBlackboard.getInstance().setDTCPPort(client_id, dtcpPort);
            }
            CommonUtils.sendBroadcast(FiosTVApplication.getActivityContext(), XMMP_OPEN_PORT_MSG,
                    "com.jalrotor.appcollection.vms.xmpp.action.evt");
            VmsBlackboard.getInstance().set_xmpp_err_type(XMMP_BASE_STATUS);

        } else {
            String statusCode = "";
            String statusDescription = "";
            // The failure broadcast carries the raw status code, empty when absent; the same code
            // and the Reason also go to analytics.
            CommonUtils.sendBroadcastWithStatusCode(FiosTVApplication.getActivityContext(), XMMP_OPEN_PORT_MSG_ERR,
                    "com.jalrotor.appcollection.vms.xmpp.action.evt", state);

            if (jObj.has("StatusCode")) {
                statusCode = jObj.getString("StatusCode");
            }

            if (jObj.has("Reason")) {
                statusDescription = jObj.getString("Reason");
            }
            CommonUtils.logHydraAnalyticsErrorReporting(
                    "XMPP Open Port", statusCode, statusDescription, null, false,
                    "51.3", "ERR");
        }
    }

    /**
     * Shows the Reason in an exception dialog 500 ms later on the given handler when StatusCode is
     * present and not "0"; nothing happens if StatusCode or Reason is missing. The Reason is held
     * in a final local so the Runnable can read it.
     */
    private static void parseError1(Handler handler, JSONObject jObj) throws JSONException {
        if (jObj.has("StatusCode")) {
            String errCode = jObj.getString("StatusCode");

            if (!errCode.equalsIgnoreCase("0")) {
                if (jObj.has("Reason")) {
                    final String err = jObj.getString("Reason");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message msg1 = new Message();
                            msg1.obj = err;
                            VMSUtils.showVmsSDKExceptionDialog(FiosTVApplication.getActivityContext(), null, msg1, false);
                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * The order matters: "&amp;" is replaced last so that "&amp;gt;" becomes "&gt;" and not ">".
     * Passing null throws.
     */
    public static String removeXmlEscapeChar(String in) {
        String ret_str = "";
        // replaceAll takes a regex, but none of these entity patterns contain regex
        // metacharacters, so each matches literally; e.g. "a&lt;b&gt;" becomes "a<b>".
        ret_str = in.replaceAll("&gt;", ">");
        ret_str = ret_str.replaceAll("&lt;", "<");
        ret_str = ret_str.replaceAll("&quot;", "\"");
        ret_str = ret_str.replaceAll("&#039;", "'");
        ret_str = ret_str.replaceAll("&amp;", "&");
        return ret_str;
    }


    public static String getOpenSessionFormat() {
        // Builds the open-session request: ClientID from the VMS blackboard, DeviceWANIP
        // preferring a non-empty applied WAN IP from preferences over the Blackboard one, and the
        // activation token. On JSONException the partly filled object is still returned.
        JSONObject reSTScheduleObj = new JSONObject();// Create main Json Object
        try {

            reSTScheduleObj.put("ServiceName", "OpenRemoteServiceSession");
            reSTScheduleObj.put("ClientID", VmsBlackboard.getInstance().getClientId());

            String appliedWanIp = FiosTVApplication.getInstance().getPrefManager().getAppliedWanIp();
            if (appliedWanIp != null && !appliedWanIp.isEmpty()) {
                reSTScheduleObj.put("DeviceWANIP", appliedWanIp);
            } else {
                reSTScheduleObj.put("DeviceWANIP", Blackboard.getInstance().getWanIp());
            }
            String vzToken = Session.getActivation().getVzToken();
            reSTScheduleObj.put("VzToken", vzToken);

        } catch (JSONException jException) {
            MsvLog.d("FiosTV", jException.getMessage());
        }

        return reSTScheduleObj.toString();
    }

    public static String getVMSDiscoveryFormat() {
        JSONObject reSTScheduleObj = new JSONObject();// Create main Json Object
        try {
            reSTScheduleObj.put("ServiceName", "VMSDiscovery");
            reSTScheduleObj.put("ClientID", VmsBlackboard.getInstance().getClientId());
            String wanIP = Blackboard.getInstance().getWanIp();
            // A Blackboard WAN IP shorter than two characters becomes an empty string, e.g. "0"
            // gives ""; null stays null.
            if ((null != wanIP) && (wanIP.length() < 2)) {
                wanIP = "";
            }
            String appliedWanIp = FiosTVApplication.getInstance().getPrefManager().getAppliedWanIp();
            // A non-empty applied WAN IP takes precedence, as in getOpenSessionFormat;
            // TextUtils.isEmpty treats null and "" alike.
            if(!TextUtils.isEmpty(appliedWanIp)){
                reSTScheduleObj.put("DeviceWANIP", appliedWanIp);
            }else{
                reSTScheduleObj.put("DeviceWANIP", wanIP);
            }
            // This string is built only for the log line and always shows the Blackboard WAN IP,
            // so it can differ from the DeviceWANIP actually returned.
            String jsonString = String.format("{\"ServiceName\":\"%s\",\"ClientID\":\"%s\",\"DeviceWANIP\":\"%s\"}",
                    "VMSDiscovery",
                    VmsBlackboard.getInstance().getClientId(),
                    wanIP);
            MsvLog.d("xmpp", "getVMSDiscoveryFormat():string formation" + jsonString);
        } catch (JSONException jException) {
            MsvLog.d("FiosTV", jException.getMessage());
        }
        return reSTScheduleObj.toString();
    }

    public static String getDeviceRemovedMessage() {
        // Carries only ServiceName and ClientID, with no DeviceWANIP.
        JSONObject reSTScheduleObj = new JSONObject();// Create main Json Object
        try {

            reSTScheduleObj.put("ServiceName", "VMSDiscovery");
            reSTScheduleObj.put("ClientID", VmsBlackboard.getInstance().getClientId());
        } catch (JSONException jException) {
            MsvLog.d("FiosTV", jException.getMessage());
        }
        return reSTScheduleObj.toString();
    }


    public static void parsebox_status(String from, String status) {
        // The sender is reduced to the part after its first slash, as in parseNetworkMessgae; a
        // status of "unavailable" removes the box, any other value is stored as its info.
        String client_id = removeXmlEscapeChar(from);
        if (client_id.length() > 2)
            client_id = client_id.substring(client_id.indexOf("/") + 1);


        // When the sender equals this device's client ID, the update is dropped unless a set-top
        // box with that ID exists in StreamPortal with stored provision state 1, and also when the
        // box list is null. Other senders skip this check.
        if (client_id != null && client_id.equalsIgnoreCase(VmsBlackboard.getInstance().getClientId())) {
            List<SettopBox> bxObjs = StreamPortal.getInstance().getSetTopBoxes();
            if (bxObjs == null) return;
            boolean isProvisoned = false;
            for (int i = 0; i < bxObjs.size(); i++) {
                String bxId;
                bxId = bxObjs.get(i).getStbId();

                if ((client_id != null) && !TextUtils.isEmpty(client_id)) {
                    if (client_id.equalsIgnoreCase(bxId)) {
                        if (FiosTVApplication.getInstance().getPrefManager().getProvisionStateForStbId(bxId) == 1) {
                            isProvisoned = true;
                        }
                    }
                }
            }
            if (!isProvisoned) return;
        }


        // Only the box chosen as the DVR-selected STB changes global state; other boxes update
        // only their per-box info.
        final String dvrSelectedSTBID = FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId();
        if (status != null && status.equalsIgnoreCase("unavailable")) {

            // Box info is removed for every unavailable box; for the selected one the error type,
            // XMPP data and base URL are also cleared and a status broadcast (2, false) is sent.
            VmsMobilityController.getInstance().removeVMBox_Info_OOH(client_id);
            if (client_id.equalsIgnoreCase(dvrSelectedSTBID)) {

                VmsBlackboard.getInstance().set_xmpp_err_type(XMMP_DISCOVERY_MSG_ERR);
                VmsBlackboard.getInstance().clearXMPPData();
                VmsBlackboard.getInstance().cleanBaseUrl();
                VmsMobilityController.getInstance().sendVMSStatusBroadcast(2, false);
            }

        } else {
            VmsMobilityController.getInstance().setVMBox_Info_OOH(client_id, status);
            if (client_id.equalsIgnoreCase(dvrSelectedSTBID) && StringUtils.isEmpty(VmsBlackboard.getInstance().getBaseUrl())) {
                // Selected box is available but has no base URL: send discovery and mark discovery as pending/failed
                VmsMobilityController.getInstance().sendXmppMessage(XMMP_DISCOVERY_MSG);
                VmsBlackboard.getInstance().set_xmpp_err_type(XMMP_DISCOVERY_MSG_ERR);
            }
        }
    }

    public static boolean isPortPingWorked(String vms_baseurl, int port) {

        // Tries a TCP connect to the host and port; any failure, including unknown host or
        // timeout, is logged and yields false.
        boolean bReachable = false;
        Socket socket = null;
        try {
            socket = new Socket();
            SocketAddress sockaddr = new InetSocketAddress(vms_baseurl, port);

            socket.connect(sockaddr, 25 * 1000); // 25 second timeout

            bReachable = socket.isConnected();
            socket.close();
        } catch (UnknownHostException e) {
            MsvLog.e("FiosTV", e);
        } catch (IOException e) {
            MsvLog.e("FiosTV", e);
        } catch (Exception e) {
            MsvLog.d("FiosTV", e.getMessage());
        }
        return bReachable;
    }

    public static boolean isUrlReachable() {

        boolean bReachable = false;
        Socket socket = null;
        try {

            URI url = URI.create(CommonUtils.getBootStrapPropertyValue(FiosTVApplication.getAppContext(), "IP_LOOKUP"));

            int port = url.getPort() != -1 ? url.getPort() : ((url.getScheme().equals("wss") || url.getScheme().equals("https")) ? 443 : 80);
            // The Socket(host, port) constructor connects before returning, so a failed connection
            // throws here and bReachable stays false.
            socket = new Socket(url.getHost(), port);
            socket.setSoTimeout(25 * 1000);  // 25 second timeout
            MsvLog.d("FiosTV", "" + url.getHost().toString());
            bReachable = socket.isConnected();
            socket.close();
        } catch (UnknownHostException e) {
            MsvLog.e("FiosTV", e);
        } catch (IOException e) {
            MsvLog.e("FiosTV", e);
        } catch (Exception e) {
            MsvLog.d("FiosTV", e.getMessage());
        }
        return bReachable;
    }

    public static boolean isStreamingPortOpen(String client_id) {
        // Streaming counts as open only when both HLS and DTCP ports for the client are longer
        // than two characters; a port cleared to "" by a close notice gives false, while "8080"
        // counts as set.
        String hlsPort = VmsBlackboard.getInstance().getHLSPort(client_id);
        String dtcpPort = VmsBlackboard.getInstance().getDTCPPort(client_id);
        if ((hlsPort.length() > 2) && (dtcpPort.length() > 2))
            return true;
        return false;
    }
}
