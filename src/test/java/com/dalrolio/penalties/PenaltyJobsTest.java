/*
 * Checks that CescPenalty, JvvnlPenalty and GescomPenalty each post a journal for the party
 * through postPenaltyToTally and return the success message. After each posting, the test inspects
 * the voucher Tally kept last. A final test points two of them at a server that answers with
 * errors but no line error, and expects the load-company message instead.
 */
package com.dalrolio.penalties;

import static com.dalrolio.TallyStandIn.COMPANY;
import static com.dalrolio.TallyStandIn.HOST;
import static com.dalrolio.TallyStandIn.appropriations;
import static com.dalrolio.TallyStandIn.costList;
import static com.dalrolio.TallyStandIn.errorsWithoutLineErrorPort;
import static com.dalrolio.TallyStandIn.lastVoucher;
import static com.dalrolio.TallyStandIn.ledgerAmount;
import static com.dalrolio.TallyStandIn.port;
import static org.junit.Assert.assertEquals;
import static tally.TallyServer.text;

import java.math.BigDecimal;

import org.junit.Test;
import org.w3c.dom.Element;

// Each penalty journal appropriates 100 and 50 against the party's invoices: the penalty ledger carries their sum.
public class PenaltyJobsTest {

	private static final String PARTY = "Example Utility Board";

	/**
	 * Must run straight after the posting it checks, since it reads whichever voucher was kept
	 * last rather than one found by id.
	 */
	private static void assertPenalty(String result) throws Exception {
		assertEquals("Penalty Successfully Posted To Account", result);
		Element voucher = lastVoucher();
		assertEquals("Journal", voucher.getAttribute("VCHTYPE"));
		assertEquals(PARTY, text(voucher, "PARTYLEDGERNAME"));
		// compareTo ignores scale, so an amount read back as -150.00 still matches -150, where
		// BigDecimal.equals would not.
		assertEquals(0, new BigDecimal("-150").compareTo(ledgerAmount(voucher, "Penalty Recovered")));
	}

	@Test
	public void cescPenalty() throws Exception {
		// The date goes in as yyyyMMdd text, and each test passes its own ids and number, so no
		// two postings share them.
		assertPenalty(new CescPenalty().postPenaltyToTally("rid-p1", "vk-p1", appropriations(PARTY), costList(PARTY),
				"20240331", 1L, COMPANY, port(), HOST, "user", "pw"));
	}

	@Test
	public void jvvnlPenalty() throws Exception {
		assertPenalty(new JvvnlPenalty().postPenaltyToTally("rid-p2", "vk-p2", appropriations(PARTY), costList(PARTY),
				"20240331", 2L, COMPANY, port(), HOST, "user", "pw"));
	}

	@Test
	public void gescomPenalty() throws Exception {
		assertPenalty(new GescomPenalty().postPenaltyToTally("rid-p3", "vk-p3", appropriations(PARTY), costList(PARTY),
				"20240331", 3L, COMPANY, port(), HOST, "user", "pw"));
	}

	// Tally reports two errors but no line error: the journals ask for the company to be loaded.
	@Test
	public void errorsWithoutALineErrorAskForTheCompanyToBeLoaded() throws Exception {
		// Built from COMPANY, so the expected text follows whatever company the posting names.
		String load = "Please load the company " + COMPANY + " in tally server";
		assertEquals(load, new CescPenalty().postPenaltyToTally("rid-p4", "vk-p4", appropriations(PARTY),
				costList(PARTY), "20240331", 4L, COMPANY, errorsWithoutLineErrorPort(), HOST, "user", "pw"));
		assertEquals(load, new JvvnlPenalty().postPenaltyToTally("rid-p5", "vk-p5", appropriations(PARTY),
				costList(PARTY), "20240331", 5L, COMPANY, errorsWithoutLineErrorPort(), HOST, "user", "pw"));
	}
}
