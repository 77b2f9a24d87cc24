/*
 * Builds outgoing GTP request bodies and decodes GTP response frames into public arrays. The
 * request constructors fill data and dataLength. getDataAsByteArray then adds the command ID, the
 * reserved byte and a 4-byte length in front, so cmdId and reserved must be set on the object
 * before that call. The byte[] constructor works the other way: it reads the command ID at offset
 * 7, walks a cursor from offset 13 through that command's records, and fills only that command's
 * arrays, leaving the others null. All multi-byte numbers are big-endian because ByteBuffer's
 * default order is used throughout.
 */
package com.pelvatix.wifios.kave.setp;

import java.nio.ByteBuffer;

/**
 * Builds request data for GTP messages and parses GTP responses.
 */
public class SetpGtpDataPacket implements SetpGlobal, SetpGtpCommands {
    /*
     * Containing request message to be sent
     */

    byte[] data;

    /*
     * Data length message
     */
    public int dataLength;

    /*
     * Command ID for request
     */
    public byte cmdId;

    /*
     * Reserved byte control
     */
    public byte reserved;

    /*
     * Channel numbers for request
     */
    public int channelNumbers;


    /*
     * Error code
     */
    public int errorCode;

    /*
     * Number of channels
     */
    public int noChannels;

    /*
     * Number of Widgets
     */
    public int noWidgets;
    /*
     * List of Category IDs
     */
    public byte[] categoryId;

    /*
     * List of Category Name
     */
    public String[] categoryName;
    /*
     * List of Category IDs
     */
    public byte[] widgetCategoryId;

    /*
     * List of Category Name
     */
    public String[] widgetCategoryName;
    /**
     * Parallel per-widget arrays filled only by a command 12 response, all indexed 0 to noWidgets
     * - 1; widgetIsPasswordProtected holds the raw flag byte, sign-extended to int.
     */
    public int[] widgetId;
    public int[] widgetLogoId;
    public String[] widgetName;
    public String[] widgetDescription;
    public int[] widgetIsPasswordProtected;
    /*
     * List of Channel Names
     */
    public String[] channelName;

    /*
     * List of Channel numbers
     */
    public short[] channelNumber;

    /*
     * List of service IDs
     */
    public short[] serviceId;

    /*
     * List of Logo IDs
     */
    public int[] logoId;

    /**
     * Program records from a command 6 or 8 response, one SetpGTPData per entry in the order
     * received.
     */
    SetpGTPData[] gtpProgramData;


    /**
     * Empty body, so getDataAsByteArray then yields just the 6-byte header with a length of 0.
     */
    public SetpGtpDataPacket() {
        data = new byte[0];
        dataLength = 0;
    }

    /**
     * Single-byte body, so the header length field reads 1.
     */
    public SetpGtpDataPacket(byte b) {
        data = new byte[1];
        data[0] = b;
        dataLength = 1;
    }

    /**
     * Body layout is the tag byte b, a 2-byte big-endian length, the bytes of v and a closing zero
     * byte; the length counts v plus that zero. For a 3-byte v, dataLength is 3 + 3 + 1 = 7 and
     * the length field holds 4.
     */
    public SetpGtpDataPacket(byte b, byte[] v) {
        int ii, jj;

        dataLength = 3 + v.length + 1;
        data = new byte[dataLength];

        data[0] = b;

        byte[] byteval = new byte[2];
        ByteBuffer buff = ByteBuffer.wrap(byteval);

        // The cast keeps only the low 16 bits of v.length + 1, so the length field is exact only
        // while that sum fits in 16 bits.
        short short_value = (short) (v.length + 1);
        buff.putShort(short_value);
        data[1] = byteval[0];
        data[2] = byteval[1];

        ii = 0;
        jj = 3;

        while (ii < v.length) {
            data[jj] = v[ii];

            ii++;
            jj++;
        }
        // jj equals 3 + v.length here, the last index of data, so the zero fills the slot made by
        // the + 1 in dataLength.
        data[jj] = 0;
    }

