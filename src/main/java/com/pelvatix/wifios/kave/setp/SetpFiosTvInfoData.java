/*
 * Parses a byte array of name-length-value records into string and count fields. Each record is a
 * one-byte name, a two-byte length and that many value bytes. Each record with a non-empty value
 * is passed to setValues, which stores it in a field chosen by its name. If a name repeats, its
 * field keeps the last value parsed.
 */
package com.pelvatix.wifios.kave.setp;

import java.nio.ByteBuffer;

/**
 * handles Nlv related functions
 * 
 *
 */
public class SetpFiosTvInfoData
{
    /**
     * This field is reassigned for every record, so after construction it holds only the last
     * record read.
     */
    public SetpNlvData      nlvData  = null;
    String                  widgetInfo                  = null;
    String                  vodInfo                     = null;
    String                  dvrInfo                     = null;
    String                  channelInfo                 = null;
    /**
     * This takes the first value byte as a signed byte, so a byte of 0xFF gives -1.
     */
    int                     tunerCount                  = 0;
    
    
    /**
     * Creates the nlvData with Name,length,value
     * 
     * @param data the value
     */
    public SetpFiosTvInfoData(byte[] data)
    {
        try
        {
            int counter = 0;
            
            // This buffer is reused for each record's length. ByteBuffer reads big-endian by
            // default, so the bytes 0x00 0x05 give a length of 5.
            byte[] lenBytes = new byte[2];
            
            // If a record is truncated, the array index runs past the end and throws. The catch
            // below ends the parse, and fields set by earlier records are kept.
            while(counter < data.length)
            {
                nlvData = new SetpNlvData();
                
                nlvData.name = data[counter++];
                
                lenBytes[0] = data[counter++];
                lenBytes[1] = data[counter++];
                
                nlvData.length =ByteBuffer.wrap(lenBytes).getShort();

                // A zero-length record leaves value null and skips setValues, so no field changes.
                if(nlvData.length != 0)
                {
                    nlvData.value = new byte[nlvData.length];
                    
                    for(int j=0; j< nlvData.length; j++)
                    {
                        nlvData.value[j] = data[counter++];
                    }

                    setValues(nlvData.name,nlvData.value);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Sets the value
     * 
     * @param name the name
     * @param value the value
     */
    private void setValues(byte name, byte[] value)
    {
        // Names with no case here are ignored. The strings are decoded with the platform default
        // charset.
        switch(name)
        {
            // widget info
            case 53 :
                widgetInfo = new String(value);
                break;

            // tuner count
            case 22 :
                tunerCount = value[0];
                break;

            // dvr info
            case 55 :
                 dvrInfo = new String(value);
                 break;
                
            // vod info
            case 54 :
                vodInfo = new String(value);
                break;
            
            // channel info
            case 1 :
                channelInfo = new String(value);
                break;
    
             default:
             break;

        }
    }   
}
