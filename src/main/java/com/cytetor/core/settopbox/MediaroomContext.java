package com.cytetor.core.settopbox;

public class MediaroomContext {
	long Flags;
	long Key1;
	long Key2;
	long Key3;
	long WS_B1;
	long WS_C1;
	long WS_D1;
	long WS_E1;
	long WS_B2;
	long WS_C2;
	long WS_D2;
	long WS_E2;
	long REV_B1;
	long REV_C1;
	long REV_D1;
	long REV_E1;
	long REV_B2;
	long REV_C2;
	long REV_D2;
	long REV_E2;
	int[] SBox = new int[256];
	
	MediaroomContext(long[] Words, int[] pSBox) {
		Flags = Words[0];
		Key1 = Words[1] | 0x1;
		Key2 = Words[2] | 0x1;
		Key3 = Words[3] | 0x1;
		WS_B1 = Words[4] | 0x1;
		WS_C1 = Words[5] | 0x1;
		WS_D1 = Words[6] | 0x1;
		WS_E1 = Words[7] | 0x1;
		WS_B2 = Words[8] | 0x1;
		WS_C2 = Words[9] | 0x1;
		WS_D2 = Words[10] | 0x1;
		WS_E2 = Words[11] | 0x1;
		REV_B1 = Words[12] | 0x1;
		REV_C1 = Words[13] | 0x1;
		REV_D1 = Words[14] | 0x1;
		REV_E1 = Words[15] | 0x1;
		REV_B2 = Words[16] | 0x1;
		REV_C2 = Words[17] | 0x1;
		REV_D2 = Words[18] | 0x1;
		REV_E2 = Words[19] | 0x1;
		System.arraycopy(pSBox, 0, SBox, 0, SBox.length);
	}
}
