/*
 * Builds a Tally export request for the Voucher Register report, sends it through the web service
 * helper, and reads the reply as text. The text is parsed into an Envelope, and the current
 * company and report name are printed.
 */
package com.dalrolio.all_vouchers;

import com.Envelope;
import com.main.tally.CommonTally;
import com.lanmeno.webservice.TallyWebServiceCall;

import org.restlet.Request;
import org.restlet.Response;
import org.restlet.data.ChallengeResponse;
import org.restlet.representation.Representation;

public class GetAllVouchers {

	public void getAllVoucher() throws Exception {
		
		// SVEXPORTFORMAT asks the server to return the report as XML, which the Envelope parsing
		// later in the method relies on.
		String XMLVOUCHER = "<ENVELOPE><HEADER><TALLYREQUEST>Export Data</TALLYREQUEST></HEADER><BODY><EXPORTDATA><REQUESTDESC><REPORTNAME>Voucher Register</REPORTNAME><STATICVARIABLES><SVEXPORTFORMAT>$$SysName:XML</SVEXPORTFORMAT></STATICVARIABLES></REQUESTDESC></EXPORTDATA></BODY></ENVELOPE>";
		CommonTally objTally = new CommonTally();
		ChallengeResponse challengeResponse = objTally.createChallengeResponse("<username>",
				"<password>");
		TallyWebServiceCall objTallyWeb = new TallyWebServiceCall();
		// System properties override the defaults; for example, -Dtally.port=9001 makes the
		// request go to port 9001.
		String port = System.getProperty("tally.port", "9000");
		String ip = System.getProperty("tally.ip", "192.168.2.201");

		Request request = objTallyWeb.sendToTally(challengeResponse, XMLVOUCHER, port, ip);
		// The request has to be built before the response is fetched, and the response before its
		// body is read.
		Response response = objTally.getTallyReponse(request);
		Representation res = objTally.executeRequest(response);
		String outputTest = res.getText();
		Envelope objEnvelope = objTally.getEnvelope(outputTest);
		// Each getter in the chain must return non-null, or a NullPointerException ends the
		// method.
		System.out.println(objEnvelope.getBody().getImportData().getRequestdesc().getStaticVariables().getCurrentCompany());
		System.out.println(objEnvelope.getBody().getImportData().getRequestdesc().getReportName());
	}

}
