/*
 * Runs invoice classes against the shared TallyServer with the same two item lines. For each one
 * it checks the result string, the voucher number, the party ledger name, and the negative total
 * carried by the party's entries. The first group checks one class each. Later tests vary the
 * inputs: project 81, totals of ten million and more, a line without a description, lines without
 * a rate, a reply of errors without a line error, and a company the server does not hold.
 * assertPosted reads the last voucher stored, so it assumes no other posting happens between a job
 * and its check.
 */
package com.dalrolio.invoice;

import static com.dalrolio.TallyStandIn.COMPANY;
import static com.dalrolio.TallyStandIn.HOST;
import static com.dalrolio.TallyStandIn.address;
import static com.dalrolio.TallyStandIn.errorsWithoutLineErrorPort;
import static com.dalrolio.TallyStandIn.items;
import static com.dalrolio.TallyStandIn.lastVoucher;
import static com.dalrolio.TallyStandIn.ledgerAmount;
import static com.dalrolio.TallyStandIn.port;
import static org.junit.Assert.assertEquals;
import static tally.TallyServer.text;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Element;

// Each sales-invoice job posts 2 x 1000.00 + 3 x 250.50 = 2751.50 of items; the party ledger carries the
// rounded total with the class's taxes: service tax 14% and Swachh Bharat 0.5% (3150), with Krishi Kalyan 0.5%
// more (3164), service tax alone (3137), HHD's 5.5% (2903), or GST 9% + 9% (3247).
public class InvoiceJobsTest {

	private static final String PARTY = "Example Utility Board";
	private static final String ACCOUNT = "Sales Account";
	private static final String GODOWN = "Main Location";
	/**
	 * Every class gets the same tax argument, the GST ones included, yet the expected totals
	 * differ by class, so the rates applied do not follow from this value.
	 */
	private static final String TAX = "Service Tax";
	private static final Date DATE = Date.valueOf("2024-03-31");
	/**
	 * The exact text a successful job returns; any other text fails assertPosted at its first
	 * check.
	 */
	private static final String SUCCESS = "Invoice Successfully Posted To Account";

	/**
	 * Returns a fresh list of fresh maps on each call, so a test that changes a line's rate or
	 * description affects no other test.
	 */
	private static List<Map<String, Object>> lines() {
		return items("Sales Ledger");
	}

	/**
	 * Sums the party's entries with ledgerAmount and requires them to equal the total negated. The
	 * comparison uses compareTo rather than equals, so scale does not matter: an expected 3150
	 * matches an entry sum of -3150.00. A total of 0 becomes -0, which BigDecimal reads as zero.
	 */
	private static void assertPosted(String result, String invoiceNumber, String party, String total) throws Exception {
		assertEquals(SUCCESS, result);
		Element voucher = lastVoucher();
		assertEquals(invoiceNumber, text(voucher, "VOUCHERNUMBER"));
		assertEquals(party, text(voucher, "PARTYLEDGERNAME"));
		assertEquals(0, new BigDecimal("-" + total).compareTo(ledgerAmount(voucher, party)));
	}

	/**
	 * The overload used for the usual party PARTY.
	 */
	private static void assertPosted(String result, String invoiceNumber, String total) throws Exception {
		assertPosted(result, invoiceNumber, PARTY, total);
	}

	@Test
	public void invoiceTally() throws Exception {
		// Service tax 14% plus 0.5% on the items: 2751.50 x 1.145 = 3150.4675, carried as 3150.
		assertPosted(new InvoiceTally().createSalesVoucher("r1", PARTY, lines(), "Sales", COMPANY, GODOWN, TAX, 1, 1,
				"INV-1", ACCOUNT, DATE, "20240331", "vk1", port(), HOST, "user", "pw", address(), "Service Tax",
				"Swachh Bharat Cess"), "INV-1", "3150");
	}

	@Test
	public void invoiceTallyForGST() throws Exception {
		// 2751.50 x 1.18 = 3246.77, carried as 3247, which shows the total is rounded to the
		// nearest whole unit, not cut down.
		assertPosted(new InvoiceTallyForGST().createSalesVoucher("r2", PARTY, lines(), "Sales", COMPANY, GODOWN, TAX, 1,
				1, "INV-2", ACCOUNT, DATE, "20240331", "vk2", port(), HOST, "user", "pw", address(), "CGST", "SGST"),
				"INV-2", "3247");
	}

