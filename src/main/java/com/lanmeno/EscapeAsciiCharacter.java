package com.lanmeno;

public class EscapeAsciiCharacter {
	
	public static void main(String[] args) {
		
		String transactionMoode = "Inter Bank Transfer";
		String tmode = "InterBank Transfer";
		if(transactionMoode.equalsIgnoreCase(tmode))
		{
			transactionMoode = "Okkkkk";
		}
		else {
			transactionMoode = "";
		}
		System.out.println("transactionMoode===>"+new StringBuilder(transactionMoode).toString());
		
	}
}
