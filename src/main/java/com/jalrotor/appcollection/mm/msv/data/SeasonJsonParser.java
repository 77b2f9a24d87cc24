/*
 * Reads an InputStream line by line into one string held in jsonString, with the list of
 * ContentDetail starting empty from the constructor. Any exception while reading is logged and not
 * thrown.
 */
package com.jalrotor.appcollection.mm.msv.data;

import com.jalrotor.appcollection.utils.mm.MsvLog;
import com.jalrotor.tve.models.ContentDetail;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SeasonJsonParser {
    private String jsonString;

    public SeasonJsonParser(){
        mLibraryProducts = new ArrayList<>();
    }

    private List<ContentDetail> mLibraryProducts ;

    public void parseMovieData(InputStream is) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));

            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // A "\n" follows every line, so the string ends with a newline even when the input
                // did not.
                sb.append(line + "\n");
            }
            is.close();
            jsonString = sb.toString();
        } catch (Exception e) {
            MsvLog.e("Buffer Error", "Error converting result " + e.toString());
        }

    }
}
