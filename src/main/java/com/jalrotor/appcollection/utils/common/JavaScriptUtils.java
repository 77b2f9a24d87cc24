/*
 * Connects a WebView troubleshooting page to the app's set-top box, XMPP and provisioning logic.
 * The page calls the methods marked with @JavascriptInterface, and startSelfInspection passes each
 * event name to parseJSEvents_fixIt. That method runs the matching check or fix, either straight
 * away, through a command callback, on a worker thread, or through a controller listener. Each
 * outcome goes back to the page as an argument to its global result() function. Most replies are
 * short numeric strings in which 0 means the check passed, while DVR metadata is passed through as
 * a raw script value.
 */
package com.jalrotor.appcollection.utils.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.command.Command;
import com.jalrotor.appcollection.command.CommandListener;
import com.jalrotor.appcollection.manager.ServiceDeskManager;
import com.jalrotor.appcollection.ui.activity.HelpDescriptionActivity;
import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.appcollection.utils.ui.HydraAuthListsner;
import com.jalrotor.appcollection.utils.ui.HydraAuthManager;
import com.jalrotor.appcollection.vmsmob.command.impl.CheckLinkSpeed;
import com.jalrotor.appcollection.vmsmob.command.impl.FixItInHome;
import com.jalrotor.appcollection.vmsmob.command.impl.GetVMSHealthStatus;
import com.jalrotor.appcollection.vmsmob.command.impl.GetXMPPCredentials;
import com.jalrotor.appcollection.vmsmob.command.impl.SelfHelpCmd;
import com.jalrotor.appcollection.vmsmob.controllers.VmsMobilityController;
import com.jalrotor.appcollection.vmsmob.data.VmsBlackboard;
import com.jalrotor.appcollection.vmsmob.data.VmsBox;
import com.jalrotor.appcollection.vmsmob.utils.VMSUtils;
import com.jalrotor.appcollection.vmsmob.xmpp.TroubleShootWizardListner;
import com.jalrotor.appcollection.vmsmob.xmpp.XmppClientMessageUtils;
import com.jalrotor.tve.global.session.Session;
import com.jalrotor.tve.global.session.StreamPortal;
import com.jalrotor.tve.models.SettopBox;

public class JavaScriptUtils {
    public static String JSInterface = "Android";

    // Events mean what the action is and what the response is for the action
    public static String GET_ACTIVE_VMS = "GET_ACTIVE_VMS";
    /**
     * The page sends "REBOOT_VMS" for this action, so the value and the constant name differ;
     * every event name is matched with equalsIgnoreCase, so letter case from the page does not
     * matter.
     */
    public static String REBOOT_ACTIVE_VMS = "REBOOT_VMS";
    public static String REBOOT_BHR = "REBOOT_BHR";
    public static String CREATE_TICKET = "CREATE_TICKET";
    public static String EXIT_SERVICE_DESK = "EXIT_SERVICE_DESK";
    public static String GET_VMS_STATUS = "GET_VMS_STATUS";
    private static final int DEVICE_PROVISIONING = 1001;

    private static final int IN_HOME_STREAMING = 2001;
    private static final int OOH_HOME_STREAMING = 3001;

