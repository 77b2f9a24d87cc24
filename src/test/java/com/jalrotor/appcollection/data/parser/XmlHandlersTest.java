package com.jalrotor.appcollection.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalrotor.appcollection.data.DVRProgram;
import com.jalrotor.appcollection.data.DvrSeriesDetailsOptionsData;
import com.jalrotor.appcollection.sso.SSOSTBHandler;
import com.jalrotor.tve.models.SettopBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * The SAX handlers read the back end's XML answers the way FiosWebUtils feeds them (a plain,
 * not namespace-aware parser).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmlHandlersTest {

    private static void parse(String xml, DefaultHandler handler) throws Exception {
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml)));
    }

    @Test
    public void dvrListHandlerReadsRecordedAndScheduledPrograms() throws Exception {
        DvrDataXMLHandler recorded = new DvrDataXMLHandler(2);
        parse("<brewPage>"
                + "<prg ch='501' chnam='ABC' fios='F1' nam='News' pvr='11' file='a.mpg'"
                + " str='2024-03-01T10:00:00' end='2024-03-01T11:00:00' flag='0' flagMask='64'/>"
                + "<prg ch='502' fios='F2' nam='Film' pvr='12' file='b.mpg' desc='d' epi_desc='episode'"
                + " str='2024-03-01T12:00:00' end='2024-03-01T14:00:00' flag='0' flagMask='0'/>"
                + "</brewPage>", recorded);
        List<DVRProgram> list = recorded.getDvrList();
        assertEquals(2, list.size());
        assertTrue(recorded.isDVRDataAvailable());
        DVRProgram inProgress = list.get(0);
        assertEquals("F1", inProgress.getFiosId());
        assertEquals("a.mpg", inProgress.getFileName());
        // flag mask bit 0x40: still recording, not yet recorded
        assertTrue(inProgress.isRecording());
        assertFalse(inProgress.isRecorded());
        DVRProgram done = list.get(1);
        assertTrue(done.isRecorded());
        assertFalse(done.isRecording());
        assertEquals("episode", done.getDescription());
        assertTrue(done.getEndTime() - done.getStartTime() == 2 * 3600 * 1000L);

        DvrDataXMLHandler scheduled = new DvrDataXMLHandler(1);
        parse("<brewPage><prg ch='7' fios='F3' nam='Game' flag='1' flagMask=''"
                + " str='2024-03-01T10:00:00' end='2024-03-01T11:00:00'/></brewPage>", scheduled);
        DVRProgram conflict = scheduled.getDvrList().get(0);
        assertTrue(conflict.isScheduled());
        assertTrue(conflict.isInConflict());

        DvrDataXMLHandler failed = new DvrDataXMLHandler(1);
        parse("<brewPage><errorcode>3</errorcode><errormsg>No box</errormsg></brewPage>", failed);
        assertEquals(3, failed.getErrorCode());
        assertNull(failed.getDvrList());
        assertFalse(failed.isDVRDataAvailable());
    }

    @Test
    public void seriesOptionsHandlerReadsEveryOption() throws Exception {
        DvrSeriesSchdeuleOpionsXMLHandler handler = new DvrSeriesSchdeuleOpionsXMLHandler();
        parse("<brewPage><seriesScheduleOption>"
                + "<earlyMinutes>2</earlyMinutes><lateMinutes>5</lateMinutes>"
                + "<recordChannels>1</recordChannels><eposidesToKeep>7</eposidesToKeep>"
                + "<episodesToRecord>0</episodesToRecord><matchTimeSlot>1</matchTimeSlot>"
                + "<autoDelete>1</autoDelete><duplicateShows>0</duplicateShows><iPriority>3</iPriority>"
                + "</seriesScheduleOption></brewPage>", handler);
        DvrSeriesDetailsOptionsData options = handler.getDvrSeriesScheduleOptionObject();
        assertEquals(0, handler.getErrorCode());
        assertEquals("2", options.getEarlyMinutes());
        assertEquals("5", options.getLateMinutes());
        assertEquals("1", options.getRecordChannels());
        assertEquals("7", options.getEposidesToKeep());
        assertEquals("0", options.getEpisodesToRecord());
        assertEquals("1", options.getMatchTimeSlot());
        assertEquals("1", options.getAutoDelete());
        assertEquals("0", options.getDuplicateShows());
        assertEquals("3", options.getiPriority());
    }

    @Test
    public void stbListHandlerReadsBoxesRegionAndErrors() throws Exception {
        SSOSTBHandler handler = new SSOSTBHandler();
        parse("<brewPage>"
                + "<profile stbId='STB-1' deviceModel='VMS1100' regionId='91' vhoId='5' display='Den'"
                + " isDvr='true' timeOffset='-5' serialNum='S1' circuitId='C1'/>"
                + "<profile stbId='STB-2' deviceModel='IPC1100' regionId='92' vhoId='5' isDvr='false'/>"
                + "</brewPage>", handler);
        assertEquals(0, handler.getErrorCode());
        assertEquals("91", handler.getRegionId());
        List<SettopBox> boxes = handler.getAllSettopBoxList();
        assertEquals(2, boxes.size());
        SettopBox first = boxes.get(0);
        assertEquals("STB-1", first.getStbId());
        assertEquals("VMS1100", first.getModel());
        assertEquals("5", first.getVho());
        assertEquals("Den", first.getDisplayName());
        assertEquals(-5, first.getTimeOffset());
        assertTrue(first.getDVREnabled());
        assertFalse(boxes.get(1).getDVREnabled());

        SSOSTBHandler failed = new SSOSTBHandler();
        parse("<brewPage><errorcode> 12 </errorcode></brewPage>", failed);
        assertEquals(12, failed.getErrorCode());
        assertTrue(failed.getAllSettopBoxList().isEmpty());
    }

    @Test
    public void stbResultHandlerReadsResultAttributes() throws Exception {
        STBDataXMLHandler handler = new STBDataXMLHandler();
        parse("<brewPage><result code='4' msg='busy'/></brewPage>", handler);
        assertEquals(4, handler.getResultCode());
        assertEquals(0, handler.getErrorCode());
    }
}
