/*
 * Builds an XML import request for one sales invoice voucher, sends it to an accounting server
 * through CommonTally, and turns the server's reply into a message for the user. The public
 * voucher method drives everything. getListItem turns raw item maps into TallyLineItems, and
 * manipulateInventoryItems renders each valid item as an inventory-entry XML fragment. Those
 * fragments are then re-parsed to total their amounts, and a 14% service tax, a rounded total and
 * a rounding-off ledger entry are derived from that total. getInvoiceAddress supplies the buyer,
 * order, contract and work-period fields for the voucher header. The envelope must be joined as
 * header, rounding entry, inventory entries and closing part, so that the inventory entries land
 * inside the VOUCHER element.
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
 * Has no fields, so every call works only on its arguments and on locals it creates.
 */
public class InvoiceToTallyForJVVNLOld {

	/**
	 * Returns a success message, a server error line, or one of several fixed guidance messages;
	 * it never returns the envelope itself. Date parsing and request failures propagate as
	 * exceptions.
	 */
	public String createSalesVoucherForJVVNL(String remoteId, String dutyLedger, List<Map<String, Object>> items, 
			String voucherType, String companyName, String godown, String taxName, int orderNo, int masterId,
			String invoiceNumber, String salesAccount, Date invoiceDate, String utildate,
			String voucherKey, String portNo, String ipAddress, String userId, String password,
			List buyerAddress, String serviceTaxLedger, String swachBharatLedger) throws Exception{
		System.out.println("inside old one===============");
		
		// Every value spliced into the XML is escaped first so that &, <, >, quotes and
		// apostrophes cannot break the markup. The escaped user id and password are the ones
		// passed to the request later.
		invoiceNumber = StringEscapeUtils.escapeXml(invoiceNumber);
		dutyLedger = StringEscapeUtils.escapeXml(dutyLedger);
		godown = StringEscapeUtils.escapeXml(godown);
		salesAccount = StringEscapeUtils.escapeXml(salesAccount);
		password=StringEscapeUtils.escapeXml(password);
		userId=StringEscapeUtils.escapeXml(userId);
		taxName=StringEscapeUtils.escapeXml(taxName);
		voucherKey = StringEscapeUtils.escapeXml(voucherKey);
		swachBharatLedger = StringEscapeUtils.escapeXml(swachBharatLedger);
		serviceTaxLedger = StringEscapeUtils.escapeXml(serviceTaxLedger);
		remoteId = StringEscapeUtils.escapeXml(remoteId);
		voucherType = StringEscapeUtils.escapeXml(voucherType);
		utildate = StringEscapeUtils.escapeXml(utildate);
		// companyName is kept unescaped for the user-facing messages and for the error-line
		// comparison at the end; only the escaped copy goes into the XML.
		String companyNameXml = StringEscapeUtils.escapeXml(companyName);
		
		// Receives the sum of all inventory entry amounts, which is the base for the voucher-level
		// tax and the rounded total.
		double amount = 0.000;
		// Closes the VOUCHER and its TALLYMESSAGE, then adds a second message with the remote
		// company info before closing REQUESTDATA, IMPORTDATA, BODY and ENVELOPE. It is only valid
		// as the last piece appended.
		String lastSalesPart = "</VOUCHER></TALLYMESSAGE>"
				+"<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">"
				+"<COMPANY>"
				+"<REMOTECMPINFO.LIST MERGE=\"Yes\">"
				+"<NAME>"+remoteId+"</NAME>"
				+"<REMOTECMPNAME>"+companyNameXml+"</REMOTECMPNAME>"
				+"<REMOTECMPSTATE>Karnataka</REMOTECMPSTATE>"
				+"</REMOTECMPINFO.LIST>"
				+"</COMPANY>"
				+"</TALLYMESSAGE>"
				+"</REQUESTDATA>"
				+"</IMPORTDATA>"
				+"</BODY>"
				+"</ENVELOPE>";
		// Item maps become one-element sets of TallyLineItems, and each set becomes a list of XML
		// fragments. Items that fail the checks in manipulateInventoryItems yield no fragment.
		List<Set<TallyLineItems>> lineItem = getListItem(items);
		List<List<String>> getAllInventoriesXML = manipulateInventoryItems(lineItem, godown, orderNo, salesAccount, taxName, dutyLedger, invoiceNumber,serviceTaxLedger,  swachBharatLedger);
		
		String allInventoriesXml = null;
		String  XMLSales=null;
		String inventoryXml = null;
		// The builder is never reset between lists, so after the loop allInventoriesXml holds
		// every fragment of every list in order. It stays null when there are no fragments at all.
		StringBuilder sb = new StringBuilder();
		for (List<String> list : getAllInventoriesXML) {
			for (int i = 0; i < list.size(); i++) {
				sb = sb.append(list.get(i));
				inventoryXml = sb.toString();
			}
			allInventoriesXml = inventoryXml;
		}
		CommonTally commonTally = new CommonTally();
		// Wraps the joined fragments in a VOUCHER element so CommonTally can parse them back into
		// entries. The amount is then taken from what each parsed entry reports, not from the item
		// maps.
		Voucher voucher = commonTally.getInventories("<VOUCHER> "+allInventoriesXml+"</VOUCHER>");
		List<AllInventoriesEntriesList> allInventoriesEntriesLists = voucher.getAllInventoriesEntriesLists();
		for (AllInventoriesEntriesList allInventoriesEntriesList: allInventoriesEntriesLists) {
			String amount1 = allInventoriesEntriesList.getAmount();
			amount += Double.parseDouble(amount1.trim());
		}
		// Pattern with no grouping and at most four fraction digits, rounded half-even. Each
		// formatted value is parsed straight back, so every derived amount is cut to four
		// decimals.
		DecimalFormat df2 = new DecimalFormat("###.####"); 
		// Worked example: entry amounts summing to 1000.5 give service tax 140.07 and total
		// 1140.57. Math.round gives roundOff 1141, and roundOffAmount is 1140.57 - 1141 = -0.43.
		double serviceTaxAmount = Double.valueOf(df2.format(0.14 * amount));
		double totalAmount = Double.valueOf(df2.format(amount + serviceTaxAmount));
		double roundOff =   Double.valueOf(df2.format(Math.round(totalAmount)));
		double roundOffAmount = Double.valueOf(df2.format(totalAmount -roundOff));	
		// Human-readable invoice timestamp (day, short month, year, "at", hour:minute, with a
		// trailing space), used for both the invoice and removal date-time fields.
		DateFormat tallyDateFormat = new SimpleDateFormat("dd-MMM-yyyy 'at' HH:mm ");
		String tallyDate =  tallyDateFormat.format(invoiceDate);

		// Compact year-month-day form of the same date, used for EFFECTIVEDATE.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String invoiceDate1 =  dateFormat.format(invoiceDate);

		// Each id is masterId plus a fixed offset plus a small random step: 0 to 4 for mastId and
		// voucherId, 0 to 2 for alterId. The same masterId can therefore yield different ids on
		// different calls.
		Random rand = new Random();
		int mastId = rand.nextInt(5) + 86901  + masterId;
		int alterId = rand.nextInt(3) + 120041  + masterId;
		int voucherId = rand.nextInt(5) + 8262240  + masterId;
		
		// Header fields filled from the buyer address data. Any that stay null are written into
		// the XML as the text "null".
		String buyerOrderNumber = null;
		String buyerOrderDate = null;
		String customerCareCenter = null;
		String division = null;
		String zone = null;
		String dispathDocNo = null;
		String destination = null;
		String buyersInfo =  null;
		String periodOfWork = null;
		String contractDate = null;
		String rateContractNumber = null;
		
		
		
		List invoiceAddress = getInvoiceAddress(buyerAddress);
		// Every address is visited and each field is assigned unconditionally, so the values come
		// from the last address object in the list, not a merge of all of them.
		for (Iterator iterator2 = invoiceAddress.iterator(); iterator2.hasNext();) {
			Set invoiceAddressSet = (Set) iterator2.next();
			for (Iterator iterator3 = invoiceAddressSet.iterator(); iterator3.hasNext();) {
				InvoiceAddress invoiceAddressDetails = (InvoiceAddress) iterator3.next();
	             buyerOrderNumber = invoiceAddressDetails.getBuyerOrderNumber();
	             buyerOrderDate = invoiceAddressDetails.getBuyerOrderDate();
				 customerCareCenter = invoiceAddressDetails.getCustomerCareCenter();
				 division = invoiceAddressDetails.getDivision();
				 zone = invoiceAddressDetails.getZone();
				 dispathDocNo = invoiceAddressDetails.getDispathDocNo();
				 destination = invoiceAddressDetails.getDestination();
				 buyersInfo =  invoiceAddressDetails.getBuyersInfo();
					periodOfWork = invoiceAddressDetails.getPeriodOfWork();
				    rateContractNumber = invoiceAddressDetails.getRateContractNumber();
				    contractDate = invoiceAddressDetails.getContractDate();
			}
		}
		
		// periodOfWork must be a full month name, a hyphen and a four-digit year. It is
		// re-rendered with the short month name for BASICORDERREF; input that does not match makes
		// parse throw.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM-yyyy");
		SimpleDateFormat sdf=new SimpleDateFormat("MMM-yyyy");
		java.util.Date invoiceFDate=simpleDateFormat.parse(periodOfWork);
        String invoicePeriodDate=sdf.format(invoiceFDate);
        
             
        SimpleDateFormat buyerDateFormat1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat buyerDateFormat2 = new SimpleDateFormat("dd.MM.yy");
        // buyerOrderDate must be in year-month-day digit form. It is reprinted as
        // day.month.two-digit-year for the order-terms line.
        java.util.Date buyerOrderDateValue=buyerDateFormat1.parse(buyerOrderDate);
        String buyerDate=buyerDateFormat2.format(buyerOrderDateValue);
        
        
        
		// Voucher header plus two ledger entries. The party ledger (dutyLedger) is debited with
		// the rounded total, written as a negative amount, e.g. "-1141.0". The service tax ledger
		// is credited with serviceTaxAmount at rate 14. Both allocate the same amount to the
		// godown cost centre.
		String firstSalesPart ="<ENVELOPE><HEADER><TALLYREQUEST>Import Data</TALLYREQUEST></HEADER>"
				+ "<BODY><IMPORTDATA><REQUESTDESC><REPORTNAME>Vouchers</REPORTNAME>"
				+ "<STATICVARIABLES> <SVCURRENTCOMPANY>"+companyNameXml+"</SVCURRENTCOMPANY>"
				+ "</STATICVARIABLES></REQUESTDESC>"
				+ "<REQUESTDATA><TALLYMESSAGE xmlns:UDF=\"TallyUDF\">"
				+ "<VOUCHER REMOTEID=\""+remoteId+"\" VCHKEY=\""+voucherKey+"\" VCHTYPE=\""+voucherType+"\" ACTION=\"Create\" "
				+ "OBJVIEW=\"Invoice Voucher View\">"+
						"<BASICBUYERADDRESS.LIST TYPE=\"String\">"
						+ "<BASICBUYERADDRESS>"+customerCareCenter+": Customer Care Center</BASICBUYERADDRESS> "
						+ "<BASICBUYERADDRESS>"+division+" Town: Division</BASICBUYERADDRESS>" 
			            + "<BASICBUYERADDRESS>"+zone+": Zone</BASICBUYERADDRESS>"
			           + "</BASICBUYERADDRESS.LIST>"
			           + "<BASICORDERTERMS.LIST TYPE=\"String\">"
			           + "<BASICORDERTERMS>"+buyerOrderNumber+",DT:"+buyerDate+"</BASICORDERTERMS>"
			           + "<BASICORDERTERMS>"+rateContractNumber+",DT:"+contractDate+"</BASICORDERTERMS>"
			           + "</BASICORDERTERMS.LIST>"
			           
			           
			           + "<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">"
			           + "<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
					   + "</OLDAUDITENTRYIDS.LIST>"
					   + "<DATE>"+utildate+"</DATE>"
					   + "<GUID>"+remoteId+"</GUID>"
					   + "<NARRATION>For the month of "+StringEscapeUtils.escapeXml(periodOfWork)+"</NARRATION>"
					   + "<PARTYNAME>"+buyersInfo+",</PARTYNAME>"
					   + "<VOUCHERTYPENAME>"+voucherType+"</VOUCHERTYPENAME>"
					   + "<VOUCHERNUMBER>"+invoiceNumber+"</VOUCHERNUMBER>"
					   + "<REFERENCE>"+invoiceNumber+"</REFERENCE>"
					   + "<PARTYLEDGERNAME>"+dutyLedger+"</PARTYLEDGERNAME>"
					   + "<BASICBASEPARTYNAME>"+dutyLedger+"</BASICBASEPARTYNAME>"
					   + "<CSTFORMISSUETYPE/>"
					   + "<CSTFORMRECVTYPE/>"
					   + "<FBTPAYMENTTYPE>Default</FBTPAYMENTTYPE>"
					   + "<PERSISTEDVIEW>Invoice Voucher View</PERSISTEDVIEW>"
					   + "<BASICBUYERNAME>"+buyersInfo+"</BASICBUYERNAME>"
					   + "<BASICORDERREF>BILL MONTH "+invoicePeriodDate+"</BASICORDERREF>"
					   + "<BASICDATETIMEOFINVOICE>"+tallyDate+"</BASICDATETIMEOFINVOICE>"
					   + "<BASICDATETIMEOFREMOVAL>"+tallyDate+"</BASICDATETIMEOFREMOVAL>"
					   + "<VCHGSTCLASS/>"
					   + "<COSTCENTRENAME>"+godown+"</COSTCENTRENAME>"
					   + "<ENTEREDBY>"+userId+"</ENTEREDBY>"
					   + "<COSTCENTRENAME>"+godown+"</COSTCENTRENAME>"
					   + "<DIFFACTUALQTY>No</DIFFACTUALQTY>"
					   + "<AUDITED>No</AUDITED>"
					   + "<FORJOBCOSTING>No</FORJOBCOSTING>"
					   + "<ISOPTIONAL>No</ISOPTIONAL>"
					   + "<EFFECTIVEDATE>"+invoiceDate1+"</EFFECTIVEDATE>"
					   + "<ISFORJOBWORKIN>No</ISFORJOBWORKIN>"
					   + "<ALLOWCONSUMPTION>No</ALLOWCONSUMPTION>"
					   + "<USEFORINTEREST>No</USEFORINTEREST>"
					   + "<USEFORGAINLOSS>No</USEFORGAINLOSS>"
					   + "<USEFORGODOWNTRANSFER>No</USEFORGODOWNTRANSFER>"
					   + "<USEFORCOMPOUND>No</USEFORCOMPOUND>"
					   + "<ALTERID>"+alterId+"</ALTERID>"
					   + "<EXCISEOPENING>No</EXCISEOPENING>"
					   + "<USEFORFINALPRODUCTION>No</USEFORFINALPRODUCTION>"
					   + "<ISCANCELLED>No</ISCANCELLED>"
					   + "<HASCASHFLOW>No</HASCASHFLOW>"
					   + "<ISPOSTDATED>No</ISPOSTDATED>"
					   + "<USETRACKINGNUMBER>No</USETRACKINGNUMBER>"
					   + "<ISINVOICE>Yes</ISINVOICE>"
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
					   + "<MASTERID>"+mastId+"</MASTERID>"
					   + "<VOUCHERKEY>"+voucherId+"</VOUCHERKEY>"
					   + "<LEDGERENTRIES.LIST>"
					   + "<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">"
					   + "<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
					   + "</OLDAUDITENTRYIDS.LIST>"
					   + "<LEDGERNAME>"+dutyLedger+"</LEDGERNAME>"
					   + "<GSTCLASS/>"
					   + "<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>"
					   + "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
					   + "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
					   + "<ISPARTYLEDGER>Yes</ISPARTYLEDGER>"
					   + "<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>"
					   + "<AMOUNT>-"+BigDecimal.valueOf(roundOff).toPlainString()+"</AMOUNT>"
					   + "<CATEGORYALLOCATIONS.LIST>"
					   + "<CATEGORY>Primary Cost  Categary</CATEGORY>"
					   + "<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>"
					   + "<COSTCENTREALLOCATIONS.LIST>"
					   + "<NAME>"+godown+"</NAME>"
					   + "<AMOUNT>-"+BigDecimal.valueOf(roundOff).toPlainString()+"</AMOUNT>"
				       + "</COSTCENTREALLOCATIONS.LIST>"
					   + "</CATEGORYALLOCATIONS.LIST>"
					   + "<BILLALLOCATIONS.LIST>"
					   + "<NAME>"+invoiceNumber+"</NAME>"
					   + "<BILLTYPE>New Ref</BILLTYPE>"
					   + "<TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>"
					   + "<AMOUNT>-"+BigDecimal.valueOf(roundOff).toPlainString()+"</AMOUNT>"
					   + "</BILLALLOCATIONS.LIST>"
					   + "</LEDGERENTRIES.LIST>"
					   + "<LEDGERENTRIES.LIST>"
					   + "<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">"
					   + " <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
					   + "</OLDAUDITENTRYIDS.LIST>"
					   + "<BASICRATEOFINVOICETAX.LIST TYPE=\"Number\">"
					   + "<BASICRATEOFINVOICETAX> 14</BASICRATEOFINVOICETAX>"
					   + "</BASICRATEOFINVOICETAX.LIST>"
					   + "<LEDGERNAME>"+serviceTaxLedger+"</LEDGERNAME>"
					   + "<GSTCLASS/>"
					   + "<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
					   + "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
					   + "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
					   + "<ISPARTYLEDGER>No</ISPARTYLEDGER>"
					   + "<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"
					   + "<AMOUNT>"+serviceTaxAmount+"</AMOUNT>"
					   + "<CATEGORYALLOCATIONS.LIST>"
					   + "<CATEGORY>Primary Cost  Categary</CATEGORY>"
					   + "<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>"
					   + "<COSTCENTREALLOCATIONS.LIST>"
					   + "<NAME>"+godown+"</NAME>"
					   + "<AMOUNT>"+serviceTaxAmount+"</AMOUNT>"
                       + "</COSTCENTREALLOCATIONS.LIST>"
					   + "</CATEGORYALLOCATIONS.LIST>"
					   + "</LEDGERENTRIES.LIST>";
				
				// Holds the rounding-off ledger entry chosen below; it is appended straight after
				// the header so that it sits with the other ledger entries.
				String roundoff = "";
						
		    // Rounding-off ledger entry balancing the total against its rounded value
		    if(roundOff > totalAmount){
		    	
		    	System.out.println("inside 1st one==");
		    	// Rounded up (roundOff above total): roundOffAmount is negative, so it is negated.
		    	// From the example, -0.43 becomes "0.4300".
		    	double number1 = ((-roundOffAmount));
		        System.out.println("Number1=="+number1);
		        String num1 = String.format("%.4f", number1);
		        System.out.println("formated==="+num1);
			     roundoff = "<LEDGERENTRIES.LIST>"
						 +"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
					       + "</OLDAUDITENTRYIDS.LIST>"
					       + "<LEDGERNAME>ROUNDING OFF</LEDGERNAME>"
					       + "<GSTCLASS/>"
					       + "<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
					       + "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
					       + "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
					       + "<ISPARTYLEDGER>No</ISPARTYLEDGER>"
					       + "<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"
						   + " <AMOUNT>"+num1+"</AMOUNT>"
						   +"</LEDGERENTRIES.LIST>";
		    }
			 else if(roundOff < totalAmount){
				 // Rounded down: e.g. total 1140.4 with roundOff 1140 gives roundOffAmount 0.4,
				 // which is negated and formatted as "-0.4000". So the sign here is always the
				 // opposite of the first branch.
				 roundOffAmount = (-roundOffAmount);
				 System.out.println("inside second one===");
				 double number1 = (roundOffAmount);
			     System.out.println("Number1=="+number1);
			     String num1 = String.format("%.4f", number1);
			     System.out.println("formated==="+num1);
			     double roundoff1 = Double.parseDouble(num1);
			     System.out.println("roundoff1===="+roundoff1);
				  roundoff = "<LEDGERENTRIES.LIST>"
							 +"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
						       + "</OLDAUDITENTRYIDS.LIST>"
						       + "<LEDGERNAME>ROUNDING OFF</LEDGERNAME>"
						       + "<GSTCLASS/>"
						       + "<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
						       + "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
						       + "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
						       + "<ISPARTYLEDGER>No</ISPARTYLEDGER>"
						       + "<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"
							   + "<AMOUNT>"+num1+"</AMOUNT>"
							   +"</LEDGERENTRIES.LIST>";
			 }
			 else{
				 // Total already whole: the entry is still emitted, with amount 0.0, so the
				 // voucher always carries a rounding-off line.
				 roundOffAmount = 0.00;
				 roundoff = "<LEDGERENTRIES.LIST>"
						 	+"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
						    + "</OLDAUDITENTRYIDS.LIST>"
						    + "<LEDGERNAME>ROUNDING OFF</LEDGERNAME>"
						    + "<GSTCLASS/>"
						    + "<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
						    + "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
						    + "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
						    + "<ISPARTYLEDGER>No</ISPARTYLEDGER>"
						    + "<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"
							+ "<AMOUNT>"+roundOffAmount+"</AMOUNT>"
							+"</LEDGERENTRIES.LIST>";
		 }
		 
		
		// Order matters: header and ledger entries, then rounding entry, then inventory entries,
		// then the closing part. This keeps the inventory entries inside the still-open VOUCHER
		// element.
		String	xmlString = firstSalesPart + roundoff;
		
	
		XMLSales = xmlString + allInventoriesXml+lastSalesPart;
	
		// Builds, sends and executes the request to the given host and port with the escaped
		// credentials; a null representation means no usable reply.
		Request request  = commonTally.getAllRequest(XMLSales, portNo, ipAddress, userId, password);
		Response response = commonTally.getTallyReponse(request);
		Representation output = commonTally.executeRequest(response);
		String loadCmp = "";
		// Both branches build the same start-server-and-load-company message, which is returned
		// when there is no reply.
		if(companyName.equalsIgnoreCase("Example Company 14-15")){
		 loadCmp = "Please start 'LanmeNo' server and load company "+companyName;
		}else{
		  loadCmp = "Please start 'LanmeNo' server and load company "+companyName;
		}
		if(output==null)
		{
			return loadCmp;
		}
		String  outputTest = output.getText();
		System.out.println("outputTest"+outputTest);
		// CommonTally parses the reply text into counts of created, altered and errored objects
		// plus an optional line error; the checks below map these to a message.
		ResponseTally responseTally = commonTally.getResponse(outputTest);
		String lineerror = responseTally.getLineerror();
		int created=responseTally.getCreated();
		int altered=responseTally.getAltered();
		int error=responseTally.getErrors();
		String dateIssue = "Voucher date should be the 1'st of the current month!";
		String success = "Invoice Successfully Posted To Account";
		String errorsinline = "Please load the company "+companyName+" in tally server";

		// Any creation or alteration counts as success, even if errors were also reported.
		if(created==1||altered==1||altered==2)
		{
			return success;
		}
		// Nothing created, at most one error, and no line error is reported to the user as the
		// voucher-date message.
		if((error==0||error==1)&&created==0&&lineerror==null )
		{
			return dateIssue;
		}
		else if (error==1||error==2) {
			// With one or two errors and a line error present, that line error is returned as is;
			// otherwise control falls through. Example: created 0, errors 2, no line error falls
			// through to the load-company message.
			if (lineerror!=null) {
				return lineerror;
			}
		}
		// The comparison text is the server's failed-company-switch line in its escaped form. A
		// match, or no line error at all, becomes the load-company message; any other line error
		// is returned unchanged.
		if(lineerror == null || (lineerror).equalsIgnoreCase("Could not set &amp;apos;SVCurrentCompany&amp;apos; to &amp;apos;"+companyName+"&amp;apos;"))
		{
			return errorsinline;
		}
		else
		{
			return lineerror;
		}

	}