    /**
     * These event strings are the only names parseJSEvents_fixIt acts on; any other name falls
     * through every branch and the page never gets a reply.
     */
    public static String DEVICE_STATUS = "DEVICE_STATUS";
    public static String CHECK_PROVISION_STATUS = "CHECK_PROVISION_STATUS";
    public static String CHECK_PROVISION_STATUS_OUT_OF_HOME = "CHECK_PROVISION_STATUS_OUT_OF_HOME";
    public static String CHECK_XMPP_CREDENTIAL = "CHECK_XMPP_CREDENTIAL";
    public static String CHECK_INTERNET_CONNECTION = "CHECK_INTERNET_CONNECTION";
    public static String VMS_DETAIL = "VMS_DETAIL";
    public static String DEVICE_ID = "DEVICE_ID";
    /**
     * The wire value is "CHECK_LINK_SPEED" even though the constant is named GET_LINK_SPEED.
     */
    public static String GET_LINK_SPEED = "CHECK_LINK_SPEED";
    public static String CHECK_WEB_SERVICE_PORT = "CHECK_WEB_SERVICE_PORT";
    public static String CHECK_HLS_PORT = "CHECK_HLS_PORT";
    public static String CHECK_DTCP_PORT = "CHECK_DTCP_PORT";
    public static String CHECK_DVR_METADATA = "CHECK_DVR_METADATA";
    public static String OPEN_REMOTE_CONNECTION = "OPEN_REMOTE_CONNECTION";
    public static String CHECK_QUANTUM_PACAKAGE = "CHECK_QUANTUM_PACAKAGE";
    public static String CHECK_AUTHENTICATION = "CHECK_AUTHENTICATION";
    public static String CHECK_SOFTWARE_VERSION = "CHECK_SOFTWARE_VERSION";
    public static String CHECK_USER_OOH_STATUS = "CHECK_USER_OOH_STATUS";
    public static String CHECK_USER_IH_STATUS = "CHECK_USER_IH_STATUS";
    public static String CHECK_STREAMING_PORT_OPEN = "CHECK_STREAMING_PORT_OPEN";
    public static String VMS_DISCOVERY_IH = "VMS_DISCOVERY_IH";
    public static String CHECK_SOURCE_STREAM = "CHECK_SOURCE_STREAM";
    public static String SEND_DISCOOVERY_MESSAGE = "SEND_DISCOOVERY_MESSAGE";
    public static String CHECK_XMPP_CONNECTION = "CHECK_XMPP_CONNECTION";
    public static String CHECK_STB_REMOVED = "CHECK_STB_REMOVED";

    public static String CHECK_FIX_IT_INHOME = "CHECK_FIX_IT_INHOME";
    /**
     * The wire value is plural, "FIX_XMPP_CREDENTIALS", although the constant name is singular.
     */
    public static String FIX_XMPP_CREDENTIAL = "FIX_XMPP_CREDENTIALS";
    public static String FIX_CONNECT_TOXMPP = "FIX_CONNECT_TOXMPP";

    public static String FIX_STREAMING_PORTS = "FIX_STREAMING_PORTS";
    public static String FIX_IN_HOME_STATUS = "FIX_IN_HOME_STATUS";
    public static String FIX_PROVISIONED = "FIX_PROVISIONED";
    public static String FIX_BOX_DISCOVERY = "FIX_BOX_DISCOVERY";
    public static String CHECK_BOX_DISCOVERED = "CHECK_BOX_DISCOVERED";

    private static boolean isNewWizardFlow = true;

    /**
     * Holds the latest speed-test result; overlapping speed tests write to this same field, and
     * whichever finishes last overwrites it.
     */
    private String linkSpeed = "";

	/**
	 * Every reply and every close is made by casting this to HelpDescriptionActivity, so it must
	 * be that activity for those paths to work.
	 */
	Activity mActivity;
	
	public Handler handler = new Handler();

    private static String DVR_LIST = "dvr1,dvr2,dvr3";

    /**
     * Keeps the hosting activity, which all later replies to the page go through.
     */
    public JavaScriptUtils( Activity activity )
    {
    	mActivity = activity;
    }
	
	/**
	 * Exposed to the page: stores the address the page supplies in the app's preference manager,
	 * without any check on its format.
	 */
	@JavascriptInterface
	public void saveEmail( String emailAddr )
	{
		MsvLog.d("JavaScriptUtils", "Save Email Address");
		FiosTVApplication.getInstance().getPrefManager().setUserEmailAddress(emailAddr);
	}
	
	
	/**
	 * Sends a string result to the page by building a "javascript:" URL and handing it to the
	 * activity. trigger and eventType are only logged by the callers; just the value reaches the
	 * page.
	 */
	public void callJavaScriptFunctionAndGetResultBack(final int trigger, final String eventType, final String resultor){
        try{
            // With no activity there is nowhere to send the reply, so it is silently dropped; the
            // catch below also swallows any exception, such as a failed cast.
            if(mActivity != null)
            {
                MsvLog.d("JAVA script util", "Json response for JS:" + resultor);
                // escape the value so it stays a single JS string literal
                String safeResult = resultor == null ? null : resultor.replace("\\", "\\\\").replace("'", "\\'");
                ((HelpDescriptionActivity)mActivity).callJavaScriptFunction("javascript: result('" + safeResult + "')");
            }
        }catch (Exception e){

        }
	}

