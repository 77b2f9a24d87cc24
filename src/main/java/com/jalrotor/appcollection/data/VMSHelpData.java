/*
 * Pairs a help message code with a router message code that depends on whether the device is in
 * home. The first enum gives each help case a code string, and the second holds two router message
 * codes. The constructor takes the help case and reads Session once to pick the router code. The
 * choice is not updated later, even if the device's in-home state changes.
 */
package com.jalrotor.appcollection.data;

import com.jalrotor.tve.global.session.Session;

/*
* This class deals with the VMS Information Help messages
 */
public class VMSHelpData {

    public enum VMSHelpConstants {
        DS_INH_CLD ("FM0011"),
        DS_OOH_CLD ("FM0012"),
        DS_VMS ("FM0013"),
        WN_INH_CLD ("FM0014"),
        WN_OOH_CLD ("FM0015"),
        WN_VMS ("FM0016"),
        DVR_INH_VMS_PRV ("FM0017"),
        DVR_OOH_VMS_PRV ("FM0018"),
        DVR_INH_VMS_NOT_CON ("FM0019"),
        DVR_INH_VMS_BLOCKED ("FM0020"),
        DVR_INH_VMS_PWR_OFF ("FM0021"),
        DVR_OOH_VMS_NOT_CON ("FM0022"),
        DVR_OOH_VMS_BLOCKED ("FM0023"),
        DVR_OOH_VMS_OFFLINE("FM0024");

        private String errorCode;
        /**
         * Each constant keeps its code string for getValue; for example, DS_VMS yields FM0013.
         */
        VMSHelpConstants(String code){
            this.errorCode=code;
        }
        public String getValue(){
            return this.errorCode;
        }
    }

    public enum DeviceIHnOOHStatus{
        INH_ROUTER_MSG("FM0025"), OOH_ROUTER_MSG("FM0026");

        private String deviceStatus;

        /**
         * Each constant keeps its status string for getDeviceStatus.
         */
        DeviceIHnOOHStatus(String status){
            this.deviceStatus=status;
        }
        public String getDeviceStatus(){
            return this.deviceStatus;
        }
    }

    // Instance object help message data
    private VMSHelpConstants mHelpMessageCode;
    private DeviceIHnOOHStatus mDeviceStatusCode;

    public VMSHelpData(VMSHelpConstants vmsHelpConstant) {
        this.mHelpMessageCode = vmsHelpConstant;
        // Session.isDeviceInHome() returning true selects INH_ROUTER_MSG (FM0025), and false
        // selects OOH_ROUTER_MSG (FM0026).
        this.mDeviceStatusCode = Session.isDeviceInHome() ? DeviceIHnOOHStatus.INH_ROUTER_MSG : DeviceIHnOOHStatus.OOH_ROUTER_MSG ;
    }

    public VMSHelpConstants getHelpMessageCode() {
        return this.mHelpMessageCode;
    }
    public DeviceIHnOOHStatus getDeviceIHnOOHStatus() {
        return this.mDeviceStatusCode;
    }
}
