/*
 * Builds an "Import Data" XML envelope that creates one sales invoice voucher, sends it to the
 * accounting server through CommonTally, and turns the server's reply into a message for the user.
 * Item maps pass through getListItem into TallyLineItems. manipulateInventoryItems then renders
 * each complete item as an inventory-entry fragment with 9% CGST and 9% SGST allocations.
 * createSalesVoucherForJVVNL joins those fragments, reads their amounts back through CommonTally
 * to get the taxable total, and derives the party, tax and rounding ledger entries. It fills the
 * header from the maps that getInvoiceAddress converts. The class holds no fields, so every value
 * travels through parameters and return values.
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

public class InvoiceTallyJvvnlForGST {

	/**
	 * Returns a message string for every outcome the server reports, while any exception from date
	 * parsing or from CommonTally propagates to the caller. The last address map must supply
	 * periodOfWork as a full month name, a hyphen and a four-digit year, and buyerOrderDate as
	 * eight digits in year-month-day order, or parsing below throws. companyName must be non-null,
	 * because its raw form is compared and placed in the returned messages.
	 */
	public String createSalesVoucherForJVVNL(String remoteId, String dutyLedger, List<Map<String, Object>> itemsList,
			String voucherType, String companyName, String godown, String taxName, int orderNo, int masterId,
			String invoiceNumber, String salesAccount, Date invoiceDateinDateFormat, String utildate, String voucherKey,
			String portNo, String ipAddress, String userId, String password, List addrsssList, String cgstLedger,
			String sgstLedger, String costCenter) throws Exception {
		// Every string that ends up inside the XML is escaped up front. The envelope is built by
		// plain concatenation, so an unescaped ampersand or angle bracket would break the document
		// the server parses.
		invoiceNumber = StringEscapeUtils.escapeXml(invoiceNumber);
		// dutyLedger serves as the party ledger in the header and the first ledger entry, and as
		// PARTYLEDGER and DUTYLEDGER inside each item's tax allocations.
		dutyLedger = StringEscapeUtils.escapeXml(dutyLedger);
		godown = StringEscapeUtils.escapeXml(godown);
		salesAccount = StringEscapeUtils.escapeXml(salesAccount);
		// userId and password are escaped as well, and these escaped forms are what getAllRequest
		// receives further down, not only what ENTEREDBY shows.
		password = StringEscapeUtils.escapeXml(password);
		userId = StringEscapeUtils.escapeXml(userId);
		taxName = StringEscapeUtils.escapeXml(taxName);
		// voucherKey fills only the VCHKEY attribute; the VOUCHERKEY element below gets the random
		// voucherId instead.
		voucherKey = StringEscapeUtils.escapeXml(voucherKey);
		sgstLedger = StringEscapeUtils.escapeXml(sgstLedger);
		cgstLedger = StringEscapeUtils.escapeXml(cgstLedger);
		// costCenter is written as COSTCENTRENAME twice and as the allocation NAME in all three
		// ledger entries.
		costCenter = StringEscapeUtils.escapeXml(costCenter);
		// This one escaped remoteId becomes the VOUCHER REMOTEID attribute, the GUID element and
		// the remote company NAME in lastSalesPart.
		remoteId = StringEscapeUtils.escapeXml(remoteId);
		// voucherType fills both the VCHTYPE attribute and the VOUCHERTYPENAME element.
		voucherType = StringEscapeUtils.escapeXml(voucherType);
		// utildate goes into DATE as given, while EFFECTIVEDATE and the invoice date-times come
		// from invoiceDateinDateFormat, so the two dates come from different parameters.
		utildate = StringEscapeUtils.escapeXml(utildate);
		// companyName itself stays unescaped because the returned plain-text messages use it; only
		// this copy goes into the XML.
		String xmlCompanyName = StringEscapeUtils.escapeXml(companyName);
		// Accumulates the taxable value of all inventory entries as read back from the generated
		// XML.
		double amount = 0;
		// Closes the VOUCHER and TALLYMESSAGE that firstSalesPart opens, adds a second
		// TALLYMESSAGE carrying the remote company details, and closes the envelope. It must
		// therefore be the last piece appended.
		String lastSalesPart = new StringBuilder().append("</VOUCHER></TALLYMESSAGE>").append("<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">").append("<COMPANY><REMOTECMPINFO.LIST MERGE=\"Yes\"><NAME>").append(remoteId).append("</NAME>").append("<REMOTECMPNAME>").append(xmlCompanyName).append("</REMOTECMPNAME>").append("<REMOTECMPSTATE>Karnataka</REMOTECMPSTATE>").append("</REMOTECMPINFO.LIST>").append("</COMPANY>").append("</TALLYMESSAGE>").append("</REQUESTDATA>").append("</IMPORTDATA>").append("</BODY>").append("</ENVELOPE>").toString();

		// Each line item arrives as its own single-element set, and manipulateInventoryItems
		// returns one list of fragments per set in the same order.
		List<Set<TallyLineItems>> lineItems = getListItem(itemsList);
		List<List<String>> allInventoriesXML = manipulateInventoryItems(lineItems, godown, orderNo, salesAccount,
				taxName, dutyLedger, invoiceNumber, cgstLedger, sgstLedger);

		// Starts null and stays null only when no item produced a fragment.
		String inventoriesXml = null;
		String XMLSales = null;
		StringBuilder sb = new StringBuilder();
		String currentXml = null;
		// sb is never reset, so after the loops inventoriesXml holds every fragment from every
		// list joined in order. A list with no fragments leaves the previous value in place.
		for (List<String> list : allInventoriesXML) {
			for (int i = 0; i < list.size(); i++) {
				sb.append(list.get(i));
				currentXml = sb.toString();
			}
			inventoriesXml = currentXml;
		}

		CommonTally commonTally = new CommonTally();
		// The joined fragments are wrapped in a VOUCHER element so CommonTally can parse them as a
		// voucher, whose inventory entries are then read below.
		Voucher voucher = commonTally
				.getInventories(new StringBuilder().append("<VOUCHER> ").append(inventoriesXml).append("</VOUCHER>").toString());
		List<AllInventoriesEntriesList> allInventoriesEntriesLists = voucher.getAllInventoriesEntriesLists();
		// The taxable total comes from the amounts the parsed voucher reports rather than from the
		// item maps. Each amount string is trimmed before parsing.
		for (AllInventoriesEntriesList allInventoriesEntriesList : allInventoriesEntriesLists) {
			String amount1 = allInventoriesEntriesList.getAmount();
			amount += Double.parseDouble(amount1.trim());
		}
		// The pattern keeps at most four decimals, with no trailing zeros and no grouping
		// separators, and DecimalFormat rounds half-even by default. Each formatted value is
		// parsed back, so later arithmetic uses the rounded figure.
		DecimalFormat df2 = new DecimalFormat("###.####");
		// Both taxes are 9% of the summed total, not the sum of per-item taxes, so they can differ
		// from the item-level TAX figures in the last decimal. Example: amount 1000.5 gives 90.045
		// for each tax, totalAmount 1180.59, roundOff 1181 and roundOffAmount -0.41.
		double cgstTaxAmount = Double.valueOf(df2.format(0.09 * amount));
		double sgstTaxAmount = Double.valueOf(df2.format(0.09 * amount));
		double totalAmount = Double.valueOf(df2.format(amount + cgstTaxAmount + sgstTaxAmount));
		// Math.round rounds halves upward, so 1180.5 becomes 1181 and 1180.49 becomes 1180. The
		// long result is widened back to a double.
		double roundOff = Math.round(totalAmount);
		roundOff = Double.valueOf(df2.format(roundOff));
		// The result is negative when the total was rounded up and positive when it was rounded
		// down; the branches below depend on that sign.
		double roundOffAmount = Double.valueOf(df2.format(totalAmount - roundOff));
		// Renders day, short month name, year, the word "at" and hour:minute with a trailing
		// space, for the invoice and removal date-time fields.
		DateFormat tallyDateFormat = new SimpleDateFormat("dd-MMM-yyyy 'at' HH:mm ");
		String tallyDate = tallyDateFormat.format(invoiceDateinDateFormat);
		// Renders an eight-digit form of the same date for EFFECTIVEDATE.
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String invoiceDate = dateFormat.format(invoiceDateinDateFormat);

		// Each id is masterId plus a fixed offset plus a small random step: mastId gets 0 to 4,
		// alterId 0 to 2 and voucherId 0 to 4. With masterId 10, mastId falls between 86911 and
		// 86915.
		Random rand = new Random();
		int mastId = rand.nextInt(5) + 86901 + masterId;
		int alterId = rand.nextInt(3) + 120041 + masterId;
		int voucherId = rand.nextInt(5) + 8262240 + masterId;

		// These header values start null and are filled from the address list below.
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
		// Each address map comes back as a single-element set. The loops overwrite the locals on
		// every pass, so when several maps are supplied only the last one reaches the voucher. The
		// values arrive already XML-escaped.
		List invoiceAddress = getInvoiceAddress(addrsssList);
		for (Iterator<Set<InvoiceAddress>> iterator2 = invoiceAddress.iterator(); iterator2.hasNext();) {
			Set<InvoiceAddress> invoiceAddressSet = iterator2.next();
			for (Iterator<InvoiceAddress> iterator3 = invoiceAddressSet.iterator(); iterator3.hasNext();) {
				InvoiceAddress invoiceAddressDetails = iterator3.next();
				buyerOrderNumber = invoiceAddressDetails.getBuyerOrderNumber();
				buyerOrderDate = invoiceAddressDetails.getBuyerOrderDate();
				customerCareCenter = invoiceAddressDetails.getCustomerCareCenter();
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

		// periodOfWork is read as a full month name, hyphen and four-digit year, using the default
		// locale's month names. It is re-rendered with the three-letter month for BASICORDERREF,
		// while the original text goes into NARRATION. Text that does not match throws
		// ParseException out of this method.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM-yyyy");
		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM-yyyy");
		java.util.Date invoiceFDate = simpleDateFormat.parse(periodOfWork);
		String invoicePeriodDate = simpleDateFormat2.format(invoiceFDate);
		SimpleDateFormat buyerDateFormat1 = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat buyerDateFormat2 = new SimpleDateFormat("dd.MM.yy");
		// buyerOrderDate is read as eight digits, year first, and rewritten as two-digit day,
		// month and year separated by dots for the order-terms line. contractDate, by contrast, is
		// inserted unchanged.
		java.util.Date buyerOrderDateValue = buyerDateFormat1.parse(buyerOrderDate);
		String buyerDate = buyerDateFormat2.format(buyerOrderDateValue);

		// Opens the envelope and the VOUCHER element and writes the header: buyer address lines,
		// order terms, narration, invoice number as both VOUCHERNUMBER and REFERENCE, and the
		// random ids. Then come three ledger entries. The first is the party ledger with minus the
		// whole-number total, allocated to the cost centre and recorded as a new bill reference
		// named after the invoice number. The CGST and SGST ledgers follow with the positive tax
		// amounts at rate 9. toPlainString keeps the party amount free of exponent notation,
		// writing 12000000 rather than 1.2E7. The VOUCHER stays open for what follows.
		String firstSalesPart = new StringBuilder().append("<ENVELOPE><HEADER>")
				.append("<TALLYREQUEST>Import Data</TALLYREQUEST></HEADER><BODY><IMPORTDATA><REQUESTDESC><REPORTNAME>Vouchers</REPORTNAME><STATICVARIABLES> <SVCURRENTCOMPANY>")
				.append(xmlCompanyName).append("</SVCURRENTCOMPANY>").append("</STATICVARIABLES>").append("</REQUESTDESC>")
				.append("<REQUESTDATA>").append("<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">")
				.append("<VOUCHER REMOTEID=\"").append(remoteId).append("\" VCHKEY=\"").append(voucherKey)
				.append("\" VCHTYPE=\"").append(voucherType).append("\" ACTION=\"Create\" OBJVIEW=\"Invoice Voucher View\">")
				.append("<BASICBUYERADDRESS.LIST TYPE=\"String\">").append("<BASICBUYERADDRESS>")
				.append(customerCareCenter).append(": Customer Care Center</BASICBUYERADDRESS> ")
				.append("<BASICBUYERADDRESS>").append(division).append(" Town: Division</BASICBUYERADDRESS>")
				.append("<BASICBUYERADDRESS>").append(zone).append(": Zone</BASICBUYERADDRESS>")
				.append("</BASICBUYERADDRESS.LIST>").append("<BASICORDERTERMS.LIST TYPE=\"String\">")
				.append("<BASICORDERTERMS>").append(buyerOrderNumber).append(",DT:").append(buyerDate)
				.append("</BASICORDERTERMS>").append("<BASICORDERTERMS>").append(rateContractNumber).append(",DT:")
				.append(contractDate).append("</BASICORDERTERMS>").append("</BASICORDERTERMS.LIST>")
				.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">").append("<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>")
				.append("</OLDAUDITENTRYIDS.LIST>").append("<DATE>").append(utildate).append("</DATE>")
				.append("<GUID>").append(remoteId).append("</GUID>").append("<NARRATION>For the month of ")
				.append(periodOfWork).append("</NARRATION>").append("<PARTYNAME>").append(buyersInfo)
				.append(",</PARTYNAME>").append("<VOUCHERTYPENAME>").append(voucherType).append("</VOUCHERTYPENAME>")
				.append("<VOUCHERNUMBER>").append(invoiceNumber).append("</VOUCHERNUMBER>").append("<REFERENCE>")
				.append(invoiceNumber).append("</REFERENCE>").append("<PARTYLEDGERNAME>").append(dutyLedger)
				.append("</PARTYLEDGERNAME>").append("<BASICBASEPARTYNAME>").append(dutyLedger)
				.append("</BASICBASEPARTYNAME>").append("<CSTFORMISSUETYPE/>").append("<CSTFORMRECVTYPE/>")
				.append("<FBTPAYMENTTYPE>Default</FBTPAYMENTTYPE>")
				.append("<PERSISTEDVIEW>Invoice Voucher View</PERSISTEDVIEW>").append("<BASICBUYERNAME>")
				.append(buyersInfo).append("</BASICBUYERNAME>").append("<BASICORDERREF>BILL MONTH ")
				.append(invoicePeriodDate).append("</BASICORDERREF>").append("<BASICDATETIMEOFINVOICE>")
				.append(tallyDate).append("</BASICDATETIMEOFINVOICE>").append("<BASICDATETIMEOFREMOVAL>")
				.append(tallyDate).append("</BASICDATETIMEOFREMOVAL>").append("<VCHGSTCLASS/>")
				.append("<COSTCENTRENAME>").append(costCenter).append("</COSTCENTRENAME>").append("<ENTEREDBY>")
				.append(userId).append("</ENTEREDBY>").append("<COSTCENTRENAME>").append(costCenter)
				.append("</COSTCENTRENAME>").append("<DIFFACTUALQTY>No</DIFFACTUALQTY>")
				.append("<AUDITED>No</AUDITED>").append("<FORJOBCOSTING>No</FORJOBCOSTING>")
				.append("<ISOPTIONAL>No</ISOPTIONAL>").append("<EFFECTIVEDATE>").append(invoiceDate).append("</EFFECTIVEDATE>")
                .append("<ISFORJOBWORKIN>No</ISFORJOBWORKIN>")

                .append("<ALLOWCONSUMPTION>No</ALLOWCONSUMPTION>").append("<USEFORINTEREST>No</USEFORINTEREST>")
                .append("<USEFORGAINLOSS>No</USEFORGAINLOSS>").append("<USEFORGODOWNTRANSFER>No</USEFORGODOWNTRANSFER>")
                .append("<USEFORCOMPOUND>No</USEFORCOMPOUND>")

                .append("<ALTERID>").append(alterId).append("</ALTERID>").append("<EXCISEOPENING>No</EXCISEOPENING>")
                .append("<USEFORFINALPRODUCTION>No</USEFORFINALPRODUCTION>").append("<ISCANCELLED>No</ISCANCELLED>")
                .append("<HASCASHFLOW>No</HASCASHFLOW>").append("<ISPOSTDATED>No</ISPOSTDATED>")
                .append("<USETRACKINGNUMBER>No</USETRACKINGNUMBER>").append("<ISINVOICE>Yes</ISINVOICE>")
                .append("<MFGJOURNAL>No</MFGJOURNAL>").append("<HASDISCOUNTS>No</HASDISCOUNTS>")
                .append("<ASPAYSLIP>No</ASPAYSLIP>").append("<ISCOSTCENTRE>Yes</ISCOSTCENTRE>")
                .append("<ISSTXNONREALIZEDVCH>No</ISSTXNONREALIZEDVCH>").append("<ISEXCISEMANUFACTURERON>No</ISEXCISEMANUFACTURERON>")
                .append("<ISBLANKCHEQUE>No</ISBLANKCHEQUE>").append("<ISVOID>No</ISVOID>").append("<ISONHOLD>No</ISONHOLD>")
                .append("<ISDELETED>No</ISDELETED>").append("<ASORIGINAL>No</ASORIGINAL>").append("<VCHISFROMSYNC>No</VCHISFROMSYNC>")
                .append("<MASTERID>").append(mastId).append("</MASTERID>").append("<VOUCHERKEY>").append(voucherId).append("</VOUCHERKEY>")
                .append("<LEDGERENTRIES.LIST>").append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">")
                .append("<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>").append("</OLDAUDITENTRYIDS.LIST>")
                .append("<LEDGERNAME>").append(dutyLedger).append("</LEDGERNAME>").append("<GSTCLASS/>")
                .append("<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>").append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
                .append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>").append("<ISPARTYLEDGER>Yes</ISPARTYLEDGER>")
                .append("<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>").append("<AMOUNT>-").append(BigDecimal.valueOf(roundOff).toPlainString()).append("</AMOUNT>")

                .append("<CATEGORYALLOCATIONS.LIST>").append("<CATEGORY>Primary Cost  Categary</CATEGORY>")

                .append("<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>")

                .append("<COSTCENTREALLOCATIONS.LIST>")
				.append("<NAME>").append(costCenter).append("</NAME>")

                .append("<AMOUNT>-").append(BigDecimal.valueOf(roundOff).toPlainString()).append("</AMOUNT>")

                .append("</COSTCENTREALLOCATIONS.LIST>")

                .append("</CATEGORYALLOCATIONS.LIST>")

				.append("<BILLALLOCATIONS.LIST>").append("<NAME>").append(invoiceNumber).append("</NAME>")
				.append("<BILLTYPE>New Ref</BILLTYPE>")
				.append("<TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>").append("<AMOUNT>-")
				.append(BigDecimal.valueOf(roundOff).toPlainString()).append("</AMOUNT>").append("</BILLALLOCATIONS.LIST>")

				.append("</LEDGERENTRIES.LIST>")

				.append("<LEDGERENTRIES.LIST>").append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">")
				.append(" <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>").append("</OLDAUDITENTRYIDS.LIST>")
				.append("<BASICRATEOFINVOICETAX.LIST TYPE=\"Number\">")
				.append("<BASICRATEOFINVOICETAX> 9</BASICRATEOFINVOICETAX>").append("</BASICRATEOFINVOICETAX.LIST>")
				.append("<LEDGERNAME>").append(cgstLedger).append("</LEDGERNAME>").append("<GSTCLASS/>")
				.append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>").append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
				.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>").append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
				.append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>").append("<AMOUNT>").append(cgstTaxAmount)
				.append("</AMOUNT>")

				.append("<CATEGORYALLOCATIONS.LIST>").append("<CATEGORY>Primary Cost  Categary</CATEGORY>")

                .append("<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>")

                .append("<COSTCENTREALLOCATIONS.LIST>")
				.append("<NAME>").append(costCenter).append("</NAME>")
                .append("<AMOUNT>").append(cgstTaxAmount).append("</AMOUNT>")

                .append("</COSTCENTREALLOCATIONS.LIST>")

                .append("</CATEGORYALLOCATIONS.LIST>")

				.append("</LEDGERENTRIES.LIST>")

				.append("<LEDGERENTRIES.LIST>").append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">")
				.append(" <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>").append("</OLDAUDITENTRYIDS.LIST>")

				.append("<BASICRATEOFINVOICETAX.LIST TYPE=\"Number\">")
				.append("<BASICRATEOFINVOICETAX>9</BASICRATEOFINVOICETAX>").append("</BASICRATEOFINVOICETAX.LIST>")

				.append("<LEDGERNAME>").append(sgstLedger).append("</LEDGERNAME>").append("<GSTCLASS/>")
				.append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>").append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
				.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>").append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
				.append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>").append("<AMOUNT>").append(sgstTaxAmount)
				.append("</AMOUNT>")

				.append("<CATEGORYALLOCATIONS.LIST>").append("<CATEGORY>Primary Cost  Categary</CATEGORY>")

                .append("<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>")

                .append("<COSTCENTREALLOCATIONS.LIST>")
				.append("<NAME>").append(costCenter).append("</NAME>")

                .append("<AMOUNT>").append(sgstTaxAmount).append("</AMOUNT>")

                .append("</COSTCENTREALLOCATIONS.LIST>")

                .append("</CATEGORYALLOCATIONS.LIST>")

				.append("</LEDGERENTRIES.LIST>")
				.toString();

		// In every branch the rounding entry carries roundOff minus totalAmount. The party amount,
		// both taxes, this entry and the inventory amounts therefore add up to zero.
		String roundoff = "";
		// Rounded up: with totalAmount 1180.59 and roundOff 1181, roundOffAmount is -0.41, so
		// number1 is 0.41 and the entry is written as 0.4100.
		if (roundOff > totalAmount) {
			System.out.println("inside 1st one==");
			double number1 = -roundOffAmount;
			System.out.println("Number1==" + number1);
			// Four fixed decimal places match the precision df2 applied to the amounts.
			String num1 = String.format("%.4f", number1);
			System.out.println("formated===" + num1);

			roundoff = new StringBuilder().append("<LEDGERENTRIES.LIST>")
					.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>")
					.append("</OLDAUDITENTRYIDS.LIST>").append("<LEDGERNAME>ROUNDING OFF</LEDGERNAME>")
					.append("<GSTCLASS/>").append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
					.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>").append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
					.append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
					.append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>").append(" <AMOUNT>").append(num1)
					.append("</AMOUNT>").append("</LEDGERENTRIES.LIST>").toString();

		} else if (roundOff < totalAmount) {
			// Rounded down: with totalAmount 1181.18 and roundOff 1181, roundOffAmount 0.18 is
			// negated to -0.18 and written as -0.1800. The check -1181 + 90.09 + 90.09 - 0.18 +
			// 1001 gives zero.
			roundOffAmount = -roundOffAmount;
			System.out.println("inside second one===");
			double number1 = roundOffAmount;
			System.out.println("Number1==" + number1);
			String num1 = String.format("%.4f", number1);
			System.out.println("formated===" + num1);
			// Parsed back only for the printed trace; the entry itself uses the formatted string
			// num1.
			double roundoff1 = Double.parseDouble(num1);
			System.out.println("roundoff1====" + roundoff1);

			roundoff = new StringBuilder().append("<LEDGERENTRIES.LIST>")
					.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>")
					.append("</OLDAUDITENTRYIDS.LIST>").append("<LEDGERNAME>ROUNDING OFF</LEDGERNAME>")
					.append("<GSTCLASS/>").append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
					.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>").append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
					.append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
					.append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>").append("<AMOUNT>").append(num1)
					.append("</AMOUNT>").append("</LEDGERENTRIES.LIST>").toString();
		} else {
			// Even when the totals are equal, a ROUNDING OFF entry is still written, with amount
			// 0.0 as StringBuilder renders a zero double.
			roundOffAmount = 0.0d;
			roundoff = new StringBuilder().append("<LEDGERENTRIES.LIST>")
					.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>")
					.append("<LEDGERNAME>ROUNDING OFF</LEDGERNAME>").append("<GSTCLASS/>")
					.append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>").append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
					.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>").append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
					.append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>").append("<AMOUNT>").append(roundOffAmount)
					.append("</AMOUNT>").append("</LEDGERENTRIES.LIST>").toString();
		}
		// The final order is header and ledger entries, then the rounding entry, then the
		// inventory fragments, then lastSalesPart, which closes the voucher and the envelope.
		firstSalesPart += roundoff;
		XMLSales = new StringBuilder().append(firstSalesPart).append(inventoriesXml).append(lastSalesPart).toString();

		// The three CommonTally calls run in sequence: build a request from the XML and the
		// escaped credentials, obtain the response, then extract its representation.
		Request request = commonTally.getAllRequest(XMLSales, portNo, ipAddress, userId, password);
		Response response = commonTally.getTallyReponse(request);
		Representation output = commonTally.executeRequest(response);
		String loadCmp = "";

		// Both branches produce the same text.
		if (companyName.equalsIgnoreCase("Example Company 14-15")) {
			loadCmp = new StringBuilder().append("Please start 'LanmeNo' server and load company ").append(companyName)
					.toString();
		} else {
			loadCmp = new StringBuilder().append("Please start 'LanmeNo' server and load company ").append(companyName)
					.toString();
		}
		// When no representation comes back, the caller gets the message asking to start the
		// server and load the company instead of an exception.
		if (output == null) {
			return loadCmp;
		}
		String outputTest = output.getText();
		System.out.println("outputTest"+outputTest);
		// The reply text is parsed into counts of created, altered and errored vouchers plus any
		// line error text.
		ResponseTally responseTally = commonTally.getResponse(outputTest);
		String lineerror = responseTally.getLineerror();
		int created = responseTally.getCreated();
		int altered = responseTally.getAltered();
		int error = responseTally.getErrors();
		String dateIssue = "Voucher date should be the 1'st of the current month!";
		String success = "Invoice Successfully Posted To Account";
		// Unlike the XML, this message uses the raw, unescaped company name.
		String errorsinline = new StringBuilder().append("Please load the company ").append(companyName)
				.append(" in tally server").toString();

		// Checks run in order and the first match wins. Any line error text is returned as is. One
		// created voucher, or one or two altered, counts as success. No voucher created with zero
		// or one error gives the date message. Every other case returns the message asking to load
		// the company.
		if (lineerror != null) {
			return lineerror;
		} else if (created == 1 || altered == 1 || altered == 2) {
			return success;
		} else if ((error == 0 || error == 1) && created == 0 && lineerror == null) {
			return dateIssue;
		} else if ((error == 1 || error == 2) && lineerror != null) {
			return lineerror;
		} else if (lineerror == null || lineerror.equalsIgnoreCase(new StringBuilder().append("Could not set &amp;apos;SVCurrentCompany")
				.append("&amp;apos; to ").append("&amp;apos;").append(companyName).append("&amp;apos;").toString())) {
			return errorsinline;
		} else {
			return lineerror;
		}
	}

	/**
	 * Turns each address map into one InvoiceAddress wrapped in its own single-element set,
	 * keeping input order. Keys match case-insensitively and unknown keys are ignored. Each
	 * recognised value is cast to String, so a non-String value throws ClassCastException, and is
	 * XML-escaped before storing. Fields absent from a map stay unset on that object.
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
			// A later entry whose key differs only in letter case from an earlier one overwrites
			// the earlier value on the same object.
			for (Iterator iterator1 = addressMap.entrySet().iterator(); iterator1.hasNext();) {
				java.util.Map.Entry entry = (java.util.Map.Entry) iterator1.next();
				String key = (String) entry.getKey();
				value = entry.getValue();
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
					encodedBuyersInfo = StringEscapeUtils.escapeXml(buyersInfo);
					invoiceAddress.setBuyersInfo(encodedBuyersInfo);
				}
				if (key.equalsIgnoreCase("periodOfWork")) {
					periodOfWork = (String) value;
					invoiceAddress.setPeriodOfWork(StringEscapeUtils.escapeXml(periodOfWork));
				}
			}

			// The set holds exactly one object, so callers iterate two levels to reach it.
			addressSet.add(invoiceAddress);
			invoiceAddressList.add(addressSet);
		}

		return invoiceAddressList;
	}

	/**
	 * Converts line items the same way: each map becomes one TallyLineItems in its own
	 * single-element set, in input order. itemName, description and salesLedger are XML-escaped
	 * and set only when non-null, while uom is set as given. quantity must be an Integer and rate
	 * a Double: the casts throw for other types, and unboxing a null value throws
	 * NullPointerException. A zero quantity or rate is not set at all.
	 */
	public List<Set<TallyLineItems>> getListItem(List<Map<String, Object>> itemsList) {
		String stockItems = "";
		int quantity = 0;
		double rate = 0;
		String uom = "";
		Object value = null;
		String description = "";
		String salesLedger = "";
		String encodeStockItems = null;
		String encodeDescription = null;
		String encodeSalesLedger = null;
		List<Set<TallyLineItems>> tallyList = new ArrayList<Set<TallyLineItems>>();
		for (Iterator<Map<String, Object>> iterator = itemsList.iterator(); iterator.hasNext();) {
			Map<String, Object> map = iterator.next();
			Set<TallyLineItems> lineItems = new HashSet<TallyLineItems>();
			TallyLineItems lineItemsEntity = new TallyLineItems();
			for (Iterator<Map.Entry<String, Object>> iterator1 = map.entrySet().iterator(); iterator1.hasNext();) {
				java.util.Map.Entry<String, Object> entry = iterator1.next();
				String key = entry.getKey();
				value = entry.getValue();
				if (key.equalsIgnoreCase("itemName")) {
					stockItems = (String) value;
					if (stockItems != null) {
						encodeStockItems = StringEscapeUtils.escapeXml(stockItems);
						lineItemsEntity.setItemName(encodeStockItems);
					}
				}
				if (key.equalsIgnoreCase("quantity")) {
					quantity = (Integer) value;
					if (quantity != 0)
						lineItemsEntity.setQuantity(quantity);
				}
				if (key.equalsIgnoreCase("description")) {
					description = (String) value;
					if (description != null) {
						encodeDescription = StringEscapeUtils.escapeXml(description);
						lineItemsEntity.setDescription(encodeDescription);
					}
				}
				if (key.equalsIgnoreCase("rate")) {
					rate = (Double) value;
					if (rate != 0.0D)
						lineItemsEntity.setRate(rate);
				}
				if (key.equalsIgnoreCase("uom")) {
					uom = (String) value;
					if (uom != null)
						lineItemsEntity.setUom(uom);
				}
				if (key.equalsIgnoreCase("salesLedger")) {
					salesLedger = (String) value;
					if (salesLedger != null) {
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
	 * Renders each line item as one ALLINVENTORYENTRIES.LIST fragment and returns one list of
	 * fragments per input set, in input order. An item is rendered only when it has a name, a
	 * description, a nonzero quantity and a nonzero rate. A set whose items are all skipped still
	 * contributes an empty list. An empty input returns an empty list.
	 */
	public List<List<String>> manipulateInventoryItems(List<Set<TallyLineItems>> lineItems, String godown, int orderNo,
			String salesAccount, String taxName, String dutyLedger, String invoiceNumber, String cgstLedger,
			String sgstLedger) {
		List<List<String>> setList = new ArrayList<List<String>>();
		if (lineItems.isEmpty() || lineItems.isEmpty()) {
			return setList;
		} else {
			for (Iterator<Set<TallyLineItems>> iterator = lineItems.iterator(); iterator.hasNext();) {
				Set<TallyLineItems> tallyLineItems = iterator.next();
				List<String> allInventoriesList = new ArrayList<String>();
				for (Iterator<TallyLineItems> iterator1 = tallyLineItems.iterator(); iterator1.hasNext();) {
					TallyLineItems items = iterator1.next();
					String stockItems = items.getItemName();
					String description = items.getDescription();
					// The same four-decimal, half-even pattern as in the caller, so item amounts
					// and voucher totals round alike.
					DecimalFormat df2 = new DecimalFormat("###.####");
					if (description != null) {
						description = description.replace("(Service : Information Technology Software Service)", " ");
					}
					String salesLedger = items.getSalesLedger();

					int quantity = items.getQuantity();
					// The rate is rounded before use, so amount is computed from the rounded rate.
					double rate = Double.valueOf(df2.format(items.getRate()));
					Random rand = new Random();
					orderNo = rand.nextInt(5) + orderNo;
					String xml = "";
					// Example: rate 12.5 and quantity 3 give amount 37.5, cgstTaxAmount and
					// sgstTaxAmount of 3.375 each, and totalAmount 44.25.
					if (stockItems != null && description != null && quantity != 0 && rate != 0) {
						double amount = Double.valueOf(df2.format(rate * quantity));
						double cgstTaxAmount = Double.valueOf(df2.format(0.09 * amount));
						double sgstTaxAmount = Double.valueOf(df2.format(0.09 * amount));
						double totalAmount = Double.valueOf(df2.format(amount + cgstTaxAmount + sgstTaxAmount));
						System.out.println("amount : " + amount + " , cgstTaxAmount : " + cgstTaxAmount
								+ " , sgstTaxAmount : " + sgstTaxAmount + " , totalAmount : " + totalAmount);
						// Writes the stock item with rate, amount and quantities, each quantity
						// preceded by a space. Then come one batch allocation to the godown and
						// one accounting allocation to the item's sales ledger for amount. Tax
						// allocations follow under a TAXNAME built from the invoice number. Bill
						// Value carries totalAmount and Service Amount carries amount, while
						// Abatement and Expenses carry no amounts. The Cgst and Sgst subcategories
						// use their own ledgers with rate 9 and this item's tax.
						xml = new StringBuilder()
								.append("<ALLINVENTORYENTRIES.LIST><BASICUSERDESCRIPTION.LIST TYPE=\"String\"><BASICUSERDESCRIPTION>Of Domestic &amp; Commercial Consumers</BASICUSERDESCRIPTION></BASICUSERDESCRIPTION.LIST><STOCKITEMNAME>")
								.append(stockItems).append("</STOCKITEMNAME>")
								.append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
								.append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>")
								.append("<ISAUTONEGATE>No</ISAUTONEGATE>")
								.append("<ISCUSTOMSCLEARANCE>No</ISCUSTOMSCLEARANCE>")
								.append("<ISTRACKCOMPONENT>No</ISTRACKCOMPONENT>")
								.append("<ISTRACKPRODUCTION>No</ISTRACKPRODUCTION>")
								.append("<ISPRIMARYITEM>No</ISPRIMARYITEM>").append("<ISSCRAP>No</ISSCRAP>")
								.append("<RATE>").append(rate).append("</RATE>").append("<AMOUNT>").append(amount)
								.append("</AMOUNT>").append("<ACTUALQTY>").append(" ").append(quantity)
								.append("</ACTUALQTY>").append("<BILLEDQTY>").append(" ").append(quantity)
								.append("</BILLEDQTY>")
								.append("<BATCHALLOCATIONS.LIST>").append("<GODOWNNAME>")
								.append(godown).append("</GODOWNNAME>")
								.append("<BATCHNAME>Primary Batch</BATCHNAME>")
								.append("<DESTINATIONGODOWNNAME>").append(godown)
								.append("</DESTINATIONGODOWNNAME>").append("<INDENTNO/>").append("<ORDERNO/>")
								.append("<TRACKINGNUMBER/>")
								.append("<DYNAMICCSTISCLEARED>No</DYNAMICCSTISCLEARED>")
								.append("<AMOUNT>").append(amount).append("</AMOUNT>")
								.append("<ACTUALQTY>").append(" ").append(quantity).append("</ACTUALQTY>")
								.append("<BILLEDQTY>").append(" ").append(quantity).append("</BILLEDQTY>")
								.append("</BATCHALLOCATIONS.LIST>")
								.append("<ACCOUNTINGALLOCATIONS.LIST>")
								.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">")
								.append("<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>")
								.append("</OLDAUDITENTRYIDS.LIST>").append("<LEDGERNAME>")
								.append(salesLedger).append("</LEDGERNAME>").append("<GSTCLASS/>")
								.append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
								.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
								.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
								.append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
								.append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>")
								.append("<AMOUNT>").append(amount).append("</AMOUNT>")
								.append("<TAXOBJECTALLOCATIONS.LIST>")
								.append("<CATEGORY>Information Technology Software Service</CATEGORY>")
								.append("<TAXTYPE>Service Tax</TAXTYPE>")
								.append("<TAXNAME>Sale/").append(invoiceNumber).append("</TAXNAME>")
								.append("<PARTYLEDGER>").append(dutyLedger).append("</PARTYLEDGER>")
								.append("<NATUREOFSERVICE>Taxable</NATUREOFSERVICE>")

								.append("<REFTYPE>New Ref</REFTYPE>")
								.append("<ISOPTIONAL>No</ISOPTIONAL>")
								.append("<ISPANVALID>No</ISPANVALID>")

								.append("<ZERORATED>No</ZERORATED>")
								.append("<EXEMPTED>No</EXEMPTED>")
								.append("<ISSPECIALRATE>No</ISSPECIALRATE>")
								.append("<ISDEDUCTNOW>No</ISDEDUCTNOW>")

								.append("<ISPANNOTAVAILABLE>No</ISPANNOTAVAILABLE>")
								.append("<ISSUPPLEMENTARY>No</ISSUPPLEMENTARY>")
								.append("<ISPUREAGENT>No</ISPUREAGENT>")

								.append("<SUBCATEGORYALLOCATION.LIST>")
								.append("<STOCKITEMNAME>").append(stockItems)
								.append("</STOCKITEMNAME>")
								.append("<SUBCATEGORY>Bill Value</SUBCATEGORY>")
								.append("<DUTYLEDGER>").append(dutyLedger)
								.append("</DUTYLEDGER>").append("<ASSESSABLEAMOUNT>")
								.append(totalAmount).append("</ASSESSABLEAMOUNT>")
								.append("<REALISEDASSESSABLEAMOUNT>")
								.append(totalAmount)
								.append("</REALISEDASSESSABLEAMOUNT>")
								.append("</SUBCATEGORYALLOCATION.LIST>")

								.append("<SUBCATEGORYALLOCATION.LIST>")
								.append("<STOCKITEMNAME>").append(stockItems)
								.append("</STOCKITEMNAME>")
								.append("<SUBCATEGORY>Service Amount</SUBCATEGORY>")
								.append("<DUTYLEDGER>").append(dutyLedger)
								.append("</DUTYLEDGER>")
								.append("<SUBCATZERORATED>No</SUBCATZERORATED>")
								.append("<SUBCATEXEMPTED>No</SUBCATEXEMPTED>")
								.append("<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>")
								.append("<ASSESSABLEAMOUNT>").append(amount)
								.append("</ASSESSABLEAMOUNT>")
								.append("<REALISEDASSESSABLEAMOUNT>").append(amount)
								.append("</REALISEDASSESSABLEAMOUNT>")
								.append("</SUBCATEGORYALLOCATION.LIST>")

								.append("<SUBCATEGORYALLOCATION.LIST>")
								.append("<STOCKITEMNAME>").append(stockItems)
								.append("</STOCKITEMNAME>")
								.append("<SUBCATEGORY>Abatement</SUBCATEGORY>")
								.append("<DUTYLEDGER>").append(dutyLedger)
								.append("</DUTYLEDGER>")
								.append("<SUBCATZERORATED>No</SUBCATZERORATED>")
								.append("<SUBCATEXEMPTED>No</SUBCATEXEMPTED>")
								.append("<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>")
								.append("</SUBCATEGORYALLOCATION.LIST>")

								.append("<SUBCATEGORYALLOCATION.LIST>")
								.append("<STOCKITEMNAME>").append(stockItems)
								.append("</STOCKITEMNAME>")
								.append("<SUBCATEGORY>Expenses</SUBCATEGORY>")
								.append("<DUTYLEDGER>").append(dutyLedger)
								.append("</DUTYLEDGER>")
								.append("<SUBCATZERORATED>No</SUBCATZERORATED>")
								.append("<SUBCATEXEMPTED>No</SUBCATEXEMPTED>")
								.append("<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>")
								.append("</SUBCATEGORYALLOCATION.LIST>")

								.append("<SUBCATEGORYALLOCATION.LIST>")
								.append("<STOCKITEMNAME>").append(stockItems)
								.append("</STOCKITEMNAME>")
								.append("<SUBCATEGORY>Cgst Tax</SUBCATEGORY>")
								.append("<DUTYLEDGER>").append(cgstLedger)
								.append("</DUTYLEDGER>").append("<TAXRATE> 9</TAXRATE>")
								.append("<SUBCATZERORATED>No</SUBCATZERORATED>")
								.append("<SUBCATEXEMPTED>No</SUBCATEXEMPTED>")
								.append("<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>")
								.append("<ASSESSABLEAMOUNT>").append(amount)
								.append("</ASSESSABLEAMOUNT>")
								.append("<REALISEDASSESSABLEAMOUNT>").append(amount)
								.append("</REALISEDASSESSABLEAMOUNT>")
								.append("<TAX>").append(cgstTaxAmount).append("</TAX>")
								.append("</SUBCATEGORYALLOCATION.LIST>")

								.append("<SUBCATEGORYALLOCATION.LIST>")
								.append("<STOCKITEMNAME>").append(stockItems)
								.append("</STOCKITEMNAME>")
								.append("<SUBCATEGORY>Sgst Tax").append("</SUBCATEGORY>")
								.append("<DUTYLEDGER>").append(sgstLedger)
								.append("</DUTYLEDGER>")
								.append("<SUBCATZERORATED>No</SUBCATZERORATED>")
								.append("<SUBCATEXEMPTED>No</SUBCATEXEMPTED>")
								.append("<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>")
								.append("<TAXRATE> 9</TAXRATE>")
								.append("<ASSESSABLEAMOUNT>").append(amount)
								.append("</ASSESSABLEAMOUNT>")
								.append("<REALISEDASSESSABLEAMOUNT>").append(amount)
								.append("</REALISEDASSESSABLEAMOUNT>")
								.append("<TAX>").append(sgstTaxAmount).append("</TAX>")
								.append("</SUBCATEGORYALLOCATION.LIST>")

								.append("</TAXOBJECTALLOCATIONS.LIST>")
								.append("</ACCOUNTINGALLOCATIONS.LIST>")
								.append("</ALLINVENTORYENTRIES.LIST>").toString();
						// Only items that passed the completeness check add a fragment; the list
						// may stay empty.
						allInventoriesList.add(xml);
					}
				}

				if (allInventoriesList != null) {
					setList.add(allInventoriesList);
				}
			}

			return setList;
		}
	}
}
