/*
 * Builds a sales invoice voucher as an XML import envelope, posts it to an accounting server and
 * turns the server's reply into a status message. createSalesVoucherForCescIp drives the flow:
 * getListItem turns raw item maps into line-item sets, and manipulateInventoryItems renders each
 * item as inventory-entry XML. The joined XML is parsed back through CommonTally to total the item
 * amounts, and 9% CGST, 9% SGST and a round-off entry are computed from that total.
 * getInvoiceAddress supplies the buyer order and period details used in the voucher header. The
 * class has no fields, so nothing is shared between calls beyond what each call creates.
 */
package com.dalrolio.invoice;

import com.ResponseTally;
import com.eltador.body.data.collection.Voucher;
import com.eltador.body.data.collection.ledgerlist.AllInventoriesEntriesList;
import com.main.tally.CommonTally;
import com.main.tally.InvoiceAddress;
import com.main.tally.TallyLineItems;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.representation.Representation;

/**
 * Holds no state, so one instance can serve calls one after another; each call makes its own
 * CommonTally, date formats and Random.
 */
public class InvoiceToTallyGSTforCESCIP {

	/**
	 * Escapes the text inputs, builds the full envelope, posts it and returns a message: the
	 * server's line error when one is reported, a success text when the created or altered counts
	 * match, or one of several fixed texts. addrsssList must yield a periodOfWork of a full month
	 * name, a hyphen and a four-digit year, a buyerOrderDate in yyyyMMdd form and a non-null
	 * customerCareCenter. If it does not, the method throws before anything is sent.
	 */
	public String createSalesVoucherForCescIp(String remoteId,String dutyLedger ,List<Map<String, Object>> itemsList, String voucherType, String companyName,String godown,String taxName,int orderNo,int masterId,String invoiceNumber, String salesAccount, Date invoiceDateinDateFormat,String utildate,String voucherKey,String portNo,String ipAddress,String userId,String password,List addrsssList,String month,int projectId,String cgstLedger,String sgstLedger) throws Exception{
		
		// Values placed inside XML tags are escaped so characters such as & or < cannot break the
		// markup; remoteId, companyName, voucherType and utildate are inserted as given.
		invoiceNumber = StringEscapeUtils.escapeXml(invoiceNumber);
		dutyLedger = StringEscapeUtils.escapeXml(dutyLedger);
		godown = StringEscapeUtils.escapeXml(godown);
		salesAccount = StringEscapeUtils.escapeXml(salesAccount);
		password = StringEscapeUtils.escapeXml(password);
		userId = StringEscapeUtils.escapeXml(userId);
		taxName = StringEscapeUtils.escapeXml(taxName);
		voucherKey = StringEscapeUtils.escapeXml(voucherKey);
		cgstLedger = StringEscapeUtils.escapeXml(cgstLedger);
		sgstLedger = StringEscapeUtils.escapeXml(sgstLedger);
		
		// Accumulates the item amounts read back from the rendered inventory XML; taxes and the
		// round-off entry are computed from this total.
		double amount = 0.00;
		
		String XMLSales;
		
		String firstSalesPart ;
		
		// Closes the voucher and adds a company message carrying remoteId and companyName, then
		// closes the envelope; it must come after the inventory XML.
		String lastSalesPart = "</VOUCHER></TALLYMESSAGE><TALLYMESSAGE xmlns:UDF=\"TallyUDF\"><COMPANY><REMOTECMPINFO.LIST MERGE=\"Yes\"><NAME>"+remoteId+"</NAME>"+
								"<REMOTECMPNAME>"+companyName+"</REMOTECMPNAME><REMOTECMPSTATE>Karnataka</REMOTECMPSTATE></REMOTECMPINFO.LIST>" +
								"</COMPANY></TALLYMESSAGE></REQUESTDATA></IMPORTDATA></BODY></ENVELOPE>";
		

		// One set per item map, each holding a single TallyLineItems.
		List<Set<TallyLineItems>> lineItems = getListItem(itemsList);

		// One list of XML fragments per set; items that fail the completeness check contribute no
		// fragment.
		List<List<String>> allInventoriesXML  = manipulateInventoryItems(lineItems,godown,orderNo,salesAccount,taxName, dutyLedger,invoiceNumber,month,cgstLedger,sgstLedger);	

		// Stays null when no fragment was produced, and the concatenations below then insert the
		// text "null".
		String inventoryXml = null;
		String itemsSoFar = null;
		// The builder is never reset, so after the loops inventoryXml holds every fragment from
		// every list, joined in order.
		StringBuilder sb = new StringBuilder();
		for (List<String> list : allInventoriesXML)
		{	
			for (int i = 0; i < list.size(); i++)
			{
				
				sb.append(list.get(i));
				itemsSoFar = sb.toString();	
			}
			inventoryXml=itemsSoFar;
		}

		CommonTally commonTally =new CommonTally();
		// Wrapping the fragments in one VOUCHER root lets the parser read them, and the amounts
		// are read back from exactly the XML that will be posted, so the tax base matches the
		// posted item amounts.
		Voucher voucher = commonTally.getInventories("<VOUCHER> "+inventoryXml+"</VOUCHER>");     //Parsed to get the item amounts

		List<AllInventoriesEntriesList> allInventoriesEntriesLists = voucher.getAllInventoriesEntriesLists();
		for (AllInventoriesEntriesList allInventoriesEntriesList : allInventoriesEntriesLists) {
			String amount1 = allInventoriesEntriesList.getAmount();
			// Each amount is the four-decimal rate times quantity written by
			// manipulateInventoryItems; a null or non-numeric value here would throw.
			amount += Double.parseDouble(amount1.trim());
		}

		//=========================Calculating Tax  Amount=========================================//

		DecimalFormat df2 = new DecimalFormat("###.####");//for up to four decimals(0.0000)format

		//Calculating CGST for 9%
		double cgstTaxAmount = Double.valueOf(df2.format(0.09 * amount));

		//Calculating SGST for 9%
		double sgstTaxAmount = Double.valueOf(df2.format(0.09 * amount));
		
		//Calculating Tatal Amount
		double totalAmount =Double.valueOf(df2.format( amount +cgstTaxAmount +sgstTaxAmount));
		
		// Example: item amounts summing to 1001 give CGST 90.09, SGST 90.09 and totalAmount
		// 1181.18. Each value goes through the four-decimal format and is parsed back, so it
		// carries at most four decimals.
		System.out.println("amount : "+amount+" , cgstTaxAmount : "+cgstTaxAmount+" , sgstTaxAmount : "+sgstTaxAmount+" , totalAmount : "+ totalAmount);
		
		// Math.round rounds to the nearest whole number with halves going up, so 1181.18 gives
		// 1181 and 1180.59 also gives 1181; this whole value is the party ledger amount written
		// with a minus sign.
		double roundOff =Double.valueOf(df2.format(Math.round(totalAmount)) ); 
		
		System.out.println("roundOff===="+roundOff);

		//Calculating Round Off Amount
		double roundOffAmount =Double.valueOf(df2.format(totalAmount-roundOff));
		// Total minus the rounded value: 1181.18 gives 0.18, and 1180.59 gives -0.41 once
		// formatted to four decimals.
		System.out.println("roundOffAmount==="+roundOffAmount);

		//Changing the Formate for Timing 
		DateFormat tallyDateFormat = new SimpleDateFormat("dd-MMM-yyyy 'at' HH:mm ");
		// Pattern gives day, short month name, year, the literal "at" and the 24-hour time, with a
		// trailing space; it is used for the invoice and removal date-time fields.
		String tallyDate = tallyDateFormat.format(invoiceDateinDateFormat);

		//Changing the Formate for the effective date
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		// Compact yyyyMMdd form used for the effective date.
		String invoiceDate = dateFormat.format(invoiceDateinDateFormat);
			
		// The three IDs are drawn from small ranges (86901 to 86905, 120041 to 120043 and 8262240
		// to 8262244), so the same value can appear on different calls.
		Random rand = new Random();
		int  mastId = rand.nextInt(5) + 86901;
		int  alterId = rand.nextInt(3) + 120041;
		int  voucherId = rand.nextInt(5) + 8262240;

		//List Of buyer information
		String buyerOrderNumber = null;
		String buyerOrderDate = null ;
		String customerCareCenter = null;
		String division = null;
		String zone = null;
		String dispathDocNo = null;
		String destination = null;
		String buyersInfo = null;
		String periodOfWork = null;
		String contractDate=null;
		String rateContractNumber=null;
		String text=null;
		
		
		// Each element of the returned list is a one-element set holding an InvoiceAddress built
		// from one map of addrsssList.
		List invoiceAddress = this.getInvoiceAddress(addrsssList);

		for(Iterator iterator = invoiceAddress.iterator(); iterator.hasNext();) {
			Set<?> invoiceAddressSet = (Set)iterator.next();
			for(  Iterator<?> iterator1 = invoiceAddressSet.iterator(); iterator1.hasNext();) {

				InvoiceAddress invoiceAddressDetails = (InvoiceAddress)iterator1.next();

				// The variables are overwritten for every address, so when several maps are given
				// the last one's values are used; with an empty list they all stay null.
				buyerOrderNumber = invoiceAddressDetails.getBuyerOrderNumber();
				buyerOrderDate = invoiceAddressDetails.getBuyerOrderDate();
				customerCareCenter = invoiceAddressDetails.getCustomerCareCenter();
				division = invoiceAddressDetails.getDivision(); 
				zone = invoiceAddressDetails.getZone();
				dispathDocNo = invoiceAddressDetails.getDispathDocNo();
				destination = invoiceAddressDetails.getDestination();
				buyersInfo = invoiceAddressDetails.getBuyersInfo();
				periodOfWork = invoiceAddressDetails.getPeriodOfWork();
				rateContractNumber=invoiceAddressDetails.getRateContractNumber();
				contractDate=invoiceAddressDetails.getContractDate();
				text=invoiceAddressDetails.getText();
				
				System.out.println("=================================="+contractDate);
				System.out.println("rateContractNumber----"+rateContractNumber);
				System.out.println("==============buyerOrderNumber"+buyerOrderNumber);
				System.out.println("==============buyerOrderDate"+buyerOrderDate);
				
			}
		}
		
		   SimpleDateFormat periodFormat = new SimpleDateFormat("MMMM-yyyy");
		   SimpleDateFormat shortPeriodFormat = new SimpleDateFormat("MMM-yyyy");
		   // Throws ParseException when periodOfWork does not match the full-month pattern, before
		   // anything is posted.
		   java.util.Date periodDate = periodFormat.parse(periodOfWork);
               shortPeriodFormat.format(periodDate);
		
		   SimpleDateFormat orderDtFormat = new SimpleDateFormat("yyyyMMdd");
	       SimpleDateFormat orderDtFormat1 = new SimpleDateFormat("dd.MM.yy");
	       // buyerOrderDate must be in yyyyMMdd form; it is rewritten as dd.MM.yy for the order
	       // date field of the voucher.
	       java.util.Date orderDt=  orderDtFormat.parse( buyerOrderDate );
		   String orderDtInFormat = orderDtFormat1.format( orderDt );

		//Sales Voucher xml String
		firstSalesPart = "<ENVELOPE><HEADER><TALLYREQUEST>Import Data</TALLYREQUEST></HEADER><BODY><IMPORTDATA><REQUESTDESC><REPORTNAME>Vouchers</REPORTNAME><STATICVARIABLES> <SVCURRENTCOMPANY>"+
							companyName+"</SVCURRENTCOMPANY>" +"</STATICVARIABLES>" +"</REQUESTDESC>" +"<REQUESTDATA>" +
							"<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">" +
							"<VOUCHER REMOTEID=\""+remoteId+"\" VCHKEY=\""+voucherKey+"\" VCHTYPE=\""+voucherType+"\" ACTION=\"Create\" OBJVIEW=\"Invoice Voucher View\">" +
							"<BASICBUYERADDRESS.LIST TYPE=\"String\">" +
							"<BASICBUYERADDRESS>"+dutyLedger +"</BASICBUYERADDRESS> " +
							"<BASICBUYERADDRESS>O&amp;M Sub Division</BASICBUYERADDRESS>" +
							"<BASICBUYERADDRESS>CESC</BASICBUYERADDRESS>" +
							"<BASICBUYERADDRESS>"+customerCareCenter.toLowerCase()+"</BASICBUYERADDRESS>" +
							"</BASICBUYERADDRESS.LIST>" +
							"<BASICORDERTERMS.LIST TYPE=\"String\">" +
							"<BASICORDERTERMS>For the month of "+periodOfWork+"</BASICORDERTERMS>" +
							"</BASICORDERTERMS.LIST>" +
							"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">" +
							"<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>" +
							"</OLDAUDITENTRYIDS.LIST>" +
							"<DATE>"+utildate+"</DATE>" +
							"<GUID>"+remoteId+"</GUID>" +
							"<NARRATION>For the month of "+periodOfWork+"</NARRATION>" +
							"<VOUCHERTYPENAME>"+voucherType+"</VOUCHERTYPENAME>" +
							"<VOUCHERNUMBER>"+invoiceNumber+"</VOUCHERNUMBER>"+
							"<REFERENCE>"+invoiceNumber+"</REFERENCE>"+
							"<PARTYLEDGERNAME>"+dutyLedger+"</PARTYLEDGERNAME>" +
							"<BASICBASEPARTYNAME>"+dutyLedger+"</BASICBASEPARTYNAME>" +
							"<CSTFORMISSUETYPE/>" +
							"<CSTFORMRECVTYPE/>" +
							"<FBTPAYMENTTYPE>Default</FBTPAYMENTTYPE>" +
							"<PERSISTEDVIEW>Invoice Voucher View</PERSISTEDVIEW>" +
							"<BASICORDERREF>"+customerCareCenter+"</BASICORDERREF>" +
							"<BASICDATETIMEOFINVOICE>"+tallyDate+"</BASICDATETIMEOFINVOICE>" +
							"<BASICDATETIMEOFREMOVAL>"+tallyDate+"</BASICDATETIMEOFREMOVAL>" +
							"<VCHGSTCLASS/>" +
							"<ENTEREDBY>"+userId+"</ENTEREDBY>" +
							"<DIFFACTUALQTY>No</DIFFACTUALQTY>" +
							"<AUDITED>No</AUDITED>" +
							"<FORJOBCOSTING>No</FORJOBCOSTING>" +
							"<ISOPTIONAL>No</ISOPTIONAL>" +
							"<EFFECTIVEDATE>"+invoiceDate+"</EFFECTIVEDATE>" +
							"<ISFORJOBWORKIN>No</ISFORJOBWORKIN>" +
							"<ALLOWCONSUMPTION>No</ALLOWCONSUMPTION>" +
							"<USEFORINTEREST>No</USEFORINTEREST>" +
							"<USEFORGAINLOSS>No</USEFORGAINLOSS>" +
							"<USEFORGODOWNTRANSFER>No</USEFORGODOWNTRANSFER>" +
							"<USEFORCOMPOUND>No</USEFORCOMPOUND>" +
							"<ALTERID>"+alterId+"</ALTERID>" +
							"<EXCISEOPENING>No</EXCISEOPENING>" +
							"<USEFORFINALPRODUCTION>No</USEFORFINALPRODUCTION>" +
							"<ISCANCELLED>No</ISCANCELLED>" +
							"<HASCASHFLOW>No</HASCASHFLOW>" +
							"<ISPOSTDATED>No</ISPOSTDATED>" +
							"<USETRACKINGNUMBER>No</USETRACKINGNUMBER>" +
							"<ISINVOICE>Yes</ISINVOICE>" +
							"<MFGJOURNAL>No</MFGJOURNAL>" +
							"<HASDISCOUNTS>No</HASDISCOUNTS>" +
							"<ASPAYSLIP>No</ASPAYSLIP>" +
							"<ISCOSTCENTRE>No</ISCOSTCENTRE>" +
							"<ISSTXNONREALIZEDVCH>No</ISSTXNONREALIZEDVCH>" +
							"<ISEXCISEMANUFACTURERON>No</ISEXCISEMANUFACTURERON>" +
							"<ISBLANKCHEQUE>No</ISBLANKCHEQUE>" +
							"<ISVOID>No</ISVOID>" +
							"<ISONHOLD>No</ISONHOLD>" +
							"<ISDELETED>No</ISDELETED>" +
							"<ASORIGINAL>No</ASORIGINAL>" +
							"<VCHISFROMSYNC>No</VCHISFROMSYNC>" +
							"<MASTERID>"+mastId+"</MASTERID>" +
							"<VOUCHERKEY>"+voucherId+"</VOUCHERKEY>" +
							"<INVOICEORDERLIST.LIST>" +
							"<BASICORDERDATE>"+orderDtInFormat+"</BASICORDERDATE>" +
							"<BASICPURCHASEORDERNO>"+buyerOrderNumber+"</BASICPURCHASEORDERNO>" +
							"</INVOICEORDERLIST.LIST>" +
							"<INVOICEORDERLIST.LIST>" +
							"</INVOICEORDERLIST.LIST>" +
							"<LEDGERENTRIES.LIST>" +
							"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">" +
							"<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>" +
							"</OLDAUDITENTRYIDS.LIST>" +
							"<LEDGERNAME>"+dutyLedger+"</LEDGERNAME>" +
							"<GSTCLASS/>" +
							"<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>" +
							"<LEDGERFROMITEM>No</LEDGERFROMITEM>" +
							"<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>" +
							"<ISPARTYLEDGER>Yes</ISPARTYLEDGER>" +
							"<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>" +
							"<AMOUNT>-"+BigDecimal.valueOf(roundOff).toPlainString()+"</AMOUNT>" +
							"<BILLALLOCATIONS.LIST>" +
							"<NAME>"+invoiceNumber+"</NAME>" +
							"<BILLTYPE>New Ref</BILLTYPE>" +
							"<TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>" +
							"<AMOUNT>-"+BigDecimal.valueOf(roundOff).toPlainString()+"</AMOUNT>" +
							"</BILLALLOCATIONS.LIST>" +
							"</LEDGERENTRIES.LIST>" +
							"<LEDGERENTRIES.LIST>" +
							"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">" +
							" <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>" +
							"</OLDAUDITENTRYIDS.LIST>" +	
							"<BASICRATEOFINVOICETAX.LIST TYPE=\"Number\">" +
							"<BASICRATEOFINVOICETAX> 9</BASICRATEOFINVOICETAX>" +
							"</BASICRATEOFINVOICETAX.LIST>" +
							"<LEDGERNAME>"+cgstLedger+"</LEDGERNAME>" +
							"<GSTCLASS/>" +
							"<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>" +
							"<LEDGERFROMITEM>No</LEDGERFROMITEM>" +
							"<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>" +
							"<ISPARTYLEDGER>No</ISPARTYLEDGER>" +
							"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>" +
							"<AMOUNT>"+cgstTaxAmount+"</AMOUNT>" +
							"</LEDGERENTRIES.LIST>" +
							"<LEDGERENTRIES.LIST>" +
							"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">" +
							" <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>" +
							"</OLDAUDITENTRYIDS.LIST>" +	
							"<BASICRATEOFINVOICETAX.LIST TYPE=\"Number\">" +
							"<BASICRATEOFINVOICETAX>9</BASICRATEOFINVOICETAX>" +
							"</BASICRATEOFINVOICETAX.LIST>" +
							"<LEDGERNAME>"+sgstLedger+"</LEDGERNAME>" +
							"<GSTCLASS/>" +
							"<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>" +
							"<LEDGERFROMITEM>No</LEDGERFROMITEM>" +
							"<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>" +
							"<ISPARTYLEDGER>No</ISPARTYLEDGER>" +
							"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>" +
							"<AMOUNT>"+sgstTaxAmount+"</AMOUNT>" +
							"</LEDGERENTRIES.LIST>" ;

		//checking Round Off Amount
		String roundoff="";

		// The party ledger carries minus the rounded total, while the item amounts and the two
		// taxes are positive, so the round-off entry must bridge the total and its rounded value.
		// When the total rounds up (1180.59 to 1181), roundOffAmount is -0.41 and is negated here,
		// giving an entry of 0.4100.
		if (roundOff > totalAmount) {
			System.out.println("inside 1st one==");
			double number1 = -roundOffAmount;
			System.out.println("Number1=="+number1);
			// Four decimal places, so 0.41 is written as 0.4100.
			String num1 = String.format("%.4f", number1);         // Converting double to String formate 
			System.out.println("formated==="+num1);
			double roundoff1=Double.parseDouble(num1);          // again converting String to double formate
			System.out.println("roundoff1===="+roundoff1);
			System.out.println("roundOffAmount"+roundOffAmount);
			
			 roundoff = "<LEDGERENTRIES.LIST><OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST><LEDGERNAME>Round Off</LEDGERNAME>" +
					"<GSTCLASS/><ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE><LEDGERFROMITEM>No</LEDGERFROMITEM><REMOVEZEROENTRIES>No</REMOVEZEROENTRIES><ISPARTYLEDGER>No</ISPARTYLEDGER>" +
					"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE> <AMOUNT>"+num1+"</AMOUNT>" +
					"</LEDGERENTRIES.LIST>";
		} else if (roundOff < totalAmount) {
			// When the total rounds down (1181.18 to 1181), roundOffAmount is 0.18 and is negated,
			// giving an entry of -0.1800 so the entries still sum to 1181.
			roundOffAmount= -roundOffAmount;
			System.out.println("inside second one===");
			double number1 = roundOffAmount;
			System.out.println("Number1=="+number1);
			String num1 = String.format("%.4f", number1);
			System.out.println("formated==="+num1);
			double roundoff1=Double.parseDouble(num1);
			System.out.println("roundoff1===="+roundoff1);
			
			roundoff = "<LEDGERENTRIES.LIST><OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST><LEDGERNAME>Round Off</LEDGERNAME>" +
					"<GSTCLASS/><ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE><LEDGERFROMITEM>No</LEDGERFROMITEM><REMOVEZEROENTRIES>No</REMOVEZEROENTRIES><ISPARTYLEDGER>No</ISPARTYLEDGER>" +
					"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE><AMOUNT>"+num1+"</AMOUNT>" +
					"</LEDGERENTRIES.LIST>";
		} else {
			// The total is already whole, so a zero round-off entry is still written; the double
			// prints as 0.0.
			roundOffAmount = 0.00;
			roundoff = "<LEDGERENTRIES.LIST><OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST><LEDGERNAME>Round Off</LEDGERNAME>" +
					"<GSTCLASS/><ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE><LEDGERFROMITEM>No</LEDGERFROMITEM><REMOVEZEROENTRIES>No</REMOVEZEROENTRIES><ISPARTYLEDGER>No</ISPARTYLEDGER>" +
					"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE><AMOUNT>"+roundOffAmount+"</AMOUNT>" +
					"</LEDGERENTRIES.LIST>";
		}
		// Appending here places the round-off entry after the party and tax entries and before the
		// inventory entries.
		firstSalesPart += roundoff;

		// Final envelope order: header with party and tax entries, round-off entry, inventory
		// entries, closing company block.
		XMLSales=firstSalesPart+inventoryXml+lastSalesPart;
		//creating tally connection through commonTally

		Request request = commonTally.getAllRequest(XMLSales, portNo,ipAddress,userId,password);
		// Sends the request built from the envelope and the connection details; the reply is then
		// read through executeRequest.
		Response response = commonTally.getTallyReponse(request);
		Representation output = commonTally.executeRequest(response);
		String loadCmp =""; 
		if(companyName.equalsIgnoreCase("Northwind Traders Co")){
			loadCmp ="Please start 'LanmeNo' server and load company "+companyName;
		}else{
			loadCmp="Please start 'LanmeNo' server and load company "+companyName;
		}

		// A null representation skips all reply parsing and returns the load-company message.
		if(output != null){
			String outputTest = output.getText();
			System.out.println("outputTest"+outputTest);
			// Parses the reply text into the line error and the created, altered and error counts
			// used below.
			ResponseTally responseTally = commonTally.getResponse(outputTest);
			String lineerror = responseTally.getLineerror();
			int created = responseTally.getCreated();
			int altered = responseTally.getAltered();
			int error = responseTally.getErrors();

			// Fixed messages returned for the count combinations checked below.
			String dateIssue = "Voucher date should be the 1'st of the current month!";
			String success = "Invoice Successfully Posted To Account";
			String errorsinline = "Please load the company "+companyName+" in tally server"; 
			// A line error from the server takes priority and is returned exactly as reported,
			// before any count is checked.
			if(lineerror != null){
				return lineerror ;
			}else{
				// Success is declared when exactly one voucher was created or one or two were
				// altered. Because lineerror is null in this branch, error 0 or 1 with created 0
				// then gives the date message, and other count combinations reach the message
				// asking to load the company.
				if((created == 1) || (altered == 1) || (altered == 2)){
					return success ;
				} else if((error == 0 || error == 1 )&& (created == 0)&& (lineerror == null)){
					return dateIssue ;
				} else if((error == 1 || error == 2) && (lineerror != null)){
					return lineerror ;
				} else if(lineerror == null || lineerror.equalsIgnoreCase("Could not set &amp;apos;SVCurrentCompany&amp;apos; to &amp;apos;"+companyName+"&amp;apos;")){
					return errorsinline ;
				}else {
					return lineerror ;	
				}
			}
			
		}else{

			// Returned when the server gave no reply representation.
			return loadCmp;
		}

	}