	@Test
	public void invoiceTallyForWBKrishiKalyan() throws Exception {
		// 2751.50 x 1.15 = 3164.225, carried as 3164.
		assertPosted(new InvoiceTallyForWBKrishiKalyan().createSalesVoucher("r3", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-3", ACCOUNT, DATE, "20240331", "vk3", port(), HOST, "user", "pw", address(),
				"Service Tax", "Swachh Bharat Cess", "Krishi Kalyan Cess"), "INV-3", "3164");
	}

	@Test
	public void invoiceTallyJvvnlForGST() throws Exception {
		// The same 18% as InvoiceTallyForGST gives 3247; the extra last argument leaves the total
		// unchanged.
		assertPosted(new InvoiceTallyJvvnlForGST().createSalesVoucherForJVVNL("r4", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-4", ACCOUNT, DATE, "20240331", "vk4", port(), HOST, "user", "pw", address(),
				"CGST", "SGST", "Jaipur"), "INV-4", "3247");
	}

	@Test
	public void invoiceToTallyForCESC() throws Exception {
		// Project 1 keeps this class's service-tax rates: 3150, as InvoiceTally gives.
		assertPosted(new InvoiceToTallyForCESC().createSalesVoucherForCESC("r5", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-5", ACCOUNT, DATE, "20240331", "vk5", port(), HOST, "user", "pw", address(),
				"March", "Service Tax", 1, "Swachh Bharat Cess"), "INV-5", "3150");
	}

	@Test
	public void invoiceToTallyForCESCKrishiKalyan() throws Exception {
		// With project 1, the added 0.5% gives 2751.50 x 1.15, carried as 3164.
		assertPosted(new InvoiceToTallyForCESCKrishiKalyan().createSalesVoucherForCESC("r6", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-6", ACCOUNT, DATE, "20240331", "vk6", port(), HOST, "user", "pw",
				address(), "March", "Service Tax", 1, "Swachh Bharat Cess", "Krishi Kalyan Cess"), "INV-6", "3164");
	}

	@Test
	public void invoiceToTallyForCescIP() throws Exception {
		// The same 15% as the other Krishi Kalyan classes gives 3164.
		assertPosted(new InvoiceToTallyForCescIP().createSalesVoucherForCescIp("r7", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-7", ACCOUNT, DATE, "20240331", "vk7", port(), HOST, "user", "pw", address(),
				"March", "Service Tax", 1, "Swachh Bharat Cess", "Krishi Kalyan Cess"), "INV-7", "3164");
	}

	@Test
	public void invoiceToTallyForGescom() throws Exception {
		// 14.5% again: 3150.4675, carried as 3150.
		assertPosted(new InvoiceToTallyForGescom().createSalesVoucherForGescom("r8", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-8", ACCOUNT, DATE, "20240331", "vk8", port(), HOST, "user", "pw", address(),
				"March", "Service Tax", 1, "Swachh Bharat Cess"), "INV-8", "3150");
	}

	@Test
	public void invoiceToTallyForGescomKrishiKalyan() throws Exception {
		// 15%, carried as 3164, as for the CESC Krishi Kalyan class.
		assertPosted(new InvoiceToTallyForGescomKrishiKalyan().createSalesVoucherForGescom("r9", PARTY, lines(),
				"Sales", COMPANY, GODOWN, TAX, 1, 1, "INV-9", ACCOUNT, DATE, "20240331", "vk9", port(), HOST, "user",
				"pw", address(), "March", "Service Tax", 1, "Swachh Bharat Cess", "Krishi Kalyan Cess"), "INV-9", "3164");
	}

	@Test
	public void invoiceToTallyForHHD() throws Exception {
		// 2751.50 x 1.055 = 2902.8325, carried as 2903, even though the same service-tax and
		// Swachh Bharat names are passed as for the CESC class.
		assertPosted(new InvoiceToTallyForHHD().createSalesVoucherForCESC("r10", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-10", ACCOUNT, DATE, "20240331", "vk10", port(), HOST, "user", "pw", address(),
				"March", "Service Tax", 1, "Swachh Bharat Cess"), "INV-10", "2903");
	}

