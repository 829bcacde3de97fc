/*
 * Builds a sales-invoice import request as XML, posts it to an accounting server through
 * CommonTally, and turns the server's reply into a message for the caller. createSalesVoucher is
 * the entry point. It first turns the raw item maps into TallyLineItems with getListItem, then has
 * manipulateInventoryItems render one inventory-entry fragment per valid item. Next it reparses
 * those fragments to total their amounts and derives the 14% and two 0.5% tax lines from that
 * total. The header, ledger entries and round-off entry come from the address maps read by
 * getInvoiceAddress; the whole envelope is then sent and its response counts decide the returned
 * text.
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
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.representation.Representation;

/**
 * Holds no fields, so every call works only on its arguments and local values, and separate calls
 * share nothing.
 */
public class InvoiceTallyForWBKrishiKalyan {

	/**
	 * Returns a user-facing status string rather than throwing for server-side rejections; only
	 * connection or parsing failures inside CommonTally, or a malformed amount, propagate as
	 * exceptions. The caller must pass item maps whose "quantity" is an Integer and "rate" a
	 * Double, because getListItem casts them directly.
	 */
	public String createSalesVoucher(String remoteId, String dutyLedger,
			List<Map<String, Object>> itemsList, String voucherType,
			String companyName, String godown, String taxName, int orderNo,
			int masterId, String invoiceNumber, String salesAccount,
			Date invoiceDateinDateFormat, String utildate,
			String voucherKey, String portNo, String ipAddress, String userId,
			String password, List<Map<String, Object>> addrsssList,
			String serviceTaxLedger, String swachBharatLedger,
			String krishiKalyanLedger) throws Exception {
		System.out
				.println("inside createSalesVoucher method serviceTaxLedger "
						+ serviceTaxLedger);

		// Every string spliced into the XML below is escaped here exactly once; address and item
		// fields are escaped inside their own helpers instead, so they must not be escaped again
		// in this method.
		invoiceNumber = StringEscapeUtils.escapeXml(invoiceNumber);
		dutyLedger = StringEscapeUtils.escapeXml(dutyLedger);
		godown = StringEscapeUtils.escapeXml(godown);
		salesAccount = StringEscapeUtils.escapeXml(salesAccount);
		password = StringEscapeUtils.escapeXml(password);
		userId = StringEscapeUtils.escapeXml(userId);
		taxName = StringEscapeUtils.escapeXml(taxName);
		voucherKey = StringEscapeUtils.escapeXml(voucherKey);
		swachBharatLedger = StringEscapeUtils.escapeXml(swachBharatLedger);
		krishiKalyanLedger = StringEscapeUtils.escapeXml(krishiKalyanLedger);
		remoteId = StringEscapeUtils.escapeXml(remoteId);
		voucherType = StringEscapeUtils.escapeXml(voucherType);
		serviceTaxLedger = StringEscapeUtils.escapeXml(serviceTaxLedger);
		utildate = StringEscapeUtils.escapeXml(utildate);
		// The raw companyName is kept for the plain-text status messages and the company
		// comparison further down, while the escaped copy goes only into the XML.
		String companyNameXml = StringEscapeUtils.escapeXml(companyName);

		// Sum of the inventory entry amounts; the three tax lines, the party total and the
		// round-off entry are all derived from it.
		double totalMaterialCost = 0d;
		// Closing half of the envelope: it ends the voucher and its message, then appends a second
		// message carrying remote company info before closing the request, body and envelope. It
		// is appended after the inventory XML, so the voucher element opened in firstSalesPart is
		// closed here.
		String lastSalesPart = "</VOUCHER></TALLYMESSAGE>"
				+ "<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">" + "<COMPANY>"
				+ "<REMOTECMPINFO.LIST MERGE=\"Yes\">" + "<NAME>" + remoteId
				+ "</NAME>" + "<REMOTECMPNAME>" + companyNameXml
				+ "</REMOTECMPNAME>"
				+ "<REMOTECMPSTATE>Karnataka</REMOTECMPSTATE>"
				+ "</REMOTECMPINFO.LIST>" + "</COMPANY>" + "</TALLYMESSAGE>"
				+ "</REQUESTDATA>" + "</IMPORTDATA>" + "</BODY>"
				+ "</ENVELOPE>";

		// Each input map becomes a one-element set inside the returned list, so list order follows
		// itemsList order.
		List<Set<TallyLineItems>> lineItems = getListItem(itemsList);
		System.out.println("lineItems size = " + lineItems.size());


		// Items missing a name or description, or with zero quantity or rate, produce no fragment
		// here, so they contribute neither to the XML nor to totalMaterialCost.
		List<List<String>> allInventoriesXML= manipulateInventoryItems(lineItems, godown, orderNo,
				salesAccount, taxName, dutyLedger, serviceTaxLedger,swachBharatLedger,krishiKalyanLedger);

		System.out.println("allInventoriesXML size : "+allInventoriesXML.size());
		String inventoryXml="";
		String XMLSales=null;
		// sb is never reset, so after the loops inventoryXml holds the fragments of every item
		// from every inner list, in order; an empty result leaves inventoryXml as "".
		String itemsSoFar = "";
		StringBuilder sb = new StringBuilder();
		for(List<String> list : allInventoriesXML){
			for (int i=0; i< list.size(); i++){
				sb.append(list.get(i));
				itemsSoFar = sb.toString();
			}
			inventoryXml=itemsSoFar;
		}

		CommonTally commonTally=new CommonTally();

		// Wrapping the fragments in a single VOUCHER element gives the parser one root element to
		// read the entries from.
		StringBuilder sbuilder=new StringBuilder("<VOUCHER>");
		sbuilder.append(inventoryXml);
		sbuilder.append("</VOUCHER>");

		// Reparses the generated fragments so the total is read back from the same AMOUNT values
		// that are sent to the server.
		Voucher voucher=commonTally.getInventories(sbuilder.toString());
		List<AllInventoriesEntriesList> allInventoriesEntriesLists=voucher.getAllInventoriesEntriesLists();
		for(AllInventoriesEntriesList allInventoriesEntriesList:allInventoriesEntriesLists){
			String amount=allInventoriesEntriesList.getAmount();
			// An AMOUNT that is null or not a number aborts the whole call here, before anything
			// is sent.
			totalMaterialCost=totalMaterialCost+Double.parseDouble(amount.trim());
		}
		
			// Used with Double.valueOf to round each derived amount to at most four fractional
			// digits before it is written or compared.
			DecimalFormat df2 = new DecimalFormat("###.####");
			   
		   // Service tax is 14% of the material cost, and the two cess lines are 0.5% each; for a
		   // cost of 1000 these give 140, 5 and 5, so totalAmount becomes 1150.
		   double serviceTaxAmountOut =Double.valueOf(df2.format(0.140*totalMaterialCost));
		   double swachBharatTaxAmountOut= Double.valueOf(df2.format(0.005*totalMaterialCost));
		   double krishiKalyanAmountOut =Double.valueOf(df2.format(0.005*totalMaterialCost));
		   double totalAmount= Double.valueOf(df2.format(totalMaterialCost+serviceTaxAmountOut+swachBharatTaxAmountOut+krishiKalyanAmountOut));
		   
		   // Math.round gives the nearest whole number, which becomes the party ledger amount. For
		   // example, a cost of 1234.56 gives taxes 172.8384, 6.1728 and 6.1728, a totalAmount of
		   // 1419.744 and a roundOff of 1420.
		   double roundOff = Double.valueOf(df2.format(Math.round(totalAmount))); 
		   // Difference between the exact and the rounded total; in the 1419.744 example this is
		   // -0.256, which the round-off branch below flips in sign.
		   double roundOffOutAmount = Double.valueOf(df2.format(totalAmount-roundOff));


		// Human-readable date and time used for both the invoice and the removal timestamps.
		DateFormat tallyDateFormat = new SimpleDateFormat("dd-MMM-yyyy 'at' HH:mm ");
		String tallyDate = tallyDateFormat.format(invoiceDateinDateFormat);

		// Compact yyyyMMdd form written to EFFECTIVEDATE, while DATE uses the caller-supplied
		// utildate string.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String invoiceDate = dateFormat.format(invoiceDateinDateFormat);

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

		Random rand = new Random();
		// Each ID is masterId plus a fixed base plus a small random offset: 0 to 4 for mastId and
		// voucherId, 0 to 2 for alterId. With masterId 10, mastId falls between 86911 and 86915.
		int mastId = rand.nextInt(5) + 86901 + masterId;
		int alterId = rand.nextInt(3) + 120041 + masterId;
		int voucherId = rand.nextInt(5) + 8262240 + masterId;
		// Address values come back already XML-escaped, so they are spliced into firstSalesPart as
		// they are.
		List<Set<InvoiceAddress>> invoiceAddress = getInvoiceAddress(addrsssList);

		// Later maps overwrite earlier ones, so only the values of the last address map are used.
		// With an empty list every field stays null, and string concatenation writes the text
		// "null" into the XML.
		for (Set<InvoiceAddress> invoiceAddressSet : invoiceAddress) {
			for (InvoiceAddress invoiceAddressDetails : invoiceAddressSet) {
				buyerOrderNumber = invoiceAddressDetails.getBuyerOrderNumber();
				buyerOrderDate = invoiceAddressDetails.getBuyerOrderDate();
				customerCareCenter = invoiceAddressDetails
						.getCustomerCareCenter();
				division = invoiceAddressDetails.getDivision();
				zone = invoiceAddressDetails.getZone();
				dispathDocNo = invoiceAddressDetails.getDispathDocNo();
				destination = invoiceAddressDetails.getDestination();
				buyersInfo = invoiceAddressDetails.getBuyersInfo();
				periodOfWork = invoiceAddressDetails.getPeriodOfWork();
				rateContractNumber = invoiceAddressDetails.getRateContractNumber();
				contractDate = invoiceAddressDetails.getContractDate();
			}
		}

		String invoicePeriodDate = periodOfWork;
		// Opening half of the envelope with the voucher header. The party ledger is debited with
		// the negated rounded total, in both its entry and its bill allocation, and the service
		// tax and two cess ledgers are credited with the amounts computed above. The round-off
		// entry and the inventory entries are appended after this string.
		String firstSalesPart = "<ENVELOPE>" + "<HEADER>"
				+ "<TALLYREQUEST>Import Data</TALLYREQUEST>" + "</HEADER>"
				+ "<BODY>" + "<IMPORTDATA>" + "<REQUESTDESC>"
				+ "<REPORTNAME>Vouchers</REPORTNAME>" + "<STATICVARIABLES> "
				+ "<SVCURRENTCOMPANY>" + companyNameXml + "</SVCURRENTCOMPANY>"
				+ "</STATICVARIABLES>" + "</REQUESTDESC>" + "<REQUESTDATA>"
				+ "<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">" + "<VOUCHER REMOTEID=\""
				+ remoteId + "\" VCHKEY=\"" + voucherKey + "\" VCHTYPE=\""
				+ voucherType
				+ "\" ACTION=\"Create\" OBJVIEW=\"Invoice Voucher View\">"
				+ "<BASICBUYERADDRESS.LIST TYPE=\"String\">"
				+ "<BASICBUYERADDRESS>Example Power Utility</BASICBUYERADDRESS>"
				+ "<BASICBUYERADDRESS>Example Supply Board</BASICBUYERADDRESS>"
				+ "<BASICBUYERADDRESS>" + customerCareCenter
				+ ": Customer Care Center</BASICBUYERADDRESS> "
				+ "<BASICBUYERADDRESS>" + division
				+ " Town: Division</BASICBUYERADDRESS>"
				+ "<BASICBUYERADDRESS>" + zone + ": Zone</BASICBUYERADDRESS>"
				+ "</BASICBUYERADDRESS.LIST>"
				+ "<BASICORDERTERMS.LIST TYPE=\"String\">"
				+ "<BASICORDERTERMS>Encl:</BASICORDERTERMS>"
				+ "<BASICORDERTERMS>1.EPF Statements &amp; FPF Challans</BASICORDERTERMS>"
				+ "<BASICORDERTERMS>2. ESIC statements &amp; ESIC Challans ,Medicalim Stmts</BASICORDERTERMS>"
				+ "<BASICORDERTERMS>3.Salary Paid Through Bank</BASICORDERTERMS>"
				+ "<BASICORDERTERMS>4.wage Sheet</BASICORDERTERMS>"
				+ "<BASICORDERTERMS>5.Copy of the attendance Register</BASICORDERTERMS>"
				+ "<BASICORDERTERMS>6.Monthly Report</BASICORDERTERMS> "
				+ "</BASICORDERTERMS.LIST>"
				+ "<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">"
				+ "<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
				+ "</OLDAUDITENTRYIDS.LIST>" + "<DATE>" + utildate + "</DATE>"
				+ "<GUID>" + remoteId + "</GUID>"
				+ "<NARRATION>For the month of " + periodOfWork
				+ "</NARRATION>" + "<PARTYNAME>" + buyersInfo + ",</PARTYNAME>"
				+ "<VOUCHERTYPENAME>" + voucherType + "</VOUCHERTYPENAME>"
				+ "<VOUCHERNUMBER>" + invoiceNumber + "</VOUCHERNUMBER>"
				+ "<REFERENCE>" + invoiceNumber + "</REFERENCE>"
				+ "<PARTYLEDGERNAME>" + dutyLedger + "</PARTYLEDGERNAME>"
				+ "<BASICBASEPARTYNAME>" + dutyLedger
				+ "</BASICBASEPARTYNAME>"
				+ "<FBTPAYMENTTYPE>Default</FBTPAYMENTTYPE>"
				+ "<PERSISTEDVIEW>Invoice Voucher View</PERSISTEDVIEW>"
				+ "<BASICBUYERNAME>THE STATION MANAGER</BASICBUYERNAME>"
				+ "<BASICSHIPDOCUMENTNO>" + dispathDocNo
				+ "</BASICSHIPDOCUMENTNO>" + "<BASICFINALDESTINATION>"
				+ destination + "</BASICFINALDESTINATION>" + "<BASICORDERREF>"
				+ rateContractNumber + " DT " + contractDate + "</BASICORDERREF>"
				+ "<BASICDATETIMEOFINVOICE>" + tallyDate
				+ "</BASICDATETIMEOFINVOICE>" + "<BASICDATETIMEOFREMOVAL>"
				+ tallyDate + "</BASICDATETIMEOFREMOVAL>" + "<ENTEREDBY>"
				+ userId + "</ENTEREDBY>" + "<DIFFACTUALQTY>No</DIFFACTUALQTY>"
				+ "<AUDITED>No</AUDITED>" + "<FORJOBCOSTING>No</FORJOBCOSTING>"
				+ "<ISOPTIONAL>No</ISOPTIONAL>" + "<EFFECTIVEDATE>"
				+ invoiceDate + "</EFFECTIVEDATE>"
				+ "<ISFORJOBWORKIN>No</ISFORJOBWORKIN>"
				+ "<ALLOWCONSUMPTION>No</ALLOWCONSUMPTION>"
				+ "<USEFORINTEREST>No</USEFORINTEREST>"
				+ "<USEFORGAINLOSS>No</USEFORGAINLOSS>"
				+ "<USEFORGODOWNTRANSFER>No</USEFORGODOWNTRANSFER>"
				+ "<USEFORCOMPOUND>No</USEFORCOMPOUND>" + "<ALTERID>"
				+ alterId + "</ALTERID>"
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
				+ "<ISCOSTCENTRE>No</ISCOSTCENTRE>"
				+ "<ISSTXNONREALIZEDVCH>No</ISSTXNONREALIZEDVCH>"
				+ "<ISEXCISEMANUFACTURERON>No</ISEXCISEMANUFACTURERON>"
				+ "<ISBLANKCHEQUE>No</ISBLANKCHEQUE>"
				+ "<ISVOID>No</ISVOID>"
				+ "<ISONHOLD>No</ISONHOLD>"
				+ "<ISDELETED>No</ISDELETED>"
				+ "<ASORIGINAL>No</ASORIGINAL>"
				+ "<VCHISFROMSYNC>No</VCHISFROMSYNC>" + "<MASTERID>" + mastId
				+ "</MASTERID>" + "<VOUCHERKEY>" + voucherId + "</VOUCHERKEY>"
				+ "<INVOICEDELNOTES.LIST>" + "<BASICSHIPDELIVERYNOTE>"
				+ invoicePeriodDate + "</BASICSHIPDELIVERYNOTE>"
				+ "</INVOICEDELNOTES.LIST>" + "<INVOICEORDERLIST.LIST>"
				+ "<BASICORDERDATE>" + buyerOrderDate + "</BASICORDERDATE>"
				+ "<BASICPURCHASEORDERNO>" + buyerOrderNumber
				+ "&#13;&#10;</BASICPURCHASEORDERNO>"
				+ "</INVOICEORDERLIST.LIST>" + "<LEDGERENTRIES.LIST>"
				+ "<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">"
				+ "<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
				+ "</OLDAUDITENTRYIDS.LIST>" + "<LEDGERNAME>" + dutyLedger
				+ "</LEDGERNAME>" + "<GSTCLASS/>"
				+ "<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>"
				+ "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
				+ "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
				+ "<ISPARTYLEDGER>Yes</ISPARTYLEDGER>"
				+ "<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>"
				+ "<AMOUNT>" + "-" + BigDecimal.valueOf(roundOff).toPlainString() + "</AMOUNT>"
				+ "<BILLALLOCATIONS.LIST>" + "<NAME>" + invoiceNumber
				+ "</NAME>" + "<BILLTYPE>New Ref</BILLTYPE>"
				+ "<TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>"
				+ "<AMOUNT>" + "-" + BigDecimal.valueOf(roundOff).toPlainString() + "</AMOUNT>"
				+ "</BILLALLOCATIONS.LIST>" + "</LEDGERENTRIES.LIST>"
				+ "<LEDGERENTRIES.LIST>"
				+ "<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">"
				+ " <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
				+ "</OLDAUDITENTRYIDS.LIST>"
				+ "<BASICRATEOFINVOICETAX.LIST TYPE=\"Number\">"
				+ "<BASICRATEOFINVOICETAX> 14</BASICRATEOFINVOICETAX>"
				+ "</BASICRATEOFINVOICETAX.LIST>" + "<LEDGERNAME>"
				+ serviceTaxLedger + "</LEDGERNAME>" + "<GSTCLASS/>"
				+ "<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
				+ "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
				+ "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
				+ "<ISPARTYLEDGER>No</ISPARTYLEDGER>"
				+ "<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"
				+ "<AMOUNT>" + serviceTaxAmountOut + "</AMOUNT>"
				+ "</LEDGERENTRIES.LIST>" + "<LEDGERENTRIES.LIST>"
				+ "<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">"
				+ " <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
				+ "</OLDAUDITENTRYIDS.LIST>"
				+ "<BASICRATEOFINVOICETAX.LIST TYPE=\"Number\">"
				+ "<BASICRATEOFINVOICETAX>0.5</BASICRATEOFINVOICETAX>"
				+ "</BASICRATEOFINVOICETAX.LIST>" + "<LEDGERNAME>"
				+ swachBharatLedger + "</LEDGERNAME>" + "<GSTCLASS/>"
				+ "<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
				+ "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
				+ "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
				+ "<ISPARTYLEDGER>No</ISPARTYLEDGER>"
				+ "<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"
				+ "<AMOUNT>" + swachBharatTaxAmountOut + "</AMOUNT>"
				+ "</LEDGERENTRIES.LIST>" + "<LEDGERENTRIES.LIST>"
				+ "<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">"
				+ " <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
				+ "</OLDAUDITENTRYIDS.LIST>"
				+ "<BASICRATEOFINVOICETAX.LIST TYPE=\"Number\">"
				+ "<BASICRATEOFINVOICETAX>0.5</BASICRATEOFINVOICETAX>"
				+ "</BASICRATEOFINVOICETAX.LIST>" + "<LEDGERNAME>"
				+ krishiKalyanLedger + "</LEDGERNAME>" + "<GSTCLASS/>"
				+ "<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
				+ "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
				+ "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
				+ "<ISPARTYLEDGER>No</ISPARTYLEDGER>"
				+ "<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"
				+ "<AMOUNT>" + krishiKalyanAmountOut + "</AMOUNT>"
				+ "</LEDGERENTRIES.LIST>" + "";
		
		// ledger entry that balances the voucher against the rounded total
		String roundoff ="";
		// The round-off entry makes the credits add up to the rounded party amount. For 1419.744
		// rounded to 1420, the offset becomes 0.256 and the credits 1234.56 + 172.8384 + 6.1728 +
		// 6.1728 + 0.256 equal 1420.
		if(roundOff>totalAmount){
			// The "=-" assigns the negated value; it is not a compound subtraction.
			roundOffOutAmount =- roundOffOutAmount;
			roundoff= "<LEDGERENTRIES.LIST>" +
					"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>" +
					"<LEDGERNAME>"+"Round Off"+"</LEDGERNAME><GSTCLASS/><ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
					+ "<LEDGERFROMITEM>No</LEDGERFROMITEM><REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
					+ "<ISPARTYLEDGER>No</ISPARTYLEDGER><ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE> <AMOUNT>"+roundOffOutAmount+"</AMOUNT>"
					+ "</LEDGERENTRIES.LIST>";
		}else if(roundOff<totalAmount){
			// Here the exact total exceeds the rounded one, so the positive difference becomes a
			// negative credit. For a total of 1419.3 rounded to 1419, the entry amount is -0.3.
			roundOffOutAmount =- roundOffOutAmount;
			roundoff= "<LEDGERENTRIES.LIST>" +
					"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>" +
					"<LEDGERNAME>"+"Round Off"+"</LEDGERNAME><GSTCLASS/><ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
					+ "<LEDGERFROMITEM>No</LEDGERFROMITEM><REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
					+ "<ISPARTYLEDGER>No</ISPARTYLEDGER><ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE> <AMOUNT>"+roundOffOutAmount+"</AMOUNT>"
					+ "</LEDGERENTRIES.LIST>";
		}else{
			// When the total is already whole, as in the 1000 → 1150 example, a Round Off entry is
			// still emitted with amount 0.0.
			roundOffOutAmount=0.0;
					roundoff= "<LEDGERENTRIES.LIST>" +
					"<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>" +
					"<LEDGERNAME>"+"Round Off"+"</LEDGERNAME><GSTCLASS/><ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
					+ "<LEDGERFROMITEM>No</LEDGERFROMITEM><REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
					+ "<ISPARTYLEDGER>No</ISPARTYLEDGER><ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE> <AMOUNT>"+roundOffOutAmount+"</AMOUNT>"
					+ "</LEDGERENTRIES.LIST>";
		}
		
		// Order matters: ledger entries, then round-off, then inventory entries, then the closing
		// part; lastSalesPart closes the voucher that firstSalesPart opened.
		firstSalesPart +=roundoff;
		
		
		XMLSales = firstSalesPart
				+ inventoryXml
				+ lastSalesPart;
		
		
		// Builds the request with the escaped credentials, sends it and extracts the response
		// body; a null representation means no usable reply came back.
		Request request = commonTally.getAllRequest(XMLSales, portNo, ipAddress, userId, password);
		Response response = commonTally.getTallyReponse(request);
		Representation representation = commonTally.executeRequest(response);

		// Both branches build the same text, so the company-name comparison does not change the
		// message returned when the server gives no reply.
		String loadCmp = null;
		if (companyName.equalsIgnoreCase("Acme Traders"
				+ " Ltd 14-15")) {
			loadCmp = "Please start 'LanmeNo' server and load company "
					+ companyName;	
		}else{
			loadCmp = "Please start 'LanmeNo' server and load company "
				+ companyName;	
		}

		if (representation == null) {
			return loadCmp;
		}

		// Parses the reply into counts and a line error before the representation is released,
		// since its text is read only once here.
		String outputTest = representation.getText();
		ResponseTally responseTally = commonTally.getResponse(outputTest);
		representation.release();

		String lineerror = responseTally.getLineerror();
		int created = responseTally.getCreated();
		int altered = responseTally.getAltered();
		int errors = responseTally.getErrors();
		String dateIssue = "Voucher date should be the 1'st of the current month!";
		String success = "Invoice Successfully Posted To Account";
		String errorsinline = "Please load the company " + companyName
				+ " in tally server";

		// A line error reported by the server is returned verbatim and takes priority over the
		// count checks below.
		if (lineerror != null) {
			return lineerror;
		}

		// A single created voucher, or one or two altered ones, counts as success. Zero or one
		// error with nothing created yields the date message, and any other combination of counts
		// yields the load-the-company message.
		if (created == 1 || altered == 1 || altered == 2) {
			return success;
		} else if ((errors == 0 || errors == 1) && created == 0 && lineerror == null) {
			return dateIssue;
		} else if ((errors == 1 || errors == 2) && lineerror != null) {
			return lineerror;
		} else if (lineerror == null || lineerror.equalsIgnoreCase("Could not set &apos;"
				+ "SVCurrentCompany&apos; to &apos;" + companyName
				+ "&apos;")) {
			return errorsinline;
		} else {
			return lineerror;
		}

	}

