/*
 * Turns a list of receipt maps into one journal voucher that records TDS deductions, sends it to
 * an accounting server as an XML import request, and turns the server's reply into a status
 * message. getReceiptDetails flattens each map into a fixed-order row of strings. postTdsAsJournal
 * builds one party ledger entry per row, adds them up into one TDS ledger entry, wraps everything
 * in a header and the getXmlFooter footer, and sends it through CommonTally. The class keeps no
 * fields, so each call builds its own identifiers and XML.
 */
package com.dalrolio.tds;

import com.ResponseTally;
import com.eltador.body.data.collection.Voucher;
import com.eltador.body.data.collection.ledgerlist.AllLedgerEntriesList;
import com.main.tally.CommonTally;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.representation.Representation;

public class WestBengalTds {
	
	
	/**
	 * Entry point: flattens the maps into rows and returns the message from postTdsAsJournal
	 * unchanged; receiptId is passed along as given.
	 */
	public String postWestBengalTds(List<Map<String, Object>> list,String receiptDate,String companyName,
			String portNo,String ipAddress,String userId,String password,long receiptId,int paymentId) throws Exception{
		
		List<List<String>> receiptDetails = null;
		receiptDetails = getReceiptDetails(list);
		String journalResponse = postTdsAsJournal(receiptDetails,receiptDate,companyName, portNo,
				ipAddress, userId, password,receiptId,paymentId);
		return journalResponse;
	}

	
	
	
	