	@Test
	public void invoiceToTallyForJVVNL() throws Exception {
		// 14.5%, carried as 3150; the extra last argument does not change the total.
		assertPosted(new InvoiceToTallyForJVVNL().createSalesVoucherForJVVNL("r11", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-11", ACCOUNT, DATE, "20240331", "vk11", port(), HOST, "user", "pw", address(),
				"Service Tax", "Swachh Bharat Cess", "Jaipur"), "INV-11", "3150");
	}

	@Test
	public void invoiceToTallyForJVVNLKrishiKalyan() throws Exception {
		// 15%, carried as 3164.
		assertPosted(new InvoiceToTallyForJVVNLKrishiKalyan().createSalesVoucherForJVVNL("r12", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-12", ACCOUNT, DATE, "20240331", "vk12", port(), HOST, "user", "pw",
				address(), "Service Tax", "Swachh Bharat Cess", "Krishi Kalyan Cess", "Jaipur"), "INV-12", "3164");
	}

	@Test
	public void invoiceToTallyForJVVNLOld() throws Exception {
		// Service tax alone: 2751.50 x 1.14 = 3136.71, carried as 3137. The Swachh Bharat argument
		// is passed, but the total shows no 0.5%.
		assertPosted(new InvoiceToTallyForJVVNLOld().createSalesVoucherForJVVNL("r13", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-13", ACCOUNT, DATE, "20240331", "vk13", port(), HOST, "user", "pw", address(),
				"Service Tax", "Swachh Bharat Cess"), "INV-13", "3137");
	}

	@Test
	public void invoiceToTallyGSTForBESCOM() throws Exception {
		// 18%, carried as 3247; here the project number comes before the two GST ledger names.
		assertPosted(new InvoiceToTallyGSTForBESCOM().createSalesVoucherForBESCOM("r14", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-14", ACCOUNT, DATE, "20240331", "vk14", port(), HOST, "user", "pw",
				address(), "March", 1, "CGST", "SGST"), "INV-14", "3247");
	}

	@Test
	public void invoiceToTallyGSTForCESC() throws Exception {
		// 18%, carried as 3247; here the project number sits between the CGST and SGST names.
		assertPosted(new InvoiceToTallyGSTForCESC().createSalesVoucherForCESC("r15", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-15", ACCOUNT, DATE, "20240331", "vk15", port(), HOST, "user", "pw", address(),
				"March", "CGST", 1, "SGST"), "INV-15", "3247");
	}

	@Test
	public void invoiceToTallyGSTForGescom() throws Exception {
		// 18%, carried as 3247, with the same argument order as the GST CESC class.
		assertPosted(new InvoiceToTallyGSTForGescom().createSalesVoucherForGescom("r16", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-16", ACCOUNT, DATE, "20240331", "vk16", port(), HOST, "user", "pw",
				address(), "March", "CGST", 1, "SGST"), "INV-16", "3247");
	}

	@Test
	public void invoiceToTallyGSTForHHD() throws Exception {
		// 18% and 3247, unlike the 2903 that InvoiceToTallyForHHD gives.
		assertPosted(new InvoiceToTallyGSTForHHD().createSalesVoucherForCESC("r17", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-17", ACCOUNT, DATE, "20240331", "vk17", port(), HOST, "user", "pw", address(),
				"March", "CGST", 1, "SGST"), "INV-17", "3247");
	}

	@Test
	public void invoiceToTallyGSTforCESCIP() throws Exception {
		// 18%, carried as 3247.
		assertPosted(new InvoiceToTallyGSTforCESCIP().createSalesVoucherForCescIp("r18", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-18", ACCOUNT, DATE, "20240331", "vk18", port(), HOST, "user", "pw",
				address(), "March", 1, "CGST", "SGST"), "INV-18", "3247");
	}

