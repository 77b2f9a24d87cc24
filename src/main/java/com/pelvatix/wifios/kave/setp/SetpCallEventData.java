/*
 * Packs three byte fields into tagged records, one per field, and serializes them back to back.
 * The constructor copies each input array into its own SetpNlvData with a fixed name tag (24, 25,
 * then 23), so later changes to the caller's arrays do not reach the stored values.
 * getDataAsByteArray then joins each record's own serialization in that same order into one array.
 */
package com.pelvatix.wifios.kave.setp;

public class SetpCallEventData implements SetpNlvDataCommands {
	
	SetpNlvData[] nlvData = null;
	
	public SetpCallEventData( byte[] neighborDate,  byte[] neighborLocation,
							byte[] contactInfo ) {
		
		nlvData = new SetpNlvData[3];
		
		for ( int i = 0 ; i < nlvData.length ; i++ ) {
			
			nlvData[i] = new SetpNlvData();
			
		}
		
		nlvData[0].name = 24;
		// The length is kept as a short, so an input over 32767 bytes turns negative in the cast
		// and the allocation on the next line throws NegativeArraySizeException. A null input
		// throws NullPointerException here.
		nlvData[0].length =(short) neighborDate.length;
		nlvData[0].value = new byte[ nlvData[0].length];
			
		for ( int i = 0 ; i < nlvData[0].length ; i++ ) {
			
			nlvData[0].value[i] = neighborDate[i];
				
		}
		
		nlvData[1].name = 25;
		nlvData[1].length =(short) neighborLocation.length;
		nlvData[1].value = new byte[ nlvData[1].length];
			
		for ( int i = 0 ; i < nlvData[1].length ; i++ ) {
			
			nlvData[1].value[i] = neighborLocation[i];
				
		}
		
		nlvData[2].name = 23;
		nlvData[2].length =(short) contactInfo.length;
		nlvData[2].value = new byte[ nlvData[2].length];
		
		for ( int i = 0 ; i < nlvData[2].length ; i++ ) {
			
			nlvData[2].value[i] = contactInfo[i];
				
		}
		
	}
	
	protected byte[] getDataAsByteArray() {
		
		if ( nlvData != null ) {
			
			byte[] neighborDate = nlvData[0].getDataAsByteArray();
			byte[] neighborLocation = nlvData[1].getDataAsByteArray();
			byte[] contactInfo = nlvData[2].getDataAsByteArray();
			
			
			byte[] callEventData = new byte[neighborDate.length + neighborLocation.length + contactInfo.length];
			
			int byteCount = 0;
			
			for( int i =0 ; i < neighborDate.length ; i++) {
				
				callEventData[byteCount++] = neighborDate[i]; 
				
			}
			
			for( int i =0 ; i < neighborLocation.length ; i++ ) {
				
				callEventData[byteCount++] = neighborLocation[i]; 
				
			}
			
			for( int i =0 ; i < contactInfo.length ; i++) {
				
				callEventData[byteCount++] = contactInfo[i]; 
				
			}
			
			return callEventData;
			
		}
		else {
			
			return null;
			
		}
		
	}

}
