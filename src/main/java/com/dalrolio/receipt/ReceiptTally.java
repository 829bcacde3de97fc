/*
 * Builds a Tally receipt voucher as an XML import envelope, posts it through CommonTally, and
 * turns the import reply into a message for the user. createReceipt turns the invoice maps into
 * positional rows through getReceiptDetails. It then joins a header, one party ledger entry per
 * row with cost-centre and bill allocations, a single bank entry for the net amount, a single TDS
 * entry, and a footer that closes the voucher. The bank step parses the party entries already
 * built, so bill allocations must be produced first. Each helper derives its rows again from the
 * same maps. The header and bank steps take single values from the last row; the TDS ledger and
 * the overriding cost centre come from the first.
 */
package com.dalrolio.receipt;

import com.ResponseTally;
import com.eltador.body.data.collection.Voucher;
import com.eltador.body.data.collection.ledgerlist.AllLedgerEntriesList;
import com.main.tally.CommonTally;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringEscapeUtils;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.representation.Representation;

/**
 * Keeps no fields; each method works only from its arguments, and every Tally call goes through a
 * CommonTally created for that use.
 */
public class ReceiptTally {

	/**
	 * Results, in order of priority: a null reply gives the start-server message; a reported line
	 * error is returned as is; a created or altered voucher gives the success text; then the date
	 * hint; otherwise the load-company message. Exceptions from parsing amounts, from parsing the
	 * date, or from the Tally call reach the caller.
	 */
	public String createReceipt(String remoteId, String voucherKey, List<Map<String, Object>> invoice, String date,
			String voucherType, String paymentMode, long customerId, String bankName, String transactionType,
			String transactionType2, String branch, String transferMode, String costCenterName, String state,
			String voucherNumber, double checkAmount, String companyName, String portNo, String ipAddress,
			String userId, String password) throws Exception {
		String finalXml = "";
		String xmlInventories = "";
		// Escaping is needed because these values are pasted into XML text; a bare ampersand or
		// angle bracket in them would make the envelope unparseable.
		paymentMode = StringEscapeUtils.escapeXml(paymentMode);
		bankName = StringEscapeUtils.escapeXml(paymentMode);
		transactionType2 = StringEscapeUtils.escapeXml(transactionType2);
		branch = StringEscapeUtils.escapeXml(branch);
		voucherNumber = StringEscapeUtils.escapeXml(voucherNumber);
		costCenterName = StringEscapeUtils.escapeXml(costCenterName);
		
		List<List<String>> invoiceGetList = getReceiptDetails(invoice);
		// the cost centre of the first entry overrides the passed one
		if (!invoiceGetList.isEmpty() && invoiceGetList.get(0).get(9) != null) {
			costCenterName = invoiceGetList.get(0).get(9).trim();
		}
		StringBuilder sb = new StringBuilder();
		// Each element is one complete party ALLLEDGERENTRIES.LIST. Joined in row order they form
		// the entry section; with no rows xmlInventories stays empty.
		List<String> billAllocationDetails = getBillAllocationDetails(invoice,costCenterName);
		for (int k = 0; k < billAllocationDetails.size(); k++) {
			sb.append(billAllocationDetails.get(k));
			xmlInventories = sb.toString();
		}

		// The built party entries are passed on so the bank amount is summed from exactly the
		// amounts being sent.
		String xmlBank = getBankAllocationDetails(invoice, paymentMode, checkAmount, date,costCenterName,
				transactionType, transferMode,xmlInventories);
		// Always yields one TDS entry, even when the summed TDS is 0.0.
		String xmlTdsDetails = getTdsDetails(invoice,costCenterName);
		String xmlHeader = getEnvelopeDetails(remoteId, voucherKey, invoice, date, voucherNumber, userId, costCenterName,companyName,customerId);
		String xmlFooter = getXmlFooter(companyName);
		// Order matters: the header leaves VOUCHER and TALLYMESSAGE open, the entries go inside
		// them, and the footer closes them along with the rest of the envelope.
		finalXml = xmlHeader + xmlInventories + xmlBank + xmlTdsDetails + xmlFooter;
		CommonTally commonTally = new CommonTally();
		// Building the request, sending it and reading the reply are three separate CommonTally
		// steps. A null representation is reported as the server not running or the company not
		// loaded.
		Request request = commonTally.getAllRequest(finalXml , portNo, ipAddress , userId , password);
		Response response = commonTally.getTallyReponse(request);
		Representation rep = commonTally.executeRequest(response);
		String loadCmp ="";
		if(companyName.equalsIgnoreCase("Example Holdings Ltd")){
			loadCmp = "Please start 'LanmeNo' server and load company "+companyName+"";
		}else{
			loadCmp = "Please start 'LanmeNo' server and load company "+companyName+"";
		}
		
		if (rep == null) {
			 return loadCmp;
		 }
		 String outputTest = rep.getText();
		 System.out.println(outputTest);
		// The created, altered and error counts and the line error text come from Tally's import
		// reply; the line error is compared below in its escaped form, with &apos; entities.
		ResponseTally responseTally = commonTally.getResponse(outputTest);
		String lineerror = responseTally.getLineerror();
		int create = responseTally.getCreated();
		int altered = responseTally.getAltered();
		int error = responseTally.getErrors();
		
		
		 String dateIssue = "Voucher date should be the 1'st of the current month!";
		 String success = "Receipt Successfully Posted To Account";
		 String errorsinline ="Please load the company "+companyName +" in tally server" ;
		 // Trace with no line error: created 1, or altered 1 or 2, gives success. Otherwise errors
		 // 0 or 1 with nothing created gives the date hint. Every other combination, for example
		 // created 0, altered 0, errors 2, ends at the load-company message.
		 if (lineerror != null) {
			 return lineerror;
		 }
		 else {
		 if(create == 1 || altered == 1 || altered == 2) {
			 return success;
			}
			else if(error == 0 || error == 1 ) {
				if(create == 0 && lineerror == null) {
					return dateIssue;
				}
			} else if(error == 1 || error == 2) {
				if(lineerror != null) {
					if (lineerror.equalsIgnoreCase("Could not set &apos;SVCurrentCompany&apos; to &apos;"+companyName+"&apos;")) {
						return errorsinline;
					} 
						return lineerror;
					}
				} else {
					return errorsinline;
				}
		 }
		return errorsinline;
	}
	