	// Project 81 is handed on to the HHD classes, which escape the names themselves: escaped only once,
	// "Sales & Services" reaches Tally as it is, and the HHD rates apply.
	@Test
	public void project81HandsOnToHHDWithNamesEscapedOnce() throws Exception {
		// The ampersand tests the name handling: the name stored must equal the name passed, both
		// in PARTYLEDGERNAME and in the ledger entries that ledgerAmount sums.
		String party = "Sales & Services";
		// Project 81 on a service-tax class gives 2903, the 5.5% of the HHD class, instead of the
		// 3150 that project 1 gives.
		assertPosted(new InvoiceToTallyForCESC().createSalesVoucherForCESC("r19", party, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-19", ACCOUNT, DATE, "20240331", "vk19", port(), HOST, "user", "pw", address(),
				"March", "Service Tax", 81, "Swachh Bharat Cess"), "INV-19", party, "2903");
		// The Krishi Kalyan variant also drops to 2903 under project 81, not 3164.
		assertPosted(new InvoiceToTallyForCESCKrishiKalyan().createSalesVoucherForCESC("r20", party, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-20", ACCOUNT, DATE, "20240331", "vk20", port(), HOST, "user", "pw",
				address(), "March", "Service Tax", 81, "Swachh Bharat Cess", "Krishi Kalyan Cess"), "INV-20", party,
				"2903");
		// The GST class keeps 3247 under project 81, matching what InvoiceToTallyGSTForHHD gives.
		assertPosted(new InvoiceToTallyGSTForCESC().createSalesVoucherForCESC("r21", party, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-21", ACCOUNT, DATE, "20240331", "vk21", port(), HOST, "user", "pw", address(),
				"March", "CGST", 81, "SGST"), "INV-21", party, "3247");
	}

	// Lines of 2 and 3 x 2,500,000: a total of ten million or more reaches Tally in plain digits, not as 1.0E7.
	@Test
	public void aTotalOfTenMillionOrMoreIsWrittenInPlainDigits() throws Exception {
		// Every line's rate becomes 2500000.0, so the items total 2 x 2,500,000 + 3 x 2,500,000 =
		// 12,500,000. The same changed list then goes to all three jobs.
		List<Map<String, Object>> lines = lines();
		for (Map<String, Object> line : lines) {
			line.put("rate", 2500000.0);
		}
		// 12,500,000 x 1.145 = 14,312,500.
		assertPosted(new InvoiceToTallyForJVVNL().createSalesVoucherForJVVNL("r23", PARTY, lines, "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-23", ACCOUNT, DATE, "20240331", "vk23", port(), HOST, "user", "pw", address(),
				"Service Tax", "Swachh Bharat Cess", "Jaipur"), "INV-23", "14312500");
		// 12,500,000 x 1.18 = 14,750,000.
		assertPosted(new InvoiceToTallyGSTForGescom().createSalesVoucherForGescom("r24", PARTY, lines, "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-24", ACCOUNT, DATE, "20240331", "vk24", port(), HOST, "user", "pw",
				address(), "March", "CGST", 1, "SGST"), "INV-24", "14750000");
		// 12,500,000 x 1.15 = 14,375,000.
		assertPosted(new InvoiceToTallyForGescomKrishiKalyan().createSalesVoucherForGescom("r25", PARTY, lines,
				"Sales", COMPANY, GODOWN, TAX, 1, 1, "INV-25", ACCOUNT, DATE, "20240331", "vk25", port(), HOST, "user",
				"pw", address(), "March", "Service Tax", 1, "Swachh Bharat Cess", "Krishi Kalyan Cess"), "INV-25",
				"14375000");
	}

