/*
* The remote interface of the mobile remote service, in the form Android's AIDL tool generates for it.
*/
package com.vz.android.service.mira;

public interface IVzMobileRemoteServiceInterface extends android.os.IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.vz.android.service.mira.IVzMobileRemoteServiceInterface
  {
    private static final java.lang.String DESCRIPTOR = "com.vz.android.service.mira.IVzMobileRemoteServiceInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
    * Cast an IBinder object into an com.vz.android.service.mira.IVzMobileRemoteServiceInterface interface,
    * generating a proxy if needed.
    */
    public static com.vz.android.service.mira.IVzMobileRemoteServiceInterface asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.vz.android.service.mira.IVzMobileRemoteServiceInterface))) {
        return ((com.vz.android.service.mira.IVzMobileRemoteServiceInterface)iin);
      }
      return new com.vz.android.service.mira.IVzMobileRemoteServiceInterface.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_iRegisterApplication:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _arg4;
          _arg4 = data.readString();
          java.lang.String[] _arg5;
          _arg5 = data.createStringArray();
          java.lang.String[] _arg6;
          _arg6 = data.createStringArray();
          com.vz.android.service.mira.IVzMobileRemoteServiceCallback _arg7;
          _arg7 = com.vz.android.service.mira.IVzMobileRemoteServiceCallback.Stub.asInterface(data.readStrongBinder());
          java.lang.String _result = this.iRegisterApplication(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_iKeepAliveApplication:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.iKeepAliveApplication(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }
        case TRANSACTION_iUnregisterApplication:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.iUnregisterApplication(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }
        case TRANSACTION_iGetStbList:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _result = this.iGetStbList(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iConnectToPrefferedSTB:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _result = this.iConnectToPrefferedSTB(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTSendRemoteControlCommand:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          byte _arg2;
          _arg2 = data.readByte();
          int _result = this.iTSendRemoteControlCommand(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iIsWifiConnected:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _result = this.iIsWifiConnected(_arg0);
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_iMAddToFavorites:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          int _result = this.iMAddToFavorites(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iMDeleteFromFavorites:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          int _result = this.iMDeleteFromFavorites(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iMGetFavorites:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          int _result = this.iMGetFavorites(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iSendFeedback:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          int _result = this.iSendFeedback(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTDisplayImage:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _arg3;
          _arg3 = data.readInt();
          int _result = this.iTDisplayImage(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTGetAllChannels:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          boolean _arg3;
          _arg3 = (0 != data.readInt());
          int _result = this.iTGetAllChannels(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTGetChannelByCategory:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          int _arg4;
          _arg4 = data.readInt();
          java.lang.String _arg5;
          _arg5 = data.readString();
          int _result = this.iTGetChannelByCategory(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTGetChannelCategories:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _result = this.iTGetChannelCategories(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTGetFavorites:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          boolean _arg4;
          _arg4 = (0 != data.readInt());
          int _result = this.iTGetFavorites(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTKeypadControl:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _result = this.iTKeypadControl(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTKeypadStateControl:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _result = this.iTKeypadStateControl(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTSearchControl:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          java.lang.String _arg3;
          _arg3 = data.readString();
          int _result = this.iTSearchControl(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTSlideshowControl:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _result = this.iTSlideshowControl(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTTuneToChannel:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          java.lang.String _arg3;
          _arg3 = data.readString();
          int _result = this.iTTuneToChannel(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTRegisterForCallEvents:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          boolean _arg2;
          _arg2 = (0 != data.readInt());
          boolean _arg3;
          _arg3 = (0 != data.readInt());
          int _result = this.iTRegisterForCallEvents(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTSendGedpKeyboardEvent:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          byte _arg2;
          _arg2 = data.readByte();
          byte _arg3;
          _arg3 = data.readByte();
          int _result = this.iTSendGedpKeyboardEvent(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iMSaveWidgetProfile:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _arg4;
          _arg4 = data.readString();
          java.lang.String _arg5;
          _arg5 = data.readString();
          int _result = this.iMSaveWidgetProfile(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iMGetWidgetProfile:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _result = this.iMGetWidgetProfile(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTLaunchWidget:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _arg4;
          _arg4 = data.readString();
          java.lang.String _arg5;
          _arg5 = data.readString();
          int _result = this.iTLaunchWidget(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTGetFiosTvInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _result = this.iTGetFiosTvInfo(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTGetAllWidgets:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          boolean _arg4;
          _arg4 = (0 != data.readInt());
          int _result = this.iTGetAllWidgets(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTGetMyWidgets:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          int _result = this.iTGetMyWidgets(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTGetWidgetsByCategory:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          int _arg4;
          _arg4 = data.readInt();
          int _result = this.iTGetWidgetsByCategory(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTGetWidgetsCategories:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _result = this.iTGetWidgetsCategories(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTSearchContent:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _result = this.iTSearchContent(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTDownloadAllChannelsLogoZip:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _result = this.iTDownloadAllChannelsLogoZip(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iMDeleteFile:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _result = this.iMDeleteFile(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTDownloadFile:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _result = this.iTDownloadFile(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTRemoteControlWithContextCommand:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          byte _arg2;
          _arg2 = data.readByte();
          int _result = this.iTRemoteControlWithContextCommand(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iConnectToSelectedStb:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          boolean _arg3;
          _arg3 = (0 != data.readInt());
          int _result = this.iConnectToSelectedStb(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iGetConnectedStb:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _result = this.iGetConnectedStb(_arg0);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iMDeleteWidgetProfile:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _result = this.iMDeleteWidgetProfile(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTGetProgramDetailInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _result = this.iTGetProgramDetailInfo(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTGetProgramInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _result = this.iTGetProgramInfo(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTSendGameEvent:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          int _result = this.iTSendGameEvent(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTSetOnCallAction:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0 != data.readInt());
          boolean _arg1;
          _arg1 = (0 != data.readInt());
          int _result = this.iTSetOnCallAction(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTRequestEvent:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          int _result = this.iTRequestEvent(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iMStoreAppPin:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _result = this.iMStoreAppPin(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iMIsAppPinAvailable:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.iMIsAppPinAvailable(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }
        case TRANSACTION_iRefreshSTB:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _result = this.iRefreshSTB(_arg0);
          reply.writeNoException();
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }
        case TRANSACTION_iClearSTBProfiles:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.iClearSTBProfiles();
          reply.writeNoException();
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }
        case TRANSACTION_iTLaunchVODProgram:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          int _result = this.iTLaunchVODProgram(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iTLaunchDVRProgram:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          int _result = this.iTLaunchDVRProgram(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_iMUpdateSTBName:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          boolean _result = this.iMUpdateSTBName(_arg0, _arg1, _arg2);
          reply.writeNoException();
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }
        case TRANSACTION_iIsServiceAvailabilityTest:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.iIsServiceAvailabilityTest();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.vz.android.service.mira.IVzMobileRemoteServiceInterface
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public java.lang.String iRegisterApplication(java.lang.String apiKey, java.lang.String apiSecret, java.lang.String applicationName, java.lang.String applicationType, java.lang.String signing_key, java.lang.String[] deviceIDs, java.lang.String[] applicationIDs, com.vz.android.service.mira.IVzMobileRemoteServiceCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(apiKey);
          _data.writeString(apiSecret);
          _data.writeString(applicationName);
          _data.writeString(applicationType);
          _data.writeString(signing_key);
          _data.writeStringArray(deviceIDs);
          _data.writeStringArray(applicationIDs);
          _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
          mRemote.transact(Stub.TRANSACTION_iRegisterApplication, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean iKeepAliveApplication(java.lang.String sessionID) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          mRemote.transact(Stub.TRANSACTION_iKeepAliveApplication, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean iUnregisterApplication(java.lang.String sessionID) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          mRemote.transact(Stub.TRANSACTION_iUnregisterApplication, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iGetStbList(java.lang.String sessionID) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          mRemote.transact(Stub.TRANSACTION_iGetStbList, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iConnectToPrefferedSTB(java.lang.String sessionId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          mRemote.transact(Stub.TRANSACTION_iConnectToPrefferedSTB, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTSendRemoteControlCommand(java.lang.String sessionID, java.lang.String stbID, byte keyCode) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(stbID);
          _data.writeByte(keyCode);
          mRemote.transact(Stub.TRANSACTION_iTSendRemoteControlCommand, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String iIsWifiConnected(java.lang.String sessionId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          mRemote.transact(Stub.TRANSACTION_iIsWifiConnected, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iMAddToFavorites(java.lang.String sessionId, int channelId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeInt(channelId);
          mRemote.transact(Stub.TRANSACTION_iMAddToFavorites, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iMDeleteFromFavorites(java.lang.String sessionId, int channelId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeInt(channelId);
          mRemote.transact(Stub.TRANSACTION_iMDeleteFromFavorites, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iMGetFavorites(java.lang.String sessionId, int startIndex, int count) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeInt(startIndex);
          _data.writeInt(count);
          mRemote.transact(Stub.TRANSACTION_iMGetFavorites, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iSendFeedback(java.lang.String sessionId, java.lang.String emailid, java.lang.String devicId, java.lang.String message) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(emailid);
          _data.writeString(devicId);
          _data.writeString(message);
          mRemote.transact(Stub.TRANSACTION_iSendFeedback, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTDisplayImage(java.lang.String sessionId, java.lang.String stbId, java.lang.String title, int param) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeString(title);
          _data.writeInt(param);
          mRemote.transact(Stub.TRANSACTION_iTDisplayImage, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTGetAllChannels(java.lang.String sessionId, int startIndex, int count, boolean isheader) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeInt(startIndex);
          _data.writeInt(count);
          _data.writeInt(((isheader) ? (1) : (0)));
          mRemote.transact(Stub.TRANSACTION_iTGetAllChannels, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTGetChannelByCategory(java.lang.String sessionId, java.lang.String stbId, int startIndex, int count, int categoryId, java.lang.String categoryName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeInt(startIndex);
          _data.writeInt(count);
          _data.writeInt(categoryId);
          _data.writeString(categoryName);
          mRemote.transact(Stub.TRANSACTION_iTGetChannelByCategory, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTGetChannelCategories(java.lang.String sessionId, java.lang.String stbId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          mRemote.transact(Stub.TRANSACTION_iTGetChannelCategories, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTGetFavorites(java.lang.String sessionId, java.lang.String stbId, int startIndex, int count, boolean isHeaderRequired) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeInt(startIndex);
          _data.writeInt(count);
          _data.writeInt(((isHeaderRequired) ? (1) : (0)));
          mRemote.transact(Stub.TRANSACTION_iTGetFavorites, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTKeypadControl(java.lang.String sessionId, java.lang.String stbId, int channelNumber) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeInt(channelNumber);
          mRemote.transact(Stub.TRANSACTION_iTKeypadControl, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTKeypadStateControl(java.lang.String sessionId, java.lang.String stbId, int state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeInt(state);
          mRemote.transact(Stub.TRANSACTION_iTKeypadStateControl, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTSearchControl(java.lang.String sessionId, java.lang.String stbId, int searchState, java.lang.String searchString) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeInt(searchState);
          _data.writeString(searchString);
          mRemote.transact(Stub.TRANSACTION_iTSearchControl, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTSlideshowControl(java.lang.String sessionId, java.lang.String stbId, int state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeInt(state);
          mRemote.transact(Stub.TRANSACTION_iTSlideshowControl, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTTuneToChannel(java.lang.String sessionID, java.lang.String stbID, int channelNumber, java.lang.String channelName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(stbID);
          _data.writeInt(channelNumber);
          _data.writeString(channelName);
          mRemote.transact(Stub.TRANSACTION_iTTuneToChannel, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTRegisterForCallEvents(java.lang.String sessionID, java.lang.String stbID, boolean onIncomingCall, boolean onMissedCall) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(stbID);
          _data.writeInt(((onIncomingCall) ? (1) : (0)));
          _data.writeInt(((onMissedCall) ? (1) : (0)));
          mRemote.transact(Stub.TRANSACTION_iTRegisterForCallEvents, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTSendGedpKeyboardEvent(java.lang.String sessionID, java.lang.String stbID, byte keyCode, byte modifier) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(stbID);
          _data.writeByte(keyCode);
          _data.writeByte(modifier);
          mRemote.transact(Stub.TRANSACTION_iTSendGedpKeyboardEvent, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iMSaveWidgetProfile(java.lang.String sessionId, java.lang.String stbId, int appId, java.lang.String appName, java.lang.String profileName, java.lang.String profileData) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeInt(appId);
          _data.writeString(appName);
          _data.writeString(profileName);
          _data.writeString(profileData);
          mRemote.transact(Stub.TRANSACTION_iMSaveWidgetProfile, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iMGetWidgetProfile(java.lang.String sessionId, java.lang.String stbId, int appId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeInt(appId);
          mRemote.transact(Stub.TRANSACTION_iMGetWidgetProfile, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTLaunchWidget(java.lang.String sessionId, java.lang.String stbId, int appType, java.lang.String appName, java.lang.String appState, java.lang.String profileName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeInt(appType);
          _data.writeString(appName);
          _data.writeString(appState);
          _data.writeString(profileName);
          mRemote.transact(Stub.TRANSACTION_iTLaunchWidget, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTGetFiosTvInfo(java.lang.String sessionId, java.lang.String stbId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          mRemote.transact(Stub.TRANSACTION_iTGetFiosTvInfo, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTGetAllWidgets(java.lang.String sessionId, java.lang.String stbId, int startIndex, int count, boolean isHeaderRequired) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeInt(startIndex);
          _data.writeInt(count);
          _data.writeInt(((isHeaderRequired) ? (1) : (0)));
          mRemote.transact(Stub.TRANSACTION_iTGetAllWidgets, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTGetMyWidgets(java.lang.String sessionId, java.lang.String stbId, int startIndex, int count) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeInt(startIndex);
          _data.writeInt(count);
          mRemote.transact(Stub.TRANSACTION_iTGetMyWidgets, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTGetWidgetsByCategory(java.lang.String sessionId, java.lang.String stbId, int startIndex, int count, int categoryId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeInt(startIndex);
          _data.writeInt(count);
          _data.writeInt(categoryId);
          mRemote.transact(Stub.TRANSACTION_iTGetWidgetsByCategory, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTGetWidgetsCategories(java.lang.String sessionId, java.lang.String stbId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          mRemote.transact(Stub.TRANSACTION_iTGetWidgetsCategories, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTSearchContent(java.lang.String sessionId, java.lang.String stbId, java.lang.String keyword) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeString(keyword);
          mRemote.transact(Stub.TRANSACTION_iTSearchContent, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTDownloadAllChannelsLogoZip(java.lang.String sessionId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          mRemote.transact(Stub.TRANSACTION_iTDownloadAllChannelsLogoZip, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iMDeleteFile(java.lang.String sessionId, java.lang.String stbId, java.lang.String fileName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeString(fileName);
          mRemote.transact(Stub.TRANSACTION_iMDeleteFile, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTDownloadFile(java.lang.String sessionId, java.lang.String stbId, java.lang.String fileName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          _data.writeString(stbId);
          _data.writeString(fileName);
          mRemote.transact(Stub.TRANSACTION_iTDownloadFile, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTRemoteControlWithContextCommand(java.lang.String sessionID, java.lang.String stbID, byte keyCode) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(stbID);
          _data.writeByte(keyCode);
          mRemote.transact(Stub.TRANSACTION_iTRemoteControlWithContextCommand, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iConnectToSelectedStb(java.lang.String sessionID, java.lang.String key, java.lang.String value, boolean isFiosDvr) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(key);
          _data.writeString(value);
          _data.writeInt(((isFiosDvr) ? (1) : (0)));
          mRemote.transact(Stub.TRANSACTION_iConnectToSelectedStb, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iGetConnectedStb(java.lang.String sessionId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionId);
          mRemote.transact(Stub.TRANSACTION_iGetConnectedStb, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iMDeleteWidgetProfile(java.lang.String sessionID, java.lang.String stbID, int appID) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(stbID);
          _data.writeInt(appID);
          mRemote.transact(Stub.TRANSACTION_iMDeleteWidgetProfile, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTGetProgramDetailInfo(java.lang.String sessionID, java.lang.String stbID, int programId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(stbID);
          _data.writeInt(programId);
          mRemote.transact(Stub.TRANSACTION_iTGetProgramDetailInfo, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTGetProgramInfo(java.lang.String sessionID, java.lang.String stbID, int programId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(stbID);
          _data.writeInt(programId);
          mRemote.transact(Stub.TRANSACTION_iTGetProgramInfo, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTSendGameEvent(java.lang.String sessionID, java.lang.String stbID, int gameEvent, int eventDirection) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(stbID);
          _data.writeInt(gameEvent);
          _data.writeInt(eventDirection);
          mRemote.transact(Stub.TRANSACTION_iTSendGameEvent, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTSetOnCallAction(boolean onHold, boolean doRecording) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((onHold) ? (1) : (0)));
          _data.writeInt(((doRecording) ? (1) : (0)));
          mRemote.transact(Stub.TRANSACTION_iTSetOnCallAction, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTRequestEvent(java.lang.String sessionID, java.lang.String stbID, int eventFlag) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(stbID);
          _data.writeInt(eventFlag);
          mRemote.transact(Stub.TRANSACTION_iTRequestEvent, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iMStoreAppPin(java.lang.String sessionID, java.lang.String appPin) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(appPin);
          mRemote.transact(Stub.TRANSACTION_iMStoreAppPin, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean iMIsAppPinAvailable(java.lang.String sessionID) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          mRemote.transact(Stub.TRANSACTION_iMIsAppPinAvailable, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean iRefreshSTB(java.lang.String sessionID) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          mRemote.transact(Stub.TRANSACTION_iRefreshSTB, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean iClearSTBProfiles() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_iClearSTBProfiles, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTLaunchVODProgram(java.lang.String sessionID, java.lang.String stbID, java.lang.String appName, java.lang.String channelName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(stbID);
          _data.writeString(appName);
          _data.writeString(channelName);
          mRemote.transact(Stub.TRANSACTION_iTLaunchVODProgram, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int iTLaunchDVRProgram(java.lang.String sessionID, java.lang.String stbID, java.lang.String appName, java.lang.String channelName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(stbID);
          _data.writeString(appName);
          _data.writeString(channelName);
          mRemote.transact(Stub.TRANSACTION_iTLaunchDVRProgram, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean iMUpdateSTBName(java.lang.String sessionID, java.lang.String stbID, java.lang.String newName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sessionID);
          _data.writeString(stbID);
          _data.writeString(newName);
          mRemote.transact(Stub.TRANSACTION_iMUpdateSTBName, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String iIsServiceAvailabilityTest() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_iIsServiceAvailabilityTest, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
    static final int TRANSACTION_iRegisterApplication = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_iKeepAliveApplication = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_iUnregisterApplication = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_iGetStbList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_iConnectToPrefferedSTB = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_iTSendRemoteControlCommand = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_iIsWifiConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_iMAddToFavorites = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_iMDeleteFromFavorites = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_iMGetFavorites = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_iSendFeedback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_iTDisplayImage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_iTGetAllChannels = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_iTGetChannelByCategory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_iTGetChannelCategories = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_iTGetFavorites = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_iTKeypadControl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_iTKeypadStateControl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_iTSearchControl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_iTSlideshowControl = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_iTTuneToChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_iTRegisterForCallEvents = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_iTSendGedpKeyboardEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_iMSaveWidgetProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_iMGetWidgetProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_iTLaunchWidget = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_iTGetFiosTvInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION_iTGetAllWidgets = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION_iTGetMyWidgets = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
    static final int TRANSACTION_iTGetWidgetsByCategory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
    static final int TRANSACTION_iTGetWidgetsCategories = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
    static final int TRANSACTION_iTSearchContent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
    static final int TRANSACTION_iTDownloadAllChannelsLogoZip = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
    static final int TRANSACTION_iMDeleteFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
    static final int TRANSACTION_iTDownloadFile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
    static final int TRANSACTION_iTRemoteControlWithContextCommand = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
    static final int TRANSACTION_iConnectToSelectedStb = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);
    static final int TRANSACTION_iGetConnectedStb = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);
    static final int TRANSACTION_iMDeleteWidgetProfile = (android.os.IBinder.FIRST_CALL_TRANSACTION + 38);
    static final int TRANSACTION_iTGetProgramDetailInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 39);
    static final int TRANSACTION_iTGetProgramInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 40);
    static final int TRANSACTION_iTSendGameEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 41);
    static final int TRANSACTION_iTSetOnCallAction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 42);
    static final int TRANSACTION_iTRequestEvent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 43);
    static final int TRANSACTION_iMStoreAppPin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 44);
    static final int TRANSACTION_iMIsAppPinAvailable = (android.os.IBinder.FIRST_CALL_TRANSACTION + 45);
    static final int TRANSACTION_iRefreshSTB = (android.os.IBinder.FIRST_CALL_TRANSACTION + 46);
    static final int TRANSACTION_iClearSTBProfiles = (android.os.IBinder.FIRST_CALL_TRANSACTION + 47);
    static final int TRANSACTION_iTLaunchVODProgram = (android.os.IBinder.FIRST_CALL_TRANSACTION + 48);
    static final int TRANSACTION_iTLaunchDVRProgram = (android.os.IBinder.FIRST_CALL_TRANSACTION + 49);
    static final int TRANSACTION_iMUpdateSTBName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 50);
    static final int TRANSACTION_iIsServiceAvailabilityTest = (android.os.IBinder.FIRST_CALL_TRANSACTION + 51);
  }
  public java.lang.String iRegisterApplication(java.lang.String apiKey, java.lang.String apiSecret, java.lang.String applicationName, java.lang.String applicationType, java.lang.String signing_key, java.lang.String[] deviceIDs, java.lang.String[] applicationIDs, com.vz.android.service.mira.IVzMobileRemoteServiceCallback callback) throws android.os.RemoteException;
  public boolean iKeepAliveApplication(java.lang.String sessionID) throws android.os.RemoteException;
  public boolean iUnregisterApplication(java.lang.String sessionID) throws android.os.RemoteException;
  public int iGetStbList(java.lang.String sessionID) throws android.os.RemoteException;
  public int iConnectToPrefferedSTB(java.lang.String sessionId) throws android.os.RemoteException;
  public int iTSendRemoteControlCommand(java.lang.String sessionID, java.lang.String stbID, byte keyCode) throws android.os.RemoteException;
  public java.lang.String iIsWifiConnected(java.lang.String sessionId) throws android.os.RemoteException;
  public int iMAddToFavorites(java.lang.String sessionId, int channelId) throws android.os.RemoteException;
  public int iMDeleteFromFavorites(java.lang.String sessionId, int channelId) throws android.os.RemoteException;
  public int iMGetFavorites(java.lang.String sessionId, int startIndex, int count) throws android.os.RemoteException;
  public int iSendFeedback(java.lang.String sessionId, java.lang.String emailid, java.lang.String devicId, java.lang.String message) throws android.os.RemoteException;
  public int iTDisplayImage(java.lang.String sessionId, java.lang.String stbId, java.lang.String title, int param) throws android.os.RemoteException;
  public int iTGetAllChannels(java.lang.String sessionId, int startIndex, int count, boolean isheader) throws android.os.RemoteException;
  public int iTGetChannelByCategory(java.lang.String sessionId, java.lang.String stbId, int startIndex, int count, int categoryId, java.lang.String categoryName) throws android.os.RemoteException;
  public int iTGetChannelCategories(java.lang.String sessionId, java.lang.String stbId) throws android.os.RemoteException;
  public int iTGetFavorites(java.lang.String sessionId, java.lang.String stbId, int startIndex, int count, boolean isHeaderRequired) throws android.os.RemoteException;
  public int iTKeypadControl(java.lang.String sessionId, java.lang.String stbId, int channelNumber) throws android.os.RemoteException;
  public int iTKeypadStateControl(java.lang.String sessionId, java.lang.String stbId, int state) throws android.os.RemoteException;
  public int iTSearchControl(java.lang.String sessionId, java.lang.String stbId, int searchState, java.lang.String searchString) throws android.os.RemoteException;
  public int iTSlideshowControl(java.lang.String sessionId, java.lang.String stbId, int state) throws android.os.RemoteException;
  public int iTTuneToChannel(java.lang.String sessionID, java.lang.String stbID, int channelNumber, java.lang.String channelName) throws android.os.RemoteException;
  public int iTRegisterForCallEvents(java.lang.String sessionID, java.lang.String stbID, boolean onIncomingCall, boolean onMissedCall) throws android.os.RemoteException;
  public int iTSendGedpKeyboardEvent(java.lang.String sessionID, java.lang.String stbID, byte keyCode, byte modifier) throws android.os.RemoteException;
  public int iMSaveWidgetProfile(java.lang.String sessionId, java.lang.String stbId, int appId, java.lang.String appName, java.lang.String profileName, java.lang.String profileData) throws android.os.RemoteException;
  public int iMGetWidgetProfile(java.lang.String sessionId, java.lang.String stbId, int appId) throws android.os.RemoteException;
  public int iTLaunchWidget(java.lang.String sessionId, java.lang.String stbId, int appType, java.lang.String appName, java.lang.String appState, java.lang.String profileName) throws android.os.RemoteException;
  public int iTGetFiosTvInfo(java.lang.String sessionId, java.lang.String stbId) throws android.os.RemoteException;
  public int iTGetAllWidgets(java.lang.String sessionId, java.lang.String stbId, int startIndex, int count, boolean isHeaderRequired) throws android.os.RemoteException;
  public int iTGetMyWidgets(java.lang.String sessionId, java.lang.String stbId, int startIndex, int count) throws android.os.RemoteException;
  public int iTGetWidgetsByCategory(java.lang.String sessionId, java.lang.String stbId, int startIndex, int count, int categoryId) throws android.os.RemoteException;
  public int iTGetWidgetsCategories(java.lang.String sessionId, java.lang.String stbId) throws android.os.RemoteException;
  public int iTSearchContent(java.lang.String sessionId, java.lang.String stbId, java.lang.String keyword) throws android.os.RemoteException;
  public int iTDownloadAllChannelsLogoZip(java.lang.String sessionId) throws android.os.RemoteException;
  public int iMDeleteFile(java.lang.String sessionId, java.lang.String stbId, java.lang.String fileName) throws android.os.RemoteException;
  public int iTDownloadFile(java.lang.String sessionId, java.lang.String stbId, java.lang.String fileName) throws android.os.RemoteException;
  public int iTRemoteControlWithContextCommand(java.lang.String sessionID, java.lang.String stbID, byte keyCode) throws android.os.RemoteException;
  public int iConnectToSelectedStb(java.lang.String sessionID, java.lang.String key, java.lang.String value, boolean isFiosDvr) throws android.os.RemoteException;
  public int iGetConnectedStb(java.lang.String sessionId) throws android.os.RemoteException;
  public int iMDeleteWidgetProfile(java.lang.String sessionID, java.lang.String stbID, int appID) throws android.os.RemoteException;
  public int iTGetProgramDetailInfo(java.lang.String sessionID, java.lang.String stbID, int programId) throws android.os.RemoteException;
  public int iTGetProgramInfo(java.lang.String sessionID, java.lang.String stbID, int programId) throws android.os.RemoteException;
  public int iTSendGameEvent(java.lang.String sessionID, java.lang.String stbID, int gameEvent, int eventDirection) throws android.os.RemoteException;
  public int iTSetOnCallAction(boolean onHold, boolean doRecording) throws android.os.RemoteException;
  public int iTRequestEvent(java.lang.String sessionID, java.lang.String stbID, int eventFlag) throws android.os.RemoteException;
  public int iMStoreAppPin(java.lang.String sessionID, java.lang.String appPin) throws android.os.RemoteException;
  public boolean iMIsAppPinAvailable(java.lang.String sessionID) throws android.os.RemoteException;
  public boolean iRefreshSTB(java.lang.String sessionID) throws android.os.RemoteException;
  public boolean iClearSTBProfiles() throws android.os.RemoteException;
  public int iTLaunchVODProgram(java.lang.String sessionID, java.lang.String stbID, java.lang.String appName, java.lang.String channelName) throws android.os.RemoteException;
  public int iTLaunchDVRProgram(java.lang.String sessionID, java.lang.String stbID, java.lang.String appName, java.lang.String channelName) throws android.os.RemoteException;
  public boolean iMUpdateSTBName(java.lang.String sessionID, java.lang.String stbID, java.lang.String newName) throws android.os.RemoteException;
  public java.lang.String iIsServiceAvailabilityTest() throws android.os.RemoteException;
}