	/**
	 * Converts each map of addrsssList into a new InvoiceAddress wrapped in its own one-element
	 * HashSet and returns these sets in input order. Keys are matched ignoring case and values are
	 * cast to String, so a non-String value throws ClassCastException. Keys not listed are
	 * ignored, and a missing key leaves that field unset. Every field except periodOfWork and text
	 * is XML-escaped.
	 */
	public List getInvoiceAddress(List addrsssList) {
		Object object = null;
		String buyerOrderNumber = null;
		String buyerOrderDate = null;
		String customerCareCenter = null;
		String division = null;
		String zone = null;
		String dispathDocNo = null;
		String destination = null;
		String buyersInfo = null;
		String periodOfWork = null;
		String contractDate=null;
		String rateContractNumber=null;
		String text=null;

		String encodedBuyersInfo=null;
		
		List invoiceAddressList = new ArrayList(); 
		for(Iterator iterator = addrsssList.iterator(); iterator.hasNext();) {
			Map projectMap = (Map)iterator.next();
			// A fresh set and InvoiceAddress per map keep one map's values from leaking into
			// another's object.
			Set set = new HashSet();
			InvoiceAddress invoiceAddress = new InvoiceAddress();
			String key;
			for(Iterator iterator1 = projectMap.entrySet().iterator(); iterator1.hasNext();)
			{
				Map.Entry entry = (Map.Entry)iterator1.next();
				key = (String)entry.getKey();
				object = entry.getValue();
				if(key.equalsIgnoreCase("buyerOrderNumber"))
				{
					buyerOrderNumber = (String)object;
					invoiceAddress.setBuyerOrderNumber(StringEscapeUtils.escapeXml(buyerOrderNumber));
				}
				if(key.equalsIgnoreCase("buyerOrderDate"))
				{
					buyerOrderDate = (String)object;
					invoiceAddress.setBuyerOrderDate(StringEscapeUtils.escapeXml(buyerOrderDate));
				}
				if(key.equalsIgnoreCase("rateContractNumber"))
				{
					rateContractNumber = (String)object;
					invoiceAddress.setRateContractNumber(StringEscapeUtils.escapeXml(rateContractNumber));
				}
				if(key.equalsIgnoreCase("contractDate"))
				{
					contractDate = (String)object;
					invoiceAddress.setContractDate(StringEscapeUtils.escapeXml(contractDate));
				}
				if(key.equalsIgnoreCase("customerCareCenter"))
				{
					customerCareCenter = (String)object;
					invoiceAddress.setCustomerCareCenter(StringEscapeUtils.escapeXml(customerCareCenter));
				}
				if(key.equalsIgnoreCase("division"))
				{
					division = (String)object;
					invoiceAddress.setDivision(StringEscapeUtils.escapeXml(division));
				}
				if(key.equalsIgnoreCase("zone"))
				{
					zone = (String)object;
					invoiceAddress.setZone(StringEscapeUtils.escapeXml(zone));
				}
				if(key.equalsIgnoreCase("dispathDocNo"))
				{
					dispathDocNo = (String)object;
					invoiceAddress.setDispathDocNo(StringEscapeUtils.escapeXml(dispathDocNo));
				}
				if(key.equalsIgnoreCase("destination"))
				{
					destination = (String)object;
					invoiceAddress.setDestination(StringEscapeUtils.escapeXml(destination));
				}
				if(key.equalsIgnoreCase("buyersInfo"))
				{
					buyersInfo = (String)object;
					
					encodedBuyersInfo= StringEscapeUtils.escapeXml(buyersInfo);
					
					invoiceAddress.setBuyersInfo(encodedBuyersInfo);
				}
				if(key.equalsIgnoreCase("periodOfWork"))
				{
					periodOfWork = (String)object;
					// Stored unescaped because it is later parsed as a month and year; the same
					// raw value is also written into the order terms and narration.
					invoiceAddress.setPeriodOfWork(periodOfWork);
				}
				if(key.equalsIgnoreCase("text"))
				{
					text = (String)object;
					// Stored without escaping, unlike the other fields.
					invoiceAddress.setText(text);
				}
			}

			set.add(invoiceAddress);
			invoiceAddressList.add(set);
		}

		return invoiceAddressList;
	}