    /*
     * Parses a response; the command ID is at offset 7 and the payload starts at offset 13.
     */
    public SetpGtpDataPacket(byte[] v) {

        // Every read indexes v directly, so a short or malformed frame throws partway through; the
        // catch below swallows it and leaves the fields filled up to that point, with no signal to
        // the caller beyond the debug print.
        try {
            cmdId = v[7];
            // jj is the read cursor; each block below starts at offset 13 and moves it past every
            // byte it reads, so reads must stay in wire order.
            int ii = 0,
                    jj = 13;

            // Category list: a 2-byte count, then per category an ID byte, a 2-byte name length
            // and the name bytes.
            if (cmdId == 2) {
                byte[] byteval = new byte[2];
                byteval[0] = v[jj++];
                byteval[1] = v[jj++];

                short Value = ByteBuffer.wrap(byteval).getShort();

                // The count is a signed short, so a count with its top bit set is negative and
                // this allocation throws into the catch below.
                categoryId = new byte[Value];
                categoryName = new String[Value];

                for (short k = 0; k < Value; k++) {
                    categoryId[k] = v[jj++];
                    byteval[0] = v[jj++];
                    byteval[1] = v[jj++];
                    short namelen = ByteBuffer.wrap(byteval).getShort();
                    byte[] cval = new byte[namelen];

                    ii = 0;

                    while (ii < cval.length) {
                        cval[ii++] = v[jj++];
                    }
                    // The name's last byte, a terminator, is dropped: a length of 5 carrying
                    // "News" plus a zero gives "News". Bytes are decoded with the platform default
                    // charset.
                    categoryName[k] = new String(cval, 0, cval.length - 1);
                }
            }



            // Widget category list, same layout as command 2, but the full name length is kept, so
            // any trailing terminator byte stays in the String.
            if (cmdId == 10) {

                byte[] byteval = new byte[2];
                byteval[0] = v[jj++];
                byteval[1] = v[jj++];

                short Value = ByteBuffer.wrap(byteval).getShort();

                widgetCategoryId = new byte[Value];
                widgetCategoryName = new String[Value];

                for (short k = 0; k < Value; k++) {
                    widgetCategoryId[k] = v[jj++];
                    byteval[0] = v[jj++];
                    byteval[1] = v[jj++];
                    short namelen = ByteBuffer.wrap(byteval).getShort();
                    byte[] cval = new byte[namelen];

                    ii = 0;

                    while (ii < cval.length) {
                        cval[ii++] = v[jj++];
                    }
                    widgetCategoryName[k] = new String(cval);

                }
            }
            // Widget list: per widget a 4-byte ID, a 4-byte logo ID, a length-prefixed name, a
            // length-prefixed description and one password flag byte. That is 13 fixed bytes plus
            // the two strings.
            if (cmdId == 12) {
                byte[] byteval = new byte[2];
                byteval[0] = v[jj++];
                byteval[1] = v[jj++];


                short Value = ByteBuffer.wrap(byteval).getShort();

                noWidgets = Value;

                widgetId= new int[Value];
                widgetLogoId= new int[Value];
                widgetName= new String[Value];
                widgetDescription= new String[Value];
                widgetIsPasswordProtected=new int[Value];

                for (ii = 0; ii < Value; ii++) {
                    byte[] intval = new byte[4];
                    intval[0] = v[jj++];
                    intval[1] = v[jj++];
                    intval[2] = v[jj++];
                    intval[3] = v[jj++];

                    int num = ByteBuffer.wrap(intval).getInt();
                    widgetId[ii] = num;

                    intval[0] = v[jj++];
                    intval[1] = v[jj++];
                    intval[2] = v[jj++];
                    intval[3] = v[jj++];

                    num = ByteBuffer.wrap(intval).getInt();
                    widgetLogoId[ii] = num;

                    byteval[0] = v[jj++];
                    byteval[1] = v[jj++];
                    short namelen = ByteBuffer.wrap(byteval).getShort();
                    byte[] cval = new byte[namelen];
                    int kk = 0;
                    while (kk < cval.length)
                        cval[kk++] = v[jj++];
                    widgetName[ii]=(new String(cval));


                    byteval[0] = v[jj++];
                    byteval[1] = v[jj++];
                    namelen = ByteBuffer.wrap(byteval).getShort();
                    cval = new byte[namelen];
                    kk = 0;
                    while (kk < cval.length)
                        cval[kk++] = v[jj++];
                    widgetDescription[ii]=(new String(cval));

                    widgetIsPasswordProtected[ii]= v[jj++];

                }
            }

            // Channel list: per channel a 2-byte channel number, a 2-byte service ID, a 4-byte
            // logo ID and a length-prefixed name. Then come one unread byte and a length-prefixed
            // block that the cursor jumps over.
            if (cmdId == 4) {

                byte[] byteval = new byte[2];
                byteval[0] = v[jj++];
                byteval[1] = v[jj++];


                short Value = ByteBuffer.wrap(byteval).getShort();

                noChannels = Value;
                channelName = new String[Value];
                channelNumber = new short[Value];
                serviceId = new short[Value];
                logoId = new int[Value];

                for (ii = 0; ii < Value; ii++) {
                    byteval[0] = v[jj++];
                    byteval[1] = v[jj++];
                    channelNumber[ii] = ByteBuffer.wrap(byteval).getShort();


                    byteval[0] = v[jj++];
                    byteval[1] = v[jj++];
                    serviceId[ii] = ByteBuffer.wrap(byteval).getShort();


                    byte[] intval = new byte[4];
                    intval[0] = v[jj++];
                    intval[1] = v[jj++];
                    intval[2] = v[jj++];
                    intval[3] = v[jj++];

                    int num = ByteBuffer.wrap(intval).getInt();
                    logoId[ii] = num;



                    byteval[0] = v[jj++];
                    byteval[1] = v[jj++];
                    int namelen = ByteBuffer.wrap(byteval).getShort();
                    byte[] cval = new byte[namelen];

                    int kk = 0;
                    while (kk < cval.length)
                        cval[kk++] = v[jj++];
                    // Drops the name's terminator, as in command 2.
                    channelName[ii] = (new String(cval, 0, cval.length - 1));

                    jj++;// skip one byte


                    // length of a trailing block that is skipped
                    intval[0] = v[jj++];
                    intval[1] = v[jj++];
                    intval[2] = v[jj++];
                    intval[3] = v[jj++];
                    Object obj = ByteBuffer.wrap(intval).getInt();
                    // Skips the trailing block by its 4-byte length; a block length of 10 moves jj
                    // 14 bytes past the start of the length field.
                    jj += (int) obj;

                }
            }

            // Program summary list: per program a 4-byte ID, 2-byte channel number, 2-byte service
            // ID, 6-byte start time and 2-byte duration. Then come a rating with a 1-byte length,
            // the HDTV and rating flag bytes, and a name with a 2-byte length.
            if (cmdId == 6) {

                byte[]byteval = new byte[2];
                byteval[0] = v[jj++];
                byteval[1] = v[jj++];
                short Value = ByteBuffer.wrap(byteval).getShort();
                gtpProgramData = new SetpGTPData[Value];
                serviceId = new short[Value];
                byteval = new byte[2];
                int num;
                byte[]intval = new byte[4];
                // The same 6-byte buffer is refilled and passed to setStartTime for every record.
                byte[]time = new byte[6];

                for (ii = 0; ii < Value; ii++) {
                    gtpProgramData[ii] = new SetpGTPData();

                  intval[0] = v[jj++];
                     intval[1] = v[jj++];
                     intval[2] = v[jj++];
                     intval[3] = v[jj++];

                    num = ByteBuffer.wrap(intval).getInt();
                    gtpProgramData[ii].setId(num);


                    byteval[0] = v[jj++];
                     byteval[1] = v[jj++];
                    gtpProgramData[ii].setChannelNumber(ByteBuffer.wrap(byteval).getShort());

                    byteval[0] = v[jj++];
                     byteval[1] = v[jj++];
                    gtpProgramData[ii].setServiceId(ByteBuffer.wrap(byteval).getShort());

                    int kk = 0;
                     while (kk < 6) {
                     time[kk++] = v[jj++];

                     }
                    gtpProgramData[ii].setStartTime(time);


                    byteval[0] = v[jj++];
                     byteval[1] = v[jj++];
                    gtpProgramData[ii].setDuration(ByteBuffer.wrap(byteval).getShort());

                    // A zero length means no rating bytes follow, so the cursor stays put and the
                    // field is left unset. Otherwise the last byte is dropped and the cursor
                    // passes the whole length: a length of 3 carrying "PG" and a zero gives "PG"
                    // and moves jj by 3.
                    short namelen = (short) v[jj++];
                    if (namelen > 0) {
                        gtpProgramData[ii].setTvRating(new String(v, jj, namelen - 1));
                        jj += namelen;
                    }
                    gtpProgramData[ii].setFlagHdtv(v[jj++]);
                    gtpProgramData[ii].setRatingFlag(v[jj++]);

                     byteval[0] = v[jj++];
                     byteval[1] = v[jj++];
                    namelen = ByteBuffer.wrap(byteval).getShort();
                    if (namelen > 0) {
                        gtpProgramData[ii].setName(new String(v, jj, namelen - 1));
                        jj += namelen;
                    }
                }
            }

            // Program detail list: the same leading fields as command 6, then MPAA rating,
            // advisories, genres, description, cast, language, series name, episode name and
            // episode number. A 4-byte series ID and a star rating byte close each record.
            if (cmdId == 8) {

                byte[] byteval = new byte[2];
                byteval[0] = v[jj++];
                byteval[1] = v[jj++];
                short Value = ByteBuffer.wrap(byteval).getShort();
                gtpProgramData = new SetpGTPData[Value];



                byteval = new byte[2];
                int num;
                byte[]intval = new byte[4];
                byte[]time = new byte[6];
                for (ii = 0; ii < Value; ii++) {
                    gtpProgramData[ii] = new SetpGTPData();

                     intval[0] = v[jj++];
                     intval[1] = v[jj++];
                     intval[2] = v[jj++];
                     intval[3] = v[jj++];
                    num = ByteBuffer.wrap(intval).getInt();
                    gtpProgramData[ii].setId(num);



                    byteval[0] = v[jj++];
                     byteval[1] = v[jj++];
                    gtpProgramData[ii].setChannelNumber(ByteBuffer.wrap(byteval).getShort());




                    byteval[0] = v[jj++];
                     byteval[1] = v[jj++];
                    gtpProgramData[ii].setServiceId(ByteBuffer.wrap(byteval).getShort());



                    int kk = 0;
                    while (kk < 6)
                        time[kk++] = v[jj++];
                    gtpProgramData[ii].setStartTime(time);



                     byteval[0] = v[jj++];
                      byteval[1] = v[jj++];
                    gtpProgramData[ii].setDuration(ByteBuffer.wrap(byteval).getShort());

                    short namelen = (short) v[jj++];
                    if (namelen > 0) {
                        gtpProgramData[ii].setTvRating(new String(v, jj, namelen - 1));
                        jj += namelen;
                    }
                    gtpProgramData[ii].setFlagHdtv(v[jj++]);
                    gtpProgramData[ii].setRatingFlag(v[jj++]);

                    byteval[0] = v[jj++];
                    byteval[1] = v[jj++];
                    namelen = ByteBuffer.wrap(byteval).getShort();
                    if (namelen > 0) {
                        gtpProgramData[ii].setName(new String(v, jj, namelen - 1));
                        jj += namelen;
                    }
                    // MPAA rating and language use a 1-byte length, the other strings a 2-byte
                    // length; each follows the zero-length rule described at command 6.
                    namelen = (short) v[jj++];
                    if (namelen > 0) {
                        gtpProgramData[ii].setMpaaRating(new String(v, jj, namelen - 1));
                        jj += namelen;
                    }

                    byte num_advisories = v[jj++];
                    gtpProgramData[ii].setAdvisoryNumber(num_advisories);



                    byteval[0] = v[jj++];
                    byteval[1] = v[jj++];
                    namelen = ByteBuffer.wrap(byteval).getShort();

                    if (namelen > 0) {
                        // Advisories come as one block of zero-separated strings, kept whole and
                        // then split. String.split drops trailing empty strings, so a block
                        // "A\0B\0" of length 4 gives ["A", "B"]. The count byte read before it is
                        // stored on its own and not compared with the split result.
                        String advisoryString = new String(v, jj, namelen);
                        String[] advisories = advisoryString.split("\0");
                        gtpProgramData[ii].setAdvisoryString(advisories);
                        jj += namelen;
                    }

                     byte num_genres = v[jj++];
                    gtpProgramData[ii].setGenreNumber(num_genres);

                    byteval[0] = v[jj++];
                    byteval[1] = v[jj++];
                    namelen = ByteBuffer.wrap(byteval).getShort();
                    if (namelen > 0) {
                        // Genres use the same zero-separated block format as advisories.
                        String genreString = new String(v, jj, namelen);
                        String genres[] = genreString.split("\0");
                        gtpProgramData[ii].setGenreString(genres);
                        jj += namelen;
                    }

                    byteval[0] = v[jj++];
                    byteval[1] = v[jj++];
                    namelen = ByteBuffer.wrap(byteval).getShort();
                    if (namelen > 0) {
                        gtpProgramData[ii].setDescription(new String(v, jj, namelen - 1));

                        jj += namelen;
                    }


                    byteval[0] = v[jj++];
                     byteval[1] = v[jj++];
                    namelen = ByteBuffer.wrap(byteval).getShort();
                    if (namelen > 0) {
                        gtpProgramData[ii].setCast(new String(v, jj, namelen - 1));
                        jj += namelen;
                    }
                    namelen = (short) v[jj++];
                    if (namelen > 0) {
                        gtpProgramData[ii].setLanguage(new String(v, jj, namelen - 1));
                        jj += namelen;
                    }


                    byteval[0] = v[jj++];
                     byteval[1] = v[jj++];
                    namelen = ByteBuffer.wrap(byteval).getShort();
                    if (namelen > 0) {
                        gtpProgramData[ii].setSeriesName(new String(v, jj, namelen - 1));
                        jj += namelen;
                    }

                     byteval[0] = v[jj++];
                    byteval[1] = v[jj++];
                    namelen = ByteBuffer.wrap(byteval).getShort();
                    if (namelen > 0) {
                        gtpProgramData[ii].setEpisodeName(new String(v, jj, namelen - 1));
                        jj += namelen;
                    }

                     byteval[0] = v[jj++];
                     byteval[1] = v[jj++];
                    namelen = ByteBuffer.wrap(byteval).getShort();
                    if (namelen > 0) {
                        gtpProgramData[ii].setEpisodeNumber(new String(v, jj, namelen - 1));
                        jj += namelen;
                    }

                       intval[0] = v[jj++];
                       intval[1] = v[jj++];
                      intval[2] = v[jj++];
                       intval[3] = v[jj++];
                    num = ByteBuffer.wrap(intval).getInt();
                    gtpProgramData[ii].setSeriesId(num);

                    byteval[0] = v[jj++];
                    // Star rating is the last field of each record, so the next record starts
                    // right after it.
                    gtpProgramData[ii].setStarRating(byteval[0]);


        }
    }

            // Read from the fixed header positions rather than through jj, since these bytes lie
            // before the payload start at 13.
            if (cmdId == 0) {
                // error code is a 4-byte value at offset 9

                int Value = 0;
                byte[] byteval = new byte[4];
                byteval[0] = v[9];
                byteval[1] = v[10];
                byteval[2] = v[11];
                byteval[3] = v[12];

                Value = ByteBuffer.wrap(byteval).getInt();
                errorCode = Value;
            }
        } catch (Exception e) {
            // Setp.DEBUG only controls this print; the exception is dropped either way.
            if (Setp.DEBUG) {
                System.out.println("SetpGtpDataPacket: Exception Occured");
            }
        }
    }


