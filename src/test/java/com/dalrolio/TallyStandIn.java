/*
 * Shared test fixtures made of lazily started servers and builders for the callers' input maps. On
 * first call, server() and errorsWithoutLineErrorPort() each create their server, and later calls
 * return the same one, so every test class in one JVM talks to the same instances. lastVoucher and
 * ledgerAmount read back what the TallyServer stored. The other builders return fresh lists and
 * maps on each call, so a test can change them without touching another test.
 */
package com.dalrolio;

import static tally.TallyServer.text;

import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tally.TallyServer;

// Starts the Tally stand-in (stubs/tally) once for all tests, on a free port of 127.0.0.1,
// and holds the callers' inputs that the job tests share.
public final class TallyStandIn {

	/**
	 * The loopback address that both servers listen on and that every job in the tests is pointed
	 * at.
	 */
	public static final String HOST = "127.0.0.1";
	/**
	 * The only company the TallyServer is started with; a job that names another company gets
	 * Tally's line error, as companyNotLoadedGivesTallysLineError shows.
	 */
	public static final String COMPANY = "Demo Company";

	private static TallyServer server;
	private static HttpServer errorsWithoutLineError;

	private TallyStandIn() {
	}

	/**
	 * Synchronized so that concurrent first calls start only one server; every later call returns
	 * that same instance.
	 */
	public static synchronized TallyServer server() throws Exception {
		if (server == null) {
			server = new TallyServer(0, COMPANY);
		}
		return server;
	}

	/**
	 * Returned as a string because each job takes its port as text.
	 */
	public static String port() throws Exception {
		return String.valueOf(server().getPort());
	}

	// The port of a Tally that reports two errors, nothing created and no line error to every request: a reply the
	// stand-in never computes, served here for the jobs' branch that reads it.
	public static synchronized String errorsWithoutLineErrorPort() throws Exception {
		// Built once and kept, so repeated calls from different tests share one server and one
		// port.
		if (errorsWithoutLineError == null) {
			byte[] reply = "<RESPONSE><CREATED>0</CREATED><ALTERED>0</ALTERED><ERRORS>2</ERRORS></RESPONSE>"
					.getBytes(StandardCharsets.UTF_8);
			// Port 0 lets the system pick a free port, which getAddress reads back below; a
			// backlog of 0 leaves the queue length to the system default.
			errorsWithoutLineError = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
			// The root context matches every path, so any request gets the same reply whatever its
			// XML.
			errorsWithoutLineError.createContext("/", exchange -> {
				// The request body is read to its end before the reply is sent, so the job's whole
				// request is consumed first.
				exchange.getRequestBody().readAllBytes();
				// The declared length is the reply's byte count, so the client reads exactly that
				// body and no more.
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			});
			errorsWithoutLineError.start();
		}
		return String.valueOf(errorsWithoutLineError.getAddress().getPort());
	}

	// The voucher the stand-in kept last for the company.
	public static Element lastVoucher() throws Exception {
		// Throws IndexOutOfBoundsException if the company holds no voucher yet.
		List<Element> vouchers = server().getVouchers(COMPANY);
		return vouchers.get(vouchers.size() - 1);
	}

