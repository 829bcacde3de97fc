/*
 * Posts a receipt voucher to an accounting server as one XML import envelope and turns the
 * server's reply into a user-facing message. createCescReceipt drives the flow in a fixed order:
 * it builds one credit ledger entry per receipt row, then one bank entry whose amount is re-summed
 * from those entries, then the envelope header and the footer. It joins the parts in that order,
 * sends the result through CommonTally and maps the created, altered and error counts to a
 * message. Every builder re-reads the same input maps through getReceiptDetails, which turns each
 * map into a fixed seven-slot row.
 */
package com.dalrolio.receipt;

import com.ResponseTally;
import com.eltador.body.data.collection.Voucher;
import com.eltador.body.data.collection.ledgerlist.AllLedgerEntriesList;
import com.main.tally.CommonTally;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.xml.bind.JAXBException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.representation.Representation;

public class CescReceiptPosting {

	/**
	 * Returns a message string rather than throwing for server-side outcomes. The header leaves
	 * the VOUCHER element open, the ledger entries and the bank entry go inside it, and the footer
	 * closes it, so the concatenation order below must not change.
	 */
	public String createCescReceipt(String remoteId, String voucherKey, List<Map<String, Object>> list, String receiptDate, String voucherType, String paymentMode, long receiptId, String bankName, String transactionType, String transactionType2, String branchName, String transferMode, String costCenter, String state, String receiptNumber, double checkAmount, String companyName, String portNo, String ipAddress, String userId, String password) throws Exception {
		String xmlInventories="";
		paymentMode=StringEscapeUtils.escapeXml(paymentMode);
		bankName=StringEscapeUtils.escapeXml(paymentMode);
		transactionType2=StringEscapeUtils.escapeXml(transactionType2);
		branchName=StringEscapeUtils.escapeXml(branchName);
		receiptNumber=StringEscapeUtils.escapeXml(receiptNumber);
		StringBuilder sb=new StringBuilder();
			String xmlFooter="";
			String xmlHeader="";
			String xmlBank="";
			List<String> inventories =new ArrayList<String>();
			// Each returned string is one complete ALLLEDGERENTRIES.LIST element for one receipt
			// row. Rows without a partyLedger are already dropped.
			inventories=getBillAllocationDetails(list, costCenter);
			
		    // xmlInventories is reassigned on every pass, so after the loop it holds all entries
		    // joined. An empty row list leaves it as the empty string.
		    for (int i = 0;i<inventories.size(); i++) {
				sb.append(inventories.get(i));
				xmlInventories =  sb.toString();	
		}
			// The bank entry needs the finished party entries because it parses them back to total
			// their amounts.
			xmlBank = getBankAllocationDetails(list, paymentMode, checkAmount, receiptDate, costCenter, transactionType, transferMode, xmlInventories);
			xmlHeader = getEnvelopeDetails(remoteId, voucherKey, list, receiptDate, receiptNumber, userId, costCenter, companyName, receiptId);
			xmlFooter=getXmlFooter(companyName);
		String postReceiptXml = new StringBuilder(xmlHeader).append(xmlInventories).append(xmlBank).append(xmlFooter).toString();	
		
		try {
			// A copy of the outgoing XML is written to a fixed local file before sending. A write
			// failure is only printed, and posting still goes ahead.
			FileUtils.writeStringToFile(new File("C:/Users/tallyuser/Desktop/DoNotDelete/TallyResponseSouth.xml"), postReceiptXml);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		CommonTally c=new CommonTally();
		// CommonTally builds the HTTP request from the XML and the connection settings, sends it
		// and extracts the response body.
		Request request = c.getAllRequest(postReceiptXml, portNo, ipAddress, userId, password);
		Response r = c.getTallyReponse(request);
		Representation output1=c.executeRequest(r);
		String loadCmp="";
	    String errorsinline="";
	    String tallyLoad="Please start 'LanmeNo' server and load company ";
	// Both branches build the same text, so the result does not depend on which company is named.
	if(companyName.equalsIgnoreCase("Sample Holdings Demo")) {		
		tallyLoad = new StringBuilder("Please start 'LanmeNo' server and load company "). append(companyName).toString();		
		loadCmp = tallyLoad;
	}else {
		tallyLoad = new StringBuilder("Please start 'LanmeNo' server and load company ").append(companyName).toString();		
		loadCmp = tallyLoad;	    
	    }
	    // A null response body is reported as the server not running or the company not being
	    // loaded, before any parsing is tried.
	    if(output1==null) {
	    	return loadCmp;
	    }
		String outputTest=output1.getText();
		System.out.println(outputTest);
		ResponseTally responseTally = c.getResponse(outputTest);
		String lineerror =responseTally.getLineerror();
		System.out.println(new StringBuilder("==========================lineerror").append(lineerror).toString());
		int created =responseTally.getCreated();
		int altered =responseTally.getAltered();
		int error =responseTally.getErrors();
		String dateIssue = "Voucher date should be the 1'st of the current month!";
		String success="Receipt Successfully Posted To Account";
		tallyLoad="Please load the company ";
	    errorsinline = new StringBuilder(tallyLoad).append(companyName).append(" in tally server").toString();
		// A line-level error from the server takes precedence over every count check below.
		if(lineerror != null) {
			return lineerror;
		}
		// For example, created=1 returns the success text, and so does altered=2 with created=0.
		if(created == 1 || altered == 1 || altered == 2) {
			return success;
		}if((error == 0 || error == 1) && created == 0 && lineerror == null) {
			return dateIssue;
		}if((error==1 || error==2)&& lineerror != null) {
			return lineerror;
		}else if(lineerror == null || lineerror.equalsIgnoreCase("Could not set &apos;SVCurrentCompany&apos; to &apos;"+companyName+"&apos;")){
			return errorsinline;

		}
		else {
			return lineerror;
			}
	}
	
	/**
	 * Closes the VOUCHER and TALLYMESSAGE opened by getEnvelopeDetails. It then appends a second
	 * message carrying the escaped company name and a fixed state, and closes REQUESTDATA,
	 * IMPORTDATA, BODY and ENVELOPE, so it must be the last part appended.
	 */
	private String getXmlFooter(String companyName) {
		String items3 ="";
		String footer = "";
		footer=new StringBuilder(items3)
				.append("</VOUCHER></TALLYMESSAGE>")
				.append("<TALLYMESSAGE xmlns:UDF=\"TallyUDF\"><COMPANY><REMOTECMPINFO.LIST MERGE=\"Yes\"><REMOTECMPNAME>").append(StringEscapeUtils.escapeXml(companyName)).append("</REMOTECMPNAME>")
				.append("<REMOTECMPSTATE>Karnataka</REMOTECMPSTATE>").append("</REMOTECMPINFO.LIST>")
				.append("</COMPANY>").append("</TALLYMESSAGE>")
				.append("</REQUESTDATA>").append("</IMPORTDATA>").append("</BODY>").append("</ENVELOPE>").toString();
		return footer;
		
	}
	
	/**
	 * Builds the single bank-side ledger entry. Its ISDEEMEDPOSITIVE is Yes and its amount is
	 * negative, which balances the positive party entries. The checkAmount argument is ignored and
	 * replaced by the sum computed here.
	 */
	private String getBankAllocationDetails (List<Map<String, Object>> receiptList, String paymentMode, double checkAmount, String receiptDate, String costCenter, String transactionType, String transferMode, String inventories) throws JAXBException, IOException {
		String partyLedger="";
		String bankLedger="";
		List<List<String>> purchaseList = getReceiptDetails(receiptList);
		// The loop overwrites on each pass, so the party and bank ledger names come from the last
		// row only. Every row must have a non-null bankLedger, or trim throws.
		for (int i = 0; i < purchaseList.size(); i++) {
			System.out.println(new StringBuilder("partyLedger : ").append(purchaseList.get(i).get(0).trim()).toString());
			System.out.println(new StringBuilder("bankLedger : ").append(purchaseList.get(i).get(1).trim()).toString());
			partyLedger = purchaseList.get(i).get(0).trim();
			bankLedger=purchaseList.get(i).get(1).trim();
		}
		double amount=0.0;
		CommonTally c=new CommonTally();
		// The joined party entries are wrapped in a VOUCHER element so CommonTally can unmarshal
		// them. Their AMOUNT values are read back as strings.
		Voucher v=c.getInventories(new StringBuilder("<VOUCHER> ").append(inventories).append("</VOUCHER>").toString());
		List<AllLedgerEntriesList> ale=v.getAllLedgerEntriesLists();
		
		// The bank entry carries the total of all party ledger entries
		for(AllLedgerEntriesList a:ale) {
			
			 // For example, entries with amounts 1000.0 and 500.0 give amount=1500.0, which is
			 // written below as <AMOUNT>-1500.0</AMOUNT> in both places. A non-numeric amount
			 // throws NumberFormatException.
			 String amount1=a.getAmount();
			 amount+=Double.parseDouble(amount1.trim());
		}
		
			checkAmount=amount;
	    
		
		
		// One random UUID fills the allocation name, instrument number and unique reference
		// number, so the three always match within a voucher.
		String uuid = UUID.randomUUID().toString();
		
		String items = new StringBuilder("<ALLLEDGERENTRIES.LIST><OLDAUDITENTRYIDS.LIST TYPE=\"Number\">")
				.append("<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS> </OLDAUDITENTRYIDS.LIST>")
				.append("<LEDGERNAME>")
				
				.append(bankLedger)

				.append("</LEDGERNAME>")
				.append("<GSTCLASS/>")
				.append("<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>")

				.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
				.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
				.append("<ISPARTYLEDGER>Yes</ISPARTYLEDGER>")
				.append("<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>")
				.append("<AMOUNT>-").append(BigDecimal.valueOf(checkAmount).toPlainString()).append("</AMOUNT>")
				.append("<BANKALLOCATIONS.LIST>")
				.append("<DATE>").append(receiptDate).append("</DATE>")
				.append("<INSTRUMENTDATE>").append(receiptDate).append("</INSTRUMENTDATE>")
				.append("<NAME>").append(uuid).append("</NAME>")
				.append("<TRANSACTIONTYPE>").append(transactionType).append("</TRANSACTIONTYPE>")
				.append("<INSTRUMENTNUMBER>").append(uuid).append("</INSTRUMENTNUMBER>")
				.append("<UNIQUEREFERENCENUMBER>").append(uuid).append("</UNIQUEREFERENCENUMBER>")
				.append("<STATUS>No</STATUS>")
				.append("<PAYMENTMODE>Transacted</PAYMENTMODE>")
				.append("<BANKPARTYNAME>").append(partyLedger).append("</BANKPARTYNAME>")
				.append("<ISCONNECTEDPAYMENT>No</ISCONNECTEDPAYMENT>")
				.append("<ISSPLIT>No</ISSPLIT>")
				.append("<ISCONTRACTUSED>No</ISCONTRACTUSED>")
				.append("<CHEQUEPRINTED> 1</CHEQUEPRINTED>")
				.append("<AMOUNT>-").append(BigDecimal.valueOf(checkAmount).toPlainString()).append("</AMOUNT>")
				.append(" </BANKALLOCATIONS.LIST>")
				.append("</ALLLEDGERENTRIES.LIST>").toString();
		return items;
	}
	
	/**
	 * Produces one credit ledger entry per receipt row, each with ISDEEMEDPOSITIVE No. The amount
	 * comes from slot 3 (checkAmountPaid), and one Agst Ref bill allocation is named by slot 6
	 * (invoiceNumber).
	 */
	public List<String> getBillAllocationDetails(List<Map<String, Object>> list, String costCenter) {
		List<List<String>> listReceipt = getReceiptDetails(list);
		String billAllocationListXml = null;
		String allledgerEntriesList = null;
		double amount = 0.0;
		List<String> billList= new ArrayList<String>();
		for (int i = 0; i < listReceipt.size(); i++) {
			// This parsed value is not used later; the XML amounts are rebuilt from the same
			// string with BigDecimal.
			amount = Double.parseDouble(listReceipt.get(i).get(3).trim());
				// For example, a row with checkAmountPaid 1500.0 and invoiceNumber INV1 yields a
				// bill allocation INV1 for 1500.0. A row with no invoiceNumber throws
				// NullPointerException on trim.
				billAllocationListXml = new StringBuilder("<BILLALLOCATIONS.LIST><NAME>")
						.append(listReceipt.get(i).get(6).trim()).append("</NAME>")
						.append("<BILLTYPE>Agst Ref</BILLTYPE>")
						.append("<TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>")
						.append("<AMOUNT>").append(new BigDecimal(listReceipt.get(i).get(3).trim()).toPlainString()).append("</AMOUNT>")
						.append("</BILLALLOCATIONS.LIST>").toString();
		
			allledgerEntriesList = new StringBuilder(
					"<ALLLEDGERENTRIES.LIST><OLDAUDITENTRYIDS.LIST TYPE=\"Number\">")
						.append("<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>")
					.append("</OLDAUDITENTRYIDS.LIST>")
					.append("<LEDGERNAME>")
					
					.append(listReceipt.get(i).get(0).trim()).append("</LEDGERNAME>")
					.append("<GSTCLASS/>")
					.append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
					.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
					.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
					.append("<ISPARTYLEDGER>Yes</ISPARTYLEDGER>")
					.append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>")
					.append("<AMOUNT>").append(new BigDecimal(listReceipt.get(i).get(3).trim()).toPlainString()).append("</AMOUNT>")
					.append(billAllocationListXml)
					.append("</ALLLEDGERENTRIES.LIST>").toString();

			billList.add(allledgerEntriesList);
		}

		return billList;

	}

	/**
	 * Normalises each input map into a row ordered as: party ledger, bank ledger, TDS ledger,
	 * check amount, TDS amount, invoice total, invoice number. Keys are matched
	 * case-insensitively, and the ledger names and invoice number are XML-escaped here.
	 */
	public List<List<String>> getReceiptDetails(List<Map<String, Object>> list) {
		List<List<String>> listValue = new ArrayList<List<String>>();

		for (Map<String, Object> map : list) {
			String key = null;
			Object value = null;
			String ledgerName = null;
			String bankLedger = null;
			String tdsLedger = null;
			// Amounts absent from a map, or equal to zero, stay at 0.0 and appear in the row as
			// "0.0".
			Double checkAmount = null;
			double checkAmountPaid = 0.0;
			
			double tdsAmountDeducted = 0.0;
			double invoiceTotalAmount = 0.0;
			Double tdsAmount = null;
			Double invoiceAmount = null;
			String invoiceNumber = null;
			List<String> listString = new ArrayList<String>();
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				key = entry.getKey();
				value = entry.getValue();
				if (key.equalsIgnoreCase("partyLedger") && value != null) {
					ledgerName = (String) value;
					ledgerName=StringEscapeUtils.escapeXml(ledgerName);
					
				}
				if (key.equalsIgnoreCase("bankLedger") && value != null) {
					bankLedger = (String) value;
					bankLedger=StringEscapeUtils.escapeXml(bankLedger);
				}

				if (key.equalsIgnoreCase("tdsLedger") && value != null) {
					tdsLedger = (String) value;
					tdsLedger=StringEscapeUtils.escapeXml(tdsLedger);
				}

				// The value is unboxed for every entry whose key matches. A null value under the
				// three amount keys therefore throws NullPointerException, and a non-Double value
				// throws ClassCastException.
				if (key.equalsIgnoreCase("checkAmountPaid") && (Double) value != 0) {
					checkAmount = (Double) value;
					checkAmountPaid = checkAmount;
				}

				if (key.equalsIgnoreCase("tdsAmountDeducted") && (Double) value != 0) {
					tdsAmount = (Double) value;
					tdsAmountDeducted = tdsAmount;
				}
				
				if (key.equalsIgnoreCase("invoiceTotalAmount") && (Double) value != 0) {
					invoiceAmount = (Double) value;
					invoiceTotalAmount = invoiceAmount;
				}

				if (key.equalsIgnoreCase("invoiceNumber") && value != null) {
					invoiceNumber = (String) value;
					invoiceNumber=StringEscapeUtils.escapeXml(invoiceNumber);
				}

			}
			// A map without a non-null partyLedger yields no row at all. Callers that index rows
			// can therefore see fewer rows than input maps.
			if (ledgerName != null) {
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
		System.out.println(new StringBuilder("list value================").append(listValue).toString());
		return listValue;
	}

	

	/**
	 * Builds the envelope opening through the still-open VOUCHER element and its header fields.
	 * receiptDate must be in yyyyMMdd form or ParseException is thrown. receiptNumber is expected
	 * to be escaped already, because it is appended without escaping.
	 */
	public String getEnvelopeDetails(String remoteId, String voucherKey, List<Map<String, Object>> list, String receiptDate, String receiptNumber, String userId, String costCenter, String companyName, long receiptId) throws ParseException {
		System.out.println(new StringBuilder("-------------------------").append(receiptNumber).toString());
		String voucherNo= receiptNumber;
		String partyLedger = null;

		List<List<String>> bankListReceipt = getReceiptDetails(list);
		System.out.println(new StringBuilder("bankListReceipt=============").append(bankListReceipt).toString());
		// As in the bank builder, the last row's party ledger wins. With no rows, partyLedger
		// stays null and the text "null" goes into PARTYLEDGERNAME.
		for (int i = 0; i < bankListReceipt.size(); i++) {
			partyLedger = bankListReceipt.get(i).get(0).trim();
			System.out.println(new StringBuilder("inside loop party ledger====").append(partyLedger).toString());
		}
		System.out.println(new StringBuilder("out side loop party ledger====").append(partyLedger).toString());
		
		SimpleDateFormat sd =new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat hd =new SimpleDateFormat("MMM-yyyy");
		Date d=sd.parse(receiptDate);
		
		// The narration shows the receipt month as a short month name and a four-digit year, for
		// example a month abbreviation followed by a hyphen and the year. The month name follows
		// the default locale.
		String effectiveDate = hd.format(d);	
		
		Random rand = new Random();
		String MasterID = "";
		String AlterID = "";
		String voucher = "";
	
        // Each identifier is a fixed prefix followed by a random digit and a fixed number. After
        // those come receiptId, the Date's toString text (weekday, time and zone included) and the
        // receipt number. The three random ranges differ: 0-9, 0-7 and 0-10.
        MasterID = new StringBuilder("d5ab1e2b-ac57-460f-bba9-2ef636bd46dd-02575030").append(rand.nextInt(10)).append(89653214).append(receiptId).append(d).append(receiptNumber).toString();
        AlterID = new StringBuilder("0fbe1a20-b879-11d8-ab75-004005735aca-00014071").append(rand.nextInt(8)).append(89653214).append(receiptId).append(d).append(receiptNumber).toString();
		voucher = new StringBuilder("d5ab1e2b-ac57-460f-bba9-2ef636bd46dd-02575030").append(rand.nextInt(11)).append(89653214).append(receiptId).append(d).append(receiptNumber).toString();
		// The DATE and EFFECTIVEDATE elements get the raw yyyyMMdd string, while the narration
		// uses the reformatted month. REMOTEID and GUID both carry remoteId.
		String xml = new StringBuilder("<ENVELOPE>")
		.append("<HEADER><TALLYREQUEST>Import Data</TALLYREQUEST></HEADER>")
		.append(" <BODY><IMPORTDATA>")
		.append(" <REQUESTDESC>")
		.append(" <REPORTNAME>Vouchers</REPORTNAME>")
		.append("<STATICVARIABLES><SVCURRENTCOMPANY>")
		
		.append(StringEscapeUtils.escapeXml(companyName))
		
		.append("</SVCURRENTCOMPANY></STATICVARIABLES>") 
		.append("</REQUESTDESC>")
		
		.append("<REQUESTDATA>")
		.append("<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">")
		
		.append("<VOUCHER REMOTEID=\"").append(StringEscapeUtils.escapeXml(remoteId)).append("\"").append(" VCHKEY=\"").append(StringEscapeUtils.escapeXml(voucherKey)).append("\"")
		.append(" VCHTYPE=\"Receipt\" ")
		.append("ACTION=\"Create\" ")
		.append("OBJVIEW=\"Accounting Voucher View\">")
	
		.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>")
		.append("<DATE>").append(receiptDate).append("</DATE>")
		.append("<GUID>").append(StringEscapeUtils.escapeXml(remoteId)).append("</GUID>")
		
		.append("<NARRATION>Ch. No:- ").append(voucherNo).append(" ").append(effectiveDate).append("  85 % amt received</NARRATION>")
		
		.append("<VOUCHERTYPENAME>Receipt</VOUCHERTYPENAME>")
		.append("<VOUCHERNUMBER>").append(voucherNo).append("</VOUCHERNUMBER>")
		
		.append("<PARTYLEDGERNAME>").append(partyLedger).append("</PARTYLEDGERNAME>")
		.append("<CSTFORMISSUETYPE/>")
				.append("<CSTFORMRECVTYPE/>").append("<FBTPAYMENTTYPE>Default</FBTPAYMENTTYPE>")
				.append("<PERSISTEDVIEW>Accounting Voucher View</PERSISTEDVIEW>")
				
					.append("<VCHGSTCLASS/>")
		.append("<ENTEREDBY>").append(StringEscapeUtils.escapeXml(userId)).append("</ENTEREDBY>")
		
        		.append("<DIFFACTUALQTY>No</DIFFACTUALQTY>")
				.append("<AUDITED>No</AUDITED>")
				.append("<FORJOBCOSTING>No</FORJOBCOSTING>")
				.append("<ISOPTIONAL>No</ISOPTIONAL>")
				
				.append("<EFFECTIVEDATE>").append(receiptDate).append("</EFFECTIVEDATE>")
				
				.append("<ISFORJOBWORKIN>No</ISFORJOBWORKIN>")
			    .append("<ALLOWCONSUMPTION>No</ALLOWCONSUMPTION>")
			    .append("<USEFORINTEREST>No</USEFORINTEREST>")
				.append("<USEFORGAINLOSS>No</USEFORGAINLOSS>")
				.append("<USEFORGODOWNTRANSFER>No</USEFORGODOWNTRANSFER>")
				.append("<USEFORCOMPOUND>No</USEFORCOMPOUND>")
				
				.append("<ALTERID>").append(AlterID).append("</ALTERID>")
				.append("<EXCISEOPENING>No</EXCISEOPENING>")
				.append("<USEFORFINALPRODUCTION>No</USEFORFINALPRODUCTION>")
				.append("<ISCANCELLED>No</ISCANCELLED>")
				.append("<HASCASHFLOW>Yes</HASCASHFLOW>")
				.append("<ISPOSTDATED>No</ISPOSTDATED>")
				.append("<USETRACKINGNUMBER>No</USETRACKINGNUMBER>")
				.append("<ISINVOICE>No</ISINVOICE>")
				.append("<MFGJOURNAL>No</MFGJOURNAL>")
					.append("<HASDISCOUNTS>No</HASDISCOUNTS>")
				.append("<ASPAYSLIP>No</ASPAYSLIP>")
			
				.append("<ISCOSTCENTRE>Yes</ISCOSTCENTRE>")
				.append("<ISSTXNONREALIZEDVCH>No</ISSTXNONREALIZEDVCH>")
				.append("<ISEXCISEMANUFACTURERON>No</ISEXCISEMANUFACTURERON>")
				.append("<ISBLANKCHEQUE>No</ISBLANKCHEQUE>")
				.append("<ISVOID>No</ISVOID>")
				.append("<ISONHOLD>No</ISONHOLD>")
				.append("<ISDELETED>No</ISDELETED>")
				.append("<ASORIGINAL>No</ASORIGINAL>")
				.append("<VCHISFROMSYNC>No</VCHISFROMSYNC>")
				
				.append("<MASTERID>").append(MasterID).append("</MASTERID>")
				.append("<VOUCHERKEY>")
				.append(voucher)
				.append("</VOUCHERKEY>").toString();
	
	return xml;	
}
}
