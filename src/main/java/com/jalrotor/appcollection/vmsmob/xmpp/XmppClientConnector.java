/*
 * Opens a TLS-required XMPP connection on a background task, logs in once it connects, and reports
 * connection, login, chat message and presence events to one XmppClientConnectorUpdator as numeric
 * codes. Control runs connect() → XMPPConnectionListener.connected → login() → authenticated,
 * which creates the chat manager and starts a periodic presence timer; sendChatMessage and
 * sendPresence then use that chat manager and the chat user id. The listener, domain name and chat
 * user id come from setters and are read later without null checks, so they need to be set before
 * connect(). mConnection, mConnectionStatus, mIsReconnecting and mReconnectRetryCount are shared
 * by the caller, the connect task, Smack callbacks and the timer. closeConection resets the state
 * so that connect() can run again.
 */
package com.jalrotor.appcollection.vmsmob.xmpp;

import android.content.Context;
import android.os.AsyncTask;

import com.jalrotor.appcollection.utils.mm.MsvLog;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import javax.security.sasl.SaslException;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.ping.PingManager;

/**
 * Xmpp Client connector implements Xmpp connection, setting up chat users,
 * sending of xmpp messages
 * 
 */
public class XmppClientConnector {

    /** Instance to hold the context.*/
    private Context context = null;

    /** Instance to hold the xmppConnector updator.*/
    private XmppClientConnectorUpdator xmppConnectionListener = null;

    /** Instance  to hold the server name.*/
    private String serverAddress;

    /** Instance  to hold the server port.*/
    private int serverPort;

    /** Instance  to hold the domain name.*/
    private String mDomainName;

    /** Instance  to hold the login user.*/
    private String loginUser;

    /** Instance  to hold the login password.*/
    private String passwordUser;

    /** Instance  to hold the use chat id.*/
    private String chatUserId;

    /** Instance  to hold the chat manager instance.*/
    private ChatManager chatmanager;

    /** Instance  to hold the chat message.*/
    private String chatMessage;

    /** Instance  to hold the XMPP connection.*/
    private VmsXMPPConnection mConnection;

    /** Instance  to hold the retry count.*/
    private int mReconnectRetryCount = 2;

    /** Instance  to hold the listener.*/
    private RosterResultListener mRosterResultListner = null;

