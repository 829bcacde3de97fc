/*
 * Turns one invoice, given as item maps and address maps, into a single sales-voucher XML import
 * request, posts it to an accounting server and turns the server's reply into a message for the
 * user. createSalesVoucherForCESC drives the work. It first calls getListItem to wrap each item
 * map in a TallyLineItems, then manipulateInventoryItems to build one inventory-entry fragment per
 * complete item. It sums those fragments' amounts, adds 5.5% tax and a round-off entry, and reads
 * buyer and contract fields through getInvoiceAddress. Finally it sends the assembled envelope
 * through CommonTally. The helpers share no state; they only pass lists from one to the next, so
 * they must run in that order.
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
 * Has no fields, so every call works only on its arguments and on objects it creates itself.
 */
public class InvoiceToTallyForHHD {
	
	/**
	 * Builds and posts one voucher and returns a status text rather than throwing on server-side
	 * rejection. Parsing the inventory XML, the period of work or the buyer order date can still
	 * throw. The party amount is the rounded grand total, the tax entry carries 5.5% of the item
	 * sum, and a Round Off entry holds the difference between them.
	 */
	public String createSalesVoucherForCESC(String remoteId,
			String dutyLedger, List<Map<String, Object>> itemsList, String voucherType,
			String companyName, String godown,String taxName,int orderNo,int masterId,String invoiceNumber,String salesAccount,Date invoiceDateinDateFormat,String utildate,String voucherKey,String portNo,String ipAddress, String userId,String password,List addrsssList,String month,String serviceTaxLedger,int projectId,String swachBharatLedger) throws Exception {
		System.out.println("inside hhd method=========================");
		
		// Every caller-supplied string that goes into the XML is escaped here, before any fragment
		// is built. A raw ampersand or angle bracket in a ledger name or invoice number would
		// otherwise break the whole envelope.
		invoiceNumber = StringEscapeUtils.escapeXml(invoiceNumber);
		dutyLedger = StringEscapeUtils.escapeXml(dutyLedger);
		godown = StringEscapeUtils.escapeXml(godown);
		salesAccount = StringEscapeUtils.escapeXml(salesAccount);
		password = StringEscapeUtils.escapeXml(password);
		userId=StringEscapeUtils.escapeXml(userId);
		taxName=StringEscapeUtils.escapeXml(taxName);
		voucherKey=StringEscapeUtils.escapeXml(voucherKey);
		remoteId=StringEscapeUtils.escapeXml(remoteId);
		voucherType=StringEscapeUtils.escapeXml(voucherType);
		// companyName itself stays unescaped because it is compared and shown in the returned
		// messages, while this escaped copy is the one placed inside XML elements.
		String xmlCompanyName=StringEscapeUtils.escapeXml(companyName);
		// Sum of the inventory entry amounts, filled in from the parsed voucher further down and
		// used as the base for tax and rounding.
		double amount=0;
		
		
		// Closing half of the envelope, appended after the inventory entries. It closes the
		// VOUCHER and TALLYMESSAGE opened in firstSalesPart, then adds a second message carrying
		// the remote company name and remoteId before closing the request.
		String lastSalesPart = "</VOUCHER></TALLYMESSAGE>"
				+ "<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">"
				+ "<COMPANY><REMOTECMPINFO.LIST MERGE=\"Yes\">"
				+ "<NAME>"
				+ remoteId
				+ "</NAME>"
				+ "<REMOTECMPNAME>"
				+ xmlCompanyName
				+ "</REMOTECMPNAME>"
				+ "<REMOTECMPSTATE>Karnataka</REMOTECMPSTATE>"
				+ "</REMOTECMPINFO.LIST>" + "</COMPANY>" + "</TALLYMESSAGE>"
				+ "</REQUESTDATA>" + "</IMPORTDATA>" + "</BODY>"
				+ "</ENVELOPE>";

		List<List<String>> allInventoriesXML;
		// One single-element set per item map, in the same order as itemsList.
		List<Set<TallyLineItems>> lineItems = getListItem(itemsList);
		
		
			String inventoryXml = null;
			String XMLSales = null;
			// Returns one list of ALLINVENTORYENTRIES.LIST fragments per line-item set. Items
			// missing a name or description, or with zero quantity or rate, contribute nothing.
			allInventoriesXML =  manipulateInventoryItems(lineItems,
						godown,orderNo,salesAccount,taxName,dutyLedger,invoiceNumber,month,serviceTaxLedger);
			
				StringBuilder sb = new StringBuilder();
				String itemsSoFar = null;
				// sb is never cleared, so after the loops inventoryXml holds every fragment from
				// every list joined in order. If no fragment was produced, inventoryXml stays null
				// and is concatenated as the text "null".
				for (List<String> list : allInventoriesXML) {
					for (int i = 0; i < list.size(); i++) {
						sb.append(list.get(i));
						itemsSoFar = sb.toString();
					}
					inventoryXml = itemsSoFar;
				}
				
				CommonTally commonTally = new CommonTally();
			
				// The fragments are wrapped in a VOUCHER element and parsed back, so the total is
				// taken from the same amounts that will be sent rather than recomputed from the
				// item maps.
				Voucher voucher = commonTally.getInventories("<VOUCHER> " + inventoryXml + "</VOUCHER>");
				List<AllInventoriesEntriesList> allInventoriesEntriesLists = voucher.getAllInventoriesEntriesLists();
			
				// the voucher total is taken from the amounts of the generated inventory entries
				for (AllInventoriesEntriesList allInventoriesEntriesList : allInventoriesEntriesLists) {
					String amount1 = allInventoriesEntriesList.getAmount();
					// The amount text is trimmed first because Double.parseDouble rejects
					// surrounding whitespace.
					amount += Double.parseDouble(amount1.trim());
					
				}
				

				// Used with format then Double.valueOf to cut each result to at most four decimal
				// places.
				DecimalFormat df2 = new DecimalFormat("###.####");
				
				
				// The 0.055 matches the 5.5 rate written in the tax ledger entry below. For an
				// item sum of 1234.5 the tax is 67.8975 and the total is 1302.3975.
				double serviceTaxAmount = Double.valueOf(df2.format(amount * 0.055));
				double totalAmount = Double.valueOf(df2.format(amount + serviceTaxAmount));
					
				System.out.println("totalAmount=="+totalAmount);
				// Math.round gives the nearest whole amount; for a total of 1302.3975 this is
				// 1302. That whole value becomes the party ledger and bill allocation amount.
				double roundOff=Double.valueOf(df2.format(Math.round(totalAmount)));
				System.out.println("roundOff===="+roundOff);
		
				
				// Signed gap between the exact and the rounded total: 1302.3975 minus 1302 gives
				// 0.3975. It is negative when the total was rounded up.
				double roundOffAmount= Double.valueOf(df2.format(totalAmount-roundOff));
				System.out.println("roundOffAmount==="+roundOffAmount);
				
				// Date and time text for the invoice and removal fields, while invoiceDate below
				// gives the compact year-month-day form for EFFECTIVEDATE.
				DateFormat tallyDateFormat = new SimpleDateFormat("dd-MMM-yyyy 'at' HH:mm ");
				String tallyDate = tallyDateFormat.format(invoiceDateinDateFormat);
				
				DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				String invoiceDate = dateFormat.format(invoiceDateinDateFormat);
			
				
				// master, alter and voucher ids are randomised around fixed bases and offset by masterId
				Random rand = new Random();

				// mastId falls in 86901 to 86905 before masterId is added, so two calls with the
				// same masterId can get the same value.
				int mastId = rand.nextInt(5) + 86901;
				
				mastId=mastId+masterId;
				
				// The bound expression evaluates to nextInt(3), so alterId starts in 120041 to
				// 120043 before masterId is added.
				int alterId = rand.nextInt((120043-120041) + 1) + 120041;
				
				alterId=alterId+masterId;
				
				// voucherId starts in 8262240 to 8262244 and is then offset by masterId, like the
				// two ids above.
				int voucherId=rand.nextInt(5) + 8262240;
				
				voucherId=voucherId+masterId;
				
				

				String buyerOrderNumber = null;
				String buyerOrderDate = null;

				String customerCareCenter = null;
				String division = null;
				String zone = null;
				String dispathDocNo = null;
				String destination = null;
				String buyersInfo = null;
				String periodOfWork=null;
				String contractDate=null;
				
				String rateContractNumber=null;
				String text=null;

				// Each address map becomes one InvoiceAddress in its own set; the loops below read
				// them back.
				List invoiceAddress=getInvoiceAddress(addrsssList);
				
				for (Iterator iterator2 = invoiceAddress.iterator(); iterator2
						.hasNext();) {
					Set<?> invoiceAddressSet = (Set) iterator2.next();
					for (Iterator<?> iterator3 = invoiceAddressSet.iterator(); iterator3
							.hasNext();) {
						InvoiceAddress invoiceAddressDetails = (InvoiceAddress) iterator3
								.next();
						
						// These locals are overwritten on each pass, so with several address maps
						// only the last one's values reach the XML. With none they all stay null.
						buyerOrderNumber = invoiceAddressDetails
								.getBuyerOrderNumber();
						buyerOrderDate = invoiceAddressDetails
								.getBuyerOrderDate();
						customerCareCenter = invoiceAddressDetails.getCustomerCareCenter();
						division = invoiceAddressDetails.getDivision();
						zone = invoiceAddressDetails.getZone();
						dispathDocNo = invoiceAddressDetails.getDispathDocNo();
						destination = invoiceAddressDetails.getDestination();
						buyersInfo = invoiceAddressDetails
								.getBuyersInfo();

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
				
				
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"MMMM-yyyy");
				SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
						"MMM-yyyy");
				// periodOfWork must match the full-month-name and year pattern "MMMM-yyyy", or
				// parse throws ParseException; a null value makes it throw as well. The raw
				// periodOfWork text, not the parsed date, is what appears in the narration.
				java.util.Date invoiceFDate = simpleDateFormat.parse(periodOfWork);
				simpleDateFormat2.format(invoiceFDate);

				SimpleDateFormat buyerDateFormat1 = new SimpleDateFormat(
						"yyyyMMdd");
				SimpleDateFormat buyerDateFormat2 = new SimpleDateFormat(
						"dd.MM.yy");
				// buyerOrderDate is expected as yyyyMMdd and is rewritten as dd.MM.yy for
				// BASICORDERDATE. contractDate, by contrast, is passed through unchanged.
				java.util.Date buyerOrderDateValue = buyerDateFormat1.parse(buyerOrderDate);
				String buyerDate = buyerDateFormat2.format(buyerOrderDateValue);
			

				// Opening half of the envelope, up to and including the party and tax ledger
				// entries. The party entry's amount is the negated rounded total. The tax entry
				// carries serviceTaxAmount at its double string form, and the whole-number total
				// prints with a trailing ".0", e.g. "-1302.0".
				String firstSalesPart = "<ENVELOPE><HEADER><TALLYREQUEST>Import Data</TALLYREQUEST></HEADER><BODY><IMPORTDATA><REQUESTDESC><REPORTNAME>Vouchers</REPORTNAME>" +
						"<STATICVARIABLES> <SVCURRENTCOMPANY>"+xmlCompanyName+"</SVCURRENTCOMPANY>"+
						"</STATICVARIABLES>"+
						"</REQUESTDESC>" +
						"<REQUESTDATA>" +
						"<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">" +
								"<VOUCHER REMOTEID=\""+remoteId+"\""+" VCHKEY=\""+voucherKey+"\""+" VCHTYPE=\""+voucherType+"\""+" ACTION=\"Create\" OBJVIEW=\"Invoice Voucher View\">" +
										"<BASICBUYERADDRESS.LIST TYPE=\"String\">" +
												"<BASICBUYERADDRESS>Sub Division: "+customerCareCenter+"</BASICBUYERADDRESS> " +
												"<BASICBUYERADDRESS>section: "+customerCareCenter+"</BASICBUYERADDRESS>" +
												"<BASICBUYERADDRESS>CESC</BASICBUYERADDRESS>" +
												"<BASICBUYERADDRESS>Mysore</BASICBUYERADDRESS>" +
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
										"<PARTYNAME>"+ buyersInfo + ","+"</PARTYNAME>" +
										"<VOUCHERTYPENAME>"+voucherType+"</VOUCHERTYPENAME>" +
										"<VOUCHERNUMBER>"+invoiceNumber+"</VOUCHERNUMBER>" +
										"<REFERENCE>"+invoiceNumber+"</REFERENCE>" +
										"<PARTYLEDGERNAME>"+dutyLedger+"</PARTYLEDGERNAME>" +
										"<BASICBASEPARTYNAME>"+dutyLedger+"</BASICBASEPARTYNAME>" +
										"<CSTFORMISSUETYPE/>" +
										"<CSTFORMRECVTYPE/>" +
										"<FBTPAYMENTTYPE>Default</FBTPAYMENTTYPE>" +
										"<PERSISTEDVIEW>Invoice Voucher View</PERSISTEDVIEW>" +
										"<BASICBUYERNAME>"+buyersInfo+"</BASICBUYERNAME>" +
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
										"<BASICORDERDATE>"+buyerDate+"</BASICORDERDATE>" +
										"<BASICPURCHASEORDERNO>"+buyerOrderNumber+"</BASICPURCHASEORDERNO>" +
										"</INVOICEORDERLIST.LIST>" +
										
										"<INVOICEORDERLIST.LIST>"+
										"<BASICORDERDATE>"+contractDate+"</BASICORDERDATE>"+
										"<BASICPURCHASEORDERNO>"+rateContractNumber+"</BASICPURCHASEORDERNO>"+
										"</INVOICEORDERLIST.LIST>"+ 
										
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
										"<BASICRATEOFINVOICETAX> 5.5</BASICRATEOFINVOICETAX>" +
										"</BASICRATEOFINVOICETAX.LIST>" +
										"<LEDGERNAME>Vat @5.5%</LEDGERNAME>" +
										"<GSTCLASS/>" +
										"<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>" +
										"<LEDGERFROMITEM>No</LEDGERFROMITEM>" +
										"<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>" +
										"<ISPARTYLEDGER>No</ISPARTYLEDGER>" +
										"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>" +
										"<AMOUNT>"+serviceTaxAmount+"</AMOUNT>" +
										"</LEDGERENTRIES.LIST>";
										

					// Filled by exactly one of the three branches below, so a Round Off entry is
					// always written, even when its amount is zero.
					String roundoff="";
		

		// the "Round Off" ledger entry balances the voucher against the rounded party amount
		if(roundOff>totalAmount){
			
			System.out.println("inside 1st one==");
			// Here the total was rounded up, so roundOffAmount is negative and its negation is
			// positive. A total of 1302.6 rounds to 1303, giving -0.4, which is written as 0.4000.
			double number1= -roundOffAmount;
			System.out.println("Number1=="+number1);
			
			String num1  = String.format("%.4f", number1);
			System.out.println("formated==="+num1);
			double roundoff1=Double.parseDouble(num1);
			System.out.println("roundoff1===="+roundoff1);
			System.out.println("roundOffAmount"+roundOffAmount);
			roundoff="<LEDGERENTRIES.LIST><OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>"+
									"<LEDGERNAME>Round Off</LEDGERNAME><GSTCLASS/>"+
									"<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE><LEDGERFROMITEM>No</LEDGERFROMITEM><REMOVEZEROENTRIES>No</REMOVEZEROENTRIES><ISPARTYLEDGER>No</ISPARTYLEDGER><ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE> "+
									"<AMOUNT>"+num1+"</AMOUNT>"+
									"</LEDGERENTRIES.LIST>";
		}
		else if(roundOff<totalAmount){
			
			// Here the total was rounded down, so the positive gap is negated. For 1302.3975 the
			// entry amount becomes -0.3975, and the four-place format writes "-0.3975".
			roundOffAmount=-roundOffAmount;
			
			System.out.println("inside second one===");	
			double number1= roundOffAmount;
			System.out.println("Number1=="+number1);
			
			String num1  = String.format("%.4f", number1);
			System.out.println("formated==="+num1);
			double roundoff1=Double.parseDouble(num1);
			System.out.println("roundoff1===="+roundoff1);
		
			roundoff="<LEDGERENTRIES.LIST><OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>"+
									"<LEDGERNAME>Round Off</LEDGERNAME><GSTCLASS/>"+
									"<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE><LEDGERFROMITEM>No</LEDGERFROMITEM><REMOVEZEROENTRIES>No</REMOVEZEROENTRIES><ISPARTYLEDGER>No</ISPARTYLEDGER><ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"+
									"<AMOUNT>"+num1+"</AMOUNT>"+
									"</LEDGERENTRIES.LIST>";
		}
		else{
			
			// Equal totals, e.g. an item sum of 1000 giving 55 tax and 1055 overall, leave nothing
			// to round, and the entry amount prints as 0.0.
			roundOffAmount=0;
			roundoff="<LEDGERENTRIES.LIST><OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>"+
									"<LEDGERNAME>Round Off</LEDGERNAME><GSTCLASS/>"+
									"<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE><LEDGERFROMITEM>No</LEDGERFROMITEM><REMOVEZEROENTRIES>No</REMOVEZEROENTRIES><ISPARTYLEDGER>No</ISPARTYLEDGER><ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"+
									"<AMOUNT>"+roundOffAmount+"</AMOUNT>"+
									"</LEDGERENTRIES.LIST>";
		}

		// The Round Off entry is added after the party and tax entries and before the inventory
		// entries, keeping every ledger entry ahead of the inventory entries in the voucher.
		firstSalesPart=firstSalesPart+roundoff;

				// Complete envelope: opening with ledger entries, then inventory entries, then the
				// closing part with the company message.
				XMLSales = firstSalesPart + inventoryXml + lastSalesPart;
				
				// userId and password were escaped at the top, so the escaped forms are what
				// getAllRequest receives.
				Request request = commonTally.getAllRequest(XMLSales,portNo,ipAddress, userId,password);
				Response response = commonTally.getTallyReponse(request);
				Representation output = commonTally.executeRequest(response);
				String loadCmp="";
				
				if (companyName.equalsIgnoreCase("Example Ledger Company 14-15")) {
					loadCmp = "Please start 'LanmeNo' server and load company " + companyName;
				} else {
					loadCmp = "Please start 'LanmeNo' server and load company " + companyName;
				}
				// A null representation is treated as the server being unreachable or the company
				// not loaded, and the user is told to start the server and load the company.
				if (output == null) {
					return loadCmp;
				}

				String outputTest = output.getText();
				System.out.println("outputTest" + outputTest);

				// getResponse extracts the line error and the created, altered and error counts
				// that decide the returned message.
				ResponseTally responseTally = commonTally.getResponse(outputTest);

				String lineerror = responseTally.getLineerror();
				int created = responseTally.getCreated();
				int altered = responseTally.getAltered();
				int error = responseTally.getErrors();
				String dateIssue = "Voucher date should be the 1'st of the current month!";
				String success = "Invoice Successfully Posted To Account";
				String errorsinline = "Please load the company "+companyName+" in tally server";
				

				// Any line error reported by the server is returned as is, before the counts are
				// looked at.
				if (lineerror != null) {
					return lineerror;
				}
				// One created voucher, or one or two altered, counts as success.
				if (created == 1 || altered == 1 || altered == 2) {
					return success;
				} else if ((error == 0 || error == 1) && created == 0
						&& lineerror == null) {
					// No voucher created with zero or one error and no line error is reported as a
					// voucher date problem.
					return dateIssue;
				} else if ((error == 1 || error == 2) && lineerror != null) {

					if (lineerror
							.equalsIgnoreCase("Could not set &amp;apos;SVCurrentCompany&amp;apos; to &amp;apos;"
									+ companyName + "&amp;apos;")) {
						
						return errorsinline;
					} else {
						return lineerror;
					}
				} else {
					// Every other combination of counts falls through to the message asking the
					// user to load the company.
					return errorsinline;
				}
		
		
	}

