package com.pelvatix.wifios.kave.setp;

/**
 * This class is the gtp data object, containing the getter
 * and setter method for the set-top related parameters.
 * 
 * 
 */
public class SetpGTPData
{
    /**
     * Setters are package-private, so only code in this package fills these fields; callers
     * outside read through the public getters.
     */
    private int    id;
    private String name;
    private short  channelNumber;
    private short  serviceId;
    /**
     * Start time is held as a fixed six-byte value; its encoding is not interpreted here.
     */
    private byte[] startTime;
    private short  duration;

    private String tvRating;
    private String[] advisoryString;
    /**
     * The advisory and genre counts are stored apart from their string arrays and are never
     * checked against the array lengths.
     */
    private byte   advisoryNumber;

    private String[] genreString;
    private byte     genreNumber;

    private String   description;
    private String   cast;

    private String   language;
    private String seriesName;
    private String   episodeName;
    private String   episodeNumber;

    private int       seriesId;

    private byte      starRating;

    private byte      flagHdtv;

    private byte      ratingFlag;
    private String    mpaaRating;

    
    /**
     * This function returns the id.
     */
    public int getId()
    {
        return id;
    }

    
    /**
     * This fuction sets the id
     * 
     * @param id the id
     */
    void setId(int id)
    {
        this.id = id;
    }

    
    /**
     * This function use to get the name.
     */
    public String getName()
    {
        return name;
    }

    
    /**
     * This function use to set the name.
     * @param name the name
     */
    void setName(String name)
    {
        this.name = name;
    }

    
    /**
     * This function use to get the channel Number.
     */
    public short getChannelNumber()
    {
        return channelNumber;
    }

    
    /**
     * This function use to set the channel Number.
     * @param channelNumber the channelNumber
     */
    void setChannelNumber(short channelNumber)
    {
        this.channelNumber = channelNumber;
    }

    
    /**
     * This function use to get the Service Id
     */
    public short getServiceId()
    {
        return serviceId;
    }

    
    /**
     * This function use to set the serviceId
     * @param serviceId the serviceId
     */
    void setServiceId(short serviceId)
    {
        this.serviceId = serviceId;
    }

    
    /**
     * This function use to get the Start Time
     */
    public byte[] getStartTime()
    {
        // The internal array is returned directly, so a caller that changes it changes this
        // object.
        return startTime;
    }

    
    /**
     * This function use to set the Start Time
     * @param startTime the startTime
     */
    void setStartTime(byte[] startTime)
    {
        // Exactly six bytes are copied; a shorter input throws ArrayIndexOutOfBoundsException, and
        // bytes past six are dropped.
        this.startTime = new byte[6];

        for (int i = 0; i < 6; i++)
        {
            this.startTime[i] = startTime[i];
        }
    }

    
    /**
     * This function use to get the Duration
     */
    public short getDuration()
    {
        return duration;
    }

    
    /**
     * This function use to set the Duration
     * @param duration the duration
     */
    void setDuration(short duration)
    {
        this.duration = duration;
    }

    
    /**
     * This function use to get the TvRating
     */
    public String getTvRating()
    {
        return tvRating;
    }

    
    /**
     * This function use to set the TvRating
     * 
     * @param tvRating the tvRating
     */
    void setTvRating(String tvRating)
    {
        this.tvRating = tvRating;
    }

    
    /**
     * This function use to get the advisory String
     */
    public String[] getAdvisoryString()
    {
        // Like the start time, the stored array is returned without a copy.
        return advisoryString;
    }

    
    /**
     * This function use to set the advisory String
     * @param advisoryString the advisoryString
     */
    void setAdvisoryString(String[] advisoryString)
    {
        // A null array leaves any earlier value in place instead of clearing it.
        if (advisoryString == null)
        {
            return;
        }

        // The array is copied so later changes to the caller's array do not reach this object; the
        // strings themselves are shared, which is fine since they are immutable.
        this.advisoryString = new String[advisoryString.length];

        for (int i = 0; i < advisoryString.length; i++)
        {
            this.advisoryString[i] = advisoryString[i];
        }
    }

    
    /**
     * This function use to get the advisory number
     */
    public byte getAdvisoryNumber()
    {
        return advisoryNumber;
    }

    
    /**
     * This function use to set the advisory Number.
     * @param advisoryNumber the advisoryNumber
     */
    void setAdvisoryNumber(byte advisoryNumber)
    {
        this.advisoryNumber = advisoryNumber;
    }

    
    /**
     * This function use to get the String
     */
    public String[] getGenreString()
    {
        return genreString;
    }

    
    /**
     * This function use to set the String
     * @param genreString the genreString
     */
    void setGenreString(String[] genreString)
    {
        // As with advisories, null keeps the previous genre list.
        if (genreString == null)
        {
            return;
        }

        this.genreString = new String[genreString.length];

        for (int i = 0; i < genreString.length; i++)
        {
            this.genreString[i] = genreString[i];
        }
    }

    
    /**
     * This function use to get the Number
     */
    public byte getGenreNumber()
    {
        return genreNumber;
    }

    
    /**
     * This function use to set the Number
     * @param  genreNumber the genreNumber
     */
    void setGenreNumber(byte genreNumber)
    {
        this.genreNumber = genreNumber;
    }

    
    /**
     * This function use to get the Description
     */
    public String getDescription()
    {
        return description;
    }

    
    /**
     * This function use to set the Descripiton
     * @param description the description
     */
    void setDescription(String description)
    {
        this.description = description;
    }

    
    /**
     * This function use to get the cast
     */
    public String getCast()
    {
        return cast;
    }

    
    /**
     * This function use to set the cast
     * @param cast the cast
     */
    void setCast(String cast)
    {
        this.cast = cast;
    }

    
    /**
     * This function use to get the languge
     */
    public String getLanguage()
    {
        return language;
    }

    
    /**
     * This function use to set the language
     * @param language the language string
     */
    void setLanguage(String language)
    {
        this.language = language;
    }

    
    /**
     * This function use to get the series name
     */
    public String getSeriesName()
    {
        return seriesName;
    }

    
    /**
     * This function use to set the series name
     * @param seriesName the series name
     */
    void setSeriesName(String seriesName)
    {
        this.seriesName = seriesName;
    }

    
    /**
     * This function use to get the episode name
     */
    public String getEpisodeName()
    {
        return episodeName;
    }

    
    /**
     * This function use to set the episode name
     * @param episodeName the episode name
     */
    void setEpisodeName(String episodeName)
    {
        this.episodeName = episodeName;
    }

    
    /**
     * This function use to get the episode number
     */
    public String getEpisodeNumber()
    {
        return episodeNumber;
    }

    
    /**
     * This function use to set the episode number
     * @param episodeNumber episodeNumber
     */
    void setEpisodeNumber(String episodeNumber)
    {
        this.episodeNumber = episodeNumber;
    }

    
    /**
     * This function use to get the series Id.
     * 
     */
    public int getSeriesId()
    {
        return seriesId;
    }

    
    /**
     * This function use to set the series Id.
     * 
     * @param seriesId the series Id
     */
    void setSeriesId(int seriesId)
    {
        this.seriesId = seriesId;
    }

    
    /**
     * This function use to get star rating
     */
    public byte getStarRating()
    {
        return starRating;
    }

    
    /**
     * This function use to set the star rating
     * 
     * @param starRating the starRating
     */
    void setStarRating(byte starRating)
    {
        this.starRating = starRating;
    }

    
    /**
     * This function use to get the Hdtv flag
     */
    public byte getFlagHdtv()
    {
        return flagHdtv;
    }

    
    /**
     * This function use to set the Hdtv flag
     * 
     * @param flagHdtv the flag value of GTP
     * 
     */
    void setFlagHdtv(byte flagHdtv)
    {
        this.flagHdtv = flagHdtv;
    }

    
    /**
     * This function use to get the flag rating
     */
    public byte getRatingFlag()
    {
        return ratingFlag;
    }

    
    /**
     * This function use to set the flag rating
     * 
     * @param ratingFlag the flag value of GTP
     * 
     */
    void setRatingFlag(byte ratingFlag)
    {
        this.ratingFlag = ratingFlag;
    }

    
    
    /**
     * This function use to get the mpaaRating value
     */
    public String getMpaaRating()
    {
        return mpaaRating;
    }

    
    /**
     * This function use to set the mpaa Rating
     * 
     * @param mpaaRating the mpaa rating
     * 
     */
    void setMpaaRating(String mpaaRating)
    {
        this.mpaaRating = mpaaRating;
    }

    
}
