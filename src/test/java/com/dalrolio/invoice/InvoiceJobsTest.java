package com.dalrolio.invoice;

import static com.dalrolio.TallyStandIn.COMPANY;
import static com.dalrolio.TallyStandIn.HOST;
import static com.dalrolio.TallyStandIn.address;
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
	private static final String TAX = "Service Tax";
	private static final Date DATE = Date.valueOf("2024-03-31");
	private static final String SUCCESS = "Invoice Successfully Posted To Account";

	private static List<Map<String, Object>> lines() {
		return items("Sales Ledger");
	}

	private static void assertPosted(String result, String invoiceNumber, String party, String total) throws Exception {
		assertEquals(SUCCESS, result);
		Element voucher = lastVoucher();
		assertEquals(invoiceNumber, text(voucher, "VOUCHERNUMBER"));
		assertEquals(party, text(voucher, "PARTYLEDGERNAME"));
		assertEquals(0, new BigDecimal("-" + total).compareTo(ledgerAmount(voucher, party)));
	}

	private static void assertPosted(String result, String invoiceNumber, String total) throws Exception {
		assertPosted(result, invoiceNumber, PARTY, total);
	}

	@Test
	public void invoiceTally() throws Exception {
		assertPosted(new InvoiceTally().createSalesVoucher("r1", PARTY, lines(), "Sales", COMPANY, GODOWN, TAX, 1, 1,
				"INV-1", ACCOUNT, DATE, "20240331", "vk1", port(), HOST, "user", "pw", address(), "Service Tax",
				"Swachh Bharat Cess"), "INV-1", "3150");
	}

	@Test
	public void invoiceTallyForGST() throws Exception {
		assertPosted(new InvoiceTallyForGST().createSalesVoucher("r2", PARTY, lines(), "Sales", COMPANY, GODOWN, TAX, 1,
				1, "INV-2", ACCOUNT, DATE, "20240331", "vk2", port(), HOST, "user", "pw", address(), "CGST", "SGST"),
				"INV-2", "3247");
	}

	@Test
	public void invoiceTallyForWBKrishiKalyan() throws Exception {
		assertPosted(new InvoiceTallyForWBKrishiKalyan().createSalesVoucher("r3", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-3", ACCOUNT, DATE, "20240331", "vk3", port(), HOST, "user", "pw", address(),
				"Service Tax", "Swachh Bharat Cess", "Krishi Kalyan Cess"), "INV-3", "3164");
	}

	@Test
	public void invoiceTallyJvvnlForGST() throws Exception {
		assertPosted(new InvoiceTallyJvvnlForGST().createSalesVoucherForJVVNL("r4", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-4", ACCOUNT, DATE, "20240331", "vk4", port(), HOST, "user", "pw", address(),
				"CGST", "SGST", "Jaipur"), "INV-4", "3247");
	}

	@Test
	public void invoiceToTallyForCESC() throws Exception {
		assertPosted(new InvoiceToTallyForCESC().createSalesVoucherForCESC("r5", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-5", ACCOUNT, DATE, "20240331", "vk5", port(), HOST, "user", "pw", address(),
				"March", "Service Tax", 1, "Swachh Bharat Cess"), "INV-5", "3150");
	}

	@Test
	public void invoiceToTallyForCESCKrishiKalyan() throws Exception {
		assertPosted(new InvoiceToTallyForCESCKrishiKalyan().createSalesVoucherForCESC("r6", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-6", ACCOUNT, DATE, "20240331", "vk6", port(), HOST, "user", "pw",
				address(), "March", "Service Tax", 1, "Swachh Bharat Cess", "Krishi Kalyan Cess"), "INV-6", "3164");
	}

	@Test
	public void invoiceToTallyForCescIP() throws Exception {
		assertPosted(new InvoiceToTallyForCescIP().createSalesVoucherForCescIp("r7", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-7", ACCOUNT, DATE, "20240331", "vk7", port(), HOST, "user", "pw", address(),
				"March", "Service Tax", 1, "Swachh Bharat Cess", "Krishi Kalyan Cess"), "INV-7", "3164");
	}

	@Test
	public void invoiceToTallyForGescom() throws Exception {
		assertPosted(new InvoiceToTallyForGescom().createSalesVoucherForGescom("r8", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-8", ACCOUNT, DATE, "20240331", "vk8", port(), HOST, "user", "pw", address(),
				"March", "Service Tax", 1, "Swachh Bharat Cess"), "INV-8", "3150");
	}

	@Test
	public void invoiceToTallyForGescomKrishiKalyan() throws Exception {
		assertPosted(new InvoiceToTallyForGescomKrishiKalyan().createSalesVoucherForGescom("r9", PARTY, lines(),
				"Sales", COMPANY, GODOWN, TAX, 1, 1, "INV-9", ACCOUNT, DATE, "20240331", "vk9", port(), HOST, "user",
				"pw", address(), "March", "Service Tax", 1, "Swachh Bharat Cess", "Krishi Kalyan Cess"), "INV-9", "3164");
	}

	@Test
	public void invoiceToTallyForHHD() throws Exception {
		assertPosted(new InvoiceToTallyForHHD().createSalesVoucherForCESC("r10", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-10", ACCOUNT, DATE, "20240331", "vk10", port(), HOST, "user", "pw", address(),
				"March", "Service Tax", 1, "Swachh Bharat Cess"), "INV-10", "2903");
	}

	@Test
	public void invoiceToTallyForJVVNL() throws Exception {
		assertPosted(new InvoiceToTallyForJVVNL().createSalesVoucherForJVVNL("r11", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-11", ACCOUNT, DATE, "20240331", "vk11", port(), HOST, "user", "pw", address(),
				"Service Tax", "Swachh Bharat Cess", "Jaipur"), "INV-11", "3150");
	}

	@Test
	public void invoiceToTallyForJVVNLKrishiKalyan() throws Exception {
		assertPosted(new InvoiceToTallyForJVVNLKrishiKalyan().createSalesVoucherForJVVNL("r12", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-12", ACCOUNT, DATE, "20240331", "vk12", port(), HOST, "user", "pw",
				address(), "Service Tax", "Swachh Bharat Cess", "Krishi Kalyan Cess", "Jaipur"), "INV-12", "3164");
	}

	@Test
	public void invoiceToTallyForJVVNLOld() throws Exception {
		assertPosted(new InvoiceToTallyForJVVNLOld().createSalesVoucherForJVVNL("r13", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-13", ACCOUNT, DATE, "20240331", "vk13", port(), HOST, "user", "pw", address(),
				"Service Tax", "Swachh Bharat Cess"), "INV-13", "3137");
	}

	@Test
	public void invoiceToTallyGSTForBESCOM() throws Exception {
		assertPosted(new InvoiceToTallyGSTForBESCOM().createSalesVoucherForBESCOM("r14", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-14", ACCOUNT, DATE, "20240331", "vk14", port(), HOST, "user", "pw",
				address(), "March", 1, "CGST", "SGST"), "INV-14", "3247");
	}

	@Test
	public void invoiceToTallyGSTForCESC() throws Exception {
		assertPosted(new InvoiceToTallyGSTForCESC().createSalesVoucherForCESC("r15", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-15", ACCOUNT, DATE, "20240331", "vk15", port(), HOST, "user", "pw", address(),
				"March", "CGST", 1, "SGST"), "INV-15", "3247");
	}

	@Test
	public void invoiceToTallyGSTForGescom() throws Exception {
		assertPosted(new InvoiceToTallyGSTForGescom().createSalesVoucherForGescom("r16", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-16", ACCOUNT, DATE, "20240331", "vk16", port(), HOST, "user", "pw",
				address(), "March", "CGST", 1, "SGST"), "INV-16", "3247");
	}

	@Test
	public void invoiceToTallyGSTForHHD() throws Exception {
		assertPosted(new InvoiceToTallyGSTForHHD().createSalesVoucherForCESC("r17", PARTY, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-17", ACCOUNT, DATE, "20240331", "vk17", port(), HOST, "user", "pw", address(),
				"March", "CGST", 1, "SGST"), "INV-17", "3247");
	}

	@Test
	public void invoiceToTallyGSTforCESCIP() throws Exception {
		assertPosted(new InvoiceToTallyGSTforCESCIP().createSalesVoucherForCescIp("r18", PARTY, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-18", ACCOUNT, DATE, "20240331", "vk18", port(), HOST, "user", "pw",
				address(), "March", 1, "CGST", "SGST"), "INV-18", "3247");
	}

	// Project 81 is handed on to the HHD classes, which escape the names themselves: escaped only once,
	// "Sales & Services" reaches Tally as it is, and the HHD rates apply.
	@Test
	public void project81HandsOnToHHDWithNamesEscapedOnce() throws Exception {
		String party = "Sales & Services";
		assertPosted(new InvoiceToTallyForCESC().createSalesVoucherForCESC("r19", party, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-19", ACCOUNT, DATE, "20240331", "vk19", port(), HOST, "user", "pw", address(),
				"March", "Service Tax", 81, "Swachh Bharat Cess"), "INV-19", party, "2903");
		assertPosted(new InvoiceToTallyForCESCKrishiKalyan().createSalesVoucherForCESC("r20", party, lines(), "Sales",
				COMPANY, GODOWN, TAX, 1, 1, "INV-20", ACCOUNT, DATE, "20240331", "vk20", port(), HOST, "user", "pw",
				address(), "March", "Service Tax", 81, "Swachh Bharat Cess", "Krishi Kalyan Cess"), "INV-20", party,
				"2903");
		assertPosted(new InvoiceToTallyGSTForCESC().createSalesVoucherForCESC("r21", party, lines(), "Sales", COMPANY,
				GODOWN, TAX, 1, 1, "INV-21", ACCOUNT, DATE, "20240331", "vk21", port(), HOST, "user", "pw", address(),
				"March", "CGST", 81, "SGST"), "INV-21", party, "3247");
	}

	@Test
	public void companyNotLoadedGivesTallysLineError() throws Exception {
		assertEquals("Could not set 'SVCurrentCompany' to 'Closed Company'",
				new InvoiceTallyForGST().createSalesVoucher("r22", PARTY, lines(), "Sales", "Closed Company", GODOWN,
						TAX, 1, 1, "INV-22", ACCOUNT, DATE, "20240331", "vk22", port(), HOST, "user", "pw", address(),
						"CGST", "SGST"));
	}
}