	/**
	 * Emits one TDS ledger entry named after the first row's TDS ledger. It sums the TDS amounts
	 * of all rows and writes the total negated and deemed positive. For rows with 100.0 and 50.0
	 * the entry reads AMOUNT -150.0. The double is printed as Java formats it, not rounded to two
	 * places.
	 */
	private String getTdsDetails(List<Map<String, Object>> invoiceList,String costCenterName) {
		String tdsLedgerXml = null;
		String tdsLedger = null;
		double tdsTotalAmount = 0.0;
		List<List<String>> invoiceGetList = getReceiptDetails(invoiceList);
		if (!invoiceGetList.isEmpty()) {
			tdsLedger = invoiceGetList.get(0).get(3).trim();
		}
		for (int j = 0; j < invoiceGetList.size(); j++) {
			tdsTotalAmount += Double.valueOf(invoiceGetList.get(j).get(5)
					.trim());
		}
		tdsLedgerXml = "<ALLLEDGERENTRIES.LIST><OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS> </OLDAUDITENTRYIDS.LIST> <LEDGERNAME>"
				+ tdsLedger
				+ "</LEDGERNAME>"
				+ "<GSTCLASS/>"
				+ "<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>"
				+ "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
				+ "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
				+ "<ISPARTYLEDGER>No</ISPARTYLEDGER>"
				+ "<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>"
				+ "<AMOUNT>-"
				+ tdsTotalAmount
				+ "</AMOUNT>"
				+ " </ALLLEDGERENTRIES.LIST>";
		return tdsLedgerXml;
	}

