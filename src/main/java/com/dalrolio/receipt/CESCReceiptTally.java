/*
 * Builds an XML import envelope for one receipt voucher from a list of per-invoice maps, posts it
 * through CommonTally's request and response calls, and turns the reply into a message string.
 * createCescReceipt drives the flow. getReceiptDetails flattens each map into a fixed ten-slot
 * string list, and getBillAllocationDetails, getBankAllocationDetails, getTdsDetails and
 * getEnvelopeDetails each derive that list again from the same input. The pieces must be joined as
 * header, bill entries, bank entry, TDS entry, footer, because the header opens the VOUCHER and
 * TALLYMESSAGE elements that only the footer closes. Bill entries carry positive amounts and the
 * bank and TDS entries carry negative ones, so the voucher nets to zero apart from the bank
 * amount's rounding to two places.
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
 * Holds no fields, so each call rebuilds everything from its arguments and shares nothing between
 * calls.
 */
public class CESCReceiptTally {

	/**
	 * Returns the server's line error text, a success message, a voucher-date message, or a
	 * message asking to start the server or load the company. Exceptions from XML building, date
	 * parsing or the request are not caught and propagate to the caller.
	 */
	public String createCescReceipt(final String remoteId,
			final String voucherKey,
			final List<Map<String, Object>> cescRequestDataListMap,
			final String receiptDate, final String voucherType,
			String paymentMode, final long receiptId,
			String bankName, String transactionType,
			String transactionType2,
			 String branchName, final String transferMode,
			String costCenter, final String state,
			String receiptNumber, double checkAmount,String companyName,
			String portNo,
			String ipAddress,
			final String userId,
			final String password
			)

			throws Exception {

		String xmlInventories = "";
        final String success = "Receipt Successfully Posted To Account";
        final String dateIssue = "Voucher date should be the 1'st of the current month!";
        String errorsinline = "";
        paymentMode = StringEscapeUtils.escapeXml(paymentMode);
        bankName = StringEscapeUtils.escapeXml(paymentMode);
        transactionType2 = StringEscapeUtils.escapeXml(transactionType2);
        branchName = StringEscapeUtils.escapeXml(branchName);
         receiptNumber = StringEscapeUtils.escapeXml(receiptNumber);
         // Parsed here only to pick the cost centre; each builder called below parses the same
         // input again on its own.
         List<List<String>> receiptDetails = getReceiptDetails(cescRequestDataListMap);
         // The cost centre is taken from the first receipt entry only
         for(int i = 0 ; i < receiptDetails.size() && receiptDetails.get(i).get(9) != null ; i++){
        	 // If the first entry has no cost centre (slot 9 is null), the loop condition fails
        	 // and the costCenter argument is kept; an empty receipt list also keeps it.
        	 costCenter = receiptDetails.get(i).get(9).trim();
        	 break;
         }


        final StringBuilder sb = new StringBuilder();
        // Each element is one complete party ledger entry. Joining them in input order gives the
        // bill section, and xmlInventories stays empty when there are no receipt entries.
        final List<String> billAllocationDetails = getBillAllocationDetails(cescRequestDataListMap,costCenter);
        for (int k = 0; k < billAllocationDetails.size(); ++k) {
            sb.append(billAllocationDetails.get(k));
            xmlInventories = sb.toString();
        }

		// Takes the joined bill XML because the bank amount is derived from the AMOUNT values
		// inside it, not from the checkAmount argument.
		final String xmlBank = getBankAllocationDetails(cescRequestDataListMap, paymentMode, checkAmount, receiptDate, costCenter, transactionType,
				 transferMode,xmlInventories);
		final String xmlTdsDetailsXml = getTdsDetails(cescRequestDataListMap,costCenter);
		// Inside the header, SVCURRENTCOMPANY comes from the last receipt entry's company name,
		// while the footer uses the companyName argument as given.
		final String xmlHeader = getEnvelopeDetails(remoteId, voucherKey, cescRequestDataListMap,
				receiptDate, receiptNumber, userId, costCenter, companyName, receiptId);
		final String xmlFooter = getXmlFooter(companyName);


		// Order matters: the header leaves VOUCHER open, and the footer closes it after the bank
		// and TDS entries.
		final String postReceiptXml = new StringBuilder(xmlHeader)
                .append(xmlInventories).append(xmlBank).append(xmlTdsDetailsXml)
                .append(xmlFooter).toString();

        // The three calls must run in sequence: build the request from the XML, the server address
        // and the credentials, send it, then read the body. A null body yields the start-server
        // message.
        final CommonTally commonTally = new CommonTally();
        final Request request = commonTally.getAllRequest(postReceiptXml,
                portNo, ipAddress, userId, password);
        final Response response = commonTally.getTallyReponse(request);
        final Representation output = commonTally.executeRequest(response);

         String outputTest = "";
        String loadCmp = "";
        if (companyName.equalsIgnoreCase("Acme Trading Co FY-A")) {
            loadCmp = new StringBuilder("Please start 'LanmeNo' server and load company ").append(companyName)
                    .toString();
        }
        else {
            loadCmp = new StringBuilder("Please start 'LanmeNo' server and load company ").append(companyName)
                    .toString();
        }

         if (output == null) {
            return loadCmp;
        } else {
            outputTest = output.getText();
        }
        System.out.println(outputTest);
        // The reply is parsed into counts and an optional line error; a non-null line error is
        // returned before any count is looked at.
        final ResponseTally responseTally = commonTally.getResponse(outputTest);
        final String lineerror = responseTally.getLineerror();
        final int created = responseTally.getCreated();
        final int altered = responseTally.getAltered();
        final int error = responseTally.getErrors();
        if (lineerror != null) {
            return lineerror;
        }
        // Success needs exactly one created voucher, or an altered count of one or two; a created
        // count of two falls through to the checks below.
        if (created == 1 || altered == 1 || altered == 2) {
            return success;
        }
        // Any line error has already been returned, so this branch matches nothing created with
        // zero or one error and reports the voucher-date rule.
        if ((error == 0||error==1) && created == 0 && lineerror == null  ) {
            return dateIssue;
        }
        else if ((error == 1||error==2) && lineerror != null){
             return lineerror;
        }
        else {

            // Cases reaching here have a null line error, so the load-company message built here
            // is what gets returned.
            errorsinline = new StringBuilder("Please load the company ").append(companyName).append(" in tally server").toString();
            if (lineerror == null || lineerror.equalsIgnoreCase("Could not set &apos;SVCurrentCompany&apos; to &apos;"+companyName+"&apos;")) {
                return errorsinline;
            }

            return lineerror;
        }
    }


