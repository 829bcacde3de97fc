/*
 * Builds one sales invoice as an XML import envelope, posts it to an accounting server through
 * Restlet requests made by CommonTally, and turns the server's reply into a message for the user.
 * getListItem turns raw item maps into TallyLineItems. manipulateInventoryItems turns those into
 * inventory-entry XML fragments. createSalesVoucherForGescom reads the fragment amounts back
 * through CommonTally and adds CGST and SGST at 9% each, a party entry and a round-off entry, then
 * wraps everything in header and trailer XML. getInvoiceAddress supplies the buyer order,
 * care-centre and period fields used in the header. Text values are XML-escaped once, either in
 * the helpers or at the start of the main method, before being concatenated into the XML.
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

public class InvoiceToTallyGSTForGescom {

	/**
	 * Creates a sales voucher in tally with CGST and SGST ledger entries and
	 * posts it to the tally server.
	 */
	public String createSalesVoucherForGescom(String remoteId, String dutyLedger, List<Map<String,Object>> itemsList,
			String voucherType, String companyName, String godown, String taxName, int orderNo, int masterId,
			String invoiceNumber, String salesAccount, Date invoiceDateinDateFormat, String utildate,
			String voucherKey, String portNo, String ipAddress,String userId, String password,List addrsssList,String month,String cgstLedger,int projectId,String sgstLedger) throws Exception  {
		
		// Message returned when the server sends back no output at all; it is filled in after the
		// post.
		String loadCmp = "";
		
		// Each string argument that ends up inside the XML is escaped here, so characters such as
		// & and < in ledger or item names cannot break the envelope. companyName itself stays raw
		// because it also appears in the plain-text messages returned to the caller, and
		// companyNameXml is the copy placed in the XML.
		invoiceNumber = StringEscapeUtils.escapeXml(invoiceNumber);
		dutyLedger = StringEscapeUtils.escapeXml(dutyLedger);
		godown = StringEscapeUtils.escapeXml(godown);
		salesAccount = StringEscapeUtils.escapeXml(salesAccount);
		// userId and password are escaped too, and these escaped values are what getAllRequest
		// receives as credentials as well as what ENTEREDBY shows.
		password = StringEscapeUtils.escapeXml(password);
		userId = StringEscapeUtils.escapeXml(userId);
		taxName = StringEscapeUtils.escapeXml(taxName);
		voucherKey = StringEscapeUtils.escapeXml(voucherKey);
		cgstLedger = StringEscapeUtils.escapeXml(cgstLedger);
		sgstLedger = StringEscapeUtils.escapeXml(sgstLedger);
		remoteId = StringEscapeUtils.escapeXml(remoteId);
		voucherType = StringEscapeUtils.escapeXml(voucherType);
		String companyNameXml = StringEscapeUtils.escapeXml(companyName);
		
		// Sum of all inventory entry amounts before tax, filled from the parsed voucher below.
		double amount = 0;
		
		double cgstTaxAmount = 0.0,sgstTaxAmount = 0.0;
		double totalAmount = 0.0;
	
		
		// Trailer that closes the VOUCHER and its TALLYMESSAGE, adds a second message carrying the
		// remote company info named by remoteId, then closes REQUESTDATA, IMPORTDATA, BODY and
		// ENVELOPE. It must match the tags opened in firstSalesPart exactly.
		String lastSalesPart = "</VOUCHER></TALLYMESSAGE>" + "<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">"
				+ "<COMPANY>" + "<REMOTECMPINFO.LIST MERGE=\"Yes\">" + "<NAME>" + remoteId + "</NAME>"
				+ "<REMOTECMPNAME>" + companyNameXml + "</REMOTECMPNAME>" + "<REMOTECMPSTATE>Karnataka</REMOTECMPSTATE>"
				+ "</REMOTECMPINFO.LIST>" + "</COMPANY>" + "</TALLYMESSAGE>" + "</REQUESTDATA>" + "</IMPORTDATA>"
				+ "</BODY>" + "</ENVELOPE>";

		// Item maps become one single-element set of TallyLineItems per map, with text already
		// XML-escaped, so manipulateInventoryItems does not escape the values again.
		List<Set<TallyLineItems>> lineItems = getListItem(itemsList);
		/**
		 * Creates xml string for each line item
		 */
		List<List<String>> allinventoriesList = manipulateInventoryItems(lineItems,godown, orderNo, salesAccount, taxName,dutyLedger, invoiceNumber,month,cgstLedger,sgstLedger);
		/**
		 * Creates xml string with all line items
		 */
		String inventoryXml = null,XMLSales = null,itemsSoFar=null ;
		// The builder is never reset, so itemsSoFar always holds every fragment appended so far
		// and inventoryXml ends up as all entries from all lists joined in order. If no list holds
		// an entry, inventoryXml stays null.
		StringBuilder sb = new StringBuilder();
		for (List<String> list : allinventoriesList) {
			for (int i = 0; i < list.size(); i++) {
				sb.append(list.get(i));
				itemsSoFar = sb.toString();
			}
			inventoryXml = itemsSoFar;
		}
		CommonTally commonTally = new CommonTally();
		// The fragments are wrapped in a VOUCHER element and parsed back into a Voucher, so the
		// total is summed from the same text that will be sent. Each amount is trimmed before
		// parsing, and a missing amount makes parseDouble throw.
		Voucher voucher = commonTally.getInventories("<VOUCHER> "+ inventoryXml +"</VOUCHER>");
		List<AllInventoriesEntriesList> allInventoriesEntriesLists = voucher.getAllInventoriesEntriesLists();
		for(AllInventoriesEntriesList allInventoriesEntriesList :allInventoriesEntriesLists)
		{
		   String amount1 = allInventoriesEntriesList.getAmount();
		  amount+=Double.parseDouble(amount1.trim()); 
		}
		// ###.#### keeps at most four decimals with no grouping, and the round trip through
		// Double.valueOf stores that rounded value. Each of CGST and SGST is 9% of the summed
		// amount: for amount 1000.5 each is 90.045 and totalAmount is 1180.59.
		DecimalFormat df2 = new DecimalFormat("###.####");
		cgstTaxAmount = Double.valueOf(df2.format((9.0/100.0)*amount));
		sgstTaxAmount = Double.valueOf(df2.format((9.0/100.0)*amount));
		totalAmount = Double.valueOf(df2.format(amount+cgstTaxAmount+sgstTaxAmount));
			
		System.out.println("amount : "+amount+" , cgstTaxAmount : "+cgstTaxAmount+" , sgstTaxAmount : "+sgstTaxAmount+" , totalAmount : "+totalAmount);
			
		// roundOff is totalAmount rounded to the nearest whole number and becomes the party ledger
		// amount; 1180.59 gives 1181.0.
		double roundOff = Double.valueOf(df2.format(Math.round(totalAmount)));
		
		System.out.println("roundOff===="+roundOff);
		// Signed gap between the exact and the rounded total, kept to four decimals: 1180.59 -
		// 1181.0 gives -0.41. Its sign decides which round-off branch runs further down.
		double roundOffAmount = Double.valueOf(df2.format(totalAmount - roundOff));
		System.out.println("roundOffAmount==="+roundOffAmount);
		
		// Invoice date and time in day-month-year text form, used for BASICDATETIMEOFINVOICE and
		// BASICDATETIMEOFREMOVAL.
		DateFormat tallyDateFormat = new SimpleDateFormat("dd-MMM-yyyy 'at' HH:mm ");
		String tallyDate=tallyDateFormat.format(invoiceDateinDateFormat);
 		
		// Compact year-month-day form for EFFECTIVEDATE; the DATE element uses the caller-supplied
		// utildate instead.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String invoiceDate = dateFormat.format(invoiceDateinDateFormat);
		
		// MASTERID, ALTERID and VOUCHERKEY are drawn at random on each call: mastId from 86901 to
		// 86905, alterId from 120041 to 120043 and voucherId from 8262240 to 8262244.
		Random rand = new Random();
		int mastId = rand.nextInt(5) + 86901;
		int alterId = rand.nextInt(3) + 120041;
		int voucherId = rand.nextInt(5) + 8262240;
		
		// Header fields filled from the address list; they stay null when no address map supplies
		// them.
		String  buyerOrderNumber = null ,buyerOrderDate=null,customerCareCenter=null,division=null,zone=null,dispathDocNo=null,destination=null,buyersInfo=null,periodOfWork=null,contractDate = null;
		  String rateContractNumber=null;
		  String text=null;
		  
		  // Each address set holds one InvoiceAddress, and the loops copy its fields into these
		  // locals, so when several maps are given the last one's values are used.
		  List invoiceAddress = getInvoiceAddress(addrsssList);
			Iterator iterator =invoiceAddress.iterator();
			while(iterator.hasNext())
			{
				Set<?> invoiceAddressSet = (Set)iterator.next();
				Iterator<?> addressSetIterator = invoiceAddressSet.iterator();
				while(addressSetIterator.hasNext())
				{
					InvoiceAddress invoiceAddressDetails = (InvoiceAddress)addressSetIterator.next();
					 buyerOrderNumber = invoiceAddressDetails.getBuyerOrderNumber();
					 buyerOrderDate=invoiceAddressDetails.getBuyerOrderDate();
					 customerCareCenter =invoiceAddressDetails.getCustomerCareCenter();
					 division=invoiceAddressDetails.getDivision();
					 zone=invoiceAddressDetails.getZone();
					 dispathDocNo=invoiceAddressDetails.getDispathDocNo();
					 destination=invoiceAddressDetails.getDestination();
					 buyersInfo= invoiceAddressDetails.getBuyersInfo();
					 periodOfWork=invoiceAddressDetails.getPeriodOfWork();
					 rateContractNumber=invoiceAddressDetails.getRateContractNumber();
					 contractDate=invoiceAddressDetails.getContractDate();
					 text=invoiceAddressDetails.getText();
					
					 System.out.println("=================================="+contractDate);
					 System.out.println("rateContractNumber----"+rateContractNumber);
					  System.out.println("=============="+"buyerOrderNumber" +buyerOrderNumber);
					  System.out.println("=============="+"buyerOrderDate" +buyerOrderDate);
						
				}
			
			}
			// periodOfWork must be a full month name, a hyphen and a four-digit year. A null or
			// badly formed value ends the call with an exception before anything is posted.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM-yyyy");
			SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM-yyyy");
			java.util.Date invoiceFDate = simpleDateFormat.parse(periodOfWork);
		 	simpleDateFormat2.format(invoiceFDate);
		 
		  	// buyerOrderDate must be eight digits in year, month, day order, and it is rewritten
		  	// as day.month.two-digit-year for BASICORDERDATE. SimpleDateFormat is lenient by
		  	// default, so an out-of-range day or month rolls over instead of failing.
		  	SimpleDateFormat buyerDateFormat1=new SimpleDateFormat("yyyyMMdd");
		  	SimpleDateFormat buyerDateFormat2=new SimpleDateFormat("dd.MM.yy");
		  	java.util.Date buyerOrderDateValue=buyerDateFormat1.parse(buyerOrderDate);
		  	String buyerDate=buyerDateFormat2.format(buyerOrderDateValue);
	  
		
		/*
		 * first part of the invoice XML, placed before the line items
		 */
		String firstSalesPart = "<ENVELOPE>"+
		 		"<HEADER>"+
		 				"<TALLYREQUEST>Import Data</TALLYREQUEST>"+
		 		"</HEADER>"+
		 		"<BODY>"+
		 		  		"<IMPORTDATA>"+
		 		  				"<REQUESTDESC>"+
		 		  						"<REPORTNAME>Vouchers</REPORTNAME>"+
		 		  						"<STATICVARIABLES>"+
		 		  								" <SVCURRENTCOMPANY>"+companyNameXml+"</SVCURRENTCOMPANY>"+
		 		  						"</STATICVARIABLES>"+
		 		  				"</REQUESTDESC>"+
		 		  				"<REQUESTDATA>"+
		 		  						"<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">"+
		 		  							"<VOUCHER REMOTEID=\""+remoteId+"\" VCHKEY=\""+voucherKey+"\" VCHTYPE=\""+ voucherType+"\" ACTION=\"Create\" OBJVIEW=\"Invoice Voucher View\">"+
		 		  									"<BASICBUYERADDRESS.LIST TYPE=\"String\">"+
		 		  											"<BASICBUYERADDRESS>"+dutyLedger+"</BASICBUYERADDRESS> "+
		 		  											"<BASICBUYERADDRESS>O&amp;M Sub Division</BASICBUYERADDRESS>"+
		 		  											"<BASICBUYERADDRESS>GESCOM</BASICBUYERADDRESS>"+
		 		  											"<BASICBUYERADDRESS>"+customerCareCenter.toLowerCase()+"</BASICBUYERADDRESS>"+
		 		  									"</BASICBUYERADDRESS.LIST>"+
		 		  									"<BASICORDERTERMS.LIST TYPE=\"String\">"+
		 		  											"<BASICORDERTERMS>For the month of "+StringEscapeUtils.escapeXml(periodOfWork)+"</BASICORDERTERMS>"+
		 		  									"</BASICORDERTERMS.LIST>"+
		 		  									"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">"+ 
		 		  											"<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"+
		 		  									"</OLDAUDITENTRYIDS.LIST>"+
		 		  									"<DATE>"+utildate+"</DATE>"+
		 		  									"<GUID>"+ remoteId+"</GUID>"+
		 		  									"<NARRATION>For the month of "+StringEscapeUtils.escapeXml(periodOfWork)+"</NARRATION>"+
		 		  									"<VOUCHERTYPENAME>"+voucherType+"</VOUCHERTYPENAME>"+
		 		  									"<VOUCHERNUMBER>"+invoiceNumber+"</VOUCHERNUMBER>"+
		 		  									"<REFERENCE>"+invoiceNumber+"</REFERENCE>"+
		 		  									"<PARTYLEDGERNAME>"+dutyLedger+"</PARTYLEDGERNAME>"+
		 		  									"<BASICBASEPARTYNAME>"+dutyLedger+"</BASICBASEPARTYNAME>"+
		 		  									"<CSTFORMISSUETYPE/>"+
		 		  									"<CSTFORMRECVTYPE/>"+
		 		  									"<FBTPAYMENTTYPE>Default</FBTPAYMENTTYPE>"+
		 		  									"<PERSISTEDVIEW>Invoice Voucher View</PERSISTEDVIEW>"+
		 		  									"<BASICORDERREF>"+customerCareCenter+"</BASICORDERREF>"+
		 		  									"<BASICDATETIMEOFINVOICE>"+tallyDate+"</BASICDATETIMEOFINVOICE>"+
		 		  									"<BASICDATETIMEOFREMOVAL>"+tallyDate+"</BASICDATETIMEOFREMOVAL>"+
		 		  									"<VCHGSTCLASS/>"+
		 		  									"<ENTEREDBY>"+userId+"</ENTEREDBY>"+
		 		  									"<DIFFACTUALQTY>No</DIFFACTUALQTY>"+
		 		  									"<AUDITED>No</AUDITED>"+
		 		  									"<FORJOBCOSTING>No</FORJOBCOSTING>"+
		 		  									"<ISOPTIONAL>No</ISOPTIONAL>"+
		 		  									"<EFFECTIVEDATE>"+invoiceDate+"</EFFECTIVEDATE>"+
		 		  									"<ISFORJOBWORKIN>No</ISFORJOBWORKIN>"+
		 		  									"<ALLOWCONSUMPTION>No</ALLOWCONSUMPTION>"+
		 		  									"<USEFORINTEREST>No</USEFORINTEREST>"+
		 		  									"<USEFORGAINLOSS>No</USEFORGAINLOSS>"+
		 		  									"<USEFORGODOWNTRANSFER>No</USEFORGODOWNTRANSFER>"+
		 		  									"<USEFORCOMPOUND>No</USEFORCOMPOUND>"+
		 		  									"<ALTERID>"+alterId+"</ALTERID>"+
		 		  									"<EXCISEOPENING>No</EXCISEOPENING>"+
		 		  									"<USEFORFINALPRODUCTION>No</USEFORFINALPRODUCTION>"+
		 		  									"<ISCANCELLED>No</ISCANCELLED>"+
		 		  									"<HASCASHFLOW>No</HASCASHFLOW>"+
		 		  									"<ISPOSTDATED>No</ISPOSTDATED>"+
		 		  									"<USETRACKINGNUMBER>No</USETRACKINGNUMBER>"+
		 		  									"<ISINVOICE>Yes</ISINVOICE>"+
		 		  									"<MFGJOURNAL>No</MFGJOURNAL>"+
		 		  									"<HASDISCOUNTS>No</HASDISCOUNTS>"+
		 		  									"<ASPAYSLIP>No</ASPAYSLIP>"+
		 		  									"<ISCOSTCENTRE>No</ISCOSTCENTRE>"+
		 		  									"<ISSTXNONREALIZEDVCH>No</ISSTXNONREALIZEDVCH>"+
		 		  									"<ISEXCISEMANUFACTURERON>No</ISEXCISEMANUFACTURERON>"+
		 		  									"<ISBLANKCHEQUE>No</ISBLANKCHEQUE>"+
		 		  									"<ISVOID>No</ISVOID>"+
		 		  									"<ISONHOLD>No</ISONHOLD>"+
		 		  									"<ISDELETED>No</ISDELETED>"+
		 		  									"<ASORIGINAL>No</ASORIGINAL>"+
		 		  									"<VCHISFROMSYNC>No</VCHISFROMSYNC>"+
		 		  									"<MASTERID>"+mastId+"</MASTERID>"+
		 		  									"<VOUCHERKEY>"+voucherId+"</VOUCHERKEY>"+
		 		  									"<INVOICEORDERLIST.LIST>"+
		 		  											"<BASICORDERDATE>"+buyerDate+"</BASICORDERDATE>"+
		 		  											"<BASICPURCHASEORDERNO>"+buyerOrderNumber+"</BASICPURCHASEORDERNO>"+
		 		  									"</INVOICEORDERLIST.LIST>"+
		 		  									"<INVOICEORDERLIST.LIST>"+
		 		  									"</INVOICEORDERLIST.LIST>"
		 +                               "<LEDGERENTRIES.LIST>" + "<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">" + "<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
									+ "</OLDAUDITENTRYIDS.LIST>" + "<LEDGERNAME>" + dutyLedger + "</LEDGERNAME>"
									+ "<GSTCLASS/>" + "<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>"
									+ "<LEDGERFROMITEM>No</LEDGERFROMITEM>" + "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
									+ "<ISPARTYLEDGER>Yes</ISPARTYLEDGER>"
									+ "<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>" + "<AMOUNT>-" + BigDecimal.valueOf(roundOff).toPlainString() + "</AMOUNT>"
									+ "<BILLALLOCATIONS.LIST>" + "<NAME>" + invoiceNumber + "</NAME>" + "<BILLTYPE>New Ref</BILLTYPE>"
									+ "<TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>" + "<AMOUNT>-" + BigDecimal.valueOf(roundOff).toPlainString() + "</AMOUNT>"
									+ "</BILLALLOCATIONS.LIST>" + "</LEDGERENTRIES.LIST>" + "<LEDGERENTRIES.LIST>"
									+ "<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">" + " <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
									+ "</OLDAUDITENTRYIDS.LIST>" + "<BASICRATEOFINVOICETAX.LIST TYPE=\"Number\">"
									+ "<BASICRATEOFINVOICETAX> 9</BASICRATEOFINVOICETAX>" + "</BASICRATEOFINVOICETAX.LIST>"
									+ "<LEDGERNAME>" + cgstLedger + "</LEDGERNAME>" + "<GSTCLASS/>"
									+ "<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>" + "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
									+ "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>" + "<ISPARTYLEDGER>No</ISPARTYLEDGER>"
									+ "<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>" + "<AMOUNT>" + cgstTaxAmount
									+ "</AMOUNT>" + "</LEDGERENTRIES.LIST>" + "<LEDGERENTRIES.LIST>"
									+ "<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">" + " <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
									+ "</OLDAUDITENTRYIDS.LIST>" + "<BASICRATEOFINVOICETAX.LIST TYPE=\"Number\">"
									+ "<BASICRATEOFINVOICETAX>9</BASICRATEOFINVOICETAX>" + "</BASICRATEOFINVOICETAX.LIST>"
									+ "<LEDGERNAME>" + sgstLedger + "</LEDGERNAME>" + "<GSTCLASS/>"
									+ "<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>" + "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
									+ "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>" + "<ISPARTYLEDGER>No</ISPARTYLEDGER>"
									+ "<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>" + "<AMOUNT>" + sgstTaxAmount
									+ "</AMOUNT>" + "</LEDGERENTRIES.LIST>";
		 		  									
                  // The header above holds the party entry and the two tax entries. The dutyLedger
                  // party entry carries minus the rounded total, with a bill allocation named
                  // after the invoice number, and each tax ledger carries its 9% amount as a
                  // positive figure. customerCareCenter must be non-null there because it is
                  // lower-cased. Below, one Round Off entry is chosen so that item, tax and
                  // round-off amounts add up to the rounded party amount.
                  String roundoff = "";
		 		  									// Total rounded up, for example 1180.59 to 1181.0:
		 		  									// roundOffAmount is -0.41, so the entry gets 0.4100.
		 		  									// Then 1000.5 + 90.045 + 90.045 + 0.41 equals the
		 		  									// 1181 on the party side.
		 		  									if (roundOff>totalAmount)
		 		  											{
		 		  												System.out.println("inside 1st one==");
		 		  												double number1 = -roundOffAmount;
		 		  												System.out.println("Number1=="+number1);
		 		  												
		 		  												String num1=String.format("%.4f", number1);
		 		  												System.out.println("formated==="+num1);
		 		  											 double roundoff1 = Double.parseDouble(num1);
		 		  											 System.out.println("roundoff1===="+roundoff1);
		 		  									
		 		  									
		 		  									        System.out.println("roundOffAmount"+roundOffAmount);
		 		  									        	roundoff="<LEDGERENTRIES.LIST>"+
		 		  									        			"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>"+
		 		  									        			"<LEDGERNAME>Round Off</LEDGERNAME>"+
		 		  									        			"<GSTCLASS/><ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"+
		 		  									        			"<LEDGERFROMITEM>No</LEDGERFROMITEM>"+
		 		  									        			"<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES><ISPARTYLEDGER>No</ISPARTYLEDGER>"+
		 		  									        			"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"+
		 		  									        			" <AMOUNT>"+num1+"</AMOUNT>"+
		 		  									        			"</LEDGERENTRIES.LIST>";
		 		  									}
		 		  									else if (roundOff<totalAmount)
		 		  									{
		 		  										// Total rounded down, for example 1180.3 to 1180.0:
		 		  										// the gap 0.3 is negated, so the entry gets -0.3000
		 		  										// and removes the excess from the credit side.
		 		  										roundOffAmount = -roundOffAmount;
		 		  										System.out.println("inside second one===");
		 		  										double number1 = roundOffAmount;
		 		  										System.out.println("Number1=="+number1);
		 		  												String num1=String.format("%.4f", number1);
		 		  												System.out.println("formated==="+num1);
		 		  												double roundoff1 = Double.parseDouble(num1);
		 		  											 System.out.println("roundoff1===="+roundoff1);
		 		  										
		 		  										 roundoff="<LEDGERENTRIES.LIST>"+
	 		  									        			"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>"+
	 		  									        			"<LEDGERNAME>Round Off</LEDGERNAME>"+
	 		  									        			"<GSTCLASS/><ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"+
	 		  									        			"<LEDGERFROMITEM>No</LEDGERFROMITEM>"+
	 		  									        			"<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES><ISPARTYLEDGER>No</ISPARTYLEDGER>"+
	 		  									        			"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"+
	 		  									        			"<AMOUNT>"+num1+"</AMOUNT>"+
	 		  									        			"</LEDGERENTRIES.LIST>";
		 		  									}
		 		  									else
		 		  									{
		 		  										// Total is already whole; a Round Off entry is still
		 		  										// written, with amount 0.0.
		 		  										roundOffAmount=0;
		 		  										
		 		  									roundoff="<LEDGERENTRIES.LIST>"+
		 		  									        			"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">"+
		 		  									        			"<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"+
		 		  									        			"</OLDAUDITENTRYIDS.LIST>"+
		 		  									        			"<LEDGERNAME>Round Off</LEDGERNAME>"+
		 		  									        			"<GSTCLASS/><ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"+
		 		  									        			"<LEDGERFROMITEM>No</LEDGERFROMITEM>"+
		 		  									        			"<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"+
		 		  									        			"<ISPARTYLEDGER>No</ISPARTYLEDGER>"+
		 		  									        			"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"+
		 		  									        			"<AMOUNT>"+roundOffAmount+"</AMOUNT>"+
		 		  									        			"</LEDGERENTRIES.LIST>";
		 		  									}
		 		  										 		  									
                                			 		  									 // Ledger entries go ahead of the inventory entries
                                			 		  									 // inside VOUCHER, and lastSalesPart closes the tags
                                			 		  									 // opened in firstSalesPart.
                                			 		  									 firstSalesPart += roundoff;
		 		  									   XMLSales =firstSalesPart + inventoryXml +lastSalesPart;
		 		  									   
		// CommonTally builds the request from the server address, port and credentials, sends it
		// and extracts the reply body. A null output returns the start-server-and-load-company
		// message.
		Request request = commonTally.getAllRequest(XMLSales, portNo, ipAddress, userId, password);
		Response response = commonTally.getTallyReponse(request);
		Representation output = commonTally.executeRequest(response);
		// The message names the raw companyName, not the escaped copy.
		if(companyName.equalsIgnoreCase("Sample Firm Demo Co"))
		{
			loadCmp = "Please start 'LanmeNo' server and load company " + companyName+"";
		}
		else
			loadCmp = "Please start 'LanmeNo' server and load company " + companyName;
		if (output == null) 
		{
			return loadCmp;
		}
		else
		{
			// The reply text is parsed into counts of created, altered and failed objects, plus
			// any line error text.
			String outputTest=output.getText();
			System.out.println("outputTest"+outputTest);
			ResponseTally responseTally = commonTally.getResponse(outputTest);
			String lineerror = responseTally.getLineerror();
			int created = responseTally.getCreated() ;
			int altered = responseTally.getAltered();
			int error = responseTally.getErrors();
			String dateIssue="Voucher date should be the 1'st of the current month!";	
			String success="Invoice Successfully Posted To Account";
			
			String errorsinline="Please load the company " + companyName + " in tally server";
			// A line error reported by the server is returned as it is and takes priority over all
			// the counts.
			if(lineerror != null)
			{
				return lineerror;
			}
			else
			{
				// Reached only when there is no line error. One created voucher, or one or two
				// altered, counts as a successful post.
				if((created == 1) ||(altered == 1) || (altered == 2) )
				{
					return success;
				}
				else if((error == 0 || error ==1 )&& (created == 0) && (lineerror==null) )
				{
					return dateIssue;
				}
				else if((error == 1 || error ==2 )&& (lineerror!=null))
				{
					return lineerror;
				}
				else if(lineerror == null || lineerror.equalsIgnoreCase("Could not set &amp;apos;SVCurrentCompany&amp;apos; to &amp;apos;"+companyName+"&amp;apos;"))
				{
					return errorsinline;
				}
				return lineerror;
			}
		}
	}

	
	
	/**
	 * creates list of InvoiceAddress pojo details
	 * 
	 * @param addrsssList
	 * @return
	 */
	public List getInvoiceAddress(List addrsssList)
	{
	// Converts each address map into one InvoiceAddress wrapped in its own HashSet, keeping list
	// order. The result is a raw List of single-element Sets, which createSalesVoucherForGescom
	// unwraps with casts.
	Object value = null;
	String buyerOrderNumber = null , buyerOrderDate=null,customerCareCenter=null,division=null,zone=null,dispathDocNo=null,destination=null,buyersInfo=null,periodOfWork=null,contractDate=null;
	  
	  String rateContractNumber=null;
	  String text=null;
	  String encodedBuyersInfo=null;
	// Untyped list; each element added below is a Set.
	List invoiceAddressList = new ArrayList();
	
	/**
	 * parses all maps individually
	 */
	for (Iterator it = addrsssList.iterator(); it.hasNext();)
	{
		// Each element must be a Map with String keys, and every matched value must be a String,
		// or the casts throw ClassCastException.
		Map addressMap = (Map) it.next();
		/**
		 * creates and adds 'InvoiceAddress' pojo details to set
		 */
		Set addressSet = new HashSet();
		InvoiceAddress invoiceAddress = new InvoiceAddress();
		// Keys are compared ignoring case and unknown keys are ignored. A key absent from the map
		// leaves that field unset on the InvoiceAddress.
		Iterator itr = addressMap.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry entry = (Map.Entry) itr.next();
			String key = (String) entry.getKey();
			 value = entry.getValue();
			// Fields are XML-escaped here once, so the caller places them into the envelope
			// unchanged.
			if (key.equalsIgnoreCase("buyerOrderNumber"))
			{
				buyerOrderNumber = (String) value;
				buyerOrderNumber= StringEscapeUtils.escapeXml(buyerOrderNumber);
				invoiceAddress.setBuyerOrderNumber(buyerOrderNumber);
			}
			if(key.equalsIgnoreCase("buyerOrderDate"))
			{
				buyerOrderDate=(String)value;
				buyerOrderDate= StringEscapeUtils.escapeXml(buyerOrderDate);
				invoiceAddress.setBuyerOrderDate(buyerOrderDate);
			}
			if(key.equalsIgnoreCase("rateContractNumber"))
			{
				rateContractNumber=(String)value;
				rateContractNumber= StringEscapeUtils.escapeXml(rateContractNumber);
				invoiceAddress.setRateContractNumber(rateContractNumber);
			}
			if(key.equalsIgnoreCase("contractDate"))
			{
				contractDate=(String)value;
				contractDate= StringEscapeUtils.escapeXml(contractDate);
				invoiceAddress.setContractDate(contractDate);
			}
			if(key.equalsIgnoreCase("customerCareCenter"))
			{
				customerCareCenter=(String)value;
				customerCareCenter =StringEscapeUtils.escapeXml(customerCareCenter);
				invoiceAddress.setCustomerCareCenter(customerCareCenter);
			}
			if(key.equalsIgnoreCase("division"))
			{
				division=(String)value;
				division =StringEscapeUtils.escapeXml(division);
				invoiceAddress.setDivision(division);
			}
			if(key.equalsIgnoreCase("zone"))
			{
				zone=(String)value;
				zone=StringEscapeUtils.escapeXml(zone);
				invoiceAddress.setZone(zone);
			}
			if(key.equalsIgnoreCase("dispathDocNo"))
			{
				dispathDocNo=(String)value;
				dispathDocNo=StringEscapeUtils.escapeXml(dispathDocNo);
				invoiceAddress.setDispathDocNo(dispathDocNo);
			}
			if(key.equalsIgnoreCase("destination"))
			{
				destination=(String)value;
				destination=StringEscapeUtils.escapeXml(destination);
				invoiceAddress.setDestination(destination);
			}
			if(key.equalsIgnoreCase("buyersInfo"))
			{
				buyersInfo=(String)value;
				encodedBuyersInfo=StringEscapeUtils.escapeXml(buyersInfo);
			
				invoiceAddress.setBuyersInfo(encodedBuyersInfo);
			}
			// periodOfWork and text are stored without escaping. The caller parses periodOfWork as
			// a month and year and escapes it only where it goes into the XML.
			if(key.equalsIgnoreCase("periodOfWork"))
			{
				periodOfWork=(String)value;
				invoiceAddress.setPeriodOfWork(periodOfWork);
			}
			if(key.equalsIgnoreCase("text"))
			{
				text=(String)value;
				invoiceAddress.setText(text);
			}
		
	
		}
		// The set always holds exactly this one object.
		addressSet.add(invoiceAddress);
		invoiceAddressList.add(addressSet);
	}
	return invoiceAddressList;
	
	}
	
	
	
	
	/**
	 * creates XML format for the line items
	 * 
	 * @param lineItems
	 * @param godown
	 * @param orderNo
	 * @param salesAccount
	 * @param taxName
	 * @param dutyLedger
	 * @param invoiceNumber
	 * @param month
	 * @param cgstLedger
	 * @param sgstLedger
	 * @return
	 */
	public List<List<String>> manipulateInventoryItems(List<Set<TallyLineItems>> lineItems,
													   String godown, int orderNo, String salesAccount, String taxName,
													   String dutyLedger, String invoiceNumber, String month, String cgstLedger, String sgstLedger)
	{
		// Produces one list of XML strings per input set, in the same order. An item adds a
		// fragment only when its name and description are non-null and its quantity and rate are
		// non-zero, so a list may come back empty. Each fragment is one complete
		// ALLINVENTORYENTRIES.LIST element, and the caller later sums their amounts.
		int quantity ;
		double rate ;
		
		String stockItems = "";
		String description = "";
		String salesLedger = "";
		List<List<String>> setList = new ArrayList<List<String>>();
		/**
		 * checks whether line items are empty
		 */
		if (!lineItems.isEmpty())
		{
			if (!lineItems.isEmpty())
			{
				/**
				 * parses all items from set
				 */
				for (Iterator it = lineItems.iterator(); it.hasNext();)
				{
					// Raw Iterator, so the element is cast back to a Set of TallyLineItems.
					Set<TallyLineItems> tallyLineItems = (Set) it.next();
					
					String allInventoriesXML = "";				
					List<String> allInventoriesList = new ArrayList<String>();
					for (Iterator i = tallyLineItems.iterator(); i.hasNext();)
					{
                        /**
                         * creates xml format for item details
                         */
						TallyLineItems items = (TallyLineItems) i.next();
						 stockItems= items.getItemName();
						description= items.getDescription();
						// Same four-decimal formatter as the caller, so rates, amounts and taxes
						// round the same way on both sides.
						DecimalFormat df2 = new DecimalFormat("###.####");
						String servicedescription = "(Service : Information Technology Software Service)";
						
						// A fixed service phrase is stripped from the description; the description
						// only needs to be non-null for the item to be included.
						if (description != null)
						{
							description = description.replace(servicedescription, " ");
						}
						salesLedger = items.getSalesLedger();
						System.out.println("salesLedger============="+salesLedger);
						quantity = items.getQuantity();
						// Rate is rounded to at most four decimals before it is multiplied.
						rate = Double.valueOf(df2.format(items.getRate()));
						
						System.out.println("rate allinventlist"+rate);
						Random rand = new Random();
						orderNo = rand.nextInt(5) + orderNo;
						// Items that fail this check are skipped without any error, so they add
						// nothing to the voucher total.
						if (stockItems != null && description != null && quantity != 0 && rate != 0.0)
						{
							double cgstTaxAmount = 0.0,sgstTaxAmount = 0.0,totalAmount = 0.0;
							// Line value is rate times quantity, rounded to four decimals. Rate
							// 250.5 and quantity 4 give 1002.0, CGST and SGST of 90.18 each, and
							// totalAmount 1182.36. These per-line taxes appear only in this
							// entry's tax allocations; the caller computes the voucher-level tax
							// ledgers from the summed amounts.
							double amount = rate*quantity;
							amount = Double.valueOf(df2.format(amount));
							System.out.println("amount===allinvent"+amount);
							cgstTaxAmount = Double.valueOf(df2.format((9.0/100.0)*amount));
							sgstTaxAmount = Double.valueOf(df2.format((9.0/100.0)*amount));

							totalAmount = Double.valueOf(df2.format(amount+cgstTaxAmount+sgstTaxAmount));
							System.out.println("tatal amount all invent="+totalAmount);
							Double.valueOf(df2.format(Math.round(totalAmount))).doubleValue();
	
		
			
				                // Extra user description block, added below only for one specific
				                // stock item name.
				                String basicDescription = "<BASICUSERDESCRIPTION.LIST TYPE=\"String\">"+
								"<BASICUSERDESCRIPTION>Mysore for Non -RAPDRP Consumers  Using  Related</BASICUSERDESCRIPTION>"+
								"<BASICUSERDESCRIPTION>Software and Hardware</BASICUSERDESCRIPTION>"+
								"</BASICUSERDESCRIPTION.LIST>";
							
				
				// The opening tag is kept apart from the body so the description block can go
				// right after it, inside the entry.
				allInventoriesXML = "<ALLINVENTORYENTRIES.LIST>";
							// Doubles are joined in by Double.toString, so whole values print like
							// 1002.0, and quantities are written with a leading space. The
							// accounting allocation credits salesLedger with amount. In the tax
							// allocations, Bill Value uses totalAmount, while Service Amount and
							// the two tax sub-categories use amount, with each tax sub-category
							// carrying its per-line CGST or SGST figure.
							String xml1 = "<STOCKITEMNAME>" + stockItems + "</STOCKITEMNAME>"+ 
										"<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"+
									"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"+
									"<ISAUTONEGATE>No</ISAUTONEGATE>"+
									"<ISCUSTOMSCLEARANCE>No</ISCUSTOMSCLEARANCE>"+
									"<ISTRACKCOMPONENT>No</ISTRACKCOMPONENT>"+
									"<ISTRACKPRODUCTION>No</ISTRACKPRODUCTION>"+
									"<ISPRIMARYITEM>No</ISPRIMARYITEM>"+
									"<ISSCRAP>No</ISSCRAP>"+
									"<RATE>"+rate+"</RATE>"+
									"<AMOUNT>" + amount + "</AMOUNT>"+
									"<ACTUALQTY>"+" "+quantity+"</ACTUALQTY>"+
									"<BILLEDQTY>"+" "+quantity+"</BILLEDQTY>"+
									"<BATCHALLOCATIONS.LIST>"+
										"<GODOWNNAME>" + godown + "</GODOWNNAME>"+
										"<BATCHNAME>Primary Batch</BATCHNAME>"+
										"<DESTINATIONGODOWNNAME>"+godown+"</DESTINATIONGODOWNNAME>"+
										"<INDENTNO/>"+
										"<ORDERNO/>"+
										"<TRACKINGNUMBER/>"+
										"<DYNAMICCSTISCLEARED>No</DYNAMICCSTISCLEARED>"+
										"<AMOUNT>" + amount + "</AMOUNT>"+
										"<ACTUALQTY>"+" "+quantity+"</ACTUALQTY>"+
										"<BILLEDQTY>"+" "+quantity+"</BILLEDQTY>"+
									"</BATCHALLOCATIONS.LIST>"+
									"<ACCOUNTINGALLOCATIONS.LIST>"+
										"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">"+
										"<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"+
										"</OLDAUDITENTRYIDS.LIST>"+
										"<LEDGERNAME>" + salesLedger + "</LEDGERNAME>"+
										"<GSTCLASS/>"+
										"<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"+
										"<LEDGERFROMITEM>No</LEDGERFROMITEM>"+
										"<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"+
										"<ISPARTYLEDGER>No</ISPARTYLEDGER>"+
										"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"+
										"<AMOUNT>" + amount + "</AMOUNT>"+
										"<TAXOBJECTALLOCATIONS.LIST>"+
											"<CATEGORY>Information Technology Software Service</CATEGORY>"+
											"<TAXTYPE>Service Tax</TAXTYPE>"+
											"<TAXNAME>Sale/" + invoiceNumber + "</TAXNAME>"+
											"<PARTYLEDGER>" + dutyLedger + "</PARTYLEDGER>"+
											"<NATUREOFSERVICE>Taxable</NATUREOFSERVICE>"+
											"<REFTYPE>New Ref</REFTYPE>"+
											"<ISOPTIONAL>No</ISOPTIONAL>"+
											"<ISPANVALID>No</ISPANVALID>"+
											"<ZERORATED>No</ZERORATED>"+
											"<EXEMPTED>No</EXEMPTED>"+
											"<ISSPECIALRATE>No</ISSPECIALRATE>"+
											"<ISDEDUCTNOW>No</ISDEDUCTNOW>"+
											"<ISPANNOTAVAILABLE>No</ISPANNOTAVAILABLE>"+
											"<ISSUPPLEMENTARY>No</ISSUPPLEMENTARY>"+
											"<ISPUREAGENT>No</ISPUREAGENT>"+
											"<SUBCATEGORYALLOCATION.LIST>"+
												"<STOCKITEMNAME>" + stockItems + "</STOCKITEMNAME>"+
												"<SUBCATEGORY>Bill Value</SUBCATEGORY>"+
												"<DUTYLEDGER>" + dutyLedger + "</DUTYLEDGER>"+
												"<ASSESSABLEAMOUNT>" + totalAmount + "</ASSESSABLEAMOUNT>"+
												"<REALISEDASSESSABLEAMOUNT>" + totalAmount + "</REALISEDASSESSABLEAMOUNT>"+
											"</SUBCATEGORYALLOCATION.LIST>"+
											"<SUBCATEGORYALLOCATION.LIST>"+
												"<STOCKITEMNAME>" + stockItems + "</STOCKITEMNAME>"+
												"<SUBCATEGORY>Service Amount</SUBCATEGORY>"+
												"<DUTYLEDGER>" + dutyLedger + "</DUTYLEDGER>"+
												"<SUBCATZERORATED>No</SUBCATZERORATED>"+
												"<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"+
												"<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"+
												"<ASSESSABLEAMOUNT>" + amount + "</ASSESSABLEAMOUNT>"+
												"<REALISEDASSESSABLEAMOUNT>" + amount + "</REALISEDASSESSABLEAMOUNT>"+
											"</SUBCATEGORYALLOCATION.LIST>"+
											"<SUBCATEGORYALLOCATION.LIST>"+
												"<STOCKITEMNAME>" + stockItems + "</STOCKITEMNAME>"+
												"<SUBCATEGORY>Abatement</SUBCATEGORY>"+
												"<DUTYLEDGER>" + dutyLedger + "</DUTYLEDGER>"+
												"<SUBCATZERORATED>No</SUBCATZERORATED>"+
												"<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"+
												"<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"+
											"</SUBCATEGORYALLOCATION.LIST>"+
											"<SUBCATEGORYALLOCATION.LIST>"+
												"<STOCKITEMNAME>" + stockItems + "</STOCKITEMNAME>"+
												"<SUBCATEGORY>Expenses</SUBCATEGORY>"+
												"<DUTYLEDGER>" + dutyLedger + "</DUTYLEDGER>"+
												"<SUBCATZERORATED>No</SUBCATZERORATED>"+
												"<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"+
												"<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"+
											"</SUBCATEGORYALLOCATION.LIST>"+
											"<SUBCATEGORYALLOCATION.LIST>"+
												"<STOCKITEMNAME>" + stockItems + "</STOCKITEMNAME>"+
												"<SUBCATEGORY>Cgst Tax</SUBCATEGORY>"+
												"<DUTYLEDGER>" + cgstLedger + "</DUTYLEDGER>"+
												"<TAXRATE> 9</TAXRATE>"+
												"<SUBCATZERORATED>No</SUBCATZERORATED>"+
												"<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"+
												"<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"+
												"<ASSESSABLEAMOUNT>" + amount + "</ASSESSABLEAMOUNT>"+
												"<REALISEDASSESSABLEAMOUNT>" + amount + "</REALISEDASSESSABLEAMOUNT>"+
												"<TAX>" + cgstTaxAmount + "</TAX>"+
											"</SUBCATEGORYALLOCATION.LIST>"+
											"<SUBCATEGORYALLOCATION.LIST>"+
												"<STOCKITEMNAME>" + stockItems + "</STOCKITEMNAME>"+
												"<SUBCATEGORY>Sgst Tax"+
												"</SUBCATEGORY>"+
												"<DUTYLEDGER>" + sgstLedger + "</DUTYLEDGER>"+
												"<SUBCATZERORATED>No</SUBCATZERORATED>"+
												"<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"+
												"<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"+
												"<TAXRATE> 9</TAXRATE>"+
												"<ASSESSABLEAMOUNT>" + amount + "</ASSESSABLEAMOUNT>"+
												"<REALISEDASSESSABLEAMOUNT>" + amount + "</REALISEDASSESSABLEAMOUNT>"+
												"<TAX>" + sgstTaxAmount + "</TAX>"+
											"</SUBCATEGORYALLOCATION.LIST>"+
										"</TAXOBJECTALLOCATIONS.LIST>"+
									"</ACCOUNTINGALLOCATIONS.LIST>"+
									"</ALLINVENTORYENTRIES.LIST>";
							  
								String generatedXml = null; 
							
								// Matching ignores case, and stockItems here is the escaped name,
								// so the comparison is made against the escaped form.
								if(stockItems.equalsIgnoreCase("Web Based Total Revenue Management( TRM) in CESC"))
								{
									generatedXml = allInventoriesXML+basicDescription+xml1;
								}
								else
								{
									generatedXml = allInventoriesXML+xml1;
								}

							// Fragments are added in the set's iteration order, which a HashSet
							// does not define. With the single-element sets from getListItem,
							// there is at most one fragment.
							allInventoriesList.add(generatedXml);
				
						}
			
					}
					// The list is added even when empty, so the outer list has one entry per input
					// set.
					if (allInventoriesList != null)
					{
						setList.add(allInventoriesList);
					}
					
				}
		
			}
			
		}
	
		
		return setList;
	}
	
	
	
	/**
	 * creates list of list item pojo details
	 * 
	 * @param itemsList
	 * @return
	 */
	public List<Set<TallyLineItems>> getListItem(List<Map<String,Object>> itemsList)
	{
		// Turns each item map into one TallyLineItems in its own HashSet, keeping list order. Keys
		// are matched ignoring case and unknown keys are skipped.
		String stockItems = "";
		int quantity = 0;
		double rate = 0;
		String uom = "";
		Object value = null;
		String description = "";
		String salesLedger = "";
		
		String encodeStockItems=null,encodeDescription=null,encodeSalesLedger=null;
		List<Set<TallyLineItems>> tallyList = new ArrayList<Set<TallyLineItems>>();
	
		/**
		 * parses all maps individually
		 */
		for (Iterator it = itemsList.iterator(); it.hasNext();) 
		{
			// Unchecked cast; an element that is not a Map throws ClassCastException.
			Map<String,Object> itemMap = (Map<String,Object>)it.next();
			/**
			 * creates and adds 'TallyLineItems' pojo details to set
			 */
			Set<TallyLineItems> lineItems = new HashSet<TallyLineItems>();
			TallyLineItems lineItemsEntity = new TallyLineItems();
			
			for (Map.Entry<String,Object> entry : itemMap.entrySet()) 
			{
				String key = entry.getKey();
				value = entry.getValue();
				/**
				 * checks whether row is 'itemName'
				 */
				if (key.equalsIgnoreCase("itemName"))
				{
					stockItems = (String) value;
					if (stockItems != null) 
					{
						 encodeStockItems=StringEscapeUtils.escapeXml(stockItems);
						lineItemsEntity.setItemName(encodeStockItems);
					}
				}
				
				if (key.equalsIgnoreCase("quantity")) 
				{
					// quantity must be an Integer; another type throws ClassCastException and a
					// null throws NullPointerException on unboxing. A zero is not passed to the
					// setter, so the entity keeps whatever it already held.
					quantity = (Integer) value;
					if (quantity  != 0) 
					{
						lineItemsEntity.setQuantity(quantity);

					}
				}
				if (key.equalsIgnoreCase("description")) 
				{
					description = (String) value;
					if (description != null) 
					{
						 encodeDescription =StringEscapeUtils.escapeXml(description);
						lineItemsEntity.setDescription(encodeDescription);
					}
				}
				if (key.equalsIgnoreCase("rate")) 
				{
					// A Double is required here, so an Integer-valued rate such as 250 fails the
					// cast, and a null fails on unboxing.
					rate = (Double) value;
					if (rate != 0.0)
					{
						lineItemsEntity.setRate(rate);

					}
				}
				// uom is stored without XML escaping.
				if (key.equalsIgnoreCase("uom")) 
				{
					uom = (String) value;
					if (uom != null) 
					{
						lineItemsEntity.setUom(uom);

					}
				}
				if (key.equalsIgnoreCase("salesLedger")) 
				{
					salesLedger = (String) value;
					if (salesLedger != null) 
					{
						 encodeSalesLedger =StringEscapeUtils.escapeXml(salesLedger);
						lineItemsEntity.setSalesLedger(encodeSalesLedger);
					}
				}
				
			}
			// Each set holds exactly one item, so manipulateInventoryItems yields at most one
			// fragment per set.
			lineItems.add(lineItemsEntity);
			tallyList.add(lineItems);
		
		}	
		
		return tallyList;
	}
	}