    /**
     * A new observer is built for every presence run because a disposed DisposableObserver cannot
     * be subscribed again; startPresence calls this after stopPresence has dropped the old one.
     */
    private void createDisposableObserver() {
        presenceDisposable = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long tick) {
                // A failed send ends the schedule instead of retrying, so presence resumes only
                // when startPresence is called again after authentication or a successful
                // reconnection.
                if (!sendPresence()) {
                    stopPresence();
                }
            }
            // An error ends the subscription without calling stopPresence, so presenceDisposable
            // keeps a terminated observer until the next startPresence or stopPresence clears it.
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onComplete() {
                stopPresence();
            }
        };
    }

    /**
     * The first tick comes 70 seconds after subscribing and then one every 160 seconds: a run
     * started at 0 s sends presence at 70 s, 230 s, 390 s and so on. Each subscription starts its
     * own timer.
     */
    Observable<Long> presenceObservable = Observable.interval(70, 160, TimeUnit.SECONDS);
    DisposableObserver<Long> presenceDisposable;

    /**
     * Stopping first leaves at most one presence timer per connector, even though both
     * authenticated and reconnectionSuccessful start presence.
     */
    private void startPresence() {
        stopPresence();
        createDisposableObserver();
        presenceObservable
                .subscribeOn(Schedulers.single())
                .subscribeWith(presenceDisposable);
    }

    /**
     * Can be called repeatedly: with no observer, or one that is already disposed, it only clears
     * the field.
     */
    private void stopPresence() {
        if (presenceDisposable != null) {
            if (!presenceDisposable.isDisposed()) {
                presenceDisposable.dispose();
            }
            presenceDisposable = null;
        }
    }

    /** Instance  to hold the connection status information.*/
    private int mConnectionStatus = -1;

    /** flag  to hold the reconnection status information.*/
    private boolean mIsReconnecting = false;

    /** Instance  to hold the login resource.*/
    private String extra_res;

    /** Instance  to hold the XMPP connection listener information.*/
    XMPPConnectionListener connectionListener;

    /**
     * @param context
     *            The instance of context
     * @param serverAddress
     *            Represents server name
     * @param serverPort
     *            represents server port
     * @param loginUser
     *            represents login username
     * @param passwordUser
     *            represents password
     * @param serviceName
     *            represents the login resource
     */
    public XmppClientConnector(final Context context, final String serverAddress,
                               final int serverPort, final String loginUser,
                               final String passwordUser, String serviceName) {
        // Only stores the values; no network work happens until connect(), and the domain, chat
        // user and listener come from the setters.
        this.context = context;
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
        this.loginUser = loginUser;
        this.passwordUser = passwordUser;
        this.extra_res = serviceName;
    }

    /**
     * Target of sendChatMessage; while this is null or empty, sendPresence also sends nothing and
     * returns false.
     */
    public void setChatUserID(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    /**
     * Read by connect() when it builds the configuration, so it takes effect only if set before
     * connect().
     */
    public void setDomainName(String domainName) {
        this.mDomainName = domainName;
    }

    /**
     * Every status code goes to this listener, and the callbacks call it without a null check.
     */
    public void setListener(XmppClientConnectorUpdator xmppConnectionListener) {
        this.xmppConnectionListener = xmppConnectionListener;
    }

    /**
     * Close the connection from server
     */
    public void closeConection() {
        // The fields are captured and cleared before the thread starts, so connect() can run again
        // at once: mConnectionStatus -1 and a null mConnection pass both of its guards, and
        // XMPPConnectionListener.connected closes any late connect that arrives on the old object.
        final VmsXMPPConnection closingConnection = mConnection;
        final RosterResultListener closingRosterListener = mRosterResultListner;
        final XMPPConnectionListener closingConnectionListener = connectionListener;
        mRosterResultListner = null;
        connectionListener = null;
        mConnectionStatus = -1;
        mConnection = null;
        // Disconnecting blocks on network I/O, so it runs on its own thread instead of the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null != closingConnection) {
                    try {
                        closingConnection.disconnect();
                        closingConnection.getConfiguration().setReconnectionAllowed(false);
                        // mIsReconnecting is read when the thread runs, not when closeConection
                        // was called; while a reconnect is pending, the listeners stay attached to
                        // the old connection.
                        if (!mIsReconnecting && closingRosterListener != null) {
                            closingConnection.removePacketListener(closingRosterListener);
                        }
                        if (!mIsReconnecting && closingConnectionListener != null) {
                            closingConnection.removeConnectionListener(closingConnectionListener);
                        }

                    } catch (SmackException.NotConnectedException e) {
                        MsvLog.d("XMPP",
                                "XMPP_CLOSE CONECTION closeConection()");
                    }
                }
            }
        }).start();
        MsvLog.d("XMPP",
                "XMPP_CLOSE CONECTION closeConection()2");
        MsvLog.prodLogging("FiosTV", "closeConection");
    }

    /**
     * Check if the connection created is active or not
     * 
     * @return boolean connection status
     */
    public boolean isConectionAlive() {
        // Reports only the socket state, so a connection that is open but not yet logged in still
        // returns true.
        if (mConnection != null) {
            return mConnection.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Connect to server and open the connection
     */
    public void connect() {

        MsvLog.d("XMPP", "connect() ");
        MsvLog.prodLogging("FiosTV", "xm Connecting");
        // mConnectionStatus is 1 from the moment a connect is scheduled until closeConection
        // resets it to -1, so a second call in that span returns here without starting another
        // task.
        if (mConnectionStatus != -1) {

            return;
        }

        MsvLog.d("XMPP", " connect() 2 ");
        if (mIsReconnecting) {
            MsvLog.d("XMPP", "connect() 2 2");
        }
        // Don't support multiple connections to the server
        if (mConnection != null) {

            return;
        }
        MsvLog.d("XMPP", "connect() 3 ");

        // Network work runs in doInBackground, off the calling thread; mConnection and
        // connectionListener are therefore assigned from the task's thread.
        AsyncTask<Void, Void, Boolean> connectTask = new AsyncTask<Void, Void, Boolean>() {

            @SuppressWarnings("deprecation")
            @Override
            protected Boolean doInBackground(Void... params) {

                @SuppressWarnings("deprecation")
                X509HostnameVerifier hostNameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
                // Host and port decide where the socket goes, and mDomainName is the XMPP service
                // domain the stream is opened for.
                ConnectionConfiguration tlsConnectionCfg = new ConnectionConfiguration(
                        serverAddress, serverPort, mDomainName);
                // With reconnection allowed, Smack reopens the connection after an error and
                // reports its progress to XMPPConnectionListener as reconnectingIn,
                // reconnectionFailed and reconnectionSuccessful.
                tlsConnectionCfg.setReconnectionAllowed(true);
                // With security mode required, the connection is refused unless TLS is used.
                tlsConnectionCfg.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
                tlsConnectionCfg.setDebuggerEnabled(false);
                tlsConnectionCfg.setHostnameVerifier(hostNameVerifier);

                // If getting or initialising the context fails, the error is logged and the
                // configuration keeps its default SSL context, so the connect still goes ahead.
                SSLContext sc = null;
                try {
                    sc = SSLContext.getInstance("TLS");
                    // Default trust managers validate the server certificate chain
                    sc.init(null, null, null);
                    tlsConnectionCfg.setCustomSSLContext(sc);
                } catch (Exception e) {
                    MsvLog.e("XmppClientConnector", "Exception = " + e.getMessage());
                }

                // The listener is added before connect() so that the connected callback, which
                // starts login, is not missed.
                mConnection = new VmsXMPPConnection(tlsConnectionCfg);
                connectionListener = new XMPPConnectionListener();
                mConnection.addConnectionListener(connectionListener);

                try {
                    // On success the connected callback carries on with login. Failures send code
                    // 1, and the text suffix (none, ...1, ...2) tells an I/O, Smack or XMPP error
                    // apart.
                    mConnection.connect();
                } catch (IOException e) {
                    xmppConnectionListener.notify_xmpp_response("",
                            "Not able to connect...",
                            1);
                    MsvLog.prodLogging("FiosTV", "xm Connection error " + e.toString());
                    MsvLog.e("XmppClientConnector", "Exception = " + e.getMessage());
                    return false;

                } catch (SmackException e) {
                    xmppConnectionListener.notify_xmpp_response("",
                            "Not able to connect...1",
                            1);
                    MsvLog.prodLogging("FiosTV", "xm Connection error " + e.toString());
                    MsvLog.e("XmppClientConnector", "Exception = " + e.getMessage());
                    return false;

                } catch (XMPPException e) {
                    xmppConnectionListener.notify_xmpp_response("",
                            "Not able to connect...2",
                            1);
                    MsvLog.prodLogging("FiosTV", "xm Connection error " + e.toString());
                    MsvLog.e("XmppClientConnector", "Exception = " + e.getMessage());
                    return false;
                } catch (Exception e) {
                    MsvLog.e("XmppClientConnector", "Exception = " + e.getMessage());
                    return false;
                }

                return true;
            }

        };

        // Set before the task runs so that calls made while it is in flight are turned away by the
        // first guard.
        mConnectionStatus = 1;
        connectTask.execute();
    }

    /**
     * Login to the chat server so it can show as presence when receipents start
     * messaging
     * 
     * @param mConnection
     *            The instance of connection
     */
    private void login(XMPPConnection mConnection) {

        // Called from the connected callback only while the connection is not yet authenticated; a
        // successful login fires authenticated, which sets up the chat manager and the presence
        // timer.
        try {
            MsvLog.d("XMPP_CLIENT",
                    "login Module calling:");
            // The interval is in seconds, so the server is pinged every 300 seconds, apart from
            // the 70/160-second presence timer.
            PingManager.getInstanceFor(mConnection).setPingInterval(300);
            mConnection.login(loginUser, passwordUser, extra_res);
            MsvLog.prodLogging("FiosTV", "xm login");
            Presence presence = new Presence(Presence.Type.available);
            // Under XMPP rules, a resource whose priority is below zero is not sent messages
            // addressed to the user's bare address, only messages addressed to its full id.
            presence.setPriority(-1);
            mConnection.sendPacket(presence);
            // The same roster listener is reused across logins, and the Presence type filter makes
            // it receive every incoming presence stanza.
            if (mRosterResultListner == null) {
                mRosterResultListner = new RosterResultListener();
            }
            mConnection.addPacketListener(mRosterResultListner, new PacketTypeFilter(Presence.class));
        } catch (SmackException.NotConnectedException e) {

        } catch (SaslException e) {
            // Authentication failures report code 4; the suffix ...1 or ...2 tells XMPP and Smack
            // errors apart from SASL ones. IOException and NotConnectedException are not reported
            // to the listener.
            xmppConnectionListener.notify_xmpp_response("",
                    "Not able to authenticate...",
                    4);
            MsvLog.prodLogging("FiosTV", "xm lgn error " + e.toString());

        } catch (XMPPException e) {
            xmppConnectionListener.notify_xmpp_response("",
                    "Not able to authenticate...1",
                    4);
            MsvLog.e("XmppClientConnector", "Exception = " + e.getMessage());
            MsvLog.prodLogging("FiosTV", "xm lgn error " + e.toString());

        } catch (SmackException e) {
            xmppConnectionListener.notify_xmpp_response("",
                    "Not able to authenticate...2",
                    4);
            MsvLog.e("XmppClientConnector", "Exception = " + e.getMessage());
            MsvLog.prodLogging("FiosTV", "xm lgn error " + e.toString());
        } catch (IOException e) {
            MsvLog.e("XmppClientConnector", "Exception = " + e.getMessage());
            MsvLog.prodLogging("FiosTV", "xm lgn error " + e.toString());
        }

    }

    /**
     * Listener for chat messages for response
     */
    MessageListener chatMessageListener = new MessageListener() {

        // Handles messages on chats opened by sendChatMessage and on incoming chats that the chat
        // manager listener in authenticated set up.
        @Override
        public void processMessage(Chat chat, Message message) {
            MsvLog.d("XMPP_CLIENT",
                    "Received message: " + message);
            try {
                // A message carrying the delayed-delivery namespace is a stored copy that the
                // server sends again, for example after being offline, so it is dropped instead of
                // being passed on as new.
                if (null != message.getExtension("urn:xmpp:delay")) {
                    MsvLog.d("XMPP_CLIENT",
                            "Received message: Got delay tag");
                    return;
                }
            } catch (Exception e) {

            }
            try {
                // Messages with an element in the stanza error namespace are dropped too, so only
                // plain messages reach the listener as code 10, with sender and body.
                if (null != message.getExtension("urn:ietf:params:xml:ns:xmpp-stanzas")) {
                    MsvLog.d("XMPP_CLIENT",
                            "Received message: Got error tag");
                    return;
                }
            } catch (Exception e) {

            }

            MsvLog.prodLogging("FiosTV", "xm message " + message);
            xmppConnectionListener.notify_xmpp_response(message.getFrom(), message.getBody(),
                    10);

        }

    };

    /**
     * method to send the chat message to the particular person or buddy
     * 
     * @param message
     *            The body of the message
     */
    public void sendChatMessage(String message) {

        // Returns early only when there is no chat manager and a connection object exists but is
        // disconnected; every other case falls through to the second check.
        if (chatmanager == null
                && (mConnection != null && !mConnection.isConnected())) {
            return;
        }

        if (chatmanager != null && chatUserId != null
                && chatMessageListener != null &&
                !chatUserId.isEmpty()) {

            // A new Chat is created for each send, with chatMessageListener attached so replies on
            // it come back as code 10.
            Chat chat = chatmanager.createChat(chatUserId, chatMessageListener);
            if (chat != null) {
                try {
                    chat.sendMessage(message);
                } catch (XMPPException e) {
                    System.out.println("Error Delivering block");
                    MsvLog.prodLogging("FiosTV", "xm chat error " + e.toString());

                } catch (SmackException.NotConnectedException e) {
                    MsvLog.e("XmppClientConnector", "Exception = " + e.getMessage());
                    MsvLog.prodLogging("FiosTV", "xm chat error " + e.toString());

                } catch (Exception e) {
                    MsvLog.e("XmppClientConnector", "Exception = " + e.getMessage());
                    MsvLog.prodLogging("FiosTV", "xm chat error " + e.toString());

                }
            }
        }
    }

    /**
     * method to send an available presence to the server
     *
     * @return true if the presence was sent
     */
    public boolean sendPresence(){


        // Sends the same priority -1 presence as login. It needs a chat manager, which exists only
        // after authenticated, and a non-empty chatUserId; otherwise it returns false, which stops
        // the presence timer.
        if (chatmanager == null
                && (mConnection != null && !mConnection.isConnected())) {
            return false;
        }

        if (chatmanager != null && chatUserId != null
                && chatMessageListener != null &&
                !chatUserId.isEmpty()) {
            try {
                Presence presence = new Presence(Presence.Type.available);
                presence.setPriority(-1);
                mConnection.sendPacket(presence);
                MsvLog.i("XmppCLientConnector","Presence Sent");
                return true;
            } catch (SmackException.NotConnectedException e) {
                MsvLog.e("XmppClientConnector", "Exception = " + e.getMessage());
                MsvLog.prodLogging("FiosTV", "xm presence error " + e.toString());

            } catch (Exception e) {
                MsvLog.e("XmppClientConnector", "Exception = " + e.getMessage());
                MsvLog.prodLogging("FiosTV", "xm presence error " + e.toString());

            }
        }
        return false;
    }

    /**
     * Listener class to handle all the xmpp connection and communication
     */
    public class XMPPConnectionListener implements ConnectionListener{

        /**
         * Smack calls this on the first connect and after reconnects; the isAuthenticated check
         * means login runs only for a connection that is not yet logged in.
         */
        @Override
        public void connected(XMPPConnection connection) {

            if (!connection.isAuthenticated()) {
                MsvLog.d("XMPP_CLIENT",
                        "XMPPConnectionListener ... connected");
                // A null mConnection means closeConection ran while this connection was opening,
                // so the stale connection is disconnected and stripped of this connector's
                // listeners instead of being logged in.
                if (mConnection == null) {
                    MsvLog.d("XMPP_CLIENT",
                            "Stream close safely handled");
                    MsvLog.prodLogging("FiosTV", "stream conflict");
                    try {
                        connection.disconnect();
                    } catch (SmackException.NotConnectedException e) {
                        e.printStackTrace();
                    }
                    if (mRosterResultListner != null) {
                        connection.removePacketListener(mRosterResultListner);
                    }
                    mRosterResultListner = null;

                    if (connectionListener != null) {
                        connection.removeConnectionListener(connectionListener);
                    }
                    connectionListener = null;
                    return;
                }
                // A successful connect restores the retry budget that reconnectionFailed counts
                // down.
                mReconnectRetryCount = 2;
                xmppConnectionListener.notify_xmpp_response("",
                        "Connected...",
                        2);
                MsvLog.prodLogging("FiosTV", "xm Connected");
                login(connection);
            }

        }

        @Override
        public void connectionClosed() {
            MsvLog.d("XMPP_CLIENT",
                    "XMPPConnectionListener ... connectionClosed");
            MsvLog.prodLogging("FiosTV", "xm ConnectionClosed");
            // Code 9 reports a normal close. An error close is only logged in
            // connectionClosedOnError; the listener hears of it through code 12 once
            // reconnectionFailed gives up.
            xmppConnectionListener.notify_xmpp_response("",
                    "connectionClosed...",
                    9);

        }

        @Override
        public void connectionClosedOnError(Exception e) {
            MsvLog.d("XMPP_CLIENT",
                    "XMPPConnectionListener ... connectionClosedOnError : "
                            + e.getLocalizedMessage());

        }

        @Override
        public void reconnectingIn(int seconds) {
            MsvLog.d("XMPP_CLIENT",
                    "XMPPConnectionListener ... reconnectingIn arg0: " + seconds);
            MsvLog.prodLogging("FiosTV", "xm reconnecting");

            // Marks a reconnect in progress. closeConection then leaves the listeners attached,
            // and authenticated clears the flag after the next successful login.
            mIsReconnecting = true;
        }

        @Override
        public void reconnectionFailed(Exception e) {
            MsvLog.d("XMPP_CLIENT",
                    "reconnectionFailed: " + e.toString());

            // Starting from 2, the first failure leaves 1 and the second leaves 0. The third finds
            // 0, closes the connection and sends code 12. The count then goes negative, so any
            // later failure sends code 12 again.
            if (mReconnectRetryCount <= 0) {
                closeConection();
                if (connectionListener != null && mConnection != null) {
                    mConnection.removeConnectionListener(connectionListener);
                }
                connectionListener = null;

                xmppConnectionListener.notify_xmpp_response("",
                        "connectionClosedOnError..." + e.getLocalizedMessage(),
                        12);
            }
            mReconnectRetryCount--;
        }

        @Override
        public void reconnectionSuccessful() {
            MsvLog.d("XMPP_CLIENT",
                    "reconnectionSuccessful");
            MsvLog.prodLogging("FiosTV", "reconnectSuccessfull");
            // startPresence stops any earlier run first, so starting presence both here and in
            // authenticated still leaves one timer.
            startPresence();
        }

        @Override
        public void authenticated(XMPPConnection connection) {
            MsvLog.d("XMPP_CLIENT",
                    "XMPPConnectionListener ... authenticated : ");
            MsvLog.prodLogging("FiosTV", "xm lgn success ");


            // The chat manager follows the connection that authenticated.
            chatmanager = ChatManager.getInstanceFor(connection);

            // Chats opened by the other side get chatMessageListener here, while locally opened
            // chats already got it from createChat in sendChatMessage. Each authentication adds
            // another such chat listener.
            chatmanager.addChatListener(new ChatManagerListener() {
                @Override
                public void chatCreated(Chat chat, boolean isLocal) {
                    if (!isLocal) {
                        chat.addMessageListener(chatMessageListener);
                    }
                }
            });

            // A logged-in connection gets code 3 and the presence timer; otherwise code 4 is sent
            // with the same text.
            if ((connection != null) && (connection.isAuthenticated()) ) {
                xmppConnectionListener.notify_xmpp_response("",
                        "authenticated...",
                        3);

                startPresence();

                // Clearing the flag lets closeConection remove the listeners again.
                mIsReconnecting = false;

            } else {
                xmppConnectionListener.notify_xmpp_response("",
                        "authenticated...",
                        4);

            }
        }

    }

    /**
     * Listener class to handle all the presence communication
     */
    public class RosterResultListener implements PacketListener {

        @Override
        public void processPacket(Packet packet) throws SmackException.NotConnectedException {
            // Only presence stanzas arrive, because of the Presence type filter set in login, so
            // the cast holds. The listener gets the sender and the presence type as text, such as
            // available or unavailable, as code 13.
            Presence p = (Presence) packet;

            MsvLog.d("XMPP_CLIENT",
                    "packet to packet.getFrom() " + p.getFrom());
            MsvLog.d("XMPP_CLIENT",
                    "packet to getType " + p.getType());
            MsvLog.d("XMPP_CLIENT",
                    "packet to getPriority" + p.getPriority());
            MsvLog.prodLogging("FiosTV",
                    "pkt:" + p.getFrom() + " :type" + p.getType());

            xmppConnectionListener.notify_xmpp_response(p.getFrom(), p.getType() + "",
                    13);

        }

    }
}
