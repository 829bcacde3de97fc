/*
 * Compares two mode strings ignoring case; they differ by a space, so the printed value is empty.
 */
package com.lanmeno;

public class EscapeAsciiCharacter {
	
	public static void main(String[] args) {
		
		String transactionMode = "Inter Bank Transfer";
		String tmode = "InterBank Transfer";
		if(transactionMode.equalsIgnoreCase(tmode))
		{
			transactionMode = "Okkkkk";
		}
		else {
			transactionMode = "";
		}
		System.out.println("transactionMoode===>"+transactionMode);
		
	}
}
