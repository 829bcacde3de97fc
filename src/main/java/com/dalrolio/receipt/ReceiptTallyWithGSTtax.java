/*
 * Builds an XML import request for a receipt voucher from a list of per-invoice maps, posts it to
 * an accounting server through CommonTally, and turns the reply into a message for the caller.
 * createReceipt drives the flow. getReceiptDetails turns each map into a fixed ten-slot row of
 * strings, and the header, party, bank and TDS builders each call it again on the same list. The
 * voucher gets the party ledger entries first, then one bank entry whose amount is derived from
 * those entries minus the TDS total, then one TDS entry. The header opens the VOUCHER element and
 * the footer closes it, so the pieces only form a whole request when joined in that order. The
 * class has no fields, so nothing is kept between calls.
 */
package com.dalrolio.receipt;

import com.ResponseTally;
import com.eltador.body.data.collection.Voucher;
import com.eltador.body.data.collection.ledgerlist.AllLedgerEntriesList;
import com.main.tally.CommonTally;

import java.io.File;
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

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.representation.Representation;

public class ReceiptTallyWithGSTtax {

	/**
	 * Returns the server's line error text, a success text, or a hint about the voucher date or
	 * loading the company. receiptDate must be in yyyyMMdd form because the header parses it. The
	 * maps in the list must carry the Double-valued amount keys that getReceiptDetails reads.
	 */
	public String createReceipt(String remoteId, String voucherKey,List<Map<String, Object>>  list,String receiptDate,String voucherType,String paymentMode,long receiptId,String bankName,
			String transactionType,String transactionType2,String branchName,String transferMode,String costCenter,
			String state,String voucherNo,double actualAmount,String companyName,String portNo,String ipAddress,String userId,String password) throws Exception
{

		String xmlInventories = ""; 
		String xmlTdsDetailsXml =""; 
		String xmlBank = "";
		paymentMode = StringEscapeUtils.escapeXml(paymentMode);
		bankName = StringEscapeUtils.escapeXml(bankName);
		transactionType2 = StringEscapeUtils.escapeXml(transactionType2);
		branchName = StringEscapeUtils.escapeXml(branchName);
		voucherNo = StringEscapeUtils.escapeXml(voucherNo);
 List<List<String>>	receiptDetails = getReceiptDetails(list);
 // the cost centre of the first receipt entry is used for the whole voucher
 if(receiptDetails.size() > 0 && receiptDetails.get(0).get(9) != null)
 {
	costCenter=	receiptDetails.get(0).get(9).trim();
 }
 else
 {
	// Row cost centres are already escaped in getReceiptDetails, so only this fallback parameter
	// is escaped here, and each path escapes the value once.
	costCenter = StringEscapeUtils.escapeXml(costCenter);
 }
	 StringBuilder listStringBuilder = new StringBuilder();
	 List<String>  billAllocationDetails=getBillAllocationDetails(list,costCenter);

		// Joins every party entry in row order, so xmlInventories ends as the full concatenation;
		// it stays empty when the list has no maps.
		for(int i=0;i<billAllocationDetails.size();i++)
		{
		   listStringBuilder.append(billAllocationDetails.get(i));
		   xmlInventories = listStringBuilder.toString();	
		}
		// This must run after the party entries are built, because the bank amount is computed
		// from the amounts inside xmlInventories.
		xmlBank =  getBankAllocationDetails(list, paymentMode, actualAmount, receiptDate,costCenter,transactionType,transferMode,xmlInventories);
		xmlTdsDetailsXml =  getTdsDetails(list, costCenter);
		String	xmlHeader = getEnvelopeDetails(remoteId,voucherKey,list,receiptDate,voucherNo,userId,costCenter,companyName,receiptId);
		String xmlFooter = getXmlFooter(companyName);	
		// The parts are joined as header, party entries, bank entry, TDS entry and footer, which
		// matches the element nesting the header opens.
		String xmlRequest = new StringBuilder(xmlHeader).append(xmlInventories).append(xmlBank).append(xmlTdsDetailsXml).append(xmlFooter).toString();
		
		try {
			// A copy of the request is written to a fixed local file before sending; a failed
			// write is only printed, and the post still goes ahead.
			FileUtils.writeStringToFile(new File("C:/Users/tallyuser/Desktop/DoNotDelete/TallyRequest.xml"),xmlRequest);
		} catch (IOException e) {
			e.printStackTrace();
		}
		CommonTally cTally = new CommonTally();
		// These three calls must run in this order, since each one takes the previous call's
		// result.
		Request request =cTally.getAllRequest(xmlRequest, portNo, ipAddress, userId, password);
		Response response = cTally.getTallyReponse(request);
		Representation responseBody = cTally.executeRequest(response);
		String	loadCmp = "";
		
		if(companyName.equalsIgnoreCase("Acme Books Co 14-15")){
			loadCmp = "Please start 'LanmeNo' server and load company "+companyName ;
		}
		else{
			loadCmp = "Please start 'LanmeNo' server and load company "+companyName ;
		}
		// A null body means no reply came back, so the caller is told to start the server and load
		// the company.
		if(responseBody == null)
		{
			return loadCmp;
		}
		
		String xmlString = responseBody.getText();
		System.out.println(xmlString);
		// The reply text is read back as a line error plus created, altered and error counts,
		// which the checks below test in order.
		ResponseTally response1 = cTally.getResponse(xmlString); 
		String lineerror = response1.getLineerror();
		int created = response1.getCreated();
		int altered = response1.getAltered();
		int error =response1.getErrors();

		String  dateIssue = "Voucher date should be the 1'st of the current month!";
		String  success = "Receipt Successfully Posted To Account";
		String	errorsinline ="Please load the company "+companyName+" in tally server";
		// Any line error wins over the counts and is passed back as it stands.
		if(lineerror != null)
		{
		return lineerror;
		}
		// One voucher created, or one or two altered, counts as posted.
		if(created == 1 || altered == 1 || altered == 2){	
		
		
		return success;
		}
		// With nothing created and no more than one error, the reply is read as a rejected voucher
		// date; for example created 0, altered 0 and errors 0 give the date message.
		if(error ==0 || error ==1 )
		{
		if(created==0 && lineerror==null)
		{
			return dateIssue;
		}
		}
		
		if(error==1 || error==2 || lineerror != null )
		{
			if(lineerror!=null)
			{	
		    		if(lineerror.equalsIgnoreCase("Could not set &apos;SVCurrentCompany&apos; to &apos;"+companyName+"&apos;"))
					{
					return errorsinline;
					}
				else
				{
					return lineerror;
				}
			}
		}
		// Every remaining case ends here; for example created 0, altered 0 and errors 2 with no
		// line error pass every earlier check and yield the load-company message.
		return errorsinline;
	}
    //Tds Details//
	private String getTdsDetails(List<Map<String, Object>> list, String costCenter) 
	{
		// Builds the single TDS ledger entry. Like the bank entry, it is deemed positive with a
		// negative amount, while party entries are not deemed positive and carry positive amounts.
		String tdsLedger = null;
		double tdsTotalAmount = 0.00;
		 List<List<String>>	receiptDetails = getReceiptDetails(list);
		 // the TDS ledger is taken from the first receipt entry
		 if(receiptDetails.size() > 0)
		 {
			tdsLedger = receiptDetails.get(0).get(3).trim(); 
		 } 
		 for(int k=0;k<receiptDetails.size();k++)
		 {
			// Sums slot 5 (the TDS amount) over all rows; for example rows holding 150.0 and 50.0
			// give 200.0, which is written below as -200.0.
			tdsTotalAmount +=Double.valueOf(receiptDetails.get(k).get(5).trim());
		 } 
		
		 String xmlTdsDetailsXml =
				 new StringBuilder("<ALLLEDGERENTRIES.LIST>")
				.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS> </OLDAUDITENTRYIDS.LIST>")
				.append(" <LEDGERNAME>"+tdsLedger+"</LEDGERNAME>")
				.append("<GSTCLASS/>")
				.append("<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>")
				.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
				.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
				.append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
				.append("<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>")
				.append("<AMOUNT>-"+tdsTotalAmount+"</AMOUNT>").append(" ")
		 		.append("</ALLLEDGERENTRIES.LIST>")
		 		.toString(); 
		 
		 return xmlTdsDetailsXml;
}