	/**
	 * Closes the VOUCHER and TALLYMESSAGE opened by getEnvelopeDetails. It adds a second message
	 * naming the remote company with a fixed state, then closes REQUESTDATA, IMPORTDATA, BODY and
	 * ENVELOPE. It is only well-formed when appended after the header and entries.
	 */
	private String getXmlFooter(String companyName) {
		companyName = StringEscapeUtils.escapeXml(companyName);
		String xmlFooter = "</VOUCHER></TALLYMESSAGE>"
				+ "<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">"
				+ "<COMPANY>"
				+ "<REMOTECMPINFO.LIST MERGE=\"Yes\">"
				+ "<REMOTECMPNAME>"
				+ companyName
				+ "</REMOTECMPNAME>"
				+ "<REMOTECMPSTATE>Karnataka</REMOTECMPSTATE>"
				+ "</REMOTECMPINFO.LIST>"
				+ "</COMPANY>"
				+ "</TALLYMESSAGE>" + "</REQUESTDATA>" + "</IMPORTDATA>" 
				+ "</BODY>"
				+ "</ENVELOPE>";
		return xmlFooter;
	}

	/**
	 * Builds the single bank ledger entry with its bank allocation. The amount is the sum of the
	 * party entry amounts parsed out of xmlInventories, minus the total TDS, rounded half-up to
	 * two places and written negated, so all entries sum to zero. Party entries of 1000.0 and
	 * 500.0 with TDS 150.0 give a bank amount of -1350.00, and -1350.00 plus the TDS entry's
	 * -150.0 cancels the 1500.0 on the party side.
	 */
	private String getBankAllocationDetails(
			List<Map<String, Object>> bankList, String paymentMode,
			double checkAmount, String date, String costCenterName, String transactionType,String transferMode,String xmlInventories) throws JAXBException, IOException {
		String partyLedger = "";
		String bankLedgerName = "";
		String bankLedger = null;
		String paymentFavouring ="";
		double tdsTotalAmount = 0.0;
		date = StringEscapeUtils.escapeXml(date);
		transactionType = StringEscapeUtils.escapeXml(transactionType);
		List<List<String>> bankListReceipt = getReceiptDetails(bankList);
		// Party ledger, bank ledger name and payment favouring are overwritten on each pass, so
		// the last row's values are used; with no rows they stay empty strings.
		for (int j = 0; j < bankListReceipt.size(); j++) {
			partyLedger = bankListReceipt.get(j).get(0).trim();
			bankLedgerName = bankListReceipt.get(j).get(1).trim();
			paymentFavouring = bankListReceipt.get(j).get(8).trim();
		}
		for (int i = 0; i < bankListReceipt.size(); i++) {
			System.out.println("tdsAmount : "+Double.valueOf(bankListReceipt.get(i).get(5).trim()));
			tdsTotalAmount += Double.valueOf(bankListReceipt.get(i).get(5)
					.trim());
		}
		double amount  = 0.0;
		List<AllLedgerEntriesList> allLedgerEntriesListsList = null;
		CommonTally commonTally = new CommonTally();
		// sum the ledger entry amounts already built for the party
		Voucher voucher = commonTally.getInventories("<VOUCHER> "+xmlInventories+"</VOUCHER>");
		allLedgerEntriesListsList = voucher.getAllLedgerEntriesLists();
		for (AllLedgerEntriesList allLedgerEntriesLists : allLedgerEntriesListsList) {
			String amount1 = allLedgerEntriesLists.getAmount();
			System.out.println("amount1 = " +amount1);
			 amount += Double.parseDouble(amount1.trim());
		}
		
		// Both branches build the same entry; with no TDS the subtraction simply leaves the full
		// party total. A fresh random UUID fills the instrument name, number and unique reference,
		// so posting the same receipt twice gives different references.
		if (tdsTotalAmount != 0.0) {

			checkAmount = amount - tdsTotalAmount;
			// BigDecimal.valueOf starts from the double's shortest decimal text, so 1349.995
			// rounds half-up to 1350.00 rather than being shifted by its binary form.
			BigDecimal amount1 = BigDecimal.valueOf(checkAmount).setScale(2, RoundingMode.HALF_UP);
			String instrumentNumberUUid = UUID.randomUUID().toString();
			bankLedger = "<ALLLEDGERENTRIES.LIST><OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS> </OLDAUDITENTRYIDS.LIST><LEDGERNAME>"
					+ bankLedgerName
					+ "</LEDGERNAME>"
					+ "<GSTCLASS/>"
					+ "<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>"
					+ "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
					+ "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
					+ "<ISPARTYLEDGER>Yes</ISPARTYLEDGER>"
					+ "<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>"
					+ "<AMOUNT>-"
					+amount1
					+ "</AMOUNT>"
					+"<BANKALLOCATIONS.LIST>"
					+ "<DATE>" + date + "</DATE>"
					+ "<INSTRUMENTDATE>" + date + "</INSTRUMENTDATE>"
					+ "<NAME>" + instrumentNumberUUid + "</NAME>"
					+ "<TRANSACTIONTYPE>" + transactionType + "</TRANSACTIONTYPE>"
					+ "<PAYMENTFAVOURING>" + paymentFavouring+ "</PAYMENTFAVOURING>"
					+ "<INSTRUMENTNUMBER>"
					+ instrumentNumberUUid
					+ "</INSTRUMENTNUMBER>"
					+ "<UNIQUEREFERENCENUMBER>"
					+ instrumentNumberUUid
					+ "</UNIQUEREFERENCENUMBER>"
					+ "<STATUS>No</STATUS>"
					+ "<PAYMENTMODE>Transacted</PAYMENTMODE>"
					+ "<BANKPARTYNAME>"
					+ partyLedger
					+ "</BANKPARTYNAME>"
					+ "<ISCONNECTEDPAYMENT>No</ISCONNECTEDPAYMENT>"
					+ "<ISSPLIT>No</ISSPLIT>"
					+ "<ISCONTRACTUSED>No</ISCONTRACTUSED>"
					+ "<CHEQUEPRINTED> 1</CHEQUEPRINTED>"
					+ "<AMOUNT>-" 
					+amount1
					+ "</AMOUNT>"
					+ " </BANKALLOCATIONS.LIST>" 
					+ "</ALLLEDGERENTRIES.LIST>";

			System.out
					.println("checkAmount : "+amount1+" , amount : "+amount+" , tdsTotalAmount : "+tdsTotalAmount+"");
		} else {
			checkAmount = amount - tdsTotalAmount;
			BigDecimal amount1 = BigDecimal.valueOf(checkAmount).setScale(2, RoundingMode.HALF_UP);
			String instrumentNumberUUid = UUID.randomUUID().toString();
			bankLedger = "<ALLLEDGERENTRIES.LIST><OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS> </OLDAUDITENTRYIDS.LIST><LEDGERNAME>"
					+ bankLedgerName
					+ "</LEDGERNAME>"
					+ "<GSTCLASS/>"
					+ "<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>"
					+ "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
					+ "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
					+ "<ISPARTYLEDGER>Yes</ISPARTYLEDGER>"
					+ "<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>"
					+ "<AMOUNT>-"
					+ amount1
					+ "</AMOUNT>"
					+"<BANKALLOCATIONS.LIST>"
					+ "<DATE>" + date + "</DATE>"
					+ "<INSTRUMENTDATE>" + date + "</INSTRUMENTDATE>"
					+ "<NAME>" + instrumentNumberUUid + "</NAME>"
					+ "<TRANSACTIONTYPE>" + transactionType + "</TRANSACTIONTYPE>"
					+ "<PAYMENTFAVOURING>" + paymentFavouring+ "</PAYMENTFAVOURING>"
					+ "<INSTRUMENTNUMBER>"
					+ instrumentNumberUUid
					+ "</INSTRUMENTNUMBER>"
					+ "<UNIQUEREFERENCENUMBER>"
					+ instrumentNumberUUid
					+ "</UNIQUEREFERENCENUMBER>"
					+ "<STATUS>No</STATUS>"
					+ "<PAYMENTMODE>Transacted</PAYMENTMODE>"
					+ "<BANKPARTYNAME>"
					+ partyLedger
					+ "</BANKPARTYNAME>"
					+ "<ISCONNECTEDPAYMENT>No</ISCONNECTEDPAYMENT>"
					+ "<ISSPLIT>No</ISSPLIT>"
					+ "<ISCONTRACTUSED>No</ISCONTRACTUSED>"
					+ "<CHEQUEPRINTED> 1</CHEQUEPRINTED>"
					+ "<AMOUNT>-" 
					+amount1
					+ "</AMOUNT>"
					+ " </BANKALLOCATIONS.LIST>" 
					+ "</ALLLEDGERENTRIES.LIST>";

		}

		return bankLedger;
	}

