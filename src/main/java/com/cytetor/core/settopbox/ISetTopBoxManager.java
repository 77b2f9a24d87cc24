package com.cytetor.core.settopbox;

import java.util.ArrayList;

public interface ISetTopBoxManager {
	
	// Remote control keys and their command codes
    public static enum STBRemoteKey { 
    		REMOTE_DEL(8), 
    		REMOTE_POUND(35), 
    		REMOTE_ASTERISK(42), 
    		REMOTE_POWER(300), 
    		REMOTE_POWERON(301), 
    		REMOTE_POWEROFF(302), 
    		REMOTE_APP1(303), 
    		REMOTE_APP2(304), 
    		REMOTE_APP3(305), 
    		REMOTE_APP4(306), 
    		REMOTE_APP5(307), 
    		REMOTE_APP6(308), 
    		REMOTE_BACK(309), 
    		REMOTE_BLUE(310), 
    		REMOTE_CHANNELDOWN(311), 
    		REMOTE_CHANNELUP(312), 
    		REMOTE_CLEAR(313), 
    		REMOTE_DOWN(314), 
    		REMOTE_ENTER(315), 
    		REMOTE_EXIT(316), 
    		REMOTE_FFWD(317), 
    		REMOTE_FAVORITES(318), 
    		REMOTE_GREEN(319), 
    		REMOTE_GUIDE(320), 
    		REMOTE_HELP(321), 
    		REMOTE_INFO(322), 
    		REMOTE_LEFT(323), 
    		REMOTE_MENU(324), 
    		REMOTE_MUTE(325), 
    		REMOTE_SELECT(326), 
    		REMOTE_OPTIONS(327), 
    		REMOTE_PAUSE(328), 
    		REMOTE_PLAY(329), 
    		REMOTE_PLAYPAUSE(330), 
    		REMOTE_RED(331), 
    		REMOTE_RECENT(332), 
    		REMOTE_RECORD(333), 
    		REMOTE_RECORDEDTV(334), 
    		REMOTE_SKIPBACK(335), 
    		REMOTE_RWD(336), 
    		REMOTE_RIGHT(337), 
    		REMOTE_SEARCH(338), 
    		REMOTE_SKIPFWD(339), 
    		REMOTE_STOP(340), 
    		REMOTE_TELETEXT(341), 
    		REMOTE_UP(342), 
    		REMOTE_VOD(343), 
    		REMOTE_VOLUMEDOWN(344), 
    		REMOTE_VOLUMEUP(345),
    		REMOTE_YELLOW(346), 
    		REMOTE_ONE(347), 
    		REMOTE_TWO(348), 
    		REMOTE_THREE(349), 
    		REMOTE_FOUR(350), 
    		REMOTE_FIVE(351), 
    		REMOTE_SIX(352), 
    		REMOTE_SEVEN(353), 
    		REMOTE_EIGHT(354),
    		REMOTE_NINE(355),
    		REMOTE_ZERO(356),
    		REMOTE_GO_INTERACTIVE(357);

		 	int type;
		
			STBRemoteKey (int type) {
				this.type = type;
			}
    };
    
    interface ISetTopBoxInfoListener {
    	public void onInfoResponse(ISetTopBoxInfoResponse data);
    }
    
    interface ISetTopBoxActivityListener {
    	public void onActivityResponse(ISetTopBoxActivityResponse data);
    }
        
    public void setSetTopBoxListener(ISetTopBoxListener stbListener);
    
    public void getInfoResponse(ISetTopBoxInfoListener stbInfoListener);
    
    public void getActivityResponse(ISetTopBoxActivityListener stbInfoListener);
    
    ArrayList<ISetTopBox> getSetTopBoxes();

	ISetTopBox getCurrentSetTopBox();
		
	void addSetTopBox(String stbName, String strIP);

	void removeSetTopBox(int index);

	void sendCommand(ISetTopBox currentSetTopBox, STBRemoteKey select);

	boolean renameSetTopBox(ISetTopBox stb, String newName);

	void setCurrentSetTopBox(int index);
}
