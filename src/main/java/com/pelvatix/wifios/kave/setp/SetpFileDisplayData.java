package com.pelvatix.wifios.kave.setp;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;

/**
 * This function reads the file content and puts in the 
 * form of Nlv structure.
 * 
 *
 */
public class SetpFileDisplayData  implements SetpNlvDataCommands, SetpMediaSupports, SetpGlobal
{
    public SetpNlvData[]    nlvData = null;
    
    /**
     * This function reads the data from media file play  and initiates.
     * Nlv based on the type of data.
     * @param  filePath  file path of the media 
     * @param  mediaType type of media  
     */
    public SetpFileDisplayData(String filePath, short mediaType)
    {
        // A failed read leaves byteFile null, so the file data entry ends up with no value and
        // getDataAsByteArray then returns null.
        byte[] byteFile = getFileContent(filePath);
        nlvData = new SetpNlvData[3];
        for(int i=0; i<nlvData.length; i++)
        {
            nlvData[i] = new SetpNlvData();
        }
        
        // file name
        nlvData[0].name = 1;
        // The length counts chars while value holds getBytes() output, so they differ for any
        // non-ASCII path.
        nlvData[0].length = (short)filePath.length();
        nlvData[0].value = filePath.getBytes();
                
        // media type
        nlvData[1].name = 2;
        // The media type is written as a two-byte big-endian short, ByteBuffer's default order.
        nlvData[1].length = 2;
        nlvData[1].value = new byte[nlvData[1].length];
        
        ByteBuffer buff = ByteBuffer.wrap(nlvData[1].value);
        buff.putShort(mediaType);
        
        // file data
        nlvData[2].name = 3;
        // This length is fixed at 1 whatever the file size; the serializer here reads
        // value.length, not this field, when sizing the buffer.
        nlvData[2].length = 1;
        nlvData[2].value = byteFile;
    }
    
    /**
     * This function builds the Nlv data from the given file data.
     * 
     * @param  data    file data
     * @param  type    file type
     * @param  useMedia whether the type and device id entries are added
     * @param  deviceId device Id
     */
    public SetpFileDisplayData(byte[] data, short type, boolean useMedia, int deviceId )
    {
    	if(useMedia)
    	{
            nlvData = new SetpNlvData[4];
            for(int i=0; i<nlvData.length; i++)
            {
                nlvData[i] = new SetpNlvData();
            }
            
            // file name, left empty
            nlvData[0].name = 1;
            // The file name entry carries no value, so the serializer writes only its name byte
            // and a zero length.
            nlvData[0].length = 0;
            nlvData[0].value = null;
                    
            // media type
            nlvData[1].name = 2;
            nlvData[1].length = 2;
            nlvData[1].value = new byte[nlvData[1].length];
            
            ByteBuffer buff = ByteBuffer.wrap(nlvData[1].value);
            buff.putShort(type);
            
            // device id
            nlvData[2].name = 20;
            nlvData[2].length = 4;
            nlvData[2].value = new byte[nlvData[2].length];
            buff = ByteBuffer.wrap(nlvData[2].value);
            buff.putInt(deviceId);
            
            // file data
            nlvData[3].name = 3;
            // The cast to short wraps for data longer than 32767 bytes, giving a wrong or negative
            // length.
            nlvData[3].length = (short)data.length;
            nlvData[3].value = data;
        }
        else
        {
            nlvData = new SetpNlvData[1];
            nlvData[0] = new SetpNlvData();
            
            // file data
            nlvData[0].name = 3;
            nlvData[0].length = (short)data.length;
            nlvData[0].value = data;
        }
    }
    
    /**
     * This function returns the Nlv data in the form of bye array.
     * @param  useMedia       whether the data was built with the type and device id entries
     * @return Nlv data to be passed to link layer.
     *  
     */
    public byte[] getDataAsByteArray(boolean useMedia)
    {
    	if(useMedia == true)
    	{	    	
            if(nlvData != null && nlvData[3].value != null)
            {
                // Fourteen bytes cover three header bytes for each of the four entries plus the
                // two-byte media type value: 4*3 + 2 = 14. Only this layout, built with useMedia
                // true, fits this size.
                byte[] data = new byte[14 + nlvData[2].value.length +
                nlvData[3].value.length];
                
                int ptr = 0;
                
                // Entry 0 is written by hand as name plus zero length, since its value is null.
                byte[] nlvData1 = new byte[3];
                nlvData1[0] = nlvData[0].name;
                byte[] length = new byte[2];
                ByteBuffer buff = ByteBuffer.wrap(length);
                buff.putShort(nlvData[0].length);
                nlvData1[1] = length[0];
                nlvData1[2] = length[1];
                
                for(int i=0; i<nlvData1.length; i++)
                {
                    data[ptr] = nlvData1[i];
                    ptr++;
                }
                
                byte[] nlvData2 = nlvData[1].getDataAsByteArray();
                for(int i=0; i<nlvData2.length; i++)
                {
                    data[ptr] = nlvData2[i];
                    ptr++;
                }
                
                byte[] nlvData3 = nlvData[2].getDataAsByteArray();
                for(int i=0; i<nlvData3.length; i++)
                {
                    data[ptr] = nlvData3[i];
                    ptr++;
                }
                
                byte[] nlvData4 = nlvData[3].getDataAsByteArray();
                for(int i=0; i<nlvData4.length; i++)
                {
                    data[ptr] = nlvData4[i];
                    ptr++;
                }
                
                return data;
            }
        }
        else
        {
            // Index 0 is the lone file data entry only when the object was built with useMedia
            // false; calling with a mismatched flag reads the wrong entries.
            if(nlvData != null && nlvData[0].value != null)
            {
                byte[] data = new byte[3 + nlvData[0].value.length];
                
                // This local array hides the field of the same name, so this.nlvData is needed to
                // reach the field.
                byte[] nlvData = this.nlvData[0].getDataAsByteArray();
                for(int i=0; i<nlvData.length; i++)
                {
                    data[i] = nlvData[i];
                }
                
                return data;
            }
        }
        
        return null;
    }

    /**
     * This function reads the filedata from File in the form 
     * of array bytes.
     * 
     * @param  filePath    file path of the media file
     * @return              returns array byte containing the file data.
     */
    private byte[] getFileContent(String filePath)
    {
        File f = new File(filePath);
        
        byte[] result = null;
        FileInputStream fis = null;
        
        try
        {
            fis = new FileInputStream(f);
            // The file size is cast to int, so files over 2 GB do not fit, and a single read call
            // may fill less than the whole array.
            result = new byte[(int)f.length()];
            fis.read(result);
        }
        catch(Exception e)
        {
            // Any failure, including a missing file, is reported only in debug mode and returns
            // null.
            if(Setp.DEBUG == true)
            {
                e.printStackTrace();
            }
            result = null;
        }
        finally
        {
            if(fis != null)
            {
                try
                {
                    fis.close();
                }
                catch(Exception e)
                {
                }
            }
        }
        
        return result;
    }
}