	/**
	 * Produces one party ledger entry per row, credited with that row's cheque amount. Each entry
	 * carries one cost-centre allocation and one Agst Ref bill allocation against the row's
	 * invoice number. A row's own cost centre wins over the passed one when it is present.
	 */
	public List<String> getBillAllocationDetails(List<Map<String, Object>> billListAllocation,String costCenterName) {
		List<List<String>> invoicelist = getReceiptDetails(billListAllocation);
		String billAllocationListXml = null;
		String allledgerEntriesList = null;
		double amount = 0.0;
		List<String> billList = new ArrayList<>();
		String costCenterAllocation = null;
		
		for (int i = 0; i < invoicelist.size(); i++) {
			amount = Double.parseDouble(invoicelist.get(i).get(4).trim());
			// Amounts pass through BigDecimal.toPlainString because the row holds
			// String.valueOf(double), which switches to exponent form from ten million: 1.0E7 is
			// written as 10000000, while 1500.0 stays 1500.0.
			costCenterAllocation = "<CATEGORYALLOCATIONS.LIST><CATEGORY>Primary Cost  Categary</CATEGORY><ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE><COSTCENTREALLOCATIONS.LIST><NAME>"
					+ (invoicelist.get(i).get(9) != null ? invoicelist.get(i).get(9).trim() : costCenterName)
					+ "</NAME>"
					+ "<AMOUNT>"
					+ new BigDecimal(invoicelist.get(i).get(4).trim()).toPlainString()
					+ "</AMOUNT>"
					+ "</COSTCENTREALLOCATIONS.LIST>"
					+ "</CATEGORYALLOCATIONS.LIST>";
			
			billAllocationListXml = "<BILLALLOCATIONS.LIST><NAME>"
					+ invoicelist.get(i).get(7).trim()
					+ "</NAME>"
					+ "<BILLTYPE>Agst Ref</BILLTYPE>"
					+ "<TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>"
					+ "<AMOUNT>"
					+ new BigDecimal(invoicelist.get(i).get(4).trim()).toPlainString()
					+ "</AMOUNT>"
					+ "</BILLALLOCATIONS.LIST>"
					;
					// Deemed-positive No with a positive amount marks the party side; the bank and
					// TDS entries use Yes with negated amounts. getBankAllocationDetails later
					// parses these AMOUNT values back out.
					allledgerEntriesList = "<ALLLEDGERENTRIES.LIST><OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST><LEDGERNAME>"
					+ invoicelist.get(i).get(0).trim()
					+ "</LEDGERNAME>"
					+ "<GSTCLASS/>"
					+ "<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
					+ "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
					+ "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
					+ "<ISPARTYLEDGER>Yes</ISPARTYLEDGER>"
					+ "<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"
					+ "<AMOUNT>"
					+ new BigDecimal(invoicelist.get(i).get(4).trim()).toPlainString()
					+ "</AMOUNT>"
					+costCenterAllocation
					+billAllocationListXml
					+ "</ALLLEDGERENTRIES.LIST>";
					
			billList.add(allledgerEntriesList);
		}
		return billList;
	}
	