    /**
     * Body layout is a 2-byte lineup count, each lineup ID as 2 bytes, 6 MAC bytes, 6 reserved
     * bytes and a 2-byte broadcast flag. With two lineup IDs and 6-byte arrays, dataLength is 4 +
     * 2 + 6 + 6 + 2 = 20.
     */
    public SetpGtpDataPacket(short[] lineupId, byte[] macId, byte[] reserved1, short broadcastFlag) {

        // Sized from the array lengths, but exactly 6 bytes are copied from each of macId and
        // reserved1. Both must hold at least 6 bytes, or the copy throws; longer arrays leave
        // unused zero bytes at the end of data.
        dataLength = lineupId.length * 2 + 2 + macId.length + reserved1.length + 2;

        data = new byte[dataLength];

        byte[] byteval = new byte[2];

        ByteBuffer buff = ByteBuffer.wrap(byteval);

        short short_value = (short) lineupId.length;

        buff.putShort(short_value);

        data[0] = byteval[0];
        data[1] = byteval[1];

        byteval = new byte[2];

        buff = ByteBuffer.wrap(byteval);

        int ii, jj, kk;

        kk = 2;
        for (ii = 0; ii < lineupId.length; ii++) {
            // The absolute putShort at index 0 rewrites the same 2-byte buffer without moving its
            // position, so one buffer serves every ID.
            buff.putShort(0, lineupId[ii]);

            data[kk++] = byteval[0];
            data[kk++] = byteval[1];
        }

        jj = 0;
        ii = kk;

        while (jj < 6) {
            data[ii++] = macId[jj++];

        }

        jj = 0;

        while (jj < 6) {
            data[ii++] = reserved1[jj++];

        }

        // A fresh wrap starts at position 0, so the relative putShort writes the flag from the
        // start of byteval.
        buff = ByteBuffer.wrap(byteval);

       short short_value1 = broadcastFlag;

        buff.putShort(short_value1);

        data[ii++] = byteval[0];
        data[ii++] = byteval[1];




    }


    /**
     * Frame is cmdId, reserved, a 4-byte big-endian dataLength, then data, so the result is always
     * 6 bytes longer than data. A body built from tag b and a 3-byte v gives 13 bytes, with length
     * 7 at indices 2 to 5.
     */
    public byte[] getDataAsByteArray() {

        byte[] bytes = new byte[data.length + 1 + 1 + 4];

        bytes[0] = cmdId;

        bytes[1] = reserved;

        int ii, jj;

        byte[] byteval = new byte[4];

        ByteBuffer buff = ByteBuffer.wrap(byteval);

        int int_value = dataLength;

        buff.putInt(int_value);


        jj = 2;

        ii = 0;

        // jj runs from 2 to 5 here and ends at 6, where the body copy begins.
        while (ii < 4) {

            bytes[jj++] = byteval[ii++];

        }

        ii = 0;

        while (ii < data.length) {

            bytes[jj++] = data[ii++];
        }

        return (bytes);

    }
}
