package com.jalrotor.appcollection.data;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.jalrotor.appcollection.FiosTVApplication;
import com.jalrotor.appcollection.utils.common.DVRUtils;
import com.jalrotor.tve.models.SettopBox;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The DVR request bodies carry each value in its own element, whatever order the builders pass
 * them to the templates in (the app itself, started as in production).
 */
@RunWith(RobolectricTestRunner.class)
public class DvrRequestsTest {

    private static Document xml(String body) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
    }

    private static String text(Document doc, String tag) {
        return doc.getElementsByTagName(tag).item(0).getTextContent();
    }

    @Test
    public void requestBodiesPutEachValueInItsElement() throws Exception {
        Document series = xml(DVRUtils.generateDvrRequest(7, false, null));
        assertEquals("getDvrSeriesSchedule", text(series, "opname"));
        assertEquals("13", text(series, "appId"));
        assertEquals(Build.MODEL, text(series, "deviceModel"));

        Document files = xml(DVRUtils.generateDvrRequest(5, false, "rec.mpg"));
        assertEquals("rec.mpg", text(files, "fileName"));
        assertEquals("Android", text(files, "platform"));
        assertEquals("0", text(files, "startIndex"));

        Program program = new Program();
        program.setId("P9");
        program.setFiosId("F1");
        program.setSeriesID("S1");
        program.setName("News & Weather");
        program.setActualServiceId("SVC");
        program.setChannelNumber(507);
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        time.set(2024, Calendar.MARCH, 5, 14, 7, 9);

        FiosTVApplication.getAppInstance().getFiosEnvironment().setMediaroomId("");
        Document record = xml(DVRUtils.getDVRRecordingBody(program, time, 2));
        assertEquals("setDvrRecording", text(record, "opname"));
        assertEquals("F1", text(record, "fiosId"));
        assertEquals("SVC", text(record, "serviceId"));
        assertEquals("03052024", text(record, "recordDate"));
        assertEquals("140709", text(record, "recordTime"));
        assertEquals("2", text(record, "recordOption"));
        assertEquals(0, record.getElementsByTagName("channelNumber").getLength());
        FiosTVApplication.getAppInstance().getFiosEnvironment().setMediaroomId("MR1");
        assertEquals("507", text(xml(DVRUtils.getDVRRecordingBody(program, time, 2)), "channelNumber"));

        DvrSeriesDetailsOptionsData options = new DvrSeriesDetailsOptionsData(
                "2", "5", "1", "7", "0", "1", "1", "0", "3", "1", "0");
        Document reschedule = xml(DVRUtils.getDvrSeriesScheduleBody(program, time, 1, options, true, false, true));
        assertEquals("modifyDvrSeriesSchedule", text(reschedule, "opname"));
        assertEquals("P9", text(reschedule, "seriesId"));
        assertEquals("News & Weather", text(reschedule, "name"));
        assertEquals("3", text(reschedule, "priority"));
        assertEquals("2", text(reschedule, "earlyMinutes"));
        assertEquals("507", text(reschedule, "channelNumber"));

        assertEquals("S1", text(xml(DVRUtils.getDVRDeleteSeriesBody(program, true)), "seriesId"));
        assertEquals("P9", text(xml(DVRUtils.getDVRDeleteSeriesBody(program, false)), "seriesId"));
    }

    @Test
    public void aDeleteWithoutAFileNameTakesTheRecordingsOwnAndKeepsIt() throws Exception {
        SettopBox box = new SettopBox();
        box.setModel("QIP7100");
        FiosTVApplication.getInstance().getUserProfile().setDvrBoxes(new MutableLiveData<>(Collections.singletonList(box)));
        FiosTVApplication.getInstance().getUserProfile().watch();
        shadowOf(Looper.getMainLooper()).idle();
        DVRProgram recording = new DVRProgram(0);
        recording.setId("R7");
        recording.setFiosId("F7");
        recording.setFileName("rec7.mpg");
        FiosTVApplication.getDvrCache().setRecordedDvrList(new Vector<>(Collections.singletonList(recording)));
        Program program = new Program();
        program.setFiosId("F7");

        Document delete = xml(DVRUtils.getDvrDeleteRecordingBody(program, 1));
        assertEquals("1,R7,rec7.mpg", text(delete, "record"));
        assertEquals("rec7.mpg", recording.getFileName());
    }
}