	/**
	 * Builds one TallyLineItems per item map and wraps it in its own one-element HashSet, keeping
	 * input order in the returned list. Keys are matched ignoring case. quantity must be an
	 * Integer and rate a Double, since the casts unbox them and a null value throws
	 * NullPointerException. Zero numbers and null strings are not set on the entity, which leaves
	 * its defaults.
	 */
	public List<Set<TallyLineItems>> getListItem(List<Map<String,Object>> itemsList){

		List<Set<TallyLineItems>> tallyList = new ArrayList<Set<TallyLineItems>>();

		for(Map<String,Object> map : itemsList ){

			String stockItems = "";
			
			int quantity = 0;
			double rate = 0.0;
			String uom = "";
			String key;
			Object object = null;
			String description = "";
			String salesLedger = "";
			String encodeStockItems=null;
			String encodeDescription=null;
			String encodeSalesLedger=null;
			// Created per map so each item gets its own entity and set.
			Set<TallyLineItems> lineItems = new HashSet<TallyLineItems>();
			TallyLineItems lineItemsEntity = new TallyLineItems();
			Iterator iterator;
			for(iterator = map.entrySet().iterator(); iterator.hasNext();)
       	 {
       		 Map.Entry entry = (Map.Entry)iterator.next();
                key = (String)entry.getKey();
                object = entry.getValue();

                if(key.equalsIgnoreCase("itemName"))
                {	
            	 stockItems = (String)object;
    			if(stockItems != null){
    				// Item name, description and sales ledger are escaped because they go straight
    				// into XML tags; uom is stored as given.
    				encodeStockItems = StringEscapeUtils.escapeXml(stockItems);        //For escaping the string
    				lineItemsEntity.setItemName(encodeStockItems);
    				}
                
                }
                if(key.equalsIgnoreCase("quantity"))
                {
                	quantity = (Integer)object;
                	// Zero is skipped, and an unset quantity fails the completeness check in
                	// manipulateInventoryItems, so that item produces no XML.
                	if(quantity != 0){ lineItemsEntity.setQuantity(quantity);}
                	
                }
                if(key.equalsIgnoreCase("description"))
                {
                	description = (String)object;
                	if(description != null){
    					
    					encodeDescription = StringEscapeUtils.escapeXml(description);
    					lineItemsEntity.setDescription(encodeDescription);
    				}
                	
                }
                if(key.equalsIgnoreCase("rate"))
                {
                	rate = (Double)object;
                	// As with quantity, a zero rate is never set, and the item is later left out
                	// of the inventory XML.
                	if(rate != 0){ lineItemsEntity.setRate(rate);}
                	
                }
                if(key.equalsIgnoreCase("uom"))
                {
                	uom = (String)object;
                	if(uom != null){lineItemsEntity.setUom(uom);}
                	
                }
                if(key.equalsIgnoreCase("salesLedger"))
                {
                	salesLedger = (String)object;
                	
                		if(salesLedger != null){
            			encodeSalesLedger = StringEscapeUtils.escapeXml(salesLedger);        //For escaping the string
    					lineItemsEntity.setSalesLedger(encodeSalesLedger);
    					}
            		
                	
                	
                }
       	 }
				// Added once after all keys are read, so the set always holds exactly one entity.
				lineItems.add(lineItemsEntity);
				
				 
				tallyList.add(lineItems);
			
		}

		return tallyList;
	}