	/**
	 * Turns each item map into one TallyLineItems wrapped in its own HashSet, preserving the list
	 * order. Keys are matched case-insensitively. The itemName, description and salesLedger values
	 * are XML-escaped, while uom is stored unescaped. Keys other than the six checked are ignored.
	 */
	public List<Set<TallyLineItems>> getListItem(
			List<Map<String, Object>> itemsList) {
		List<Set<TallyLineItems>> tallyList = new ArrayList<Set<TallyLineItems>>();
		String stockItems = "";
		int quantity = 0;
		double rate = 0;
		String uom = "";
		Object value = null;
		String key = "";
		Set<TallyLineItems> lineItems = null;
		String description = "";
		String salesLedger = "";

		String encodeStockItems = null;
		String encodeDescription = null;
		String encodeSalesLedger = null;
		
		for (Map<String, Object> map : itemsList) {
			
			// A fresh set and entity per map, so each output set holds exactly one item.
			lineItems = new HashSet<TallyLineItems>();
			TallyLineItems lineItemsEntity = new TallyLineItems();
			
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				key = entry.getKey();
				value = entry.getValue();

				// A null string value is skipped, leaving that property as TallyLineItems set it.
				if (key.equalsIgnoreCase("itemName")) {
					stockItems = (String) value;
					if (stockItems != null) {
						encodeStockItems = StringEscapeUtils
								.escapeXml(stockItems);
						lineItemsEntity.setItemName(encodeStockItems);
					}
				}
				if (key.equalsIgnoreCase("quantity")) {
					// The value must be an Integer: another type throws ClassCastException and
					// null throws NullPointerException on unboxing. Zero is not stored.
					quantity = (Integer) value;
					if (quantity != 0) {
						lineItemsEntity.setQuantity(quantity);
					}
				}
				if (key.equalsIgnoreCase("description")) {
					description = (String) value;
					if (description != null) {
						encodeDescription = StringEscapeUtils
								.escapeXml(description);
						lineItemsEntity.setDescription(encodeDescription);
					}
				}
				if (key.equalsIgnoreCase("rate")) {
					// Same rule as quantity, but the value must be a Double; an Integer rate would
					// fail the cast.
					rate = (Double) value;
					if (rate != 0.0) {
						lineItemsEntity.setRate(rate);
					}
				}
				if (key.equalsIgnoreCase("uom")) {
					uom = (String) value;
					if (uom != null) {
						lineItemsEntity.setUom(uom);
					}
				}
				if (key.equalsIgnoreCase("salesLedger")) {
					salesLedger = (String) value;
					if (salesLedger != null) {
						encodeSalesLedger = StringEscapeUtils
								.escapeXml(salesLedger);
						lineItemsEntity.setSalesLedger(encodeSalesLedger);
					}
				}

			}
			
			// The set is added even when the map held none of the expected keys, so every map
			// yields one set.
			lineItems.add(lineItemsEntity);
			tallyList.add(lineItems);
			
			
		}

		
		return tallyList;
	}

	/**
	 * For each set, emits a list of inventory-entry XML strings. Each entry carries the item,
	 * rate, quantity, godown batch allocation, a sales-ledger accounting allocation and five tax
	 * subcategory allocations. It uses no fields, so the inputs alone decide the output.
	 */
	public List<List<String>> manipulateInventoryItems(List<Set<TallyLineItems>> lineItems,String godown,int orderNo,String salesAccount,String taxName,String dutyLedger,String invoiceNumber,String month,String serviceTaxLedger) {
		List<List<String>> setList = null;
		
		setList = new ArrayList<List<String>>();
			// An empty input gives an empty result list rather than null.
			if (!lineItems.isEmpty()) {
			for (Iterator<Set<TallyLineItems>> iterator2 = lineItems.iterator(); iterator2
					.hasNext();) {
				Set<TallyLineItems> tallyLineItems = iterator2
						.next();
				
				List<String> allInventoriesList = null;
				
				allInventoriesList = new ArrayList<String>();
			for (Iterator<TallyLineItems> iterator = tallyLineItems.iterator(); iterator
						.hasNext();) {
					TallyLineItems items = iterator.next();
					
					String stockItems = items.getItemName();
						
					String description = items.getDescription();
					DecimalFormat df2 = new DecimalFormat("###.####");
					
					
				// The description only decides whether an entry is built; after this substring is
				// blanked out it is not written into the XML.
				if (description != null)
				description=	description.replace("(Service : Information Technology Software Service)", " ");
							
					String salesLedger = items.getSalesLedger();
					System.out.println("salesLedger============="+salesLedger);
					int quantity = items.getQuantity();
					
					
					// Rate is cut to four decimals before it is used for the amount and written to
					// RATE.
					double rate = Double.valueOf(df2.format(items.getRate()));
					
					System.out.println("rate allinventlist"+rate);

					Random rand = new Random();
					
					orderNo = rand.nextInt(5) + orderNo;
						
						
						
						
						
						String xml = "";
						
					
						
						// only complete line items (name, description, quantity and rate) become inventory entries
						if (stockItems != null ) {
							if (description != null) {
								if(quantity!=0){
									if(rate!=0){
										
										// For rate 250.5 and quantity 4 the amount is 1002.0, the
										// tax 55.11 and totalAmount 1057.11. Amount goes into the
										// inventory, batch and accounting allocations; totalAmount
										// feeds only the Bill Value subcategory.
										double amount = Double.valueOf(df2.format(rate * quantity));
										System.out.println("amount==="+"allinvent"+amount);
									
									
										
										double serviceTaxAmount = Double.valueOf(df2.format(amount * 0.055));
										System.out.println("service tax all invent"+serviceTaxAmount);
										
										
										
										double totalAmount = Double.valueOf(df2.format(amount + serviceTaxAmount));
										System.out.println("tatal amount all invent="+totalAmount);
											
										
										// The whole-number total per item is computed here, but
										// the voucher-level rounding in createSalesVoucherForCESC
										// works from the summed amounts instead.
										double roundOffAmount = Double.valueOf(df2.format(Math.round(totalAmount)));
											
								
								
										String basicDescription="";
										// Only an item with exactly this name, compared
										// case-insensitively, gets the extra user-description
										// block. The block is placed right after the opening
										// ALLINVENTORYENTRIES.LIST tag.
										if (stockItems.equalsIgnoreCase("Web Based Total Revenue Management( TRM) in CESC")){
											
											basicDescription="<BASICUSERDESCRIPTION.LIST TYPE=\"String\">" +
											"<BASICUSERDESCRIPTION>Mysore for Non -RAPDRP Consumers  Using  Related</BASICUSERDESCRIPTION>" +
											"<BASICUSERDESCRIPTION>Software and Hardware</BASICUSERDESCRIPTION>" +
											"</BASICUSERDESCRIPTION.LIST>";
											
										}
							
										
										
										// The opening tag is kept separate from xml1 so the
										// optional description block can be spliced between them.
										xml = "<ALLINVENTORYENTRIES.LIST>";
										
										String  xml1="<STOCKITEMNAME>" + stockItems + "</STOCKITEMNAME>"+
										"<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"+
										"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"+
										"<ISAUTONEGATE>No</ISAUTONEGATE>"+
										"<ISCUSTOMSCLEARANCE>No</ISCUSTOMSCLEARANCE>"+
										"<ISTRACKCOMPONENT>No</ISTRACKCOMPONENT>"+
										"<ISTRACKPRODUCTION>No</ISTRACKPRODUCTION>"+
										"<ISPRIMARYITEM>No</ISPRIMARYITEM>"+
										"<ISSCRAP>No</ISSCRAP>"+
										"<RATE>" + rate+ "</RATE>"+
										"<AMOUNT>" + amount + "</AMOUNT>"+
										"<ACTUALQTY>" + " "
										+ quantity + "</ACTUALQTY>"+
										"<BILLEDQTY>" + " " + quantity
										+ "</BILLEDQTY>"+
										"<BATCHALLOCATIONS.LIST>"+
										"<GODOWNNAME>" + godown
										+ "</GODOWNNAME>"+
										"<BATCHNAME>Primary Batch</BATCHNAME>"+
										"<DESTINATIONGODOWNNAME>" + godown
										+ "</DESTINATIONGODOWNNAME>"+
										"<INDENTNO/>"+
										"<ORDERNO/>"+
										"<TRACKINGNUMBER/>"+
										"<DYNAMICCSTISCLEARED>No</DYNAMICCSTISCLEARED>"+
										"<AMOUNT>" + amount + "</AMOUNT>"+
										"<ACTUALQTY>" + " "
										+ quantity + "</ACTUALQTY>"+
										"<BILLEDQTY>" + " " + quantity
										+ "</BILLEDQTY>"+
										"</BATCHALLOCATIONS.LIST>"+
										"<ACCOUNTINGALLOCATIONS.LIST>"+
										"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">"+
										"<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"+
										"</OLDAUDITENTRYIDS.LIST>"+
										"<LEDGERNAME>" + salesLedger+ "</LEDGERNAME>"+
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
										"<TAXNAME>Sale/"
										+ invoiceNumber + "</TAXNAME>" +
										
										"<PARTYLEDGER>"
										+ dutyLedger + "</PARTYLEDGER>"+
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
										"<STOCKITEMNAME>"+stockItems+"</STOCKITEMNAME>"+
										"<SUBCATEGORY>Bill Value</SUBCATEGORY>"+
										"<DUTYLEDGER>"+dutyLedger+"</DUTYLEDGER>"+
										"<ASSESSABLEAMOUNT>"+totalAmount+"</ASSESSABLEAMOUNT>"+
										"<REALISEDASSESSABLEAMOUNT>"+totalAmount+"</REALISEDASSESSABLEAMOUNT>"+
										"</SUBCATEGORYALLOCATION.LIST>"+
										"<SUBCATEGORYALLOCATION.LIST>"+
										"<STOCKITEMNAME>"+stockItems+"</STOCKITEMNAME>"+
										"<SUBCATEGORY>Service Amount</SUBCATEGORY>"+
										"<DUTYLEDGER>"+dutyLedger+"</DUTYLEDGER>"+
										"<SUBCATZERORATED>No</SUBCATZERORATED>"+
										"<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"+
										"<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"+
										"<ASSESSABLEAMOUNT>"+amount+"</ASSESSABLEAMOUNT>"+
										"<REALISEDASSESSABLEAMOUNT>"+amount+"</REALISEDASSESSABLEAMOUNT>"+
										"</SUBCATEGORYALLOCATION.LIST>"+
										"<SUBCATEGORYALLOCATION.LIST>"+
										"<STOCKITEMNAME>"+stockItems+"</STOCKITEMNAME>"+
										"<SUBCATEGORY>Abatement</SUBCATEGORY>"+
										"<DUTYLEDGER>"+dutyLedger+"</DUTYLEDGER>"+
										"<SUBCATZERORATED>No</SUBCATZERORATED>"+
										"<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"+
										"<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"+
										"</SUBCATEGORYALLOCATION.LIST>"+
										"<SUBCATEGORYALLOCATION.LIST>"+
										"<STOCKITEMNAME>"+stockItems+"</STOCKITEMNAME>"+
										"<SUBCATEGORY>Expenses</SUBCATEGORY>"+
										"<DUTYLEDGER>"+dutyLedger+"</DUTYLEDGER>"+
										"<SUBCATZERORATED>No</SUBCATZERORATED>"+
										"<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"+
										"<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"+
										"</SUBCATEGORYALLOCATION.LIST>"+
										"<SUBCATEGORYALLOCATION.LIST>"+
										"<STOCKITEMNAME>"+stockItems+"</STOCKITEMNAME>"+
										"<SUBCATEGORY>Output Service Tax</SUBCATEGORY>"+
										"<DUTYLEDGER>Vat @5.5%</DUTYLEDGER>"+
										"<TAXRATE> 5.5</TAXRATE>"+
										"<SUBCATZERORATED>No</SUBCATZERORATED>"+
										"<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"+
										"<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"+
										"<ASSESSABLEAMOUNT>"+amount+"</ASSESSABLEAMOUNT>"+
										"<REALISEDASSESSABLEAMOUNT>"+amount+"</REALISEDASSESSABLEAMOUNT>"+
										"<TAX>"+serviceTaxAmount+"</TAX>"+
										"</SUBCATEGORYALLOCATION.LIST>"+
										"</TAXOBJECTALLOCATIONS.LIST>"+
										"</ACCOUNTINGALLOCATIONS.LIST>"+
										"</ALLINVENTORYENTRIES.LIST>";
										
										
										String generatedXml=null;
										// Both branches end with the same xml1 body; they differ
										// only in whether basicDescription sits between the
										// opening tag and it.
										if (stockItems.equalsIgnoreCase("Web Based Total Revenue Management( TRM) in CESC")){
										
											generatedXml = xml+basicDescription+ xml1;
										
										}else{
											
											generatedXml = xml+ xml1;
										}
									
										
										// Only items that passed all four checks are added, so a
										// list can come out empty.
										allInventoriesList.add(generatedXml);
									}
								}
									
								}
						
					}
					
				

				}
				// allInventoriesList is always assigned just above, so each input set adds one
				// list, empty or not, to the result.
				if (allInventoriesList != null) {
					setList.add(allInventoriesList);
				}
			}

			
		}
	

		return setList;
	}
		
	/**
	 * Converts each raw address map into one InvoiceAddress held in its own HashSet, in input
	 * order. All values are cast to String, so a non-string value throws ClassCastException. Every
	 * field except periodOfWork and text is XML-escaped. Keys are matched case-insensitively and
	 * unknown keys are ignored.
	 */
	private List getInvoiceAddress(List addrsssList) {

		
		Object value = null;
		String key = "";
		String buyerOrderNumber = null;
		String buyerOrderDate = null;
		String customerCareCenter = null;
		String division = null;
		String zone = null;
		String dispathDocNo = null;
		String destination = null;
		String buyersInfo = null;
		
		String periodOfWork=null;
		String contractDate=null;
		
		String rateContractNumber=null;
		String text=null;

		String encodedBuyersInfo=null;
		
		Set addressSet=null;
		List invoiceAddressList = new ArrayList();
		
		// The list is raw, so each element is cast to Map; a non-map element throws
		// ClassCastException.
		for (Iterator iterator = addrsssList.iterator(); iterator.hasNext();) {
			Map map = (Map) iterator.next();
			addressSet = new HashSet();
			InvoiceAddress invoiceAddress = new InvoiceAddress();

			for (Iterator iterator2 = map.entrySet().iterator(); iterator2
					.hasNext();) {
				Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator2
						.next();
				key = entry.getKey();
				value = entry.getValue();

				// The escaped buyer order number and date end up in the first
				// INVOICEORDERLIST.LIST of the voucher.
				if (key.equalsIgnoreCase("buyerOrderNumber")) {
					buyerOrderNumber = (String) value;
					invoiceAddress.setBuyerOrderNumber(StringEscapeUtils.escapeXml(buyerOrderNumber));

				}
				if (key.equalsIgnoreCase("buyerOrderDate")) {
					buyerOrderDate = (String) value;
					invoiceAddress.setBuyerOrderDate(StringEscapeUtils.escapeXml(buyerOrderDate));

				}
				if (key.equalsIgnoreCase("rateContractNumber")) {
					rateContractNumber = (String) value;
					invoiceAddress.setRateContractNumber(StringEscapeUtils.escapeXml(rateContractNumber));

				}
				if (key.equalsIgnoreCase("contractDate")) {
					contractDate = (String) value;
					invoiceAddress.setContractDate(StringEscapeUtils.escapeXml(contractDate));

				}
				if (key.equalsIgnoreCase("customerCareCenter")) {
					customerCareCenter = (String) value;
					invoiceAddress.setCustomerCareCenter(StringEscapeUtils.escapeXml(customerCareCenter));

				}
				if (key.equalsIgnoreCase("division")) {
					division = (String) value;
					invoiceAddress.setDivision(StringEscapeUtils.escapeXml(division));

				}
				if (key.equalsIgnoreCase("zone")) {
					zone = (String) value;
					invoiceAddress.setZone(StringEscapeUtils.escapeXml(zone));

				}
				if (key.equalsIgnoreCase("dispathDocNo")) {
					dispathDocNo = (String) value;
					invoiceAddress.setDispathDocNo(StringEscapeUtils.escapeXml(dispathDocNo));

				}
				if (key.equalsIgnoreCase("destination")) {
					destination = (String) value;
					invoiceAddress.setDestination(StringEscapeUtils.escapeXml(destination));

				}
				if (key.equalsIgnoreCase("buyersInfo")) {
					buyersInfo = (String) value;
					
					encodedBuyersInfo=StringEscapeUtils.escapeXml(buyersInfo);
					invoiceAddress.setBuyersInfo(encodedBuyersInfo);

				}
				// periodOfWork is left unescaped because createSalesVoucherForCESC parses it as a
				// date before placing it in the narration and order terms.
				if (key.equalsIgnoreCase("periodOfWork")) {
					periodOfWork = (String) value;
					invoiceAddress.setPeriodOfWork(periodOfWork);

				}
				if (key.equalsIgnoreCase("text")) {
					text = (String) value;
					invoiceAddress.setText(text);

				}

			}
			// One set per map, added even if no expected key matched.
			addressSet.add(invoiceAddress);
			invoiceAddressList.add(addressSet);
		}

		return invoiceAddressList;
	}
	}
