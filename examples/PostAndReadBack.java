// The caller's part: posts one sales invoice and one receipt to Tally, then reads the party ledger's vouchers back.
// Usage: java -Dtally.fromDate=1-Apr-2023 -Dtally.toDate=31-Mar-2024 -cp "target/classes:$(cat target/classpath.txt)" examples/PostAndReadBack.java 127.0.0.1 9000 "Demo Company"

import com.dalrolio.dataexportfromtallyserver.ExportDataFromTallyServer;
import com.dalrolio.invoice.InvoiceTallyForGST;
import com.dalrolio.receipt.ReceiptTally;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostAndReadBack {

	/**
	 * Needs three arguments in this order: host, port and company. With fewer, it throws
	 * ArrayIndexOutOfBoundsException before anything is posted.
	 */
	public static void main(String[] args) throws Exception {
		String host = args[0], port = args[1], company = args[2];
		String party = "Example Utility Board";

		// Two lines, 2 x 1000.0 and 3 x 250.5, which come to 2751.50 before tax.
		List<Map<String, Object>> items = new ArrayList<>();
		items.add(item("Meter Reading", 2, 1000.0));
		items.add(item("Bill Distribution", 3, 250.5));
		// One address map in a one-element list; keys the map lacks, such as division or zone, are
		// not given at all.
		Map<String, Object> address = new HashMap<>();
		address.put("buyerOrderNumber", "PO-77");
		address.put("buyerOrderDate", "20240301");
		address.put("customerCareCenter", "Park Street");
		address.put("periodOfWork", "March-2024");
		List<Map<String, Object>> addressList = new ArrayList<>();
		addressList.add(address);
		// The job takes the port before the host and returns a result string, which is printed as
		// it is. The invoice's GST total is 2751.50 x 1.18 = 3246.77, which rounds to 3247.
		System.out.println("Invoice: " + new InvoiceTallyForGST().createSalesVoucher("rid-inv-1", party, items, "Sales",
				company, "Main Location", "GST", 1, 1, "INV-1", "Sales Account", Date.valueOf("2024-03-31"), "20240331",
				"vk-inv-1", port, host, "user", "password", addressList, "CGST", "SGST"));

		Map<String, Object> row = new HashMap<>();
		row.put("partyLedger", party);
		row.put("bankLedger", "State Bank");
		row.put("companyName", company);
		row.put("tdsLedger", "TDS Receivable");
		row.put("invoiceNumber", "INV-1");
		row.put("paymentFavouring", company);
		row.put("costCenter", "Kolkata");
		// Equals that invoice total of 3247, paid in full with no TDS, so invoiceTotalAmount
		// equals the amount paid.
		row.put("checkAmountPaid", 3247.0);
		row.put("tdsAmountDeducted", 0.0);
		row.put("invoiceTotalAmount", 3247.0);
		List<Map<String, Object>> rows = new ArrayList<>();
		rows.add(row);
		// The one row's 3247.0 is passed again as the receipt amount.
		System.out.println("Receipt: " + new ReceiptTally().createReceipt("rid-rcpt-1", "vk-rcpt-1", rows, "20240331",
				"Receipt", "Cheque", 1L, "State Bank", "Cheque", "Cheque", "Park Street", "NEFT", "Kolkata",
				"West Bengal", "RCPT-1", 3247.0, company, port, host, "user", "password"));

		// Reads back the party's vouchers, which include the invoice and the receipt when both
		// fall inside the period set by the system properties. The result is a set, so the
		// printing follows its iteration order.
		for (Map<String, Object> voucher : new ExportDataFromTallyServer().SalesReceiptPenaltiesUnderALedger(party,
				company, port, host, "user", "password")) {
			System.out.println("Voucher under " + party + ": " + voucher.get("voucherType") + " "
					+ voucher.get("voucherNumber") + " of " + voucher.get("effectiveDate"));
		}
	}

	/**
	 * The description repeats the name, and every line uses the Sales Account ledger with Nos as
	 * its unit.
	 */
	private static Map<String, Object> item(String name, int quantity, double rate) {
		Map<String, Object> item = new HashMap<>();
		item.put("itemName", name);
		item.put("quantity", quantity);
		item.put("rate", rate);
		item.put("description", name);
		item.put("uom", "Nos");
		item.put("salesLedger", "Sales Account");
		return item;
	}
}