	// The second line has no description: it is left out, and the invoice carries the 2 x 1000.00 line alone.
	@Test
	public void aLineWithoutADescriptionIsLeftOut() throws Exception {
		List<Map<String, Object>> lines = lines();
		// Only the second line, 3 x 250.50, loses its description, leaving 2 x 1000.00 = 2000 for
		// every job below.
		lines.get(1).remove("description");
		// 2000 x 1.18 = 2360.
		assertPosted(new InvoiceTallyForGST().createSalesVoucher("r26", PARTY, lines, "Sales", COMPANY, GODOWN, TAX, 1,
				1, "INV-26", ACCOUNT, DATE, "20240331", "vk26", port(), HOST, "user", "pw", address(), "CGST", "SGST"),
				"INV-26", "2360");
		// 2000 x 1.15 = 2300.
		assertPosted(new InvoiceToTallyForCESCKrishiKalyan().createSalesVoucherForCESC("r27", PARTY, lines, "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-27", ACCOUNT, DATE, "20240331", "vk27", port(), HOST, "user", "pw",
				address(), "March", "Service Tax", 1, "Swachh Bharat Cess", "Krishi Kalyan Cess"), "INV-27", "2300");
		// 2000 x 1.145 = 2290.
		assertPosted(new InvoiceToTallyForGescom().createSalesVoucherForGescom("r28", PARTY, lines, "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-28", ACCOUNT, DATE, "20240331", "vk28", port(), HOST, "user", "pw", address(),
				"March", "Service Tax", 1, "Swachh Bharat Cess"), "INV-28", "2290");
		// 2000 x 1.14 = 2280.
		assertPosted(new InvoiceToTallyForJVVNLOld().createSalesVoucherForJVVNL("r29", PARTY, lines, "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-29", ACCOUNT, DATE, "20240331", "vk29", port(), HOST, "user", "pw", address(),
				"Service Tax", "Swachh Bharat Cess"), "INV-29", "2280");
		// 2000 x 1.18 = 2360.
		assertPosted(new InvoiceToTallyGSTForCESC().createSalesVoucherForCESC("r30", PARTY, lines, "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-30", ACCOUNT, DATE, "20240331", "vk30", port(), HOST, "user", "pw", address(),
				"March", "CGST", 1, "SGST"), "INV-30", "2360");
		// 2000 x 1.15 = 2300.
		assertPosted(new InvoiceToTallyForGescomKrishiKalyan().createSalesVoucherForGescom("r31", PARTY, lines,
				"Sales", COMPANY, GODOWN, TAX, 1, 1, "INV-31", ACCOUNT, DATE, "20240331", "vk31", port(), HOST, "user",
				"pw", address(), "March", "Service Tax", 1, "Swachh Bharat Cess", "Krishi Kalyan Cess"), "INV-31", "2300");
		// 2000 x 1.055 = 2110.
		assertPosted(new InvoiceToTallyForHHD().createSalesVoucherForCESC("r32", PARTY, lines, "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-32", ACCOUNT, DATE, "20240331", "vk32", port(), HOST, "user", "pw", address(),
				"March", "Service Tax", 1, "Swachh Bharat Cess"), "INV-32", "2110");
	}

	// No line has a rate: the invoice goes to Tally with no inventory and a nil total.
	@Test
	public void anInvoiceWithNoCompleteLineGoesToTallyEmpty() throws Exception {
		List<Map<String, Object>> lines = lines();
		// With no rate on either line, the expected party sum is 0. ledgerAmount also returns zero
		// when the voucher has no party entry at all, so both outcomes pass the -0 check.
		for (Map<String, Object> line : lines) {
			line.remove("rate");
		}
		assertPosted(new InvoiceTally().createSalesVoucher("r33", PARTY, lines, "Sales", COMPANY, GODOWN, TAX, 1, 1,
				"INV-33", ACCOUNT, DATE, "20240331", "vk33", port(), HOST, "user", "pw", address(), "Service Tax",
				"Swachh Bharat Cess"), "INV-33", "0");
		assertPosted(new InvoiceTallyForWBKrishiKalyan().createSalesVoucher("r34", PARTY, lines, "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-34", ACCOUNT, DATE, "20240331", "vk34", port(), HOST, "user", "pw", address(),
				"Service Tax", "Swachh Bharat Cess", "Krishi Kalyan Cess"), "INV-34", "0");
	}