	/**
	 * Each row holds: party ledger, bank ledger, company, TDS ledger, cheque amount,
	 * TDS amount, invoice total, invoice number, payment favouring, cost centre.
	 */
	public List<List<String>> getReceiptDetails(
			List<Map<String, Object>> bill) {
		// Turns each input map into a fixed ten-slot row. Keys are matched ignoring case, and keys
		// not handled below are skipped. A missing key leaves its default: empty text, 0.0, or
		// null for the cost centre, which callers check before using slot nine.
		List<List<String>> listValue = new ArrayList<List<String>>();
		for (Map<String, Object> map : bill) {
		String key = "";
		Object value = "";
		String partyLedger = "";
		String bankLedger = "";
		String companyName = "";
		String tdsLedger = "";
		String paymentFavouring = "";
		double checkAmountPaid = 0.0;
		double tdsAmountDeducted = 0.0;
		double invoiceTotalAmount = 0.0;
		String invoiceNumber = "";
		String costCenter = null;
		String mobilizationLedger = null;
			List<String> listString = new ArrayList<String>();
			Iterator iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Object> mapEntry = (Map.Entry) iterator
						.next();
				key = mapEntry.getKey();
				value = mapEntry.getValue();

				if (key.equalsIgnoreCase("partyLedger")) {
					if(value !=null){
						partyLedger = (String) value;
						partyLedger = StringEscapeUtils.escapeXml(partyLedger);
					}
				}
				if (key.equalsIgnoreCase("bankLedger")) {
					if(value !=null){
					bankLedger = (String) value;
					bankLedger = StringEscapeUtils.escapeXml(bankLedger);
				}
				}
				if (key.equalsIgnoreCase("companyName")) {
					if(value !=null){
						// Left unescaped here because getEnvelopeDetails escapes the company name
						// after taking it from the row.
						companyName = (String) value;
					}
				}
				
				if (key.equalsIgnoreCase("tdsLedger")) {
					if(value !=null){
						tdsLedger = (String) value;
						tdsLedger = StringEscapeUtils.escapeXml(tdsLedger);
					}
				}
				if (key.equalsIgnoreCase("checkAmountPaid")) {
					// The three amount keys must map to Double values: another type throws
					// ClassCastException, and a null value throws NullPointerException when
					// unboxed. For checkAmountPaid a zero leaves the 0.0 default in place.
					if((Double) value != 0.00){
						Double checkAmountPaid1 = (Double) value;
						checkAmountPaid = Double.valueOf(checkAmountPaid1.doubleValue());
					}
				}
				if (key.equalsIgnoreCase("tdsAmountDeducted")) {
					Double tdsAmount = (Double) value;
					tdsAmountDeducted=  Double.valueOf(tdsAmount.doubleValue());
				}
				if (key.equalsIgnoreCase("invoiceTotalAmount")) {
					Double invoiceAmount = (Double) value;
					invoiceTotalAmount=  Double.valueOf(invoiceAmount.doubleValue());
				}
				if (key.equalsIgnoreCase("invoiceNumber")) {
					if(value !=null){
						invoiceNumber = (String) value;
						invoiceNumber = StringEscapeUtils.escapeXml(invoiceNumber);
					}
				}
				if (key.equalsIgnoreCase("paymentFavouring")) {
					if(value !=null){
						paymentFavouring = (String) value;
						paymentFavouring = StringEscapeUtils.escapeXml(paymentFavouring);
					}
				}
				if (key.equalsIgnoreCase("costCenter")) {
					if(value !=null){
						costCenter = (String) value;
						costCenter = StringEscapeUtils.escapeXml(costCenter);
					}
				}
				if (key.equalsIgnoreCase("mobilizationLedger")) {
					if(value !=null){
						mobilizationLedger = (String) value;
						mobilizationLedger = StringEscapeUtils.escapeXml(mobilizationLedger);
					}
				}
				
			}
			// Amounts are stored as String.valueOf(double), so readers parse them back with
			// Double.valueOf or BigDecimal.
			if (partyLedger != null) {
				listString.add(partyLedger);
				listString.add(bankLedger);
				listString.add(companyName);
				listString.add(tdsLedger);
				listString.add(String.valueOf(checkAmountPaid));
				listString.add(String.valueOf(tdsAmountDeducted));
				listString.add(String.valueOf(invoiceTotalAmount));
				listString.add(invoiceNumber);
				listString.add(paymentFavouring);
				listString.add(costCenter);
				listValue.add(listString);
			}
		}
		return listValue;
	}
	
	/**
	 * Builds the envelope up to the open VOUCHER element: an import request for the company, the
	 * remote id also used as GUID, and a narration from the cheque number, cost centre and month
	 * of the date. The company comes from the last row when rows exist, otherwise from the
	 * argument. The date must be yyyyMMdd or a ParseException is thrown, and the raw value is
	 * written to DATE and EFFECTIVEDATE.
	 */
	public String getEnvelopeDetails(String remoteId, String voucherKey,
			List<Map<String, Object>> invoiceListValue, String date,
			String invoiceNumber, String userName,
			String costCenterName,String companyName,
			long customerId) throws ParseException {
		String xmlHeader = "";
		remoteId = StringEscapeUtils.escapeXml(remoteId);
		voucherKey = StringEscapeUtils.escapeXml(voucherKey);
		userName = StringEscapeUtils.escapeXml(userName);
		String partyLedger = null;
		String paymentFavouring = null;
		List<List<String>> invoiceGetList = getReceiptDetails(invoiceListValue);
		for (int j = 0; j < invoiceGetList.size(); j++) {
			partyLedger = invoiceGetList.get(j).get(0).trim();
			companyName= invoiceGetList.get(j).get(2).trim();
			paymentFavouring = invoiceGetList.get(j).get(8).trim();
			
		}
		// SimpleDateFormat is lenient by default, so an out-of-range day rolls over instead of
		// failing. MMM-yyyy renders the abbreviated month name in the JVM's default locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMM-yyyy");
		Date date1 = simpleDateFormat.parse(date);
		String month = simpleDateFormat1.format(date1);
		date = StringEscapeUtils.escapeXml(date);
		companyName = StringEscapeUtils.escapeXml(companyName);
		
		Random rand = new Random();
		// Ids are offset by customerId plus a random 0 to 4: with customerId 100, MASTERID falls
		// in 38707 to 38711 and ALTERID in 78606 to 78610. The 692335L literal makes the
		// VOUCHERKEY sum long arithmetic, so adding nextInt's maximum of Integer.MAX_VALUE minus
		// one cannot overflow int.
		long masterId = rand.nextInt(5)+38607+customerId;
		long alterId = rand.nextInt(5)+78506+customerId;
		long randomNumber = rand.nextInt(Integer.MAX_VALUE)+692335L+customerId;
		
		// The voucher number passed to createReceipt arrives here as invoiceNumber and is used
		// both in the narration and as VOUCHERNUMBER.
		xmlHeader = "<ENVELOPE><HEADER><TALLYREQUEST>Import Data</TALLYREQUEST></HEADER> <BODY><IMPORTDATA> <REQUESTDESC> <REPORTNAME>Vouchers</REPORTNAME><STATICVARIABLES><SVCURRENTCOMPANY>"
				+ companyName
				+ "</SVCURRENTCOMPANY></STATICVARIABLES></REQUESTDESC>"
				+ "<REQUESTDATA>"
				+ "<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">"
				+ "<VOUCHER REMOTEID=\""
				+ remoteId
				+ "\""
				+ " VCHKEY=\""
				+ voucherKey
				+ "\""
				+ " VCHTYPE=\"Receipt\" "
				+ "ACTION=\"Create\" "
				+ "OBJVIEW=\"Accounting Voucher View\">"
				+ "<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>"
				+ "<DATE>"
				+ date
				+ "</DATE>"
				+ "<GUID>"
				+ remoteId
				+ "</GUID>"
				+ "<NARRATION>Ch. No:- "
				+ invoiceNumber
				+" "
				+ costCenterName
				+" "
				+ month
				+"  85 % amt received"
				+ "</NARRATION>"
				+ "<VOUCHERTYPENAME>Receipt</VOUCHERTYPENAME>"
				+ "<VOUCHERNUMBER>"
				+ invoiceNumber
				+ "</VOUCHERNUMBER>"
				+ "<PARTYLEDGERNAME>"
				+ partyLedger
				+ "</PARTYLEDGERNAME>"
				+ "<CSTFORMISSUETYPE/>"
				+ "<CSTFORMRECVTYPE/>"
				+ "<FBTPAYMENTTYPE>Default</FBTPAYMENTTYPE>"
				+ "<PERSISTEDVIEW>Accounting Voucher View</PERSISTEDVIEW>"
				+ "<VCHGSTCLASS/>"
				+ "<COSTCENTRENAME>"
				+ costCenterName
				+ "</COSTCENTRENAME>"
				+ "<ENTEREDBY>"
				+ userName
				+ "</ENTEREDBY>"
				+ "<DIFFACTUALQTY>No</DIFFACTUALQTY>"
				+ "<AUDITED>No</AUDITED>"
				+ "<FORJOBCOSTING>No</FORJOBCOSTING>"
				+ "<ISOPTIONAL>No</ISOPTIONAL>"
				+ "<EFFECTIVEDATE>"
				+ date
				+ "</EFFECTIVEDATE>"
				+ "<ISFORJOBWORKIN>No</ISFORJOBWORKIN>"
				+ "<ALLOWCONSUMPTION>No</ALLOWCONSUMPTION>"
				+ "<USEFORINTEREST>No</USEFORINTEREST>"
				+ "<USEFORGAINLOSS>No</USEFORGAINLOSS>"
				+ "<USEFORGODOWNTRANSFER>No</USEFORGODOWNTRANSFER>"
				+ "<USEFORCOMPOUND>No</USEFORCOMPOUND>"
				+ "<ALTERID>"
				+ alterId
				+ "</ALTERID>"
				+ "<EXCISEOPENING>No</EXCISEOPENING>"
				+ "<USEFORFINALPRODUCTION>No</USEFORFINALPRODUCTION>"
				+ "<ISCANCELLED>No</ISCANCELLED>"
				+ "<HASCASHFLOW>Yes</HASCASHFLOW>"
				+ "<ISPOSTDATED>No</ISPOSTDATED>"
				+ "<USETRACKINGNUMBER>No</USETRACKINGNUMBER>"
				+ "<ISINVOICE>No</ISINVOICE>"
				+ "<MFGJOURNAL>No</MFGJOURNAL>"
				+ "<HASDISCOUNTS>No</HASDISCOUNTS>"
				+ "<ASPAYSLIP>No</ASPAYSLIP>"
				+ "<ISCOSTCENTRE>Yes</ISCOSTCENTRE>"
				+ "<ISSTXNONREALIZEDVCH>No</ISSTXNONREALIZEDVCH>"
				+ "<ISEXCISEMANUFACTURERON>No</ISEXCISEMANUFACTURERON>"
				+ "<ISBLANKCHEQUE>No</ISBLANKCHEQUE>"
				+ "<ISVOID>No</ISVOID>"
				+ "<ISONHOLD>No</ISONHOLD>"
				+ "<ISDELETED>No</ISDELETED>"
				+ "<ASORIGINAL>No</ASORIGINAL>"
				+ "<VCHISFROMSYNC>No</VCHISFROMSYNC>"
				+ "<MASTERID>"
				+ masterId
				+ "</MASTERID>"
				+ "<VOUCHERKEY>"
				+ randomNumber + "</VOUCHERKEY>";
		return xmlHeader;
	}
}
