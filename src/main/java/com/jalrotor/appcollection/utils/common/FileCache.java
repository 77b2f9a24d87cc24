/*
 * Stores a stream's bytes as a file in the app cache directory, naming the file from the key's
 * hash, and returns the file's absolute path.
 */
package com.jalrotor.appcollection.utils.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class FileCache 
{
    private File cacheDir;

    FileCache(Context context)
    {
        cacheDir = context.getCacheDir();
    }

    /**
     * Copies in 1024-byte chunks, replacing any existing file; the caller keeps ownership of
     * imageStream and must close it.
     */
    String put(String key,InputStream imageStream) throws IOException
    {
        File filePath = getFilePath(key);
        OutputStream os = new FileOutputStream(filePath);
        byte[] buffer = new byte[1024];

        int bytesRead;
        while ((bytesRead = imageStream.read(buffer)) > 0) 
        {
            os.write(buffer, 0, bytesRead);
        }
        os.close();
        return filePath.getAbsolutePath();
    }

    File getFilePath(String key)
    {
        // Keys with equal hashes, or hashes such as 5 and -5, share one file.
        return new File(cacheDir,
                java.lang.Math.abs(  key.hashCode() ) + ".cachefile"
        );
    }

}