	// Tally reports two errors but no line error: each job asks for the company to be loaded instead of failing.
	@Test
	public void errorsWithoutALineErrorAskForTheCompanyToBeLoaded() throws Exception {
		// Every job here is sent to the server that answers ERRORS 2 with no LINEERROR whatever it
		// receives, so none of them reaches the shared TallyServer.
		String port = errorsWithoutLineErrorPort();
		// The expected message embeds the company name passed to each job.
		String load = "Please load the company " + COMPANY + " in tally server";
		assertEquals(load, new InvoiceTallyForWBKrishiKalyan().createSalesVoucher("r35", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-35", ACCOUNT, DATE, "20240331", "vk35", port, HOST, "user", "pw",
				address(), "Service Tax", "Swachh Bharat Cess", "Krishi Kalyan Cess"));
		assertEquals(load, new InvoiceTallyJvvnlForGST().createSalesVoucherForJVVNL("r36", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-36", ACCOUNT, DATE, "20240331", "vk36", port, HOST, "user", "pw",
				address(), "CGST", "SGST", "Jaipur"));
		assertEquals(load, new InvoiceToTallyForJVVNLKrishiKalyan().createSalesVoucherForJVVNL("r37", PARTY, lines(),
				"Sales", COMPANY, GODOWN, TAX, 1, 1, "INV-37", ACCOUNT, DATE, "20240331", "vk37", port, HOST, "user",
				"pw", address(), "Service Tax", "Swachh Bharat Cess", "Krishi Kalyan Cess", "Jaipur"));
		assertEquals(load, new InvoiceTallyForGST().createSalesVoucher("r38", PARTY, lines(), "Sales", COMPANY, GODOWN,
				TAX, 1, 1, "INV-38", ACCOUNT, DATE, "20240331", "vk38", port, HOST, "user", "pw", address(), "CGST",
				"SGST"));
		assertEquals(load, new InvoiceToTallyForCESCKrishiKalyan().createSalesVoucherForCESC("r39", PARTY, lines(),
				"Sales", COMPANY, GODOWN, TAX, 1, 1, "INV-39", ACCOUNT, DATE, "20240331", "vk39", port, HOST, "user",
				"pw", address(), "March", "Service Tax", 1, "Swachh Bharat Cess", "Krishi Kalyan Cess"));
		assertEquals(load, new InvoiceToTallyForCescIP().createSalesVoucherForCescIp("r40", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-40", ACCOUNT, DATE, "20240331", "vk40", port, HOST, "user", "pw",
				address(), "March", "Service Tax", 1, "Swachh Bharat Cess", "Krishi Kalyan Cess"));
		assertEquals(load, new InvoiceToTallyGSTForCESC().createSalesVoucherForCESC("r41", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-41", ACCOUNT, DATE, "20240331", "vk41", port, HOST, "user", "pw",
				address(), "March", "CGST", 1, "SGST"));
		assertEquals(load, new InvoiceToTallyGSTforCESCIP().createSalesVoucherForCescIp("r42", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-42", ACCOUNT, DATE, "20240331", "vk42", port, HOST, "user", "pw",
				address(), "March", 1, "CGST", "SGST"));
		assertEquals(load, new InvoiceToTallyForGescom().createSalesVoucherForGescom("r43", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-43", ACCOUNT, DATE, "20240331", "vk43", port, HOST, "user", "pw",
				address(), "March", "Service Tax", 1, "Swachh Bharat Cess"));
		assertEquals(load, new InvoiceToTallyForGescomKrishiKalyan().createSalesVoucherForGescom("r44", PARTY, lines(),
				"Sales", COMPANY, GODOWN, TAX, 1, 1, "INV-44", ACCOUNT, DATE, "20240331", "vk44", port, HOST, "user",
				"pw", address(), "March", "Service Tax", 1, "Swachh Bharat Cess", "Krishi Kalyan Cess"));
		assertEquals(load, new InvoiceToTallyGSTForBESCOM().createSalesVoucherForBESCOM("r45", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-45", ACCOUNT, DATE, "20240331", "vk45", port, HOST, "user", "pw",
				address(), "March", 1, "CGST", "SGST"));
		assertEquals(load, new InvoiceToTallyGSTForHHD().createSalesVoucherForCESC("r46", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-46", ACCOUNT, DATE, "20240331", "vk46", port, HOST, "user", "pw",
				address(), "March", "CGST", 1, "SGST"));
	}

	@Test
	public void companyNotLoadedGivesTallysLineError() throws Exception {
		// Closed Company is not the company the TallyServer holds, and the job returns Tally's
		// LINEERROR text unchanged as its result.
		assertEquals("Could not set 'SVCurrentCompany' to 'Closed Company'",
				new InvoiceTallyForGST().createSalesVoucher("r22", PARTY, lines(), "Sales", "Closed Company", GODOWN,
						TAX, 1, 1, "INV-22", ACCOUNT, DATE, "20240331", "vk22", port(), HOST, "user", "pw", address(),
						"CGST", "SGST"));
	}
}