	/**
	 * Builds the single TDS ledger entry for the whole voucher. The ledger comes from the first
	 * receipt entry, and the amount is the sum of every entry's deducted TDS (slot 5), written
	 * with a leading minus. For deductions 100.0 and 50.0 the amount is -150.0; with no deductions
	 * it is -0.0.
	 */
	private String getTdsDetails(List<Map<String, Object>> cescRequestDataListMap, String costCenter) {
		String tdsLedgerXml = null;
		String tdsLedger = null;
		double tdsTotalAmount;
		tdsTotalAmount = 0;
		List<List<String>> receiptDetails = getReceiptDetails(cescRequestDataListMap);
		// The TDS ledger is taken from the first receipt entry only
		for(int i = 0 ; i < receiptDetails.size() ; i++){
			tdsLedger = receiptDetails.get(i).get(3).trim();
			break;
		}
		for(int j = 0 ; j < receiptDetails.size() ; j++){
			// Slot 5 always holds String.valueOf of a double, so it parses back. An empty receipt
			// list leaves the total at zero and tdsLedger null.
			tdsTotalAmount +=  Double.valueOf(receiptDetails.get(j).get(5).trim()) ;
			System.out.println("tdsTotalAmount : "+tdsTotalAmount);
		}
		tdsLedgerXml =  new StringBuilder("<ALLLEDGERENTRIES.LIST>")
		.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">").append("<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS> </OLDAUDITENTRYIDS.LIST> ")
		.append("<LEDGERNAME>").append(tdsLedger).append("</LEDGERNAME>")
		.append("<GSTCLASS/>")
		.append("<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>")
		.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
		.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
		.append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
		.append("<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>")
		.append("<AMOUNT>").append("-").append(tdsTotalAmount).append("</AMOUNT>")
		.append(" </ALLLEDGERENTRIES.LIST>").toString();
		return tdsLedgerXml;
	}

	/**
	 * Closes the VOUCHER and TALLYMESSAGE elements opened by getEnvelopeDetails, adds a company
	 * message with the escaped name and a fixed state, then closes REQUESTDATA, IMPORTDATA, BODY
	 * and ENVELOPE.
	 */
	private String getXmlFooter(String companyName) {
		final String xmlFooter = new StringBuilder("</VOUCHER>")
				.append("</TALLYMESSAGE>")
				.append("<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">")
				.append("<COMPANY>")
					.append("<REMOTECMPINFO.LIST MERGE=\"Yes\">")
						.append("<REMOTECMPNAME>").append(StringEscapeUtils.escapeXml(companyName)).append("</REMOTECMPNAME>")
						.append("<REMOTECMPSTATE>Karnataka</REMOTECMPSTATE>")
					.append("</REMOTECMPINFO.LIST>")
				.append("</COMPANY>")
			.append("</TALLYMESSAGE>")
		.append("</REQUESTDATA>")
			.append("</IMPORTDATA>")
				.append("</BODY>")
					.append("</ENVELOPE>").toString();
		return xmlFooter;
	}

	/**
	 * Builds the bank ledger entry. Party ledger, bank ledger and payment favouring come from the
	 * last receipt entry, since each loop pass overwrites them. The amount is the sum of the bill
	 * entries' AMOUNT values, read back by parsing the joined bill XML, minus the summed TDS. It
	 * is rounded half-up to two places and written negative.
	 */
	private String getBankAllocationDetails(List<Map<String, Object>> cescRequestDataListMap,
			String paymentMode, double checkAmount, 
			String receiptDate, String costCenter, String transactionType, 
			String transferMode, String xmlInventories) throws JAXBException, IOException {
		receiptDate = StringEscapeUtils.escapeXml(receiptDate);
		transactionType = StringEscapeUtils.escapeXml(transactionType);
		String partyLedger = "";
		String bankLedger = "";
		String paymentFavouring = "";
		double tdsAmount;
		tdsAmount = 0.0;
		double amount = 0.0;
		List<List<String>> bankListReceipt = getReceiptDetails(cescRequestDataListMap);
		for(int i = 0 ; i < bankListReceipt.size() ; i++){
			partyLedger = bankListReceipt.get(i).get(0).trim();
			bankLedger = bankListReceipt.get(i).get(1).trim();
			paymentFavouring = bankListReceipt.get(i).get(8).trim();
		}
		for(int j = 0 ; j < bankListReceipt.size() ; j++){
			System.out.println("tdsAmount === : "+Double.valueOf(bankListReceipt.get(j).get(5).trim()));
			tdsAmount +=  Double.valueOf(bankListReceipt.get(j).get(5).trim()) ;
		}
		final CommonTally commonTally = new CommonTally();
		// Wrapping the bill entries in a VOUCHER element lets CommonTally parse them into ledger
		// entry objects whose amounts are summed below.
		final Voucher voucher = commonTally.getInventories(new StringBuilder("<VOUCHER> ")
                .append(xmlInventories).append("</VOUCHER>")
                .toString());
		final List<AllLedgerEntriesList> allLedgerEntriesLists = voucher.getAllLedgerEntriesLists();
		for (final AllLedgerEntriesList allLedgerEntriesList : allLedgerEntriesLists) {
            final String amount_ = allLedgerEntriesList.getAmount();
            System.out.println("amount1 = "+amount_);
            amount += Double.parseDouble(amount_.trim()) ;
        }
		String bankLed = null;
		if(tdsAmount != 0.0){
			// For bills 1000.0 and 500.0 with TDS 100.0 and 50.0: amount is 1500.0, tdsAmount is
			// 150.0, checkAmount is 1350.0 and amt is 1350.00, written as -1350.00. Together with
			// the -150.0 TDS entry this cancels the +1500.0 of the bills.
			checkAmount = amount -  tdsAmount;
			BigDecimal amt = BigDecimal.valueOf(checkAmount).setScale(2, RoundingMode.HALF_UP);
			// One fresh random UUID serves as the instrument name, number and unique reference, so
			// every call produces a different reference.
			String instrumentNumber = UUID.randomUUID().toString();
			bankLed = new StringBuilder("<ALLLEDGERENTRIES.LIST>")
					.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">").append("<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS> ").append("</OLDAUDITENTRYIDS.LIST>")
		.append("<LEDGERNAME>").append(bankLedger).append("</LEDGERNAME>")
		.append("<GSTCLASS/>")
		.append("<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>")
		.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
		.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
		.append("<ISPARTYLEDGER>Yes</ISPARTYLEDGER>")
		.append("<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>")
		.append("<AMOUNT>").append("-").append(amt).append("</AMOUNT>")
		.append("<BANKALLOCATIONS.LIST>")
		.append("<DATE>").append(receiptDate).append("</DATE>")
		.append("<INSTRUMENTDATE>").append(receiptDate).append("</INSTRUMENTDATE>")
		.append("<NAME>").append(instrumentNumber).append("</NAME>")
		.append("<TRANSACTIONTYPE>").append(transactionType).append("</TRANSACTIONTYPE>")
		.append("<PAYMENTFAVOURING>").append(paymentFavouring).append("</PAYMENTFAVOURING>")
		.append("<INSTRUMENTNUMBER>").append(instrumentNumber).append("</INSTRUMENTNUMBER>")
		.append("<UNIQUEREFERENCENUMBER>").append(instrumentNumber).append("</UNIQUEREFERENCENUMBER>")
		.append("<STATUS>No</STATUS>")
		.append("<PAYMENTMODE>Transacted</PAYMENTMODE>")
		.append("<BANKPARTYNAME>").append(partyLedger).append("</BANKPARTYNAME>")
		.append("<ISCONNECTEDPAYMENT>No</ISCONNECTEDPAYMENT>")
		.append("<ISSPLIT>No</ISSPLIT>")
		.append("<ISCONTRACTUSED>No</ISCONTRACTUSED>")
		.append("<CHEQUEPRINTED> 1</CHEQUEPRINTED>")
		.append("<AMOUNT>").append("-").append(amt).append("</AMOUNT>")
		.append(" </BANKALLOCATIONS.LIST>")
		.append("</ALLLEDGERENTRIES.LIST>").toString();
			System.out.println("checkAmount : "+amt+" , amount : "+amount+" , tdsTotalAmount : "+tdsAmount);
		}
		else{
			// With no TDS, checkAmount is simply the bill total; a single bill of 1500.0 gives
			// -1500.00.
			checkAmount = amount -  tdsAmount;
			BigDecimal amt = BigDecimal.valueOf(checkAmount).setScale(2, RoundingMode.HALF_UP);
			String instrumentNumber = UUID.randomUUID().toString();
			bankLed = new StringBuilder("<ALLLEDGERENTRIES.LIST>")
					.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">").append("<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS> ").append("</OLDAUDITENTRYIDS.LIST>")
		.append("<LEDGERNAME>").append(bankLedger).append("</LEDGERNAME>")
		.append("<GSTCLASS/>")
		.append("<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>")
		.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
		.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
		.append("<ISPARTYLEDGER>Yes</ISPARTYLEDGER>")
		.append("<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>")
		.append("<AMOUNT>").append("-").append(amt).append("</AMOUNT>")
		.append("<BANKALLOCATIONS.LIST>")
		.append("<DATE>").append(receiptDate).append("</DATE>")
		.append("<INSTRUMENTDATE>").append(receiptDate).append("</INSTRUMENTDATE>")
		.append("<NAME>").append(instrumentNumber).append("</NAME>")
		.append("<TRANSACTIONTYPE>").append(transactionType).append("</TRANSACTIONTYPE>")
		.append("<PAYMENTFAVOURING>").append(paymentFavouring).append("</PAYMENTFAVOURING>")
		.append("<INSTRUMENTNUMBER>").append(instrumentNumber).append("</INSTRUMENTNUMBER>")
		.append("<UNIQUEREFERENCENUMBER>").append(instrumentNumber).append("</UNIQUEREFERENCENUMBER>")
		.append("<STATUS>No</STATUS>")
		.append("<PAYMENTMODE>Transacted</PAYMENTMODE>")
		.append("<BANKPARTYNAME>").append(partyLedger).append("</BANKPARTYNAME>")
		.append("<ISCONNECTEDPAYMENT>No</ISCONNECTEDPAYMENT>")
		.append("<ISSPLIT>No</ISSPLIT>")
		.append("<ISCONTRACTUSED>No</ISCONTRACTUSED>")
		.append("<CHEQUEPRINTED> 1</CHEQUEPRINTED>")
		.append("<AMOUNT>").append("-").append(amt).append("</AMOUNT>")
		.append(" </BANKALLOCATIONS.LIST>")
		.append("</ALLLEDGERENTRIES.LIST>").toString();
		}
		return bankLed;
	}


	/**
	 * Builds one party ledger entry per receipt entry, in input order. Each entry carries the paid
	 * amount (slot 4) on the party ledger (slot 0). It also assigns that same amount to one cost
	 * centre and to one bill reference named by the invoice number (slot 7), so all three AMOUNT
	 * tags match.
	 */
	public List<String> getBillAllocationDetails(
			final List<Map<String, Object>> list,final String costCenter) {
		final List<List<String>> listReceipt = getReceiptDetails(list);
		String billAllocationListXml = null;
		String costCenterAllocation = null;
		String allledgerEntriesList = null;
		double amount = 0;
		final List<String> billList = new ArrayList<String>();
		for (int i = 0; i < listReceipt.size(); i++) {
				amount = Double.parseDouble(listReceipt.get(i).get(4).trim());
				costCenterAllocation = new StringBuilder("<CATEGORYALLOCATIONS.LIST>")
                .append("<CATEGORY>Primary Cost  Categary</CATEGORY>")
                .append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
                .append("<COSTCENTREALLOCATIONS.LIST>")
                .append("<NAME>")
                .append(listReceipt.get(i).get(9) != null ? listReceipt.get(i).get(9).trim() : costCenter)
                .append("</NAME>")
                .append("<AMOUNT>")
                .append(new BigDecimal(listReceipt.get(i).get(4).trim()).toPlainString())
                .append("</AMOUNT>")
                .append("</COSTCENTREALLOCATIONS.LIST>")
                .append("</CATEGORYALLOCATIONS.LIST>").toString();

				billAllocationListXml = new StringBuilder("<BILLALLOCATIONS.LIST>")
                .append("<NAME>").append(listReceipt.get(i).get(7).trim())
                .append("</NAME>")
                .append("<BILLTYPE>Agst Ref</BILLTYPE>")
                .append("<TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>")
                .append("<AMOUNT>")
                .append(new BigDecimal(listReceipt.get(i).get(4).trim()).toPlainString())
                .append("</AMOUNT>").append("</BILLALLOCATIONS.LIST>").toString();

				allledgerEntriesList = new StringBuilder("<ALLLEDGERENTRIES.LIST>")
		.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">").append("<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>")
		.append("</OLDAUDITENTRYIDS.LIST>").append("<LEDGERNAME>").append(listReceipt.get(i).get(0).trim())
		.append("</LEDGERNAME>")
		.append("<GSTCLASS/>")
		.append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
		.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
		.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
		.append("<ISPARTYLEDGER>Yes</ISPARTYLEDGER>")
		.append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>")
		.append("<AMOUNT>")
		.append(new BigDecimal(listReceipt.get(i).get(4).trim()).toPlainString())
		.append("</AMOUNT>")
				.append(costCenterAllocation)
				.append(billAllocationListXml)
				.append("</ALLLEDGERENTRIES.LIST>").toString();
				billList.add(allledgerEntriesList);
			}
		return billList;
	}

	/**
	 * Flattens each map into a ten-slot list: 0 party ledger, 1 bank ledger, 2 company name, 3 TDS
	 * ledger, 4 amount paid, 5 TDS deducted, 6 invoice total, 7 invoice number, 8 payment
	 * favouring, 9 cost centre. Missing text keys give empty strings, missing amounts give 0.0 and
	 * a missing cost centre gives null. Every text slot except the company name is XML-escaped
	 * here.
	 */
	public List<List<String>> getReceiptDetails(
			final List<Map<String, Object>> list) {
		final List<List<String>> listValue = new ArrayList<List<String>>();
		for (final Map<String, Object> map : list) {
		String key = "";
		Object value = "";
		String ledgerName = "";
		String bankLedger = "";
		String companyName = "";
		String tdsLedger = "";
		String paymentFavouring = "";
		double checkAmountPaid = 0;
		double tdsAmountDeducted = 0;
		double invoiceTotalAmount = 0;
		String invoiceNumber = "";
		String costCenter = null;
		String mobilizationLedger = null;
			final List<String> listString = new ArrayList<String>();
			// Keys match case-insensitively, so when two keys differ only by case, the one
			// iterated last sets the slot.
			for (final Map.Entry<String, Object> entry : map.entrySet()) {
				key = entry.getKey();
				value = entry.getValue();
				if (key.equalsIgnoreCase("partyLedger")
						&& value != null) {
					ledgerName = (String) value;
					ledgerName = StringEscapeUtils.escapeXml(ledgerName);
				}
				if (key.equalsIgnoreCase("bankLedger")
						&& value != null) {
					bankLedger = (String) value;
					bankLedger = StringEscapeUtils.escapeXml(bankLedger);
				}
				if (key.equalsIgnoreCase("companyName")
						&& value != null) {
					companyName = (String) value;
				}
				if (key.equalsIgnoreCase("tdsLedger")
						&& value != null) {
					tdsLedger = (String) value;
					tdsLedger = StringEscapeUtils.escapeXml(tdsLedger);
				}
				// The value must be a Double. A null value for this key throws
				// NullPointerException on unboxing, and zero leaves the default of 0.
				if (key.equalsIgnoreCase("checkAmountPaid")
						&& ((Double) value).doubleValue() != 0.0) {
					final Double checkAmount = (Double) value;
					checkAmountPaid = checkAmount;
				}
				// There is no null check for this key or the next, so a null amount throws on
				// unboxing and a non-Double value throws ClassCastException.
				if (key.equalsIgnoreCase("tdsAmountDeducted")) {
					final Double tdsAmount = (Double) value;
					tdsAmountDeducted = tdsAmount;
				}
				if (key.equalsIgnoreCase("invoiceTotalAmount")) {
					final Double invoiceAmount = (Double) value;
					invoiceTotalAmount = invoiceAmount;
				}
				if (key.equalsIgnoreCase("invoiceNumber")
						&& value != null) {
					invoiceNumber = (String) value;
					invoiceNumber = StringEscapeUtils.escapeXml(invoiceNumber);
				}
				if (key.equalsIgnoreCase("paymentFavouring")
						&& value != null) {
					paymentFavouring = (String) value;
					paymentFavouring = StringEscapeUtils
							.escapeXml(paymentFavouring);
				}
				if (key.equalsIgnoreCase("costCenter") && value != null) {
					costCenter = (String) value;
					costCenter = StringEscapeUtils.escapeXml(costCenter);
				}
				if (key.equalsIgnoreCase("mobilizationLedger") && value != null) {
					mobilizationLedger = (String) value;
					mobilizationLedger = StringEscapeUtils.escapeXml(mobilizationLedger);
				}

			}
			if (ledgerName != null) {
				listString.add(ledgerName);
				listString.add(bankLedger);
				listString.add(companyName);
				listString.add(tdsLedger);
				// Amounts are stored as String.valueOf text, so 1000 becomes 1000.0 and large
				// values take exponent form such as 1.0E7; the builders parse this text back.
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
	 * Opens the envelope and the VOUCHER element that getXmlFooter closes. Party ledger, company
	 * name and payment favouring come from the last receipt entry. With no entries, the
	 * companyName argument is kept and the party ledger stays null.
	 */
	public String getEnvelopeDetails(String remoteId, String voucherKey,
			List<Map<String, Object>> cescRequestDataListMap, String receiptDate, String receiptNumber,
			String userId, String costCenter, String companyName,
			long receiptId) throws ParseException {
		 final String voucherNo = receiptNumber;
		 String partyLedger = null;;
		 String paymentFavouring = null;
		 List<List<String>> bankListReceipt = getReceiptDetails(cescRequestDataListMap);
			for(int i = 0 ; i < bankListReceipt.size() ; i++){
				partyLedger = bankListReceipt.get(i).get(0).trim();
				 companyName = bankListReceipt.get(i).get(2).trim();
				 paymentFavouring = bankListReceipt.get(i).get(8).trim();
			}
		 final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		 final SimpleDateFormat simpleDateFormat_ = new SimpleDateFormat("MMM-yyyy");
		 // receiptDate must be in yyyyMMdd form or ParseException is thrown. It is reformatted as
		 // abbreviated month and year for the narration, using the default locale's month names.
		 final Date parseReceiptDate = simpleDateFormat.parse(receiptDate);
		 final String formatReceiptDate = simpleDateFormat_.format(parseReceiptDate);
		 // Escaping comes after parsing, so the parser sees the raw date text.
		 receiptDate = StringEscapeUtils.escapeXml(receiptDate);
		 remoteId = StringEscapeUtils.escapeXml(remoteId);
		 voucherKey = StringEscapeUtils.escapeXml(voucherKey);
		 userId = StringEscapeUtils.escapeXml(userId);
		 companyName = StringEscapeUtils.escapeXml(companyName);
		 final Random rand = new Random();
		 // Each ID is receiptId plus a fixed base plus a small random offset. For receiptId 100
		 // and nextInt(5) returning 2, masterId is 38709 and alterId is 78608. The Random is
		 // unseeded, so repeat calls can differ.
		 long masterId = rand.nextInt(5) + 38607+receiptId;
         long alterId = rand.nextInt(5) + 78506+receiptId;
         // The 692335L literal makes the sum long, so adding receiptId to a random int up to
         // Integer.MAX_VALUE does not wrap.
         long voucher = rand.nextInt(Integer.MAX_VALUE) + 692335L+receiptId;
		// remoteId fills both the REMOTEID attribute and GUID. The narration joins the receipt
		// number, the cost centre and the formatted month with fixed text, and the voucher number
		// is the receipt number.
		final String xml =  new StringBuilder("<ENVELOPE>")
		.append("<HEADER>")
		.append("<TALLYREQUEST>Import Data</TALLYREQUEST>")
		.append("</HEADER> ")
		.append("<BODY>")
		.append("<IMPORTDATA> ")
		.append("<REQUESTDESC> ")
		 .append("<REPORTNAME>Vouchers</REPORTNAME>")
		.append("<STATICVARIABLES>")
		.append("<SVCURRENTCOMPANY>").append(companyName).append("</SVCURRENTCOMPANY>")
		.append("</STATICVARIABLES>")
		.append("</REQUESTDESC>")
		.append("<REQUESTDATA>")
		.append("<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">")
		.append("<VOUCHER REMOTEID=\"").append(remoteId).append("\"")
		.append(" VCHKEY=\"").append(voucherKey).append("\"")
		.append(" VCHTYPE=\"Receipt\" ")
		.append("ACTION=\"Create\" ")
		.append("OBJVIEW=\"Accounting Voucher View\">")
		.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">").append("<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>")
		.append("</OLDAUDITENTRYIDS.LIST>")
		.append("<DATE>").append(receiptDate).append("</DATE>")
		.append("<GUID>").append(remoteId).append("</GUID>")
		.append("<NARRATION>").append("Ch. No:- ").append(voucherNo).append(" ")
		.append(costCenter).append(" ").append(formatReceiptDate).append(" ").append(" 85 % amt received")
		.append("</NARRATION>")
		.append("<VOUCHERTYPENAME>Receipt</VOUCHERTYPENAME>")
		.append("<VOUCHERNUMBER>").append(voucherNo).append("</VOUCHERNUMBER>")
		.append("<PARTYLEDGERNAME>").append(partyLedger).append("</PARTYLEDGERNAME>")
		.append("<CSTFORMISSUETYPE/>")
		.append("<CSTFORMRECVTYPE/>")
		.append("<FBTPAYMENTTYPE>Default</FBTPAYMENTTYPE>")
		.append("<PERSISTEDVIEW>Accounting Voucher View</PERSISTEDVIEW>")
		.append("<VCHGSTCLASS/>")
	
		 .append("<COSTCENTRENAME>")
		.append(costCenter)
		.append("</COSTCENTRENAME>")
		.append("<ENTEREDBY>").append(userId).append("</ENTEREDBY>")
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
		.append("<ALTERID>").append(alterId).append("</ALTERID>")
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
			.append("<MASTERID>").append(masterId).append("</MASTERID>")
			.append("<VOUCHERKEY>").append(voucher).append("</VOUCHERKEY>")
			.toString();
		return xml;
	}

}