	/**
	 * Turns each address map into one InvoiceAddress wrapped in its own HashSet, in input order;
	 * an empty input gives an empty list. Keys are matched ignoring case, unknown keys are
	 * ignored, and every matched value must be a String or the cast throws.
	 */
	private List getInvoiceAddress(List addrsssList) {
		Object value = null;
		String buyerOrderNumber = null;
        String buyerOrderDate = null;
        String customerCareCenter = null;
        String division = null;
        String zone = null;
        String dispathDocNo = null;
        String destination = null;
        String buyersInfo = null;
        String periodOfWork = null;
        String contractDate = null;
        String rateContractNumber = null;
        String encodedBuyersInfo = null;
		List invoiceAddressList = new ArrayList();
			for (Iterator iterator = addrsssList.iterator(); iterator.hasNext();) {
				Map addressMap = (Map) iterator.next();
				 Set addressSet = new HashSet();
				 InvoiceAddress invoiceAddress = new InvoiceAddress();
					for (Iterator iterator1 = addressMap.entrySet().iterator(); iterator1
							.hasNext();) {
						Map.Entry entry = (Map.Entry) iterator1.next();
						String key = (String) entry.getKey();
						value = entry.getValue();
                        // Each matched value is escaped before it is stored, since the caller
                        // splices these fields straight into the XML.
                        if(key.equalsIgnoreCase("buyerOrderNumber")){
                        	buyerOrderNumber =(String)value;
                        	invoiceAddress.setBuyerOrderNumber(StringEscapeUtils.escapeXml(buyerOrderNumber));
                        }
                        
                        if(key.equalsIgnoreCase("buyerOrderDate")){
                        	buyerOrderDate =(String)value;
                        	invoiceAddress.setBuyerOrderDate(StringEscapeUtils.escapeXml(buyerOrderDate));
                        }
                        
                        if(key.equalsIgnoreCase("rateContractNumber")){
                        	rateContractNumber =(String)value;
                        	invoiceAddress.setRateContractNumber(StringEscapeUtils.escapeXml(rateContractNumber));
                        }
                        if(key.equalsIgnoreCase("contractDate")){
                        	contractDate =(String)value;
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
							encodedBuyersInfo = StringEscapeUtils.escapeXml(buyersInfo);
							invoiceAddress.setBuyersInfo(encodedBuyersInfo);
						}
						// periodOfWork is stored unescaped because the caller parses it as a date;
						// it is escaped only where it is written into the narration.
						if(key.equalsIgnoreCase("periodOfWork")){
							periodOfWork =(String)value;
							invoiceAddress.setPeriodOfWork(periodOfWork);
						}
					}
					// One object per set keeps the shape the caller iterates (list of sets) even
					// though each set has a single element.
					addressSet.add(invoiceAddress);
					invoiceAddressList.add(addressSet);
			}
	return invoiceAddressList;
	}