	/**
	 * Converts each address map into an InvoiceAddress wrapped in its own one-element set,
	 * escaping every recognised value for XML. Keys are matched case-insensitively, unknown keys
	 * are ignored, and values must be Strings or the cast throws.
	 */
	private List<Set<InvoiceAddress>> getInvoiceAddress(List<Map<String, Object>> addrsssList) {
		List<Set<InvoiceAddress>> invoiceAddressList = new ArrayList<Set<InvoiceAddress>>();
		Set<InvoiceAddress> invoiceAddressSet = null;
		Object value=null;
		String key=null;
		String buyerOrderNumber=null;
		String buyerOrderDate=null;
		String customerCareCenter=null;
		String division=null;
		String zone=null;
		String dispathDocNo=null;
		String destination=null;
		String buyersInfo=null;
		String periodOfWork=null;
		String contractDate=null;
		String rateContractNumber=null;
		String encodeBuyerOrderNumber=null;
		String encodeBuyerInfo=null;
		String encodeDestination=null;
		String encodeRateContractNumber=null;
		// A new object is created per map, so a key missing from one map leaves that field at
		// whatever InvoiceAddress defaults to, not at the previous map's value.
		for(Map<String, Object> addressMap : addrsssList){
		invoiceAddressSet = new HashSet<InvoiceAddress>();
		InvoiceAddress invoiceAddress = new InvoiceAddress();
			for (Map.Entry<String, Object> entry : addressMap.entrySet())
			{
				key=entry.getKey();
			    value=entry.getValue();
			    if(key.equalsIgnoreCase("buyerOrderNumber")){
			    	buyerOrderNumber=(String)value;
			    	encodeBuyerOrderNumber=StringEscapeUtils.escapeXml(buyerOrderNumber);
			    	invoiceAddress.setBuyerOrderNumber(encodeBuyerOrderNumber);
				}
				if(key.equalsIgnoreCase("buyerOrderDate")){
					buyerOrderDate=(String)value;
					invoiceAddress.setBuyerOrderDate(StringEscapeUtils.escapeXml(buyerOrderDate));
				}
				
				if(key.equalsIgnoreCase("rateContractNumber")){
					rateContractNumber=(String)value;
					encodeRateContractNumber = StringEscapeUtils.escapeXml(rateContractNumber);
					invoiceAddress.setRateContractNumber(encodeRateContractNumber);
				}
				if(key.equalsIgnoreCase("contractDate")){
					contractDate=(String)value;
					invoiceAddress.setContractDate(StringEscapeUtils.escapeXml(contractDate));
				}
				
				if(key.equalsIgnoreCase("customerCareCenter")){
					customerCareCenter=(String)value;
					invoiceAddress.setCustomerCareCenter(StringEscapeUtils.escapeXml(customerCareCenter));
				}
				if(key.equalsIgnoreCase("division")){
					division=(String)value;
					invoiceAddress.setDivision(StringEscapeUtils.escapeXml(division));
				}
				if(key.equalsIgnoreCase("zone")){
					zone=(String)value;
					invoiceAddress.setZone(StringEscapeUtils.escapeXml(zone));
				}		
				if(key.equalsIgnoreCase("dispathDocNo")){
					dispathDocNo=(String)value;
					invoiceAddress.setDispathDocNo(StringEscapeUtils.escapeXml(dispathDocNo));
				}
				if(key.equalsIgnoreCase("destination")){
					destination=(String)value;
					encodeDestination=StringEscapeUtils.escapeXml(destination);
					invoiceAddress.setDestination(encodeDestination);
				}					
				if(key.equalsIgnoreCase("buyersInfo")){
					buyersInfo=(String)value;
					encodeBuyerInfo=StringEscapeUtils.escapeXml(buyersInfo);
					invoiceAddress.setBuyersInfo(encodeBuyerInfo);
				}		
				if(key.equalsIgnoreCase("periodOfWork")){
					periodOfWork=(String)value;
					invoiceAddress.setPeriodOfWork(StringEscapeUtils.escapeXml(periodOfWork));
				}						
			}
			// The set always holds exactly one address; the list keeps one set per input map in
			// input order.
			invoiceAddressSet.add(invoiceAddress);
			invoiceAddressList.add(invoiceAddressSet);
		}
		value=null;
		key=null;
		buyerOrderNumber=null;
		buyerOrderDate=null;
		customerCareCenter=null;
		division=null;
		zone=null;
		dispathDocNo=null;
		destination=null;
		buyersInfo=null;
		periodOfWork=null;
		contractDate=null;
		rateContractNumber=null;
		encodeBuyerOrderNumber=null;
		encodeBuyerInfo=null;
		encodeDestination=null;
		encodeRateContractNumber=null;
		return invoiceAddressList;
	}