	/**
	 * Renders each set as a list of inventory-entry XML strings, one string per complete item, and
	 * returns one list per input set in the same order. An item is complete when it has a name and
	 * a description and a non-zero quantity and rate. The godown is written as both source and
	 * destination, and each item's own sales ledger is used for its accounting allocation.
	 */
	public List<List<String>> manipulateInventoryItems( List<Set<TallyLineItems>> lineItems,  String godown, int orderNo, String salesAccount, String taxName, String dutyLedger,String invoiceNumber,String month,String cgstLedger,String sgstLedger ) {

		List<List<String>> setList = new ArrayList<List<String>>();
		String stockItems;
		int quantity;
		double rate;
		String xml;
		String description;

		// An empty input returns the empty list.
		if(!lineItems.isEmpty()){
			if(!lineItems.isEmpty()){
				for(Set<TallyLineItems> tallyLineItems : lineItems) {
					
					
			
					List<String> allInventoriesList = new ArrayList<String>();

					for(TallyLineItems items : tallyLineItems) {

						stockItems = items.getItemName();

						description = items.getDescription();
						DecimalFormat df2 = new DecimalFormat("###.####");//for up to four decimals(0.0000)format
						// Removes the fixed service suffix, replacing it with a space; a null
						// description is left null and the item is then skipped by the
						// completeness check.
						if (description != null)
						description = description.replace("(Service : Information Technology Software Service)", " ");
						String itemSalesLedger = items.getSalesLedger();
						System.out.println("salesLedger============="+itemSalesLedger);
						quantity = items.getQuantity();

						// Rate is cut to at most four decimals through the format, so 12.34567
						// becomes 12.3457.
						rate = Double.valueOf(df2.format(items.getRate()));

						System.out.println("rate allinventlist"+rate);
						
						Random rand = new Random();
						orderNo = rand.nextInt(5) + orderNo;

						xml="";
						if(stockItems != null && description != null  && quantity != 0 && rate != 0.00){

							// Amount is rate times quantity, again limited to four decimals:
							// 12.3457 times 3 gives 37.0371. The same value is written in the
							// entry, the batch allocation and the accounting allocation.
							double amount = Double.valueOf(df2.format(rate * quantity));
							System.out.println("amount===allinvent"+amount);
							
							
							//=================================Tax calculation==========================================
							//Calculating CGST for 9%
							double cgstTaxAmount =Double.valueOf(df2.format(0.09 * amount)) ;
							//Calculating SGST for 9%
							double sgstTaxAmount = Double.valueOf(df2.format(0.09 * amount));
							//Calculating Tatal Amount
							double totalAmount = Double.valueOf(df2.format(amount +cgstTaxAmount +sgstTaxAmount));
							
							System.out.println("tatal amount all invent="+totalAmount);
							
							double roundOff = Double.valueOf(df2.format(Math.round(totalAmount)) );

							// Fixed two-line user description, inserted only for the one item
							// whose name is matched below.
							String basicDescription = "<BASICUSERDESCRIPTION.LIST TYPE=\"String\"><BASICUSERDESCRIPTION>Mysore for Non -RAPDRP Consumers  Using  Related</BASICUSERDESCRIPTION><BASICUSERDESCRIPTION>Software and Hardware</BASICUSERDESCRIPTION></BASICUSERDESCRIPTION.LIST>";

							// The opening tag is kept apart from the body so the user description
							// can be placed between them.
							xml = "<ALLINVENTORYENTRIES.LIST>";
							// Quantities are written with a leading space in both actual and
							// billed quantity fields.
							String entryXml = "<STOCKITEMNAME>" + stockItems + "</STOCKITEMNAME>"+
									"<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>" +
									"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>" +
									"<ISAUTONEGATE>No</ISAUTONEGATE>" +
									"<ISCUSTOMSCLEARANCE>No</ISCUSTOMSCLEARANCE>" +
									"<ISTRACKCOMPONENT>No</ISTRACKCOMPONENT>" +
									"<ISTRACKPRODUCTION>No</ISTRACKPRODUCTION>" +
									"<ISPRIMARYITEM>No</ISPRIMARYITEM>" +
									"<ISSCRAP>No</ISSCRAP>" + "<RATE>" + rate + "</RATE>"+
									"<AMOUNT>" + amount + "</AMOUNT>" + "<ACTUALQTY>" + " "+ quantity+ "</ACTUALQTY>" 
									+ "<BILLEDQTY>" + " "+ quantity+ "</BILLEDQTY>" 
									+ "<BATCHALLOCATIONS.LIST>"
									+ "<GODOWNNAME>" + godown + "</GODOWNNAME>"+ 
									"<BATCHNAME>Primary Batch</BATCHNAME>" +
									"<DESTINATIONGODOWNNAME>"+godown+"</DESTINATIONGODOWNNAME>" +
									"<INDENTNO/>" +
									"<ORDERNO/>" +
									"<TRACKINGNUMBER/>" +
									"<DYNAMICCSTISCLEARED>No</DYNAMICCSTISCLEARED>" +
									"<AMOUNT>" + amount + "</AMOUNT>" 
									+ "<ACTUALQTY>" + " "+ quantity+ "</ACTUALQTY>" 
									+ "<BILLEDQTY>" + " "+ quantity+ "</BILLEDQTY>" 
									
									+ "</BATCHALLOCATIONS.LIST>" 
									+ "<ACCOUNTINGALLOCATIONS.LIST>" 
									+ "<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">" 
									+ "<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>" 
									+ "</OLDAUDITENTRYIDS.LIST>" 
									+ "<LEDGERNAME>" + itemSalesLedger + "</LEDGERNAME>" 
									
									
									+ "<GSTCLASS/>" 
									+ "<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>" 
									+ "<LEDGERFROMITEM>No</LEDGERFROMITEM>" 
									+ "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>" 
									+ "<ISPARTYLEDGER>No</ISPARTYLEDGER>"
									+ "<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"
									+ "<AMOUNT>" + amount + "</AMOUNT>" 
									+ "</ACCOUNTINGALLOCATIONS.LIST>" 
									+ "</ALLINVENTORYENTRIES.LIST>"; 
							
							 String   generatedXml = null;
							 
							 // the TRM item carries an extra user description right after the opening tag
							 if(stockItems.equalsIgnoreCase("Web Based Total Revenue Management( TRM) in CESC")){
								 // Name comparison ignores case but otherwise needs the exact
								 // text, including spacing and brackets.
								 generatedXml = (xml) + (basicDescription)+(entryXml);   
									
								}else{
									 generatedXml = (xml) + (entryXml);
								}

							allInventoriesList.add(generatedXml);
						}
					}
					// allInventoriesList is always a new list, so every set adds one list, empty
					// when none of its items passed the check.
					if(allInventoriesList != null){
						setList.add(allInventoriesList);
					}
				}

			}else{
				return setList;
			}

		}else{
			return setList;
		}

		return setList;
	}
}