	/**
	 * Builds one TallyLineItems per item map, each in its own set, in input order. Item name,
	 * description and sales ledger are escaped for XML. Quantity must be an Integer and rate a
	 * Double, or the casts throw.
	 */
	public List<Set<TallyLineItems>> getListItem(
			List<Map<String, Object>> items) {
		String stockItems = "";
		int quantity = 0;
		double rate = 0.000;
		String unit = "";
		Object value = null;
		String description = "";
		String salesLedger = "";
		String encodeStockItems = null;
		String encodeDescription = null;
		String encodeSalesLedger = null;
		List<Set<TallyLineItems>> tallyList = new ArrayList<Set<TallyLineItems>>();
		for (Map<String, Object> map : items) {
			Set<TallyLineItems> lineItems = new HashSet<TallyLineItems>();
			TallyLineItems lineItemsEntity = new TallyLineItems();
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				String key = entry.getKey();
				value = entry.getValue();
				if (key.equalsIgnoreCase("itemName")) {
					stockItems = (String) value;
					if(stockItems!=null)
					{
						 encodeStockItems = StringEscapeUtils.escapeXml(stockItems);
						 lineItemsEntity.setItemName(encodeStockItems);
					}
				}

				// A zero quantity is not copied onto the entity, so the entity keeps whatever
				// default TallyLineItems has.
				if (key.equalsIgnoreCase("quantity")) {
					quantity = (Integer) value;
					if(quantity!=0)
					{
						lineItemsEntity.setQuantity(quantity);
					}

				}
				if (key.equalsIgnoreCase("description")) {
					description = (String) value;
					if(description!=null)
					{
						encodeDescription = StringEscapeUtils.escapeXml(description);
						lineItemsEntity.setDescription(encodeDescription);
					}
				}

				// A zero rate is likewise skipped; manipulateInventoryItems later drops items
				// whose quantity or rate is zero.
				if (key.equalsIgnoreCase("rate")) {
					rate = (Double) value;
					if ( rate!=0 ) {
					    lineItemsEntity.setRate(rate);
					}

				}
				if (key.equalsIgnoreCase("uom")) {
					unit = (String) value;
					if(unit != null){
				     lineItemsEntity.setUom(unit);
					}
				}
				if(key.equalsIgnoreCase("salesLedger"))
				{
					salesLedger =(String)value;
					if(salesLedger !=null)
					{
						encodeSalesLedger = StringEscapeUtils.escapeXml(salesLedger);
						lineItemsEntity.setSalesLedger(encodeSalesLedger);
					}
				}
			}
			lineItems.add(lineItemsEntity);
			tallyList.add(lineItems);
		}
		return tallyList;
	}
	
	
	/**
	 * Renders each line item as an ALLINVENTORYENTRIES.LIST fragment with its stock item,
	 * quantity, godown batch allocation, sales-ledger accounting allocation and service-tax
	 * breakdown. One list is returned per input set, and a list can be empty.
	 */
	public List<List<String>> manipulateInventoryItems(
			List<Set<TallyLineItems>> lineItems, String godown, int orderNo, String salesAccount, 
			String taxName, String dutyLedger, String invoiceNumber, String serviceTaxLedger, String swachBharatLedger) {
		List<List<String>> setList = new ArrayList<List<String>>();
		// An empty input returns the same empty list as the else branch, so callers always get a
		// non-null list.
		if(!lineItems.isEmpty()&&!lineItems.isEmpty())
		{
		for (Set<TallyLineItems> tallyLineItems : lineItems) {
			List<String> allInventoriesList = new ArrayList<String>();
			for (TallyLineItems items : tallyLineItems) {
				String stockItems = items.getItemName();
				String description = items.getDescription();
				DecimalFormat df2 = new DecimalFormat("###.####"); 
				// Strips a fixed service-category phrase from the description, replacing it with a
				// space. Description otherwise only serves as a required-field check.
				if (description != null)
				description = description.replace("(Service : Information Technology Software Service)", " ");
				String salesLedger = items.getSalesLedger();
				int quantity = items.getQuantity();

				// The rate is cut to four decimals before use, so the RATE element and the amount
				// use the same rounded value.
				double rate = Double.valueOf(df2.format(items.getRate())); 

				Random rand = new Random();
				
				orderNo = rand.nextInt(5) + orderNo;
				String xml = "";
				// An item needs a name, a description and non-zero quantity and rate; otherwise it
				// produces no fragment and is absent from the voucher total.
				if (stockItems != null && description != null && quantity != 0
						&& rate != 0) {
					// Example: rate 250.125 and quantity 4 give amount 1000.5, service tax 140.07
					// and totalAmount 1140.57. The voucher recomputes tax from the summed amounts,
					// so the 14% used here and there must stay in step.
					double amount = Double.valueOf(df2.format(rate * quantity));
					
					double serviceTaxAmount = Double.valueOf(df2.format(0.14 * amount));
					double swachBharatAmount = Double.valueOf(df2.format(0.005 *amount)).doubleValue();
					double totalAmount = Double.valueOf(df2.format(amount + serviceTaxAmount));
					
					// The same amount goes to the item, its batch allocation and its ledger
					// allocation. totalAmount (amount plus tax) is the Bill Value assessable
					// amount, while the Output Service Tax subcategory carries amount as
					// assessable and serviceTaxAmount as tax. Quantities are written with a
					// leading space.
					xml = "<ALLINVENTORYENTRIES.LIST>"    
							+ "<BASICUSERDESCRIPTION.LIST TYPE=\"String\">"
				            + "<BASICUSERDESCRIPTION>Of Domestic &amp; Commercial Consumers</BASICUSERDESCRIPTION>"
				            +"</BASICUSERDESCRIPTION.LIST>"
							+"<STOCKITEMNAME>"+stockItems+"</STOCKITEMNAME>"
							+"<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
							+"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"
							+"<ISAUTONEGATE>No</ISAUTONEGATE>"
							+"<ISCUSTOMSCLEARANCE>No</ISCUSTOMSCLEARANCE>"
							+"<ISTRACKCOMPONENT>No</ISTRACKCOMPONENT>"
							+"<ISTRACKPRODUCTION>No</ISTRACKPRODUCTION>"
							+"<ISPRIMARYITEM>No</ISPRIMARYITEM>" 
							+"<ISSCRAP>No</ISSCRAP>" 
							+"<RATE>"+rate+"</RATE>" 
							+"<AMOUNT>"+amount+"</AMOUNT>" 
							+"<ACTUALQTY>"+" "+quantity+"</ACTUALQTY>"
							+"<BILLEDQTY>"+" "+quantity+"</BILLEDQTY>"
							+"<BATCHALLOCATIONS.LIST>"
							+"<GODOWNNAME>"+godown+"</GODOWNNAME>"
							+"<BATCHNAME>Primary Batch</BATCHNAME>"
							+"<DESTINATIONGODOWNNAME>"+godown+"</DESTINATIONGODOWNNAME>"
							+"<INDENTNO/>"
							+"<ORDERNO/>"
							+"<TRACKINGNUMBER/>"
							+"<DYNAMICCSTISCLEARED>No</DYNAMICCSTISCLEARED>"
							+"<AMOUNT>"+amount+"</AMOUNT>"
							+"<ACTUALQTY>"+" "+quantity+"</ACTUALQTY>"
							+"<BILLEDQTY>"+" "+quantity+"</BILLEDQTY>"
							+"</BATCHALLOCATIONS.LIST>"
							+"<ACCOUNTINGALLOCATIONS.LIST>"
							+"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">"
							+"<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
							+"</OLDAUDITENTRYIDS.LIST>"
							+"<LEDGERNAME>"+salesLedger+"</LEDGERNAME>"
							+"<GSTCLASS/>"
							+"<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
							+"<LEDGERFROMITEM>No</LEDGERFROMITEM>"
							+"<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
							+"<ISPARTYLEDGER>No</ISPARTYLEDGER>"
							+"<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"
							+"<AMOUNT>"+amount+"</AMOUNT>"
							+"<TAXOBJECTALLOCATIONS.LIST>"
							+"<CATEGORY>Information Technology Software Service</CATEGORY>"
							+"<TAXTYPE>Service Tax</TAXTYPE>"
							+"<TAXNAME>Sale/"+invoiceNumber+"</TAXNAME>"
							+"<PARTYLEDGER>"+dutyLedger+"</PARTYLEDGER>"
							+"<NATUREOFSERVICE>Taxable</NATUREOFSERVICE>"
							+"<REFTYPE>New Ref</REFTYPE>"
							+"<ISOPTIONAL>No</ISOPTIONAL>"
							+"<ISPANVALID>No</ISPANVALID>"
							+"<ZERORATED>No</ZERORATED>"
							+"<EXEMPTED>No</EXEMPTED>"
							+"<ISSPECIALRATE>No</ISSPECIALRATE>"
							+"<ISDEDUCTNOW>No</ISDEDUCTNOW>"
							+"<ISPANNOTAVAILABLE>No</ISPANNOTAVAILABLE>"
							+"<ISSUPPLEMENTARY>No</ISSUPPLEMENTARY>"
							+"<ISPUREAGENT>No</ISPUREAGENT>"
							+"<SUBCATEGORYALLOCATION.LIST>"
							+"<STOCKITEMNAME>"+stockItems+"</STOCKITEMNAME>"
							+"<SUBCATEGORY>Bill Value</SUBCATEGORY>"
							+"<DUTYLEDGER>"+dutyLedger+"</DUTYLEDGER>"
							+"<ASSESSABLEAMOUNT>"+totalAmount+"</ASSESSABLEAMOUNT>"
							+"<REALISEDASSESSABLEAMOUNT>"+totalAmount+"</REALISEDASSESSABLEAMOUNT>"
							+"</SUBCATEGORYALLOCATION.LIST>"
							+"<SUBCATEGORYALLOCATION.LIST>"
							+"<STOCKITEMNAME>"+stockItems+"</STOCKITEMNAME>"
							+"<SUBCATEGORY>Service Amount</SUBCATEGORY>"
							+"<DUTYLEDGER>"+dutyLedger+"</DUTYLEDGER>"
							+"<SUBCATZERORATED>No</SUBCATZERORATED>"
							+"<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"
							+"<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"
							+"<ASSESSABLEAMOUNT>"+amount+"</ASSESSABLEAMOUNT>"
							+"<REALISEDASSESSABLEAMOUNT>"+amount+"</REALISEDASSESSABLEAMOUNT>"
							+"</SUBCATEGORYALLOCATION.LIST>"
							+"<SUBCATEGORYALLOCATION.LIST>"
							+"<STOCKITEMNAME>"+stockItems+"</STOCKITEMNAME>"
							+"<SUBCATEGORY>Abatement</SUBCATEGORY>"
							+"<DUTYLEDGER>"+dutyLedger+"</DUTYLEDGER>"
							+"<SUBCATZERORATED>No</SUBCATZERORATED>"
							+"<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"
							+"<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"
							+"</SUBCATEGORYALLOCATION.LIST>"
							+"<SUBCATEGORYALLOCATION.LIST>"
							+"<STOCKITEMNAME>"+stockItems+"</STOCKITEMNAME>"
							+"<SUBCATEGORY>Expenses</SUBCATEGORY>"
							+"<DUTYLEDGER>"+dutyLedger+"</DUTYLEDGER>"
							+"<SUBCATZERORATED>No</SUBCATZERORATED>"
							+"<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"
							+"<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"
							+"</SUBCATEGORYALLOCATION.LIST>"
							+"<SUBCATEGORYALLOCATION.LIST>"
							+"<STOCKITEMNAME>"+stockItems+"</STOCKITEMNAME>" 
							+"<SUBCATEGORY>Output Service Tax</SUBCATEGORY>"
							+"<DUTYLEDGER>"+serviceTaxLedger+"</DUTYLEDGER>" 
							+"<TAXRATE> 14</TAXRATE>"
							+"<SUBCATZERORATED>No</SUBCATZERORATED>"
							+"<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"
							+"<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"
							+"<ASSESSABLEAMOUNT>"+amount+"</ASSESSABLEAMOUNT>"
							+"<REALISEDASSESSABLEAMOUNT>"+amount+"</REALISEDASSESSABLEAMOUNT>"
							+"<TAX>"+serviceTaxAmount+"</TAX>"
							+"</SUBCATEGORYALLOCATION.LIST>" 
							+"</TAXOBJECTALLOCATIONS.LIST>"
							+"</ACCOUNTINGALLOCATIONS.LIST>"
					        +"</ALLINVENTORYENTRIES.LIST>";
					allInventoriesList.add(xml);
				}
			}

			// Every set's list is added, even an empty one, so the result has one list per input
			// set.
			if (allInventoriesList != null) {
				setList.add(allInventoriesList);
			}

		}
		return setList;
		}
		else
		{
			return setList;
		}
		
	}

}