	/**
	 * Turns raw item maps into TallyLineItems, one per map, each wrapped in its own single-element
	 * set. Name and description are XML-escaped, and uom is stored as is.
	 */
	public List<Set<TallyLineItems>> getListItem(
			List<Map<String, Object>> itemsList) {
		String itemName=null;
		int quantity=0;
		double rate=0.0;
		String uom=null;
		Object value=null;
		String key=null;
		String description=null;
		String encodeDescription=null;
		String encodeitemName=null;
		Set<TallyLineItems> lineItems = null;
		List<Set<TallyLineItems>> tallyList = new ArrayList<Set<TallyLineItems>>();
		TallyLineItems lineItemsEntity=null;
		// Null values of itemName, description or uom, and zero quantity or rate, are skipped, so
		// the entity keeps its defaults for those fields. manipulateInventoryItems later drops
		// such items.
		for(Map<String, Object> map : itemsList){
			lineItems = new HashSet<TallyLineItems>();
			lineItemsEntity = new TallyLineItems();
			for (Map.Entry<String, Object> entry : map.entrySet())
			{
			    key=entry.getKey();
			    value=entry.getValue();
			    if(key.equalsIgnoreCase("itemName")){
			    	itemName=(String)value;
			    	if(itemName!=null){
			    		encodeitemName=StringEscapeUtils.escapeXml(itemName);
			    		lineItemsEntity.setItemName(encodeitemName);
			    	}
			    }
			    // The value must be an Integer; a null value fails on unboxing and any other type
			    // fails the cast.
			    if(key.equalsIgnoreCase("quantity")){
			    	quantity=(Integer)value;
			    	if(quantity!=0){
					lineItemsEntity.setQuantity(quantity);
			    	}
			    }
			    if(key.equalsIgnoreCase("description")){
			    	description=(String)value;
			    	if(description!=null){
			    		encodeDescription=StringEscapeUtils.escapeXml(description);
			    		lineItemsEntity.setDescription(encodeDescription);
			    	}
			    }
			    // The value must be a Double; an Integer rate such as 5 fails the cast rather than
			    // converting.
			    if(key.equalsIgnoreCase("rate")){
			    	rate=(Double)value;
			    	if(rate!=0.0){
					lineItemsEntity.setRate(rate);
			    	}
			    }
			    if(key.equalsIgnoreCase("uom")){
			    	uom=(String)value;
			    	if(uom!=null){
			    		lineItemsEntity.setUom(uom);
			    	}
			    }

			}
			// The entity is added even when every field was skipped, so the returned list always
			// has one set per input map.
			lineItems.add(lineItemsEntity);
			tallyList.add(lineItems);
		}
		uom=null;
		value=null;
		description=null;
		encodeDescription=null;
		encodeitemName=null;
		return tallyList;
	}