	/**
	 * Builds the full voucher XML from the rows, posts it with the given connection and login
	 * values, and returns a text message that maps the server's counts or line error to an
	 * outcome.
	 */
	private String postTdsAsJournal(List<List<String>> receiptDetails,
			String receiptDate, String companyName, String portNo,
			String ipAddress, String userId, String password,long receiptId,int paymentId) throws Exception {
		
		String journalsResponse = null;
		Random rand = new Random();
		
		
		
		
		
		// One UUID is shared by remoteId, which is also written as the GUID, and by voucherKey, so
		// both come from the same random value on each call.
		String autoIncrementString = UUID.randomUUID().toString();
		String remoteId = new StringBuilder(" 0fbe1a20-b879-11d8-ab75-004005735aca-00014c")
		.append(autoIncrementString).append("0").toString();
		String voucherKey= new StringBuilder("0fbe1a20-b879-11d8-ab75-004005735aca-0000a581:000004f8")
		.append(autoIncrementString).append("0").toString();
		
		String partyLedger = null;
		String tdsLedger = null;
		double tdsAmount = 0;

		// Each id joins a fixed prefix, one random digit (0 to 4 here, 0 to 2 for alterId), a
		// fixed number, paymentId and receiptDate, so two calls with the same payment and date can
		// still get different ids.
		String mastId=new StringBuilder("0fbe1a20-b879-11d8-ab75-004005735aca-0000a562")
		.append(rand.nextInt(5)).append(875412).append(paymentId).append(receiptDate).toString();
		String alterId=new StringBuilder("0fbe1a20-b879-11d8-ab75-004005735aca-0000a562")
		.append(rand.nextInt(3)).append(126941).append(paymentId).append(receiptDate).toString();
		String voucherId=new StringBuilder("0fbe1a20-b879-11d8-ab75-004005735aca-0000a562")
		.append(rand.nextInt(5)).append(88962240).append(paymentId).append(receiptDate).toString();
		
		// only the first entry supplies the party and TDS ledger names
		for (int i = 0; i< receiptDetails.size(); i++){
			
			partyLedger = receiptDetails.get(i).get(0).trim();
			tdsLedger = receiptDetails.get(i).get(2).trim();
			break;
		}
		
		String xmlLedgerEntriesList = null;
		StringBuilder stringBuilder;
		// Each string in this list is one complete ALLLEDGERENTRIES.LIST element for a party, in
		// row order.
		List<String> tdsDeductionList = getTdsDeductionList(receiptDetails);
		stringBuilder = new StringBuilder();
		
		// Reassigning inside the loop means that after the last pass xmlLedgerEntriesList holds
		// all entries joined together.
		for(int j = 0; j < tdsDeductionList.size(); j++){
			stringBuilder.append(tdsDeductionList.get(j));
			xmlLedgerEntriesList = stringBuilder.toString();
		}
		
	
		CommonTally commonTally = new CommonTally();
		/*xml format convert from string(xmlLedgerEntriesList) to java object(Voucher)*/
		Voucher voucher = commonTally.getInventories("<VOUCHER> "+xmlLedgerEntriesList+"</VOUCHER>");
		List<AllLedgerEntriesList> allLedgerEntriesLists=voucher.getAllLedgerEntriesLists();
		for (AllLedgerEntriesList allLedgerEntriesList : allLedgerEntriesLists) {
			
			String amount1=allLedgerEntriesList.getAmount();
			// Example: two rows with deductions 100.0 and 50.0 give party amounts "100.0" and
			// "50.0", so tdsAmount becomes 150.0 and the TDS entry below is written as "-150.0".
			tdsAmount += Double.parseDouble(amount1.trim()) ;
		}

		// companyName, userId and receiptDate are escaped here, but partyLedger and tdsLedger are
		// not, because getReceiptDetails has already escaped them and escaping again would double
		// the entities. This header leaves VOUCHER and TALLYMESSAGE open and ends with the single
		// TDS ledger entry, whose amount is the negated sum of the party entries.
		String journalEntry = new StringBuilder(
					"<ENVELOPE><HEADER><TALLYREQUEST>Import Data</TALLYREQUEST> </HEADER><BODY><IMPORTDATA><REQUESTDESC><REPORTNAME>Vouchers</REPORTNAME><STATICVARIABLES><SVCURRENTCOMPANY>" )
				    .append(StringEscapeUtils.escapeXml(companyName))
					.append("</SVCURRENTCOMPANY>").append("</STATICVARIABLES>")
					.append("</REQUESTDESC>").append("<REQUESTDATA>").append(
							"<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">").append(
							"<VOUCHER REMOTEID=\"").append(remoteId).append(
							"\"").append(" VCHKEY=\"").append(voucherKey)
							.append("\"").append(" VCHTYPE=\"Journal\" ")
							.append("ACTION=\"Create\" ").append(
									"OBJVIEW=\"Accounting Voucher View\">")
							.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">")
							.append("<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>")
							.append("</OLDAUDITENTRYIDS.LIST>").append(
									" <DATE>").append(StringEscapeUtils.escapeXml(receiptDate)).append("</DATE>")
							.append("<GUID>").append(remoteId)
							.append("</GUID>").append("<VOUCHERTYPENAME>Journal</VOUCHERTYPENAME>")
							.append("<PARTYLEDGERNAME>").append(partyLedger).append("</PARTYLEDGERNAME>")
							.append("<CSTFORMISSUETYPE/>").append("<CSTFORMRECVTYPE/>")
							.append("<FBTPAYMENTTYPE>Default</FBTPAYMENTTYPE>")
							.append("<PERSISTEDVIEW>Accounting Voucher View</PERSISTEDVIEW>")
							.append("<VCHGSTCLASS/>").append("<ENTEREDBY>").append(StringEscapeUtils.escapeXml(userId))
							.append("</ENTEREDBY>").append("<VOUCHERTYPEORIGNAME>Journal</VOUCHERTYPEORIGNAME>")
							.append("<DIFFACTUALQTY>No</DIFFACTUALQTY>")
							.append("<ISMSTFROMSYNC>No</ISMSTFROMSYNC>")
							.append("<ASORIGINAL>No</ASORIGINAL>")
							.append("<AUDITED>No</AUDITED>")
							.append("<FORJOBCOSTING>No</FORJOBCOSTING>")
							.append("<ISOPTIONAL>No</ISOPTIONAL>")
							.append("<EFFECTIVEDATE>").append(StringEscapeUtils.escapeXml(receiptDate)).append("</EFFECTIVEDATE>")
							.append("<USEFOREXCISE>No</USEFOREXCISE>")
							.append("<ISFORJOBWORKIN>No</ISFORJOBWORKIN>")
							.append("<ALLOWCONSUMPTION>No</ALLOWCONSUMPTION>")
							.append("<USEFORINTEREST>No</USEFORINTEREST>")
							.append("<USEFORGAINLOSS>No</USEFORGAINLOSS>")
							.append("<USEFORGODOWNTRANSFER>No</USEFORGODOWNTRANSFER>")
							.append("<USEFORCOMPOUND>No</USEFORCOMPOUND>")
							.append("<USEFORSERVICETAX>No</USEFORSERVICETAX>")
							.append("<ISEXCISEVOUCHER>No</ISEXCISEVOUCHER>")
							.append("<EXCISETAXOVERRIDE>No</EXCISETAXOVERRIDE>")
							.append("<USEFORTAXUNITTRANSFER>No</USEFORTAXUNITTRANSFER>")
							.append("<EXCISEOPENING>No</EXCISEOPENING>")
							.append(" <USEFORFINALPRODUCTION>No</USEFORFINALPRODUCTION>")
							.append("<ISTDSOVERRIDDEN>No</ISTDSOVERRIDDEN>")
							.append("<ISTCSOVERRIDDEN>No</ISTCSOVERRIDDEN>")
							.append("<ISTDSTCSCASHVCH>No</ISTDSTCSCASHVCH>")
							.append("<INCLUDEADVPYMTVCH>No</INCLUDEADVPYMTVCH>")
							.append("<ISSUBWORKSCONTRACT>No</ISSUBWORKSCONTRACT>")
							.append("<ISVATOVERRIDDEN>No</ISVATOVERRIDDEN>")
							.append("<IGNOREORIGVCHDATE>No</IGNOREORIGVCHDATE>")
							.append(" <ISSERVICETAXOVERRIDDEN>No</ISSERVICETAXOVERRIDDEN>")
							.append("<ISISDVOUCHER>No</ISISDVOUCHER>")
							.append("<ISEXCISEOVERRIDDEN>No</ISEXCISEOVERRIDDEN>")
							.append("<ISEXCISESUPPLYVCH>No</ISEXCISESUPPLYVCH>")
							.append("<ISVATPRINCIPALACCOUNT>No</ISVATPRINCIPALACCOUNT>")
							.append("<ISSHIPPINGWITHINSTATE>No</ISSHIPPINGWITHINSTATE>")
							.append("<ISCANCELLED>No</ISCANCELLED>")
							.append("<HASCASHFLOW>No</HASCASHFLOW>")
							.append("<ISPOSTDATED>No</ISPOSTDATED>")
							.append("<USETRACKINGNUMBER>No</USETRACKINGNUMBER>")
							.append("<ISINVOICE>No</ISINVOICE>")
							.append("<MFGJOURNAL>No</MFGJOURNAL>")
							.append("<HASDISCOUNTS>No</HASDISCOUNTS>")
							.append("<ASPAYSLIP>No</ASPAYSLIP>")
							.append("<ISCOSTCENTRE>No</ISCOSTCENTRE>")
							.append("<ISSTXNONREALIZEDVCH>No</ISSTXNONREALIZEDVCH>")
							.append("<ISEXCISEMANUFACTURERON>No</ISEXCISEMANUFACTURERON>")
							.append("<ISBLANKCHEQUE>No</ISBLANKCHEQUE>")
							.append("<ISVOID>No</ISVOID>")
							.append("<ISONHOLD>No</ISONHOLD>")
							.append("<ORDERLINESTATUS>No</ORDERLINESTATUS>")
							.append("<ISDELETED>No</ISDELETED>")
							.append("<CHANGEVCHMODE>No</CHANGEVCHMODE>")
							.append("<ALTERID>").append(StringEscapeUtils.escapeXml(alterId)).append("</ALTERID>").append("<MASTERID> ").append(StringEscapeUtils.escapeXml(mastId))
							.append("</MASTERID>").append("<VOUCHERKEY>").append(StringEscapeUtils.escapeXml(voucherId)).append("</VOUCHERKEY>")
							.append("<ALLLEDGERENTRIES.LIST>")
							.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>")
							.append("<LEDGERNAME>").append(tdsLedger).append("</LEDGERNAME>")
							.append("<GSTCLASS/>")
							.append("<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>")
							.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
							.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
							.append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
							.append("<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>")
							.append("<AMOUNT>-").append(tdsAmount).append("</AMOUNT>")
							.append("</ALLLEDGERENTRIES.LIST>")
							.toString();
					
					
		
