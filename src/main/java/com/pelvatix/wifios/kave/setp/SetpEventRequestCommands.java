/*
 * Pairs of byte codes for event subscription requests: each enable code is odd and its disable
 * code is the next even number, so adding one to an enable code gives its disable code.
 */
package com.pelvatix.wifios.kave.setp;

/**
 * This interface defines the event request commands used for
 * subscription of events between setp client and setp server.
 * 
 * 
 */
public interface SetpEventRequestCommands
{
    /**
     * These are compile-time constants, so if a value changes, every class that uses it must be
     * recompiled.
     */
    public static final byte    ENABLE_TRAILOR                     = 1;                     
    public static final byte    DISABLE_TRAILOR                    = 2;                     
    public static final byte    ENABLE_INCOMINGCALLALERT           = 3;               
    public static final byte    DISABLE_INCOMINGCALLALERT          = 4;                     
    public static final byte    ENABLE_MISSEDCALLALERT             = 5;                  
    public static final byte    DISABLE_MISSEDCALLALERT            = 6;                  
    public static final byte    ENABLE_CALLWAITINGALERT            = 7;                 
    public static final byte    DISABLE_CALLWAITINGALERT           = 8;                 
    /**
     * The remote activity pair uses 19 and 20 rather than continuing after 8, but it keeps the
     * same odd enable, even disable pairing.
     */
    public static final byte    ENABLE_PHYSICALREMOTEACTIVITYEVENT = 19;     
    public static final byte    DISABLE_PHYSICALREMOTEACTIVITYEVENT= 20;  
}