	/**
	 * Renders one inventory-entry XML fragment per usable line item and returns them grouped per
	 * input set. Each fragment books the line amount to salesAccount and allocates the service tax
	 * and two cess amounts computed per line; it does not compute the voucher-level totals.
	 */
	public List<List<String>> manipulateInventoryItems(List<Set<TallyLineItems>> lineItems,
			String godown, int orderNo, String salesAccount, String taxName,
			String dutyLedger, String serviceTaxLedger, String swachBharatLedger, String krishiKalyanLedger) {

		List<List<String>> setList = new ArrayList<List<String>>();
		
		// Both branches return setList, so an empty input yields an empty list rather than null.
		if (!lineItems.isEmpty()) {
			for (Set<TallyLineItems> tallyLineItems : lineItems) {
				List<String> allInventoriesList = new ArrayList<String>();

					for (TallyLineItems items : tallyLineItems) {
						    String stockItems = items.getItemName();
						    String description = items.getDescription();
							
							DecimalFormat df2 = new DecimalFormat("###.####");
						   // Strips one fixed service-category phrase from the description,
						   // replacing it with a space; the description otherwise serves only as a
						   // presence check and is not written into the fragment.
						   if (description != null) {
							   description = description.replace("(Service : Information "
													+ "Technology "
													+ "Software Service)", " ");
						   }
						   int quantity = items.getQuantity();
						    // The rate is rounded to at most four fractional digits before
						    // multiplying, so the amount uses the same rate that is written to
						    // RATE.
						    double rate = Double.valueOf(df2.format(items.getRate())); 
						    Random rand = new Random(); // used for generating
														// random number
							orderNo = (rand.nextInt(5) + orderNo); // adding
																// random number
																// to order no

						if (stockItems != null && description != null
								&& quantity != 0 && rate != 0) {

							String xml="";
						    // For example, rate 250.5 and quantity 4 give amount 1002.0, service
						    // tax 140.28, each cess 5.01 and totalAmount 1152.3.
						    double amount = Double.valueOf(df2.format(rate*quantity));
						    
						  //1) below is the calculation for service tax
							  double serviceTaxAmount= Double.valueOf(df2.format(0.140 * amount));
							//2) below is the calculation for swachBharatTax
							  double swachBharatTaxAmount= Double.valueOf(df2.format(0.005 * amount));
							//3) below is the calculation for krishiKalyanTax
							  double krishiKalyanTaxAmount= Double.valueOf(df2.format(0.005 * amount));
							  
							  double totalAmount = Double.valueOf(df2.format(amount+serviceTaxAmount+swachBharatTaxAmount+krishiKalyanTaxAmount));
											

							// The line amount appears in the entry, its batch allocation and its
							// accounting allocation. Bill Value is assessed on totalAmount,
							// Service Amount and Output Service Tax on amount, and both cess lines
							// on serviceTaxAmount. Each cess line, however, carries the tax
							// computed at 0.5% of amount, not of the service tax.
							xml = "<ALLINVENTORYENTRIES.LIST>"
									+ "<BASICUSERDESCRIPTION.LIST TYPE=\"String\">"
									+ "<BASICUSERDESCRIPTION>Of Domestic &amp; Commercial Consumers</BASICUSERDESCRIPTION>"
									+ "</BASICUSERDESCRIPTION.LIST>"
									+ "<STOCKITEMNAME>"
									+ stockItems
									+ "</STOCKITEMNAME>"
									+ "<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
                                    + "<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"
									+ "<ISAUTONEGATE>No</ISAUTONEGATE>"
									+ "<ISCUSTOMSCLEARANCE>No</ISCUSTOMSCLEARANCE>"
									+ "<ISTRACKCOMPONENT>No</ISTRACKCOMPONENT>"
									+ "<ISTRACKPRODUCTION>No</ISTRACKPRODUCTION>"
									+ "<ISPRIMARYITEM>No</ISPRIMARYITEM>"
									+ "<ISSCRAP>No</ISSCRAP>"
									+ "<RATE>"
									+ rate
									+ "</RATE>"
									+ "<AMOUNT>"
									+ amount
									+ "</AMOUNT>"
									+ "<ACTUALQTY>"
									+ " "
									+ quantity
									+ "</ACTUALQTY>"
									+ "<BILLEDQTY>"
									+ " "
									+ quantity
									+ "</BILLEDQTY>"
									+ "<BATCHALLOCATIONS.LIST>"
									+ "<GODOWNNAME>"
									+ godown
									+ "</GODOWNNAME>"
									+ "<BATCHNAME>Primary Batch</BATCHNAME>"
									+ "<DESTINATIONGODOWNNAME>"
									+ godown
									+ "</DESTINATIONGODOWNNAME>"
									+ "<INDENTNO/>"
									+ "<ORDERNO/>"
									+ "<TRACKINGNUMBER/>"
									+ "<DYNAMICCSTISCLEARED>No</DYNAMICCSTISCLEARED>"
									+ "<AMOUNT>"
									+ amount
									+ "</AMOUNT>"
									+ "<ACTUALQTY>"
									+ " "
									+ quantity
									+ "</ACTUALQTY>"
									+ "<BILLEDQTY>"
									+ " "
									+ quantity
									+ "</BILLEDQTY>"
									+ "</BATCHALLOCATIONS.LIST>"
									+ "<ACCOUNTINGALLOCATIONS.LIST>"
									+ "<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">"
									+ "<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>"
									+ "</OLDAUDITENTRYIDS.LIST>"
									+ "<LEDGERNAME>"
									+ salesAccount
									+ "</LEDGERNAME>"
									+ "<GSTCLASS/>"
									+ "<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>"
									+ "<LEDGERFROMITEM>No</LEDGERFROMITEM>"
									+ "<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>"
									+ "<ISPARTYLEDGER>No</ISPARTYLEDGER>"
									+ "<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>"
									+ "<AMOUNT>"
									+ amount
									+ "</AMOUNT>"
									+ "<TAXOBJECTALLOCATIONS.LIST>"
									+ "<CATEGORY>Information Technology Software Service</CATEGORY>"
									+ "<TAXTYPE>Service Tax</TAXTYPE>"
									+ "<TAXNAME>"
									+ taxName
									+ "</TAXNAME>"
									+ "<PARTYLEDGER>"
									+ dutyLedger
									+ "</PARTYLEDGER>"
									+ "<NATUREOFSERVICE>Taxable</NATUREOFSERVICE>"
									+ "<REFTYPE>New Ref</REFTYPE>"
									+ "<ISOPTIONAL>No</ISOPTIONAL>"
									+ "<ISPANVALID>No</ISPANVALID>"
									+ "<ZERORATED>No</ZERORATED>"
									+ "<EXEMPTED>No</EXEMPTED>"
									+ "<ISSPECIALRATE>No</ISSPECIALRATE>"
									+ "<ISDEDUCTNOW>No</ISDEDUCTNOW>"
									+ "<ISPANNOTAVAILABLE>No</ISPANNOTAVAILABLE>"
									+ "<ISSUPPLEMENTARY>No</ISSUPPLEMENTARY>"
									+ "<ISPUREAGENT>No</ISPUREAGENT>"
									+ "<SUBCATEGORYALLOCATION.LIST>"
									+ "<STOCKITEMNAME>"
									+ stockItems
									+ "</STOCKITEMNAME>"
									+ "<SUBCATEGORY>Bill Value</SUBCATEGORY>"
									+ "<DUTYLEDGER>"
									+ dutyLedger
									+ "</DUTYLEDGER>"
									+ "<ASSESSABLEAMOUNT>"
									+ totalAmount
									+ "</ASSESSABLEAMOUNT>"
									+ "<REALISEDASSESSABLEAMOUNT>"
									+ totalAmount
									+ "</REALISEDASSESSABLEAMOUNT>"
									+ "</SUBCATEGORYALLOCATION.LIST>"
									+ "<SUBCATEGORYALLOCATION.LIST>" 
									+ "<STOCKITEMNAME>"
									+ stockItems
									+ "</STOCKITEMNAME>"
									+ "<SUBCATEGORY>Service Amount</SUBCATEGORY>"
									+ "<DUTYLEDGER>"
									+ dutyLedger
									+ "</DUTYLEDGER>"
									+ "<SUBCATZERORATED>No</SUBCATZERORATED>"
									+ "<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"
									+ "<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"
									+ "<ASSESSABLEAMOUNT>"
									+ amount
									+ "</ASSESSABLEAMOUNT>"
									+ "<REALISEDASSESSABLEAMOUNT>"
									+ amount
									+ "</REALISEDASSESSABLEAMOUNT>"
									+ "</SUBCATEGORYALLOCATION.LIST>"
									+ "<SUBCATEGORYALLOCATION.LIST>"
									+ "<STOCKITEMNAME>"
									+ stockItems
									+ "</STOCKITEMNAME>"
									+ "<SUBCATEGORY>Abatement</SUBCATEGORY>"
									+ "<DUTYLEDGER>"
									+ dutyLedger
									+ "</DUTYLEDGER>"
									+ "<SUBCATZERORATED>No</SUBCATZERORATED>"
									+ "<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"
									+ "<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"
									+ "</SUBCATEGORYALLOCATION.LIST>"
									+ "<SUBCATEGORYALLOCATION.LIST>"
									+ "<STOCKITEMNAME>"
									+ stockItems
									+ "</STOCKITEMNAME>"
									+ "<SUBCATEGORY>Expenses</SUBCATEGORY>"
									+ "<DUTYLEDGER>"
									+ dutyLedger
									+ "</DUTYLEDGER>"
									+ "<SUBCATZERORATED>No</SUBCATZERORATED>"
									+ "<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"
									+ "<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"
									+ "</SUBCATEGORYALLOCATION.LIST>"
									+ "<SUBCATEGORYALLOCATION.LIST>"
									+ "<STOCKITEMNAME>"
									+ stockItems
									+ "</STOCKITEMNAME>"
									+ "<SUBCATEGORY>Output Service Tax</SUBCATEGORY>"
									+ "<DUTYLEDGER>"
									+ serviceTaxLedger
									+ "</DUTYLEDGER>"
									+ "<TAXRATE> 14</TAXRATE>"
									+ "<SUBCATZERORATED>No</SUBCATZERORATED>"
									+ "<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"
									+ "<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"
									+ "<ASSESSABLEAMOUNT>"
									+ amount
									+ "</ASSESSABLEAMOUNT>"
									+ "<REALISEDASSESSABLEAMOUNT>"
									+ amount
									+ "</REALISEDASSESSABLEAMOUNT>"
									+ "<TAX>" + serviceTaxAmount + "</TAX>"
									+ "</SUBCATEGORYALLOCATION.LIST>"
									+ "<SUBCATEGORYALLOCATION.LIST>"
									+ "<STOCKITEMNAME>"
									+ stockItems
									+ "</STOCKITEMNAME>"
									+ "<SUBCATEGORY>OutputEducationCess</SUBCATEGORY>"
									+ "<DUTYLEDGER>"
									+ swachBharatLedger
									+ "</DUTYLEDGER>"
									+ "<SUBCATZERORATED>No</SUBCATZERORATED>"
									+ "<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"
									+ "<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"
									+ "<TAXRATE> 0.5</TAXRATE>"
									+ "<ASSESSABLEAMOUNT>"
									+ serviceTaxAmount
									+ "</ASSESSABLEAMOUNT>"
									+ "<REALISEDASSESSABLEAMOUNT>"
									+ serviceTaxAmount
									+ "</REALISEDASSESSABLEAMOUNT>"
									+ "<TAX>" + swachBharatTaxAmount + "</TAX>"
									+ "</SUBCATEGORYALLOCATION.LIST>"
									+ "<SUBCATEGORYALLOCATION.LIST>"
									+ "<STOCKITEMNAME>"
									+ stockItems
									+ "</STOCKITEMNAME>"
									+ "<SUBCATEGORY>OutputEducationCess</SUBCATEGORY>"
									+ "<DUTYLEDGER>"
									+ krishiKalyanLedger
									+ "</DUTYLEDGER>"
									+ "<SUBCATZERORATED>No</SUBCATZERORATED>"
									+ "<SUBCATEXEMPTED>No</SUBCATEXEMPTED>"
									+ "<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>"
									+ "<TAXRATE> 0.5</TAXRATE>"
									+ "<ASSESSABLEAMOUNT>"
									+ serviceTaxAmount
									+ "</ASSESSABLEAMOUNT>"
									+ "<REALISEDASSESSABLEAMOUNT>"
									+ serviceTaxAmount
									+ "</REALISEDASSESSABLEAMOUNT>"
									+ "<TAX>" + krishiKalyanTaxAmount + "</TAX>"
									+ "</SUBCATEGORYALLOCATION.LIST>"		
									+ "</TAXOBJECTALLOCATIONS.LIST>" 
									+ "</ACCOUNTINGALLOCATIONS.LIST>"
									+ "</ALLINVENTORYENTRIES.LIST>";
							
							

							// Only items that passed the checks above add a fragment, so an inner
							// list can be empty and is still added to the result.
							allInventoriesList.add(xml);

						}

					}
					if (allInventoriesList != null) {
						setList.add(allInventoriesList);
					}

					}
			return setList;
		} else {
			return setList;
		}
	
	}
	

}