		// The footer closes the VOUCHER and TALLYMESSAGE elements that journalEntry leaves open,
		// so the XML is only well formed in the order header, party entries, footer.
		String footerXml = getXmlFooter(companyName);
	
		String finalTdsXML = journalEntry+
				new StringBuilder(xmlLedgerEntriesList).toString()+
				footerXml;
		
		
		
		// These three CommonTally calls go in order: build the request, run it to get a response,
		// then read its body; a null body means no usable reply came back.
		Request request = commonTally.getAllRequest(finalTdsXML, portNo, ipAddress, userId, password);
		Response response = commonTally.getTallyReponse(request);
		Representation output = commonTally.executeRequest(response);
		
		String loadCmp = "";
		
		if(companyName.equalsIgnoreCase("Demo Company Accounts")){
			loadCmp = new StringBuilder("Please start 'LanmeNo' server and load company ").append(companyName).toString();
		}else{
			
			loadCmp = new StringBuilder("Please start 'LanmeNo' server and load company ").append(companyName).toString();
		}
		
		// Without a reply, the caller gets the message asking for the server to be started and the
		// company loaded, whatever the company name is.
		if(output==null){
			return loadCmp;
		}else{
		
		String outputTest= output.getText();
		System.out.println(outputTest);
		
		// The reply text is parsed into counts of created, altered and error records plus an
		// optional line error, which decide the message below.
		ResponseTally responseTally = commonTally.getResponse(outputTest);
		String lineerror=responseTally.getLineerror();
		int created = responseTally.getCreated();
		int altered = responseTally.getAltered();
		int error= responseTally.getErrors();
		String dateIssue = "Unknown request can not be processed because of insufficient data.";
		String success = "Tds Successfully Posted To Account.";
		String errorsinline = new StringBuilder("Please load the company ").append(companyName).append(" in tally server").toString();
		// Checks run in order and the first match wins, so a line error from the server always
		// takes priority over the counts.
		if(lineerror!=null){
			journalsResponse = lineerror;
			return journalsResponse;
		}else if((created==1)|| (altered==1)|| (altered==2)){
			journalsResponse = success;
			return journalsResponse;
		}else if(((error==0 )||(error==1 ))&&(created==0)&&(lineerror==null)){
			journalsResponse=dateIssue;
			return journalsResponse;
		}else if(((error==1)||(error==2) )&& (lineerror!=null)){
			journalsResponse = lineerror;
			return journalsResponse;
		}else if(lineerror == null || lineerror.equalsIgnoreCase(new StringBuilder("Could not set &apos;SVCurrentCompany&apos; to &apos;").append(companyName).append("&apos;").toString())){
			journalsResponse = errorsinline;
			return journalsResponse;
		}else{
			journalsResponse = lineerror;
			return journalsResponse;
		}
		
	   }
	}

	/**
	 * Builds one party ledger entry per row from columns 0 (party ledger), 4 (TDS deducted) and 6
	 * (invoice number). The same amount is used for the ledger line and for its bill allocation
	 * against the invoice reference.
	 */
	private List<String> getTdsDeductionList(List<List<String>> receiptDetails) {
		
		List<String> checkList = new ArrayList<String>();
		
		for (int i = 0; i< receiptDetails.size(); i++){
			
			String partyLedger = receiptDetails.get(i).get(0).trim();
			String invoiceNumber = receiptDetails.get(i).get(6).trim();
			// Column 4 was written with String.valueOf(double), so parsing it gives back the same
			// value; for example 100.0 becomes "100.0" and then 100.0 again.
			double tdsAmount = Double.parseDouble(receiptDetails.get(i).get(4).trim());
			
			// The party entry uses ISDEEMEDPOSITIVE No and a positive amount, while the TDS entry
			// in the header uses Yes with the negated total, so the two sides carry opposite
			// signs.
			String tdsDeductionXml = new StringBuilder("<ALLLEDGERENTRIES.LIST>")
			.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>")
			.append("<LEDGERNAME>").append(partyLedger).append("</LEDGERNAME>")
			.append("<GSTCLASS/>")
			.append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
			.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
			.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
			.append("<ISPARTYLEDGER>Yes</ISPARTYLEDGER>")
			.append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>")
			.append("<AMOUNT>").append(tdsAmount).append("</AMOUNT>")
			.append("<BILLALLOCATIONS.LIST>")
			.append("<NAME>").append(invoiceNumber).append("</NAME>")
			.append("<BILLTYPE>Agst Ref</BILLTYPE>")
			.append("<TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>")
			.append("<AMOUNT>").append(tdsAmount).append("</AMOUNT>")
			.append("</BILLALLOCATIONS.LIST>")
			.append("</ALLLEDGERENTRIES.LIST>")
			.toString();
			// Entries keep the row order, so the party lines appear in the voucher in the same
			// order as the input maps.
			checkList.add(tdsDeductionXml);
			
		}
		return checkList;
	}

	/**
	 * Closes the voucher opened in the journal header, adds a company block with the escaped
	 * company name and a fixed state value, and closes the whole envelope.
	 */
	public String getXmlFooter(String companyName){
		
		String xmlFooter = new StringBuilder("</VOUCHER></TALLYMESSAGE><TALLYMESSAGE xmlns:UDF=\"TallyUDF\"><COMPANY><REMOTECMPINFO.LIST MERGE=\"Yes\"><REMOTECMPNAME>").append(StringEscapeUtils.escapeXml(companyName)).append("</REMOTECMPNAME>")
		.append("<REMOTECMPSTATE>Karnataka</REMOTECMPSTATE>")
		.append("</REMOTECMPINFO.LIST>").append("</COMPANY>")
		.append("</TALLYMESSAGE>").append("</REQUESTDATA>").append("</IMPORTDATA>").append("</BODY>")
		.append("</ENVELOPE>").toString();
		return xmlFooter;
		
	 }
	
	
	/**
	 * Turns each map into a seven-item row: party ledger, bank ledger, TDS ledger, check amount,
	 * TDS deducted, invoice total, invoice number. Text values are XML-escaped here, so later
	 * builders add them as they are.
	 */
	public List<List<String>> getReceiptDetails(List<Map<String, Object>> list) {
		
		List<List<String>> listValue= new ArrayList<List<String>>();
		for (Map<String, Object> map : list) {
			
			String key = null;
			Object value = null;
			String ledgerName = null;
			String bankLedger = null;
			String tdsLedger = "";
			double checkAmountPaid = 0.0;
			double tdsAmountDeducted = 0.0;
			double invoiceTotalAmount = 0.0;
			String invoiceNumber = "";
			
			List<String> listString = new ArrayList<String>();	
			// Keys are matched case-insensitively, so if a map has both "partyLedger" and
			// "PARTYLEDGER", the one seen last in iteration order is kept.
			for (Map.Entry<String, Object> entry: map.entrySet()){
				key = entry.getKey();
				value= entry.getValue();
				if(key.equalsIgnoreCase("partyLedger") && value!=null) {
					ledgerName = (String)value;
					ledgerName = StringEscapeUtils.escapeXml(ledgerName);
				}
				
				if(key.equalsIgnoreCase("bankLedger") && value!=null) {
					bankLedger = (String)value;
					bankLedger = StringEscapeUtils.escapeXml(bankLedger);
				}
				
				if(key.equalsIgnoreCase("tdsLedger") && value!=null) {
					tdsLedger = (String)value;
					tdsLedger = StringEscapeUtils.escapeXml(tdsLedger);
				}
				
				// Amount values must be Double objects; a value of another type throws
				// ClassCastException. A null or zero value leaves the default 0.0.
				if(key.equalsIgnoreCase("checkAmountPaid") && value!=null && (Double)value!=0) {
					Double checkAmount = (Double)value;
					checkAmountPaid = checkAmount;
				}
				
				if(key.equalsIgnoreCase("tdsAmountDeducted") && value!=null && (Double)value!=0) {
					Double tdsAmount = (Double)value;
					tdsAmountDeducted = tdsAmount;
				}
				
				if(key.equalsIgnoreCase("invoiceTotalAmount") && value!=null && (Double)value!=0) {
					Double invoiceAmount = (Double)value;
					invoiceTotalAmount = invoiceAmount;
				}
				
				if(key.equalsIgnoreCase("invoiceNumber") && value!=null) {
					invoiceNumber = (String)value;
					invoiceNumber = StringEscapeUtils.escapeXml(invoiceNumber);
				}
			}
			
			
			// Maps without a party ledger are dropped, so the output can be shorter than the
			// input. Kept rows always have seven items: bankLedger may be null, while a missing
			// TDS ledger or invoice number is an empty string.
			if(ledgerName!=null){
				listString.add(ledgerName);
				listString.add(bankLedger);
				listString.add(tdsLedger);
				listString.add(String.valueOf(checkAmountPaid));
				listString.add(String.valueOf(tdsAmountDeducted));
				listString.add(String.valueOf(invoiceTotalAmount));
				listString.add(invoiceNumber);
				
				listValue.add(listString);
				
			}	
		}
		// An empty input list gives an empty result.
		return listValue;
	}

}
