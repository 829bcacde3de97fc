/*
 * Posts vouchers to the shared TallyServer and checks what SalesReceiptPenaltiesUnderALedger
 * returns for one party ledger. It expects one map per voucher of that party dated inside the
 * period set in system properties, with the party's name read back intact. Each test uses its own
 * party name, so vouchers that other tests post to the same company do not enter its count.
 */
package com.dalrolio.dataexportfromtallyserver;

import static com.dalrolio.TallyStandIn.COMPANY;
import static com.dalrolio.TallyStandIn.HOST;
import static com.dalrolio.TallyStandIn.address;
import static com.dalrolio.TallyStandIn.appropriations;
import static com.dalrolio.TallyStandIn.costList;
import static com.dalrolio.TallyStandIn.items;
import static com.dalrolio.TallyStandIn.port;
import static com.dalrolio.TallyStandIn.receiptRows;
import static org.junit.Assert.assertEquals;

import com.dalrolio.invoice.InvoiceTallyForGST;
import com.dalrolio.penalties.CescPenalty;
import com.dalrolio.receipt.ReceiptTally;

import java.io.File;
import java.sql.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ExportDataFromTallyServerTest {

	// The period the caller reads: the financial year 2023-24.
	@Before
	public void choosePeriod() {
		System.setProperty("tally.fromDate", "1-Apr-2023");
		System.setProperty("tally.toDate", "31-Mar-2024");
	}

	@After
	public void clearPeriod() {
		// Cleared after each test so the period does not leak into other test classes that share
		// the JVM.
		System.clearProperty("tally.fromDate");
		System.clearProperty("tally.toDate");
	}

	/**
	 * The request and voucher keys are built from the invoice number, so each posting carries its
	 * own; the result string is returned but not checked here.
	 */
	private static String postInvoice(String party, String invoiceNumber, String date) throws Exception {
		return new InvoiceTallyForGST().createSalesVoucher("rid-" + invoiceNumber, party, items("Sales Ledger"),
				"Sales", COMPANY, "Main Location", "Service Tax", 1, 1, invoiceNumber, "Sales Account",
				Date.valueOf("2024-03-31"), date, "vk-" + invoiceNumber, port(), HOST, "user", "pw", address(),
				"CGST", "SGST");
	}

	/**
	 * The result is a Set, so the tests check contents and counts and never rely on order.
	 */
	private static Set<Map<String, Object>> export(String party) throws Exception {
		return new ExportDataFromTallyServer().SalesReceiptPenaltiesUnderALedger(party, COMPANY, port(), HOST, "user",
				"pw");
	}

	@Test
	public void handsBackAMapPerVoucherOfTheLedgerInThePeriod() throws Exception {
		String party = "Export Party Ltd";
		postInvoice(party, "EXP-1", "20240331");
		// The receipt settles 1000 + 500 = 1500 against INV-1 and INV-2, matching the 1500.0
		// amount passed.
		new ReceiptTally().createReceipt("rid-er", "vk-er", receiptRows(party, 0.0), "20240331", "Receipt", "Cheque",
				7L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata", "West Bengal", "EXP-R1", 1500.0,
				COMPANY, port(), HOST, "user", "pw");
		// The penalty journal is given voucher number 77 as a long; it is read back as the text
		// 77.
		new CescPenalty().postPenaltyToTally("rid-ep", "vk-ep", appropriations(party), costList(party), "20240331", 77L,
				COMPANY, port(), HOST, "user", "pw");
		// Same date but a different party, so this voucher must not be counted.
		postInvoice("Other Party Ltd", "EXP-2", "20240331");
		// dated after the period
		postInvoice(party, "EXP-3", "20240401");

		Set<Map<String, Object>> vouchers = export(party);

		// Keyed by voucher type, so two vouchers of one type would collapse into one entry; the
		// size check below counts the set itself.
		Map<String, Map<String, Object>> byType = new HashMap<>();
		for (Map<String, Object> voucher : vouchers) {
			assertEquals(party, voucher.get("partyLedger"));
			byType.put((String) voucher.get("voucherType"), voucher);
		}
		// Three vouchers: sales, receipt and journal. EXP-2 of the other party and EXP-3, dated
		// the day after the period ends, are both left out.
		assertEquals(3, vouchers.size());
		Map<String, Object> sales = byType.get("Sales");
		assertEquals("EXP-1", sales.get("voucherNumber"));
		// One inventory entry per item line.
		assertEquals(2, ((List<?>) sales.get("allInventoriesList")).size());
		// the party, CGST, SGST and round-off entries
		assertEquals(4, ((List<?>) sales.get("ledgerList")).size());
		Map<String, Object> receipt = byType.get("Receipt");
		assertEquals("EXP-R1", receipt.get("voucherNumber"));
		// the two invoices settled, the bank and the (nil) TDS entries
		assertEquals(4, ((List<?>) receipt.get("allLedgerList")).size());
		Map<String, Object> journal = byType.get("Journal");
		assertEquals("77", journal.get("voucherNumber"));
		// the party, with a bill for each appropriation, and the penalty ledger
		assertEquals(2, ((List<?>) journal.get("allJournalsUnderLedgers")).size());
	}

	@Test
	public void readsNamesBeyondAsciiBackAsTheyWere() throws Exception {
		// Non-ASCII letters in the party name must survive both the post and the read-back; the
		// comparison is exact string equality.
		String party = "Société Énergie";
		postInvoice(party, "EXP-4", "20240331");
		Set<Map<String, Object>> vouchers = export(party);
		assertEquals(1, vouchers.size());
		assertEquals(party, vouchers.iterator().next().get("partyLedger"));
	}

	// A copy of the reply that cannot be written (its path is taken by a folder) does not stop the export.
	@Test
	public void aCopyThatCannotBeWrittenDoesNotStopTheExport() throws Exception {
		String party = "Unwritten Copy Ltd";
		postInvoice(party, "EXP-5", "20240331");
		// A folder is created at the exact path of the reply copy, so writing a file there fails.
		// On a system without drive letters this path resolves relative to the working directory.
		File copy = new File("C:/Users/exampleuser/Desktop/DoNotDelete/TallyReponseImportFromTally.xml");
		// Removes anything left at that path by an earlier run before the folder is created; the
		// finally block removes the folder again.
		FileUtils.deleteQuietly(copy);
		copy.mkdirs();
		try {
			// Getting the one EXP-5 voucher back shows the export still parsed the reply.
			assertEquals(1, export(party).size());
		} finally {
			FileUtils.deleteQuietly(copy);
		}
	}
}