    /**
     * Inserts the response into the call without quotes or escaping, so the page gets it as a
     * script value, for example an object literal, rather than a string. There is no null check on
     * mActivity here.
     */
    public void callJavaScriptFunctionAndGetResultBack_Obj(final int trigger, final String eventType, final String resultor){
        MsvLog.d("JAVA script util", "Json response for JS:" + resultor);
        ((HelpDescriptionActivity)mActivity).callJavaScriptFunction("javascript: result(" + resultor + ")");
    }

    /**
     * Page entry point for every troubleshooting step. trigger is the page's inspection code,
     * eventType picks the action, and stbId names the box that the action applies to.
     */
    @JavascriptInterface
    public void startSelfInspection( final int trigger, final String eventType, final String stbId) {

        // Logs both to debug output and through prodLogging, so each request from the page stays
        // traceable in production logs.
        MsvLog.d("startSelfInspection", "Am here: eventType: " + eventType + " inspectionCode: " + trigger + " selected STB : " +stbId);
        MsvLog.prodLogging("TroubleShooting", " eventType: " + eventType + " inspectionCode: " + trigger + " selected STB : " +stbId);

        // All actions run through the dispatcher, so adding a new page action means adding a
        // constant and a branch there.
        parseJSEvents_fixIt(trigger, eventType, stbId);

    }

    /**
     * Exposed to the page, but it only logs the message it is given; it shows nothing and sends
     * nothing back.
     */
    @JavascriptInterface
    public void showFinalResult( String result )
    {
        MsvLog.d( "ShowDialog", "Am here: message: " + result );

    }

