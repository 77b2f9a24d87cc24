/*
 * Byte codes that name GTP command messages. Zero marks an error. From 1 on, each request has an
 * odd code and its response has the next even code, from the category pair up to widget removal.
 */
package com.pelvatix.wifios.kave.setp;

/**
 * The common interface containing all the GTP commands used
 * with the Gtp controller interface.
 * 
 * 
 */
public interface SetpGtpCommands
{
    /**
     * Zero stays apart from the request and response pairs, which begin at 1.
     */
    public static final byte      SETP_GTP_ERROR                  = 0x00;
    
    public static final byte      SETP_CATEGORY_REQUEST           = 0x01;
    
    public static final byte      SETP_CATEGORY_RESPONSE          = 0x02;
    
    public static final byte      SETP_CHANNEL_REQUEST            = 0x03;
    
    public static final byte      SETP_CHANNEL_RESPONSE           = 0x04;
    
    public static final byte      SETP_PROGRAMINFO_REQUEST        = 0x05;
    
    public static final byte      SETP_PROGRAMINFO_RESPONSE       = 0x06;
    
    public static final byte      SETP_PROGRAMDETAIL_REQUEST      = 0x07;
    
    public static final byte      SETP_PROGRAMDETAIL_RESPONSE     = 0x08;
    
    /**
     * The widget commands continue the same numbering straight after the program detail pair,
     * running from 0x09 to 0x12.
     */
    public static final byte      SETP_WIDGET_CATEGORY_REQUEST    = 0x09;
    
    public static final byte      SETP_WIDGET_CATEGORY_RESPONSE   = 0x0A;
    
    public static final byte      SETP_WIDGET_CATALOGUE_REQUEST   = 0x0B;
    
    public static final byte      SETP_WIDGET_CATALOGUE_RESPONSE  = 0x0C;
    
    public static final byte      SETP_WIDGET_CATALOGUE_DETAIL_REQUEST = 0x0D;
    
    public static final byte      SETP_WIDGET_CATALOGUE_DETAIL_RESPONSE = 0x0E;
    
    /**
     * Add and remove use the shorter REQ and RES names but follow the same rule: 0x0F pairs with
     * 0x10, and 0x11 pairs with 0x12.
     */
    public static final byte      SETP_WIDGET_ADD_REQ             = 0x0F;
    
    public static final byte      SETP_WIDGET_ADD_RES             = 0x10;
    
    public static final byte      SETP_WIDGET_REMOVE_REQ          = 0x11;
    
    public static final byte      SETP_WIDGET_REMOVE_RES          = 0x12;
    
}
