/*
 * Fills in a program's details from an XML document as a SAX parser feeds it events. startDocument
 * resets the cast set and gives the Program passed to the constructor a new, empty list of future
 * airings. startElement raises one flag per text element, and characters appends text while a flag
 * is up. The text goes into the description, episode title and episode description strings, or
 * into the cast set for cst elements. Each air element becomes a FutureAiring built from its
 * attributes and added to the program. After parsing, callers read the text results through the
 * getters.
 */
package com.jalrotor.appcollection.data.parser;

import com.jalrotor.appcollection.data.Program;
import com.jalrotor.appcollection.utils.mm.MsvLog;

import java.util.ArrayList;
import java.util.HashSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProgramDetailXmlHandler extends DefaultHandler {

    /**
     * The handler writes future airings straight into this object, so the caller's Program is
     * changed by parsing.
     */
    private Program program;

    public ProgramDetailXmlHandler(Program pgm) {
        program = pgm;
    }

    private static final String CLASSTAG = ProgramDetailXmlHandler.class
            .getSimpleName();

    private static final String PROGRAM_DETAIL_DESCRIPTION = "description";

    private static final String PROGRAM_EPISODE_DESCRIPTION = "epi_description";

    private static final String PROGRAM_EPISODE_TITLE = "epi_title";

    private static final String PROGRAM_CAST = "cst";

    private static final String PROGRAM_AIR = "air";

    private String m_pgmDescription;

    private String m_episode_title;

    private String m_episode_desc;

    /**
     * These flags are checked in a fixed order in characters: description, then episode title,
     * then episode description, then cast. If two are raised at once by nested elements, only the
     * first one in that order receives text.
     */
    private boolean bdescription = false;

    private boolean bEpiDesc = false;

    private boolean bEpiTitle = false;

    private boolean bCast = false;

    private HashSet<String> m_pgmCast;

    @Override
    public void startDocument() throws SAXException {
        m_pgmCast = new HashSet<String>();
        program.futureAirings = new ArrayList<Program.FutureAiring>();
        program.futureAirings.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        if (localName.equals(PROGRAM_DETAIL_DESCRIPTION)) {
            bdescription = true;
            // Starting from an empty string lets characters use concat without a null check.
            // Because each start tag resets the text, a repeated element replaces the earlier text
            // instead of adding to it.
            m_pgmDescription = "";
        } else if (localName.equals(PROGRAM_EPISODE_TITLE)) {
            bEpiTitle = true;
            m_episode_title = "";
        } else if (localName.equals(PROGRAM_EPISODE_DESCRIPTION)) {
            bEpiDesc = true;
            m_episode_desc = "";
        } else if (localName.equals(PROGRAM_CAST)) {
            bCast = true;
        } else if (localName.equals(PROGRAM_AIR)) {

            // The FutureAiring is an inner instance tied to this program. Attributes are matched
            // by local name on chl, end and start; any other attribute is ignored, and fields for
            // missing attributes are left untouched.
            Program.FutureAiring fa = program.new FutureAiring();

            int len = attributes.getLength();
            for (int i = 0; i < len; i++) {
                if (attributes.getLocalName(i).equals("chl")) {
                    fa.ch = attributes.getValue(i);
                } else if (attributes.getLocalName(i).equals("end")) {
                    fa.end = attributes.getValue(i);
                } else if (attributes.getLocalName(i).equals("start")) {
                    fa.start = attributes.getValue(i);
                }
            }
            // The airing is added even when none of its attributes matched, so the list holds one
            // entry per air element.
            program.futureAirings.add(fa);
        }
    }

    @Override
    public void characters(char ch[], int start, int length) {
        if (bdescription) {
            String data = "";
            if (ch != null) {
                data = new String(ch, start, length);
            }
            if (bdescription)
                m_pgmDescription = m_pgmDescription.concat(data);
        } else if (bEpiTitle) {

            String data = "";
            if (ch != null) {
                data = new String(ch, start, length);
            }
            m_episode_title = m_episode_title.concat(data);
        } else if (bEpiDesc) {
            String data = "";
            if (ch != null) {
                data = new String(ch, start, length);
            }
            m_episode_desc = m_episode_desc.concat(data);
        } else if (bCast) {
            // Each chunk that passes the check becomes its own set entry. Equal chunks collapse
            // into one entry, and a chunk starting with a space is kept.
            String data = "";
            // skip chunks that start with layout whitespace
            if (ch != null && length > 0 && ch[start] != '\n' && ch[start] != '\t') {
                data = new String(ch, start, length);
            }

            if (data.length() > 0) {
                m_pgmCast.add(data);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // Lowering the flag here stops later text outside the element from being collected. Air
        // elements raise no flag, so they need no branch here.
        if (localName.equals(PROGRAM_DETAIL_DESCRIPTION)) {
            bdescription = false;
            MsvLog.v("FiosTV", " " + CLASSTAG + " m_pgmDescription = "
                    + m_pgmDescription);

        } else if (localName.equals(PROGRAM_EPISODE_TITLE)) {
            bEpiTitle = false;
            MsvLog.v("FiosTV", " " + CLASSTAG + " Episode-title = "
                    + m_episode_title);
        } else if (localName.equals(PROGRAM_EPISODE_DESCRIPTION)) {
            bEpiDesc = false;
            MsvLog.v("FiosTV", " " + CLASSTAG + " Episode-desc = "
                    + m_episode_desc);
        }

        else if (localName.equals(PROGRAM_CAST)) {
            bCast = false;
            MsvLog.v("FiosTV", " " + CLASSTAG + " Cast = " + m_pgmCast);
        }
    }

    @Override
    public void endDocument() throws SAXException {

    }

    /**
     * Returns null if no description element was seen.
     */
    public String getDescription() {
        return m_pgmDescription;
    }

    /**
     * Joins the cast set with ", " and returns an empty string when the set is empty or was never
     * created. With three entries, the loop runs for i = 0 and 1, appending "X, Y, ". It exits
     * with i = 2, so the last entry is appended with no separator. The order follows HashSet
     * iteration, not the order in the document.
     */
    public String getCast() {
        String pgmCast = "";

        if (m_pgmCast != null && m_pgmCast.size() > 0) {
            String[] arrCast = new String[m_pgmCast.size()];
            m_pgmCast.toArray(arrCast);

            int i = 0;
            for (i = 0; i < arrCast.length - 1; i++) {
                pgmCast = pgmCast.concat(arrCast[i]).concat(", ");
            }
            pgmCast = pgmCast.concat(arrCast[i]);
        }
        return pgmCast;
    }

    public String getEpisodeTitle() {
        return m_episode_title;
    }

    public String getEpisodeDescription() {
        return m_episode_desc;
    }

}