    /**
     * Performs the troubleshooting action for the given event type and sends the result back to the page.
     * @param trigger
     * @param eventType
     * @param stbId
     */
    public void parseJSEvents_fixIt(final int trigger, String eventType, String stbId){

        // A null event name is ignored and no result is sent.
        if(eventType == null){
            return;
        }

        // DEVICE_ID replies with the client id held by VmsBlackboard, unchanged, as the result
        // string.
        if(eventType.equalsIgnoreCase(DEVICE_ID))
        {
            String clientId = VmsBlackboard.getInstance().getClientId();
            callJavaScriptFunctionAndGetResultBack(trigger, eventType, clientId);
        }
        else if(eventType.equalsIgnoreCase(DEVICE_STATUS))
        {
            //for inhome it should be 0 and ooh 1
            int result = 0;
            if(!Session.isDeviceInHome()){
                result = 1;
            }
            callJavaScriptFunctionAndGetResultBack(trigger, eventType, "" +result);
        }
        else if(eventType.equalsIgnoreCase(VMS_DETAIL)){

            //get the selected HH device
            SettopBox stb = FiosTVApplication.getInstance().getUserProfile().getSetTopBoxInstance(FiosTVApplication.getInstance().getPrefManager().getDvrSelectedSTBId());
            // The reply is formatted as displayName:stbId, for example Living Room:1234. If no box
            // matches the stored selected id, nothing is sent.
            if(stb!=null){
                callJavaScriptFunctionAndGetResultBack(trigger, eventType, ""+stb.getDisplayName()+":"+stb.getStbId());
            }
        }
        else if(eventType.equalsIgnoreCase(CHECK_INTERNET_CONNECTION))
        {
            //get internet connectivity status
            CommonUtils.ConnectionType connectionType = CommonUtils.getConnectionType();
            // The result codes are 0 for no connection, 1 for Wi-Fi and 2 for mobile data; any
            // other connection type also stays 0.
            int resultValue  = 0;
            if(connectionType == CommonUtils.ConnectionType.WIFI){
                resultValue = 1;
            }else if(connectionType == CommonUtils.ConnectionType.MOBILE){
                resultValue = 2;
            }
            // A network type alone does not prove access, so when one exists a worker thread
            // checks whether a URL is reachable, keeping that network call off the calling thread.
            // An unreachable URL turns a 1 or 2 into 0.
            if(resultValue !=0){
                final int finalValue = resultValue;
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                boolean isWorking = XmppClientMessageUtils.isUrlReachable();
                                if(isWorking){
                                    callJavaScriptFunctionAndGetResultBack(trigger, eventType, ""+finalValue);
                                }else{
                                    callJavaScriptFunctionAndGetResultBack(trigger, eventType, "0");
                                }
                            }
                        }
                ).start();
            }else{
                callJavaScriptFunctionAndGetResultBack(trigger, eventType, ""+resultValue);
            }

        }
        else if (eventType.equalsIgnoreCase(CHECK_PROVISION_STATUS)  )
        {
            //return status based on the stored provision state
            int result = 0;
            int provState = FiosTVApplication.getInstance().getPrefManager().getProvisionStateForStbId(stbId);
            // Maps the stored provision state to a page code: 1 becomes 0, 3 becomes 2, and
            // anything else becomes 1, meaning still in progress. For example, a stored state of 2
            // is reported as 1.
            if(provState == 1)//1
            {
                result = 0;
            }else if(provState == 3)//3
            {
                result = 2;
            }else{
                //for all other cases provision is still in progress
                result = 1;
            }
            callJavaScriptFunctionAndGetResultBack(trigger, eventType, ""+result);
        }
        else if(eventType.equalsIgnoreCase(CHECK_XMPP_CREDENTIAL))
        {
            //call java flow and get status, send back XMPP status

            new SelfHelpCmd(new CommandListener() {
                // Success and error report the same thing, the XMPP status the command recorded,
                // so the page always gets a value whichever way the command ends.
                @Override
                public void onCommandSuccess(Command command) {
                    SelfHelpCmd cmd = (SelfHelpCmd)command;
                    int resultValue = cmd.getXmppStatus();
                    callJavaScriptFunctionAndGetResultBack(trigger, eventType, "" + resultValue);
                }

                @Override
                public void onCommandError(Command command, Exception err) {
                    SelfHelpCmd cmd = (SelfHelpCmd)command;
                    int resultValue = cmd.getXmppStatus();
                    callJavaScriptFunctionAndGetResultBack(trigger, eventType, "" + resultValue);
                }
            }, "CMD_XMPP_CREDENTIALS", stbId).execute();
        }
        else if(eventType.equalsIgnoreCase(REBOOT_ACTIVE_VMS))
        {
            // The reboot command's status code is sent on both outcomes. Only on success is the
            // XMPP connection then stopped, after the reply has been queued to the page.
            new SelfHelpCmd(new CommandListener() {
                @Override
                public void onCommandSuccess(Command command) {
                    SelfHelpCmd cmd = (SelfHelpCmd)command;
                    callJavaScriptFunctionAndGetResultBack(trigger, eventType, "" + cmd.getStatusCode());
                    VmsMobilityController.getInstance().stopXmmpConnection();
                }

                @Override
                public void onCommandError(Command command, Exception err) {
                    SelfHelpCmd cmd = (SelfHelpCmd)command;
                    callJavaScriptFunctionAndGetResultBack(trigger, eventType, "" + cmd.getStatusCode());
                }
            }, "CMD_REBOOT_VMS", stbId).execute();
        }
        else if(eventType.equalsIgnoreCase(REBOOT_BHR))
        {
            //reboot BHR
            new SelfHelpCmd(new CommandListener() {
                // Works the same way as the VMS reboot, but sends the CMD_REBOOT_BHR command for
                // the router.
                @Override
                public void onCommandSuccess(Command command) {
                    SelfHelpCmd cmd = (SelfHelpCmd)command;
                    callJavaScriptFunctionAndGetResultBack(trigger, eventType, "" + cmd.getStatusCode());
                    VmsMobilityController.getInstance().stopXmmpConnection();
                }

                @Override
                public void onCommandError(Command command, Exception err) {
                    SelfHelpCmd cmd = (SelfHelpCmd)command;
                    callJavaScriptFunctionAndGetResultBack(trigger, eventType, "" + cmd.getStatusCode());
                }
            }, "CMD_REBOOT_BHR", stbId).execute();

        }
        else if(eventType.equalsIgnoreCase(EXIT_SERVICE_DESK))
        {
            // close Service Desk here
            ((HelpDescriptionActivity)mActivity).finish();
        }
        else if(eventType.equalsIgnoreCase(CHECK_HLS_PORT))
        {
            // check if hls port is working here
            // send the port status back
            String port = VmsBlackboard.getInstance().getHLSPort(stbId);
            // Three outcomes: 1 when no HLS port is known for the box, otherwise checkPortWorked
            // replies 0 if the WAN address answered on that port or 2 if it did not.
            String wanIp = VmsBlackboard.getInstance().getWanIP(stbId);

            if( (port != null) && (!TextUtils.isEmpty(port))){
                checkPortWorked(wanIp, port, trigger, eventType);
            }else{
                callJavaScriptFunctionAndGetResultBack(trigger, eventType, String.valueOf("1"));
            }

        }
        else if(eventType.equalsIgnoreCase(CHECK_DTCP_PORT))
        {
            // check if dtcp port is working here
            // send the port status back
            String port = VmsBlackboard.getInstance().getDTCPPort(stbId);
            // The same three-code scheme as the HLS check, using the DTCP port known for this box.
            String wanIp = VmsBlackboard.getInstance().getWanIP(stbId);

            if( (port != null) && (!TextUtils.isEmpty(port))){
                checkPortWorked(wanIp, port, trigger, eventType);
            }else{
                callJavaScriptFunctionAndGetResultBack(trigger, eventType, String.valueOf("1"));
            }

        }
        else if(eventType.equalsIgnoreCase(CHECK_WEB_SERVICE_PORT))
        {
            // check if web port is working here
            // send the port status back
            String port = VmsBlackboard.getInstance().getWEBPort(stbId);
            String wanIp = VmsBlackboard.getInstance().getWanIP(stbId);

            // Unlike the HLS and DTCP checks, a web port of "0" also counts as not configured and
            // is reported as 1 without any network check.
            if( (port != null) && (!TextUtils.isEmpty(port)) && (!port.equalsIgnoreCase("0")) ){
                checkPortWorked(wanIp, port, trigger, eventType);
            }else{
                callJavaScriptFunctionAndGetResultBack(trigger, eventType, String.valueOf("1"));
            }

        }
        else if(eventType.equalsIgnoreCase(CHECK_DVR_METADATA))
        {
            //get the VMS health status and send the response object back

            new GetVMSHealthStatus(new CommandListener() {
                // The health response goes back through the unquoted path on both success and
                // error, so whatever getResponse holds, even after a failure, reaches the page as
                // a raw value.
                @Override
                public void onCommandSuccess(Command command) {
                    GetVMSHealthStatus dvrCmd = (GetVMSHealthStatus) command;
                    callJavaScriptFunctionAndGetResultBack_Obj(trigger, eventType, dvrCmd.getResponse());
                }

                @Override
                public void onCommandError(Command command, Exception err) {
                    GetVMSHealthStatus dvrCmd = (GetVMSHealthStatus) command;
                    callJavaScriptFunctionAndGetResultBack_Obj(trigger, eventType, dvrCmd.getResponse());
                }
            }).execute();

        }
        else if(eventType.equalsIgnoreCase(CREATE_TICKET))
        {
            //call create new ticket flow and close service desk
            ((HelpDescriptionActivity)mActivity).finish();
            //Add delay
            Handler handler = new Handler();
            // The activity is finished first and the ticket flow starts 500 ms later, from the
            // application's activity context, with logs uploaded and the category set to bug
            // report. The Handler is created on the calling thread, so that thread needs a Looper.
            handler.postDelayed(new Runnable() {
                public void run() {
                    ServiceDeskManager sManager = ServiceDeskManager.getInstance();
                    sManager.setScreenName("");
                    sManager.setFeedbackCategory(ServiceDeskManager.FEEDBACK.REPORT_A_BUG);
                    sManager.setUploadLogs(true);
                    sManager.setOrigin("other");
                    sManager.setIsFromReportAndTrack(true);
                    sManager.execute(FiosTVApplication.getActivityContext(), "");
                }
            }, 500);

        }
        else if (eventType.equalsIgnoreCase(GET_LINK_SPEED)  )
        {
            // Two steps: the command first fetches a download URL, then VMSUtils runs the speed
            // test against it and the result string is passed to the page as is. If the URL
            // command fails, the page gets 0 and no test runs.
            new CheckLinkSpeed(new CommandListener() {
                public void onCommandSuccess(Command command) {

                    CheckLinkSpeed linkSpeedCmd = (CheckLinkSpeed) command;
                    String url = linkSpeedCmd.getDownloadUrl();
                    VMSUtils.getLinkSpeed(new DownloadSpeed.OnResultListener() {
                        @Override
                        public void onResult(String result) {
                            linkSpeed = result;
                            MsvLog.d("DOWNLOAD", "Speed Test Results: " + linkSpeed);
                            callJavaScriptFunctionAndGetResultBack(trigger, eventType, linkSpeed);

                        }
                    },url);

                }

                public void onCommandError(Command command, Exception err) {
                    callJavaScriptFunctionAndGetResultBack(trigger, eventType, "0");
                }
            }).execute();
        }
        else if (eventType.equalsIgnoreCase(CHECK_SOFTWARE_VERSION) ){

            // Replies 0 when StreamPortal reports the APR3 app and 1 otherwise.
            if(StreamPortal.isAppAPR3()){
                callJavaScriptFunctionAndGetResultBack(trigger, eventType, "0");

            }else{
                callJavaScriptFunctionAndGetResultBack(trigger, eventType, "1");
            }

        }else if (eventType.equalsIgnoreCase(CHECK_STREAMING_PORT_OPEN) ){

            //check if streaming port is open or not
            if(XmppClientMessageUtils.isStreamingPortOpen(stbId)){
                // 0 means the streaming port for this box is open, 1 means it is closed; the check
                // runs inline on the calling thread.
                callJavaScriptFunctionAndGetResultBack(trigger, eventType, "0");
            }else{
                callJavaScriptFunctionAndGetResultBack(trigger, eventType, "1");
            }


        }else if(eventType.equalsIgnoreCase(CHECK_FIX_IT_INHOME)){

            //check if Troubleshooting and Fix in home is allowed on paired box.

            new FixItInHome(new CommandListener() {
                // On success the page is told 0 at once, before the Hydra authentication starts,
                // so the page does not wait for it. Only a successful authentication has an
                // effect: it broadcasts "com.vms.status.notification" with the value -1. Failures
                // and errors are ignored.
                @Override
                public void onCommandSuccess(Command command) {

                    callJavaScriptFunctionAndGetResultBack(trigger, eventType, "0");
                    new HydraAuthManager(mActivity, new HydraAuthListsner() {
                        @Override
                        public void onHydraAuthSuccess(int eventID) {
                            CommonUtils.sendBroadcast(FiosTVApplication.getActivityContext(),
                                    -1, "com.vms.status.notification");
                        }

                        @Override
                        public void onHydraAuthFailure(int eventID) {

                        }

                        @Override
                        public void onHydraError(Message message) {

                        }
                    }).authenticate();
                }

                @Override
                public void onCommandError(Command command, Exception err) {
                    // A failed FixItInHome command replies 1, and no authentication is attempted.
                    callJavaScriptFunctionAndGetResultBack(trigger, eventType, "1");
                }
            }, stbId).execute();

        }
        else if(eventType.equalsIgnoreCase(FIX_XMPP_CREDENTIAL)){

            //fetch xmpp credentials and restart the xmpp connection,
            //send back 0 once the provisioned state arrives and 1 on error

            new GetXMPPCredentials(new CommandListener() {
                @Override
                public void onCommandSuccess(Command command) {

                    // The listener is set before the connection is restarted, so a state change
                    // raised during the restart is not missed. Only state 3 produces a reply;
                    // other states are ignored, and the page waits until state 3 arrives.
                    VmsMobilityController.getInstance().setMtrbl_wzrd_listner(new TroubleShootWizardListner() {
                        @Override
                        public void dispatchEvent(int state_current_device) {

                            if(state_current_device == 3){
                                callJavaScriptFunctionAndGetResultBack(trigger, eventType, "0");
                                // Clearing the listener after the first state 3 keeps later
                                // reconnects from sending a second reply for the same request.
                                VmsMobilityController.getInstance().setMtrbl_wzrd_listner(null);
                            }
                        }
                    });
                    // The connection is stopped before it is started, so new credentials fetched
                    // by the command are used for the fresh connection.
                    VmsMobilityController.getInstance().stopXmmpConnection();
                    VmsMobilityController.getInstance().startXmmpConnection();

                }

                @Override
                public void onCommandError(Command command, Exception err) {
                    callJavaScriptFunctionAndGetResultBack(trigger, eventType, "1");
                }
            }).execute();

        }else if(eventType.equalsIgnoreCase(FIX_CONNECT_TOXMPP)){

            //restart the xmpp connection,
            //send back 0 once the provisioned state arrives

            VmsMobilityController.getInstance().setMtrbl_wzrd_listner(new TroubleShootWizardListner() {
                @Override
                public void dispatchEvent(int state_current_device) {

                    // Same wait-for-state-3 pattern as the credential fix, without fetching
                    // credentials first. There is no error path here, so no reply is sent until
                    // state 3 is reached.
                    if(state_current_device == 3){
                        callJavaScriptFunctionAndGetResultBack(trigger, eventType, "0");
                        VmsMobilityController.getInstance().setMtrbl_wzrd_listner(null);
                    }
                }
            });
            // Stopping before starting forces a full reconnect even when a connection is already
            // up.
            VmsMobilityController.getInstance().stopXmmpConnection();
            VmsMobilityController.getInstance().startXmmpConnection();

        }else if(eventType.equalsIgnoreCase(FIX_PROVISIONED)){

            //start provisioning and send back 0

            VmsMobilityController.getInstance().startProvisioning( stbId ,false);

            // 0 is sent as soon as provisioning has been started; it does not mean provisioning
            // succeeded.
            callJavaScriptFunctionAndGetResultBack(trigger, eventType, "0");


        }else if(eventType.equalsIgnoreCase(FIX_BOX_DISCOVERY)) {

            // The in-home status request is started and 0 is sent at once, without waiting for any
            // result.
            VmsMobilityController.getInstance().getInHomeStatus();
            callJavaScriptFunctionAndGetResultBack(trigger, eventType, "0");

        }else if(eventType.equalsIgnoreCase(CHECK_BOX_DISCOVERED)){

            //call box discovered interface from vmsmobilitycontroller;
            if(VmsMobilityController.getInstance().checkVMSBoxInDeviceList(stbId)){
                // 0 when the controller's device list contains this box, 1 when it does not.
                callJavaScriptFunctionAndGetResultBack(trigger, eventType, "0");
            }else{
                callJavaScriptFunctionAndGetResultBack(trigger, eventType, "1");
            }


        }else if(eventType.equalsIgnoreCase(FIX_STREAMING_PORTS)){

            //check if streaming port is open or not

            if(XmppClientMessageUtils.isStreamingPortOpen(stbId)) {

                callJavaScriptFunctionAndGetResultBack(trigger, eventType, "0");
            }else{
                // The page is told 1 before the repair is tried. The XMPP connection is then
                // started without being stopped first and without a listener, so the page hears
                // nothing about whether the restart helped.
                callJavaScriptFunctionAndGetResultBack(trigger, eventType, "1");
                //try to resolve by restarting the xmpp connection
                VmsMobilityController.getInstance().startXmmpConnection();
            }

        }
    }

    private int isProvisioned(String lureID, boolean isDevice){
        int result = 0;
        if(isDevice){
            VmsBox vmsBox = VmsMobilityController.getInstance().getVmsBox(lureID );
            if(vmsBox==null || (!vmsBox.isAmIProvisioned()) ){
                result = 1;
            }
        }else{
            if(!VmsMobilityController.getInstance().isStbVMSProvisioned(lureID)){
                result = 1;
            }
        }

        return  result;
    }
	
	/**
	 * Exposed to the page: asks the hosting activity to close itself, which relies on the same
	 * cast to HelpDescriptionActivity.
	 */
	@JavascriptInterface
	public void closeWebpage()
	{
		MsvLog.d("JavaScriptUtils", "closing web page");
		((HelpDescriptionActivity)mActivity).closeDescriptionActivity();
	}


    /**
     * Runs the port probe on a new thread so the network wait does not block the caller, and
     * replies from that thread. port must be a decimal integer string because it is parsed with
     * Integer.valueOf.
     */
    public void  checkPortWorked( final String wanIp, final String port, final int trigger, final String eventType  ){

        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // 0 means the WAN address answered on the port and 2 means it did not; 1
                        // is left to the callers, which use it when no port is known.
                        boolean isPortWorking = XmppClientMessageUtils.isPortPingWorked(wanIp,  Integer.valueOf(port) );
                        //report whether the port answered
                        if(isPortWorking){
                            callJavaScriptFunctionAndGetResultBack(trigger, eventType, String.valueOf("0"));
                        }else{
                            callJavaScriptFunctionAndGetResultBack(trigger, eventType, String.valueOf("2"));
                        }

                    }
                }
        ).start();

    }
	
}