	// The amount a voucher's entries carry for a ledger, added up.
	public static BigDecimal ledgerAmount(Element voucher, String ledger) {
		// Scans only the voucher's direct children. A name ending in LEDGERENTRIES.LIST matches
		// both LEDGERENTRIES.LIST and ALLLEDGERENTRIES.LIST. Entries for the same ledger are
		// summed, so entries of -1000 and -500 give -1500, and when nothing matches the result is
		// zero.
		BigDecimal amount = BigDecimal.ZERO;
		for (Node node = voucher.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().endsWith("LEDGERENTRIES.LIST")
					&& ledger.equals(text((Element) node, "LEDGERNAME"))) {
				// Parsed as a BigDecimal so the sum is exact; an AMOUNT text that is not a number
				// throws NumberFormatException.
				amount = amount.add(new BigDecimal(text((Element) node, "AMOUNT")));
			}
		}
		return amount;
	}

	// Two line items: 2 x 1000.00 and 3 x 250.50, 2751.50 in all.
	public static List<Map<String, Object>> items(String salesLedger) {
		List<Map<String, Object>> items = new ArrayList<>();
		items.add(item("Meter Reading", 2, 1000.0, salesLedger));
		items.add(item("Bill Distribution", 3, 250.5, salesLedger));
		return items;
	}

	/**
	 * The description is the name plus " services" and the sales ledger comes from the caller; the
	 * quantity goes in as an Integer and the rate as a Double.
	 */
	private static Map<String, Object> item(String name, int quantity, double rate, String salesLedger) {
		Map<String, Object> item = new HashMap<>();
		item.put("itemName", name);
		item.put("quantity", quantity);
		item.put("rate", rate);
		item.put("description", name + " services");
		item.put("uom", "Nos");
		item.put("salesLedger", salesLedger);
		return item;
	}

	/**
	 * One map in a one-element list, with a value for every InvoiceAddress field under that
	 * field's own name; dates are given as text such as 20240301.
	 */
	public static List<Map<String, Object>> address() {
		Map<String, Object> address = new HashMap<>();
		address.put("buyerOrderNumber", "PO-77");
		address.put("buyerOrderDate", "20240301");
		address.put("rateContractNumber", "RC-12");
		address.put("contractDate", "20230401");
		address.put("customerCareCenter", "Park Street");
		address.put("division", "Central");
		address.put("zone", "South");
		address.put("dispathDocNo", "DD-5");
		address.put("destination", "Kolkata");
		address.put("buyersInfo", "Example Utility Board");
		address.put("periodOfWork", "March-2024");
		address.put("text", "Work order text");
		List<Map<String, Object>> list = new ArrayList<>();
		list.add(address);
		return list;
	}

	// A receipt row a settled invoice, with the TDS deducted from each.
	public static List<Map<String, Object>> receiptRows(String party, double tdsEach) {
		// INV-1 is paid 1000 and INV-2 is paid 500, 1500 in all. Each row's invoiceTotalAmount is
		// the amount paid plus tdsEach, so a tdsEach of 0 gives totals of 1000 and 500.
		List<Map<String, Object>> rows = new ArrayList<>();
		rows.add(receiptRow(party, "INV-1", 1000.0, tdsEach));
		rows.add(receiptRow(party, "INV-2", 500.0, tdsEach));
		return rows;
	}

	private static Map<String, Object> receiptRow(String party, String invoiceNumber, double paid, double tds) {
		Map<String, Object> row = new HashMap<>();
		row.put("partyLedger", party);
		row.put("bankLedger", "State Bank");
		row.put("companyName", COMPANY);
		row.put("tdsLedger", "TDS Receivable");
		row.put("invoiceNumber", invoiceNumber);
		row.put("paymentFavouring", COMPANY);
		row.put("costCenter", "Kolkata");
		row.put("checkAmountPaid", paid);
		row.put("tdsAmountDeducted", tds);
		row.put("invoiceTotalAmount", paid + tds);
		return row;
	}

	// Two penalties appropriated against a party's invoices: 100 and 50.
	public static List<Map<String, List<Map<String, Object>>>> appropriations(String party) {
		// The appropriations sit under the key appropriationList inside one map, which is the only
		// element of the outer list; ids and amounts are longs.
		List<Map<String, Object>> appropriationList = new ArrayList<>();
		appropriationList.add(appropriation(1L, "INV-1", 100L, party));
		appropriationList.add(appropriation(2L, "INV-2", 50L, party));
		Map<String, List<Map<String, Object>>> map = new HashMap<>();
		map.put("appropriationList", appropriationList);
		List<Map<String, List<Map<String, Object>>>> maplist = new ArrayList<>();
		maplist.add(map);
		return maplist;
	}

	private static Map<String, Object> appropriation(long appId, String invoiceNumber, long amount, String party) {
		Map<String, Object> map = new HashMap<>();
		map.put("appId", appId);
		map.put("invoiceNumber", invoiceNumber);
		map.put("amount", amount);
		map.put("costCenter", "Kolkata");
		map.put("penaltyLedger", "Penalty Recovered");
		map.put("partyLedger", party);
		return map;
	}

	/**
	 * One map naming the same cost centre, party and penalty ledger that each appropriation
	 * carries.
	 */
	public static List<Map<String, Object>> costList(String party) {
		Map<String, Object> map = new HashMap<>();
		map.put("costCenter", "Kolkata");
		map.put("partyLedger", party);
		map.put("penaltyLedger", "Penalty Recovered");
		List<Map<String, Object>> list = new ArrayList<>();
		list.add(map);
		return list;
	}
}