	//method to returns footer xml for Tally Import Request.//
	private String getXmlFooter(String companyName) {
		// Escaped here because createReceipt passes the company name through unescaped; the footer
		// uses this parameter, whereas the header prefers the company name taken from the rows.
		companyName = StringEscapeUtils.escapeXml(companyName);
		// Closes the VOUCHER and TALLYMESSAGE that getEnvelopeDetails opened, adds a second
		// message naming the company with a fixed state, then closes the request data, import
		// data, body and envelope elements.
		String xmlFooter =new StringBuilder("</VOUCHER>")
				.append("</TALLYMESSAGE>")
				.append("<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">")
				.append("<COMPANY>")
				.append("<REMOTECMPINFO.LIST MERGE=\"Yes\">")
				.append("<REMOTECMPNAME>"+companyName+"</REMOTECMPNAME>")
				.append("<REMOTECMPSTATE>Karnataka</REMOTECMPSTATE>")
				.append("</REMOTECMPINFO.LIST>")
				.append("</COMPANY>")		
				.append("</TALLYMESSAGE>")
				.append("</REQUESTDATA>")
				.append("</IMPORTDATA>")
				.append("</BODY>")
				.append("</ENVELOPE>")
				.toString();
						
		return xmlFooter;
	}

	/**
	 * Builds the one bank ledger entry with its bank allocation, sized so the voucher balances.
	 * Its negative amount plus the negative TDS amount equals the total of the party entries, up
	 * to the two-place rounding.
	 */
	private String getBankAllocationDetails(List<Map<String, Object>> list, String paymentMode, double actualAmount, String receiptDate,
			String costCenter,String transactionType,String transferMode,String xmlInventories) throws JAXBException, IOException 
{
		
		String partyLedger = "";
		String bankLedger = "";
		String paymentFavouring="";
		String bankLed = null;
		double tdsTotalAmount = 0.00;
		double amount = 0.0;
		double checkAmount = 0.0;
		receiptDate = StringEscapeUtils.escapeXml(receiptDate);
		transactionType = StringEscapeUtils.escapeXml(transactionType);
        
		 List<List<String>>	bankListReceipt = getReceiptDetails(list); 
		 // The party ledger, bank ledger and payment favouring come from the last row, since each
		 // pass overwrites them.
		 for(int s=0;s<bankListReceipt.size();s++)
		 {
			 partyLedger = bankListReceipt.get(s).get(0).trim();
			 bankLedger = bankListReceipt.get(s).get(1).trim();
			 paymentFavouring = bankListReceipt.get(s).get(8).trim();
		 }
		 for(int d=0;d<bankListReceipt.size();d++)
		 {
			 System.out.println("tdsAmount : " +Double.valueOf(bankListReceipt.get(d).get(5).trim()));
			 // This is the same TDS total that getTdsDetails computes from slot 5 of every row.
			 tdsTotalAmount += Double.valueOf(bankListReceipt.get(d).get(5).trim());
		 }
		 
		 // sum the ledger entry amounts of the bill allocation xml
		 CommonTally cTally = new CommonTally();
		 // xmlInventories is a run of ledger entries with no root element, so it is wrapped in a
		 // VOUCHER element before CommonTally reads it into a Voucher.
		 Voucher finalRes = cTally.getInventories("<VOUCHER> "+xmlInventories+"</VOUCHER>");
		 List<AllLedgerEntriesList> listLedger = finalRes.getAllLedgerEntriesLists();
	        for (Iterator<AllLedgerEntriesList> iterator = listLedger.iterator(); iterator.hasNext();) 
	        {
	        	AllLedgerEntriesList allLedgerEntriesList = iterator.next();
	        	String amount1 = allLedgerEntriesList.getAmount();
	        	System.out.println("amount1 = "+amount1);
	        	// amount ends as the total of the party entry amounts, which is the sum of slot 4
	        	// over every row.
	        	amount += Double.parseDouble(amount1.trim());
	        }
	
		 if (tdsTotalAmount != 0) {
			 checkAmount = amount-tdsTotalAmount;
			 // When TDS is present, the difference is rounded to two places with HALF_UP, so a
			 // difference such as 999.9000000000001 is written as 999.9.
			 checkAmount = BigDecimal.valueOf(checkAmount).setScale(2, RoundingMode.HALF_UP).doubleValue();
			 // A fresh random UUID serves as the instrument name, instrument number and unique
			 // reference, so each call produces a different one.
			 String instrumentNumber = UUID.randomUUID().toString();
					bankLed = new StringBuilder("<ALLLEDGERENTRIES.LIST>")
							.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS> </OLDAUDITENTRYIDS.LIST>")
							.append("<LEDGERNAME>"+bankLedger+"</LEDGERNAME>")
							.append("<GSTCLASS/>")
							.append("<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>")
							.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
							.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
							.append("<ISPARTYLEDGER>Yes</ISPARTYLEDGER>")
							.append("<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>")
							.append("<AMOUNT>-"+BigDecimal.valueOf(checkAmount).toPlainString()+"</AMOUNT>")
							.append("<BANKALLOCATIONS.LIST>")
							.append("<DATE>"+receiptDate+"</DATE>")
							.append("<INSTRUMENTDATE>"+receiptDate+"</INSTRUMENTDATE>")
							.append("<NAME>"+instrumentNumber+"</NAME>")
							.append("<TRANSACTIONTYPE>"+transactionType+"</TRANSACTIONTYPE>")
							.append("<PAYMENTFAVOURING>"+paymentFavouring+"</PAYMENTFAVOURING>")
							.append("<INSTRUMENTNUMBER>"+instrumentNumber+"</INSTRUMENTNUMBER>")
							.append("<UNIQUEREFERENCENUMBER>"+instrumentNumber+"</UNIQUEREFERENCENUMBER>")
							.append("<STATUS>No</STATUS>")
							.append("<PAYMENTMODE>Transacted</PAYMENTMODE>")
							.append("<BANKPARTYNAME>"+partyLedger+"</BANKPARTYNAME>")
							.append("<ISCONNECTEDPAYMENT>No</ISCONNECTEDPAYMENT>")
							.append("<ISSPLIT>No</ISSPLIT>")
							.append("<ISCONTRACTUSED>No</ISCONTRACTUSED>")
							.append("<CHEQUEPRINTED> 1</CHEQUEPRINTED>")
							.append("<AMOUNT>-"+BigDecimal.valueOf(checkAmount).toPlainString()+"</AMOUNT>").append(" ")
							.append("</BANKALLOCATIONS.LIST>")
							.append("</ALLLEDGERENTRIES.LIST>")
							.toString();
			System.out.println("checkAmount : " + (long) checkAmount+" , amount : "+amount+" , tdsTotalAmount : "+tdsTotalAmount);
		} 
		 else 
		 {
			 // With no TDS, checkAmount equals the party total and is written without rounding.
			 checkAmount = amount-tdsTotalAmount;
			 String instrumentNumber = UUID.randomUUID().toString();
					bankLed = new StringBuilder("<ALLLEDGERENTRIES.LIST>")
							.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS> </OLDAUDITENTRYIDS.LIST>")
							.append("<LEDGERNAME>"+bankLedger+"</LEDGERNAME>")
							.append("<GSTCLASS/>")
							.append("<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>")
							.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
							.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
							.append("<ISPARTYLEDGER>Yes</ISPARTYLEDGER>")
							.append("<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>")
							.append("<AMOUNT>-"+BigDecimal.valueOf(checkAmount).toPlainString()+"</AMOUNT>")
							.append("<BANKALLOCATIONS.LIST>")
							.append("<DATE>"+receiptDate+"</DATE>")
							.append("<INSTRUMENTDATE>"+receiptDate+"</INSTRUMENTDATE>")
							.append("<NAME>"+instrumentNumber+"</NAME>")
							.append("<TRANSACTIONTYPE>"+transactionType+"</TRANSACTIONTYPE>")
							.append("<PAYMENTFAVOURING>"+paymentFavouring+"</PAYMENTFAVOURING>")
							.append("<INSTRUMENTNUMBER>"+instrumentNumber+"</INSTRUMENTNUMBER>")
							.append("<UNIQUEREFERENCENUMBER>"+instrumentNumber+"</UNIQUEREFERENCENUMBER>")
							.append("<STATUS>No</STATUS>")
							.append("<PAYMENTMODE>Transacted</PAYMENTMODE>")
							.append("<BANKPARTYNAME>"+partyLedger+"</BANKPARTYNAME>")
							.append("<ISCONNECTEDPAYMENT>No</ISCONNECTEDPAYMENT>")
							.append("<ISSPLIT>No</ISSPLIT>")
							.append("<ISCONTRACTUSED>No</ISCONTRACTUSED>")
							.append("<CHEQUEPRINTED> 1</CHEQUEPRINTED>")
							.append("<AMOUNT>-"+BigDecimal.valueOf(checkAmount).toPlainString()+"</AMOUNT>")
							.append(" ")
							.append("</BANKALLOCATIONS.LIST>")
							.append("</ALLLEDGERENTRIES.LIST>")
							.toString();
		}
		
			return bankLed;
		
	}
	//method to returns invoice details for Tally Import Request.//
	public  List<String> getBillAllocationDetails(List<Map<String, Object>> list,String costCenter)
	{
		 // Returns one party ledger entry string per row, in row order. Each entry carries slot 4
		 // (cheque amount paid) as a positive amount, a cost centre allocation and one bill
		 // allocation against the row's invoice reference in slot 7.
		 List<List<String>> listReceipt = getReceiptDetails(list); 
		 String billAllocationList = null;
		 String costCenterAllocation = null;
		 String allLedentry =null;
		 double amount = 0.00;
		 List<String> billList = new ArrayList<String>();
		 

		 for(int j=0;j<listReceipt.size();j++)
		 {
			 amount = Double.parseDouble(listReceipt.get(j).get(4).trim());
             // Slot 9 is null when the map had no cost centre, so the voucher-level costCenter is
             // used instead. Slot 4 goes through BigDecimal.toPlainString, so a value stored as
             // 1.0E7 is written as 10000000.
             costCenterAllocation =  
            		 new StringBuilder("<CATEGORYALLOCATIONS.LIST>")
						 .append("<CATEGORY>Primary Cost  Categary</CATEGORY>")
						 .append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
						 .append("<COSTCENTREALLOCATIONS.LIST>")
						 .append("<NAME>"+(listReceipt.get(j).get(9) != null ? listReceipt.get(j).get(9).trim() : costCenter)+"</NAME>")
						 .append("<AMOUNT>"+new BigDecimal(listReceipt.get(j).get(4).trim()).toPlainString()+"</AMOUNT>")
						 .append("</COSTCENTREALLOCATIONS.LIST>")
						 .append("</CATEGORYALLOCATIONS.LIST>")
						 .toString();
        	// The bill allocation repeats the entry amount against the bill named in slot 7.
        	billAllocationList =  
							new StringBuilder("<BILLALLOCATIONS.LIST>")
								.append("<NAME>"+listReceipt.get(j).get(7).trim()+"</NAME>")
								.append("<BILLTYPE>Agst Ref</BILLTYPE>")
								.append("<TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>")
								.append("<AMOUNT>"+new BigDecimal(listReceipt.get(j).get(4).trim()).toPlainString()+"</AMOUNT>")
								.append("</BILLALLOCATIONS.LIST>")
								.toString();
		// The cost centre and bill allocations are nested inside the party ledger entry, after its
		// amount.
		allLedentry =  
									new StringBuilder("<ALLLEDGERENTRIES.LIST>")
										.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>")
										.append("<LEDGERNAME>"+listReceipt.get(j).get(0).trim()+"</LEDGERNAME>")
										.append("<GSTCLASS/>")
										.append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
										.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
										.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
										.append("<ISPARTYLEDGER>Yes</ISPARTYLEDGER>")
										.append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>")
										.append("<AMOUNT>"+new BigDecimal(listReceipt.get(j).get(4).trim()).toPlainString()+"</AMOUNT>")
										.append(costCenterAllocation)
										.append(billAllocationList)
										.append("</ALLLEDGERENTRIES.LIST>")
										.toString();
			
			billList.add(allLedentry);
	}
		return billList;
	}
	//method to get all passed parameters from billInvoiceList.//
	public List<List<String>> getReceiptDetails(List<Map<String, Object>> list) 
	{
	 // Turns each map into a ten-slot row. The slots are 0 party ledger, 1 bank ledger, 2 company
	 // name, 3 TDS ledger, 4 cheque amount paid, 5 TDS amount, 6 invoice total, 7 invoice number,
	 // 8 payment favouring and 9 cost centre. Every map yields one row, in list order, and the
	 // other builders read the slots by these positions.
	 List<List<String>> listValue = new ArrayList<List<String>>();
	   for (Map<String, Object> m : list)
	   {
	// The defaults are reset for each map, so a key missing from one map gives an empty string or
	// 0.0 in its row; only the cost centre slot can be null.
	String key = "";
	Object value = "";
	String ledgerName  = "";
	String bankLedger = "" ;
	String compName = "";
	String tdsLedger = "" ;
	String paymentFavouring = "";
	double chequeAmountPaid = 0.00;
	double tdsAmount = 0.00;
	double amount = 0.00;
	String billReference = "";
	String  costCenter = null;
	String mobilizationLedger = null;
		   List<String> listString = new ArrayList<String>();
		   for (Map.Entry<String, Object> entry : m.entrySet()) 
	    	{
          // Keys are matched ignoring case; if two keys differ only in case, the one iterated last
          // wins.
          key = entry.getKey();
	      value = entry.getValue();
	     
	      if(key.equalsIgnoreCase("partyLedger"))
	    	  { 
	    		  if( value != null)
			{ 
				  ledgerName = (String) value;
				  // Text slots other than the company name are XML-escaped here, so the later
				  // builders insert them without escaping them again.
				  ledgerName = StringEscapeUtils.escapeXml(ledgerName);
			}
		}	
	      if(key.equalsIgnoreCase("bankLedger"))
        	  {
        		  if( value != null)
        		  { 
        			  bankLedger = (String) value;
					bankLedger = StringEscapeUtils.escapeXml(bankLedger);
			
		}

	}
	      if(key.equalsIgnoreCase("companyName"))
    	  {
    		  if( value != null){ compName = (String) value;
		
		}

	}
	      if(key.equalsIgnoreCase("tdsLedger"))
    	  {
    		  if( value != null){ 
    			  tdsLedger = (String) value;
    			  tdsLedger = StringEscapeUtils.escapeXml(tdsLedger);
			
		}

	}
	      if(key.equalsIgnoreCase("checkAmountPaid"))
    	  {
    		  // A zero cheque amount leaves the default 0.0; the value must be a non-null Double,
    		  // because a null fails on unboxing and any other type fails on the cast.
    		  if( (Double) value != 0.00){ Double checkAmount = (Double) value;
			chequeAmountPaid = Double.valueOf(checkAmount);
		}
	}
	      if(key.equalsIgnoreCase("tdsAmountDeducted"))
    	  { 
    		  // The TDS and invoice total values must also be non-null Doubles; a null fails on
    		  // unboxing and another type fails on the cast.
    		  Double tdsAmountDeducted = (Double) value;
			tdsAmount = Double.valueOf(tdsAmountDeducted);
		}
	      if(key.equalsIgnoreCase("invoiceTotalAmount"))
    	  {
    		  Double amountPaid = (Double) value;
    		  amount= Double.valueOf(amountPaid);
		}
	      if(key.equalsIgnoreCase("invoiceNumber"))
    	  { 
    		  if( value != null)
			{ 
				  billReference = (String) value;
				  billReference = StringEscapeUtils.escapeXml(billReference);
			}
		}		  
	      if(key.equalsIgnoreCase("paymentFavouring"))
    	  {
    		  if( value != null)
    		  {
    			  paymentFavouring = (String) value;
				paymentFavouring = StringEscapeUtils.escapeXml(paymentFavouring);
			
		}

	}
   
	      if(key.equalsIgnoreCase("costCenter"))
    	  {
    		  if( value != null){ costCenter = (String) value;
			costCenter = StringEscapeUtils.escapeXml(costCenter);
			
		}

	}
	      if(key.equalsIgnoreCase("mobilizationLedger"))
    	  {
    		  if( value != null){ mobilizationLedger = (String) value;
			mobilizationLedger = StringEscapeUtils.escapeXml(mobilizationLedger);
			
		}

	}
 }
	   if(ledgerName != null)
	   {
		   listString.add(ledgerName);
		   listString.add(bankLedger);
		   listString.add(compName);
		   listString.add(tdsLedger);
		   // Amounts are stored as String.valueOf text, so 1500.0 becomes "1500.0", and the
		   // builders parse that text back.
		   listString.add(String.valueOf(chequeAmountPaid)); 
		   listString.add(String.valueOf(tdsAmount));
		   listString.add(String.valueOf(amount));
		   listString.add(billReference);
		   listString.add( paymentFavouring);
		   listString.add(costCenter);
		   
		   listValue.add(listString);
		   
	   }
	   
   }
	return listValue;}
	//method to returns envelop for Tally Import Request.//
	public String getEnvelopeDetails(String remoteId,String voucherKey,
			List<Map<String, Object>> list,String receiptDate,
			String voucherNo, String userId,String costCenter
			,String companyName,long receiptId) throws ParseException {
		// Builds everything up to and including the open VOUCHER element and its header fields;
		// getXmlFooter later closes that element. The party ledger and company come from the last
		// row, so the companyName parameter is kept only when the list is empty.
		String partyLedger = null;
		remoteId = StringEscapeUtils.escapeXml(remoteId);
		voucherKey = StringEscapeUtils.escapeXml(voucherKey);
		userId = StringEscapeUtils.escapeXml(userId);
		String	paymentFavouring = null;
		List<List<String>>	 bankListReceipt = getReceiptDetails(list); 
		 for(int i=0;i<bankListReceipt.size();i++)
		 {
			 partyLedger = bankListReceipt.get(i).get(0).trim();
			 companyName = bankListReceipt.get(i).get(2).trim();
			 paymentFavouring= bankListReceipt.get(i).get(8).trim();  
		 }
		 // Company names from the rows are not escaped in getReceiptDetails, so the escaping
		 // happens here.
		 companyName = StringEscapeUtils.escapeXml(companyName);
		 SimpleDateFormat dateS = new SimpleDateFormat("yyyyMMdd");
		 SimpleDateFormat dateS1 = new SimpleDateFormat("MMM-yyyy");
		 // receiptDate must be in yyyyMMdd form or parse throws ParseException. The narration's
		 // month label uses the MMM-yyyy pattern, with the default locale's month abbreviation.
		 Date d1 = dateS.parse(receiptDate);
		 String receiptMonth = dateS1.format(d1);
		 receiptDate = StringEscapeUtils.escapeXml(receiptDate);
		 Random rand = new Random();

		 // ids offset by the receipt id plus a small random value
		 long masterId = rand.nextInt(5)+38607+receiptId;
		 // For example, receiptId 10 with a draw of 3 in each call gives masterId 38620 and
		 // alterId 78519.
		 long alterId = rand.nextInt(5)+78506+receiptId;
		 // The long literal 692335L makes the sum a long, so a draw near Integer.MAX_VALUE does
		 // not overflow.
		 long voucherKeyNumber = rand.nextInt(Integer.MAX_VALUE)+692335L+receiptId;
		  
		 // remoteId fills both the REMOTEID attribute and the GUID. The narration combines
		 // voucherNo, the cost centre and the month label, and the VOUCHER tag is left open for
		 // the entries that follow.
		 String	xmlHeader = new StringBuilder("<ENVELOPE>")
				.append("<HEADER>")
				.append("<TALLYREQUEST>Import Data</TALLYREQUEST>")
				.append("</HEADER>")
				.append(" <BODY>")
				.append("<IMPORTDATA>")
				.append(" <REQUESTDESC>")
				.append(" <REPORTNAME>Vouchers</REPORTNAME>")
				.append("<STATICVARIABLES>")
				.append("<SVCURRENTCOMPANY>"+companyName+"</SVCURRENTCOMPANY>")
				.append("</STATICVARIABLES>")
				.append("</REQUESTDESC>")
				.append("<REQUESTDATA>")
				.append("<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">")
				.append("<VOUCHER REMOTEID=\""+remoteId+"\"")
				.append(" VCHKEY=\""+voucherKey+"\"")
				.append(" VCHTYPE=\"Receipt\" ")
				.append("ACTION=\"Create\" ")
				.append("OBJVIEW=\"Accounting Voucher View\">")
				.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>")
				.append("<DATE>"+receiptDate+"</DATE>")
				.append("<GUID>"+remoteId+"</GUID>")
				.append("<NARRATION>Ch. No:- "+voucherNo+" "+costCenter+" "+receiptMonth+"  85 % amt received</NARRATION>")
				.append("<VOUCHERTYPENAME>Receipt</VOUCHERTYPENAME>")
				.append("<VOUCHERNUMBER>"+voucherNo+"</VOUCHERNUMBER>")
				.append("<PARTYLEDGERNAME>"+partyLedger+"</PARTYLEDGERNAME>")
				.append("<CSTFORMISSUETYPE/>")
				.append("<CSTFORMRECVTYPE/>")
				.append("<FBTPAYMENTTYPE>Default</FBTPAYMENTTYPE>")
				.append("<PERSISTEDVIEW>Accounting Voucher View</PERSISTEDVIEW>")
				.append("<VCHGSTCLASS/>")
				.append("<COSTCENTRENAME>"+costCenter+"</COSTCENTRENAME>")
				.append("<ENTEREDBY>"+userId+"</ENTEREDBY>")
				.append("<DIFFACTUALQTY>No</DIFFACTUALQTY>")
				.append("<AUDITED>No</AUDITED>")
				.append("<FORJOBCOSTING>No</FORJOBCOSTING>")
				.append("<ISOPTIONAL>No</ISOPTIONAL>")
				.append("<EFFECTIVEDATE>"+receiptDate+"</EFFECTIVEDATE>")
				.append("<ISFORJOBWORKIN>No</ISFORJOBWORKIN>")
				.append("<ALLOWCONSUMPTION>No</ALLOWCONSUMPTION>")
				.append("<USEFORINTEREST>No</USEFORINTEREST>")
				.append("<USEFORGAINLOSS>No</USEFORGAINLOSS>")
				.append("<USEFORGODOWNTRANSFER>No</USEFORGODOWNTRANSFER>")
				.append("<USEFORCOMPOUND>No</USEFORCOMPOUND>")
				.append("<ALTERID>"+alterId+"</ALTERID>")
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
				.append("<MASTERID>"+masterId+"</MASTERID>")
				.append("<VOUCHERKEY>"+voucherKeyNumber+"</VOUCHERKEY>")
				.toString();
				
		return xmlHeader;
		
	}

}
