/*
 * Builds Restlet POST requests that carry an XML string to the root path of a given host and port;
 * callers must send them, as neither method does.
 */
package com.lanmeno.webservice;

import org.restlet.Application;
import org.restlet.Request;
import org.restlet.data.ChallengeResponse;
import org.restlet.data.MediaType;
import org.restlet.data.Method;
import org.restlet.representation.Representation;
import org.restlet.representation.StringRepresentation;

public class TallyWebServiceCall extends Application {

	public Request sendToTally(ChallengeResponse authentication, String TXML,String port,String IpAddress) throws Exception {

		System.out.println("Ip Address of the=====>http://"+IpAddress.trim()+":"+port.trim()+"/"+"and "+"\n XML Size====>"+TXML.length() +"-KB");
		// Whitespace around the address and port is trimmed; a null argument fails with
		// NullPointerException in the log line above.
		Request request = new Request(Method.POST, "http://"+IpAddress.trim()+":"+port.trim()+"/");
		
		request.setChallengeResponse(authentication);
		
		Representation repr = new StringRepresentation(TXML,
				MediaType.APPLICATION_ALL_XML);

		request.setEntity(repr);
		
		return request;

	}
	
	
	/**
	 * Same request without credentials or logging, and with a wildcard media type rather than XML.
	 */
	public Request sendTally(String TXML,String port,String IpAddress) {

		Request request = new Request(Method.POST,
				 "http://"+IpAddress.trim()+":"+port.trim()+"/");
		Representation repr = new StringRepresentation(TXML,MediaType.APPLICATION_ALL);
		request.setEntity(repr);
		return request;

	}

}
