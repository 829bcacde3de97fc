/*
 * Builds a journal-voucher XML import envelope from penalty appropriation maps and cost settings,
 * posts it through CommonTally, and turns the reply counts into a message for the user.
 * postPenaltyToTally drives the flow: getPenaltyDetails wraps each input map's appropriation list
 * in its own set, getPenaltyItems turns each set into a party ledger entry with bill allocations,
 * finalLedgerList prepends a balancing penalty ledger entry, and getEnvelopeDetails supplies the
 * opening XML. The header leaves the VOUCHER element open, so the pieces must be joined as header,
 * ledger entries, then footer. Names, keys, dates and invoice numbers pass through escapeXml
 * before insertion.
 */
package com.dalrolio.penalties;

import com.ResponseTally;
import com.eltador.body.data.collection.Voucher;
import com.eltador.body.data.collection.ledgerlist.AllLedgerEntriesList;
import com.eltador.body.data.collection.ledgerlist.billalocation.BillAllocationList;
import com.main.tally.CommonTally;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.xml.bind.JAXBException;

import org.restlet.Request;
import org.restlet.Response;
import org.restlet.representation.Representation;

public class CescPenalty {

	public String postPenaltyToTally(String remoteId, String voucherKey,
			List<Map<String, List<Map<String, Object>>>> maplist,
			List<Map<String, Object>> costList, String penaltyDate,
			long penaltyId, String companyName, String portNo,
			String ipAddress, String userId, String password) throws Exception {

		// Closes the VOUCHER element opened by getEnvelopeDetails, then adds a second message that
		// records remoteId and companyName as remote company info, and closes every outer element;
		// it only forms valid XML when appended after the ledger entries.
		String footerXml = new StringBuilder(
				"</VOUCHER></TALLYMESSAGE><TALLYMESSAGE xmlns:UDF=\"TallyUDF\">"
						+ "<COMPANY><REMOTECMPINFO.LIST MERGE=\"Yes\"><NAME>")
				.append(escapeXml(remoteId))
				.append("</NAME>")
				.append("<REMOTECMPNAME>")
				.append(escapeXml(companyName))
				.append("</REMOTECMPNAME>")
				.append("<REMOTECMPSTATE>Karnataka</REMOTECMPSTATE>")
				.append("</REMOTECMPINFO.LIST>")
				.append("</COMPANY>")
				.append("</TALLYMESSAGE>")
				.append("</REQUESTDATA>")
				.append("</IMPORTDATA>").append("</BODY>")
				.append("</ENVELOPE>").toString();

		// Create penalty list
		List<Set<List<Map<String, Object>>>> penaltyLedgerList = getPenaltyDetails(maplist);
		// Each inner list holds one party ledger entry string per appropriation set.
		List<List<String>> appropriationDetails = getPenaltyItems(penaltyLedgerList);
		// Yields [costCenter, partyLedger, penaltyLedger] taken from the last map in costList;
		// later methods read these by index.
		List<String> costPenaltyPartyLedger = getCostPenaltypartyLegder(costList);

		// Get Envelope details
		String headerXml = getEnvelopeDetails(remoteId, voucherKey,
				costPenaltyPartyLedger, penaltyDate, penaltyId, companyName,
				userId);

		// Create final XML with all ledger entries

		String allLedgerEntries = finalLedgerList(appropriationDetails,
				costPenaltyPartyLedger);

		// Header, ledger entries and footer
		String finalXML = new StringBuilder(headerXml)
				.append(allLedgerEntries)
				.append(footerXml).toString();
		// Builds the request, sends it, and reads the body; a null body is treated as the server
		// being unreachable or having no company loaded.
		CommonTally commonTally = new CommonTally();
		Request request = commonTally.getAllRequest(finalXML, portNo, ipAddress,
				userId, password);
		Response response = commonTally.getTallyReponse(request);
		Representation output = commonTally.executeRequest(response);
		String loadCmp = "Please start 'LanmeNo' server and load company";
		if (output == null) {
			return loadCmp;
		}
		String outputTest = output.getText();
		System.out.println(new StringBuilder(
				"===========outputTest cesc penalty").append(outputTest)
				.toString());
		// The reply is reduced to a line error text plus created, altered and error counts, which
		// pick the message returned below.
		ResponseTally responseTally = commonTally.getResponse(outputTest);
		String lineerror = responseTally.getLineerror();
		int created = responseTally.getCreated();
		int altered = responseTally.getAltered();
		int error = responseTally.getErrors();
		String dateIssue = "Voucher date should be the 1'st of the current month!";
		String success = "Penalty Successfully Posted To Account";
		String errorsinline = "Please load the company " + companyName
				+ " in tally server";
		System.out.println(new StringBuilder("=============lineerror").append(
				lineerror).toString());
		// Any line error reported by the server is returned as is, before the counts are checked.
		if (lineerror != null) {
			return lineerror;
		} else if (created != 1 && altered != 1 && altered != 2) {
			// Reached only with lineerror null, so this branch is taken when error is outside 0
			// and 1 or created is non-zero.
			if ((error != 0 && error != 1) || created != 0
					|| lineerror != null) {
				if ((error == 1 || error == 2) && lineerror != null) {
					return lineerror;
				}
				if (lineerror == null || lineerror
						.equalsIgnoreCase("Could not set &apos;SVCurrentCompany&apos; to &apos;"
								+ companyName + "&apos;")) {
					return errorsinline;
				} else {
					return lineerror;
				}
			} else {
				// Only created 0 with error 0 or 1 ends here.
				return dateIssue;
			}
		} else {
			return success;
		}

	}

	/**
	 * Sums the amounts of the party entries and prepends one penalty ledger entry carrying the
	 * negated total, so the voucher balances. For example, party entries of 150.0 and 50.0 give a
	 * penalty entry with AMOUNT -200.0, followed by both party entries.
	 */
	public String finalLedgerList(
			List<List<String>> appropriationDetails,
			List<String> costPenaltyPartyLedger) throws JAXBException,
			IOException {
		// Index 0 is the cost centre and index 2 the penalty ledger, matching the order
		// getCostPenaltypartyLegder adds them.
		String costCenter = costPenaltyPartyLedger.get(0);
		String penaltyLedger = costPenaltyPartyLedger.get(2);
		double amount = 0;
		String allLedgerBillAllocationList = null;
		StringBuilder sb = new StringBuilder();
		String itemsSoFar = null;
		// The builder is never reset, so after the loops the variable holds every party entry
		// concatenated. With an empty appropriationDetails it stays null, and new
		// StringBuilder(null) below throws NullPointerException.
		for (List<String> list : appropriationDetails) {
			for (int i = 0; i < list.size(); i++) {
				sb.append(list.get(i));
				itemsSoFar = sb.toString();
			}
			allLedgerBillAllocationList = itemsSoFar;
		}
		CommonTally commonTally = new CommonTally();
		// The entries are wrapped in a VOUCHER element only so CommonTally can parse them into a
		// Voucher and expose each entry's amount.
		Voucher voucher = commonTally
				.getInventories(new StringBuilder("<VOUCHER>")
						.append(new StringBuilder(allLedgerBillAllocationList)
								.toString())
						.append("</VOUCHER>")
						.toString());
		List<AllLedgerEntriesList> allLedgerEntriesLists = voucher
				.getAllLedgerEntriesLists();
		// Each AMOUNT is trimmed and parsed as a double; a missing or non-numeric amount makes the
		// whole post fail with an exception.
		for (AllLedgerEntriesList allLedgerEntriesList : allLedgerEntriesLists) {

			String amount1 = allLedgerEntriesList.getAmount();
			amount += Double.parseDouble(amount1.trim());
		}

		System.out.println(new StringBuilder("Total penalty amount======>")
				.append(amount).toString());

		// ISDEEMEDPOSITIVE Yes with a leading minus marks this as the opposite side to the party
		// entries, which are No with positive amounts.
		String penaltyLedgerXML = new StringBuilder(
				"<ALLLEDGERENTRIES.LIST><OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>"
						+ "<LEDGERNAME>")
				.append(escapeXml(penaltyLedger))
				.append("</LEDGERNAME>")
				.append("<GSTCLASS/>")
				.append("<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>")
				.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
				.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
				.append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
				.append("<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>")
				.append("<AMOUNT>-").append(amount).append("</AMOUNT>")
				.append("</ALLLEDGERENTRIES.LIST>").append(
						new StringBuilder(allLedgerBillAllocationList)
								.toString()).toString();

		return penaltyLedgerXML;
	}

	/**
	 * Only the last map in costList counts, because list is replaced on each pass; keys match
	 * case-insensitively and missing keys leave null slots. An empty costList returns null, and
	 * later get(0) calls then throw NullPointerException.
	 */
	public List<String> getCostPenaltypartyLegder(List<Map<String, Object>> costList) {
		List<String> list = null;
		for (Map<String, Object> map : costList) {
			String key = null;
			Object value = null;
			String costCenter = null;
			String partyLedger = null;
			String penaltyLedger = null;
			list = new ArrayList<String>();
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				key = entry.getKey();
				value = entry.getValue();
				if (key.equalsIgnoreCase("costCenter")) {
					costCenter = (String) value;
				}
				if (key.equalsIgnoreCase("partyLedger")) {
					partyLedger = (String) value;
				}
				if (key.equalsIgnoreCase("penaltyLedger")) {
					penaltyLedger = (String) value;
				}
			}
			// Order is fixed at cost centre, party ledger, penalty ledger, and every reader
			// depends on it.
			list.add(costCenter);
			list.add(partyLedger);
			list.add(penaltyLedger);
		}
		return list;
	}

	// Builds one party ledger entry with its bill allocations per appropriation set
	private List<List<String>> getPenaltyItems(
			List<Set<List<Map<String, Object>>>> penaltyLedgerList)
			throws JAXBException, IOException {

		double totalAmount = 0;

		List<List<String>> listLedgerXML = new ArrayList<List<String>>();

		// getPenaltyDetails puts exactly one list in each set, so each set yields one party ledger
		// entry string.
		for (Set<List<Map<String, Object>>> set : penaltyLedgerList) {

			List<String> completeAllLedgerEntriesList = new ArrayList<String>();
			String allLedgerEntriesXml = null;
			for (List<Map<String, Object>> list : set) {

				List<List<String>> completeList = new ArrayList<List<String>>();
				List<String> partyCostCenter = new ArrayList<String>();
				// Each map is one invoice appropriation; appId and amount must be Long values, or
				// the casts throw ClassCastException.
				for (Map<String, Object> map : list) {
					System.out.println(new StringBuilder("Map of list")
							.append(map).toString());

					String key = null;
					Object value = null;
					String invoiceNumber = null;
					long appId = 0;
					Long amount = 0L;
					String costCenter = null;
					String penaltyLedger = null;
					String partyLedger = null;

					String billAllocationXml = null;
					List<String> allAppendedBillAllocation = new ArrayList<String>();

					for (Map.Entry<String, Object> entry : map.entrySet()) {

						key = entry.getKey();
						value = entry.getValue();

						if (key.equalsIgnoreCase("appId")) {
							appId = (Long) value;
						}
						if (key.equalsIgnoreCase("invoiceNumber")) {
							invoiceNumber = (String) value;
						}
						if (key.equalsIgnoreCase("amount")) {
							amount = (Long) value;

						}
						if (key.equalsIgnoreCase("costCenter")) {
							costCenter = (String) value;
						}
						if (key.equalsIgnoreCase("penaltyLedger")) {
							penaltyLedger = (String) value;
						}
						if (key.equalsIgnoreCase("partyLedger")) {
							partyLedger = (String) value;
						}

						// The bill XML is rebuilt after every entry once an invoice number has
						// been seen, so its final form, built at the map's last entry, reflects
						// the map's invoiceNumber and amount in any iteration order.
						if (invoiceNumber != null) {
							totalAmount += amount;
							billAllocationXml = new StringBuilder(
									"<BILLALLOCATIONS.LIST><NAME>")
									.append(escapeXml(invoiceNumber))
									.append("</NAME>")
									.append("<BILLTYPE>Agst Ref</BILLTYPE>")
									.append("<TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>")
									.append("<AMOUNT>").append(amount)
									.append("</AMOUNT>")
									.append("</BILLALLOCATIONS.LIST>")
									.toString();

						}

					}
					// A map with no invoiceNumber adds null here, which the later
					// StringBuilder.append writes as the text "null".
					allAppendedBillAllocation.add(billAllocationXml);
					completeList.add(allAppendedBillAllocation);

					// Only element 0, the first map's party ledger, names the party entry built
					// below.
					partyCostCenter.add(partyLedger);
					partyCostCenter.add(costCenter);
				}

				if (completeList != null) {

					double amount = 0;
					StringBuilder sb = new StringBuilder();
					String itemsSoFar = null;

					String billAllocationsXml = null;
					// Concatenates every bill allocation of this list into one string in map
					// order.
					for (List<String> billAllocation : completeList) {
						for (int i = 0; i < billAllocation.size(); i++) {
							sb.append(billAllocation.get(i));
							itemsSoFar = sb.toString();
						}
						billAllocationsXml = itemsSoFar;
					}
					CommonTally commonTally = new CommonTally();
					// Parsing the wrapped bills lets their AMOUNT values be summed as doubles. For
					// example, invoices of 100 and 50 give a party amount of 150.0.
					AllLedgerEntriesList ledgerEntry = commonTally
							.getBillAmount(new StringBuilder("<ALLLEDGERENTRIES.LIST>")
									.append(new StringBuilder(billAllocationsXml)
											.toString())
									.append("</ALLLEDGERENTRIES.LIST>").toString());

					Set<BillAllocationList> allBillAllocationList = ledgerEntry
							.getBillAllocationList();

					for (BillAllocationList allList : allBillAllocationList) {
						String amount1 = allList.getAmount();
						amount += Double.parseDouble(amount1.trim());
					}

					// The party entry nests all its bill allocations, and its amount equals their
					// sum, which finalLedgerList later balances against the penalty ledger.
					allLedgerEntriesXml = new StringBuilder(
							"<ALLLEDGERENTRIES.LIST><OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>"
									+ "<LEDGERNAME>")
							.append(escapeXml(partyCostCenter.get(0)))
							.append("</LEDGERNAME>")
							.append("<GSTCLASS/>")
							.append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
							.append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
							.append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
							.append("<ISPARTYLEDGER>Yes</ISPARTYLEDGER>")
							.append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>")
							.append("<AMOUNT>").append(amount)
							.append("</AMOUNT>").append(
									new StringBuilder(billAllocationsXml))
							.append("</ALLLEDGERENTRIES.LIST>").toString();

				}
			}
			// Only the entry built for the last list in the set is kept, which is that set's
			// single list.
			completeAllLedgerEntriesList.add(allLedgerEntriesXml);
			listLedgerXML.add(completeAllLedgerEntriesList);

		}

		System.out.println(new StringBuilder(
				"total amount====================").append(totalAmount)
				.toString());
		return listLedgerXML;
	}

	/**
	 * Gives each input map its own HashSet holding the value under the key "appropriationList",
	 * matched case-insensitively, or null when that key is absent or null. The output has one set
	 * per input map, in input order.
	 */
	public List<Set<List<Map<String, Object>>>> getPenaltyDetails(
			List<Map<String, List<Map<String, Object>>>> list) {

		List<Set<List<Map<String, Object>>>> invoiceAddressList = new ArrayList<Set<List<Map<String, Object>>>>();

		Set<List<Map<String, Object>>> appropriationSet = null;
		for (Map<String, List<Map<String, Object>>> map : list) {
			String key = null;
			List<Map<String, Object>> value = null;
			appropriationSet = new HashSet<List<Map<String, Object>>>();
			List<Map<String, Object>> appropriationList = null;

			for (Map.Entry<String, List<Map<String, Object>>> entry : map
					.entrySet()) {
				key = entry.getKey();
				value = entry.getValue();

				if (key.equalsIgnoreCase("appropriationList")) {

					if (value != null) {

						appropriationList = value;
						System.out.println(new StringBuilder("appp...")
								.append(appropriationList).toString());
					}
				}
			}

			appropriationSet.add(appropriationList);
			invoiceAddressList.add(appropriationSet);
		}
		// These prints read the set from the last map; an empty input leaves it null, so size()
		// throws NullPointerException.
		System.out.println(new StringBuilder("appropriation set==========")
				.append(appropriationSet.size()).toString());
		System.out.println(new StringBuilder("appropriation set==========")
				.append(appropriationSet).toString());
		return invoiceAddressList;
	}

	/**
	 * Opens the envelope and writes the voucher header up to VOUCHERKEY, leaving VOUCHER unclosed
	 * for the ledger entries and footer. remoteId fills both REMOTEID and GUID, penaltyDate fills
	 * DATE and EFFECTIVEDATE, and penaltyId becomes the voucher number.
	 */
	public String getEnvelopeDetails(String remoteId, String voucherKey,
			List<String> costPenaltyPartyLedger, String penaltyDate,
			long penaltyId, String companyName, String userId)
			throws ParseException {
		// costPenaltyPartyLedger needs at least three elements, or get throws
		// IndexOutOfBoundsException.
		String costCenter = costPenaltyPartyLedger.get(0);
		String partyLedger = costPenaltyPartyLedger.get(1);
		String penaltyLedger = costPenaltyPartyLedger.get(2);

		// nextInt(5) yields 0 to 4, so masterId falls in 40706 to 40710 and alterId in 80936 to
		// 80940, and they differ between calls.
		Random rand = new Random();
		int masterId = rand.nextInt(5) + 40706;
		int alterId = rand.nextInt(5) + 80936;

		Random randLong = new Random();
		long voucher = randLong.nextLong() + 786696;

		String xml = new StringBuilder(
				"<ENVELOPE><HEADER><TALLYREQUEST>Import Data</TALLYREQUEST></HEADER><BODY><IMPORTDATA><REQUESTDESC><REPORTNAME>Vouchers</REPORTNAME><STATICVARIABLES><SVCURRENTCOMPANY>")
				.append(escapeXml(companyName))
				.append("</SVCURRENTCOMPANY></STATICVARIABLES></REQUESTDESC>")
				.append("<REQUESTDATA>")
				.append("<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">")
				.append("<VOUCHER REMOTEID=\"").append(escapeXml(remoteId)).append("\"")
				.append(" VCHKEY=\"").append(escapeXml(voucherKey)).append("\"")
				.append(" VCHTYPE=\"Journal\" ").append("ACTION=\"Create\" ")
				.append("OBJVIEW=\"Accounting Voucher View\">")
				.append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"><OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>")
				.append("<DATE>").append(escapeXml(penaltyDate)).append("</DATE>")
				.append("<GUID>").append(escapeXml(remoteId)).append("</GUID>")
				.append("<NARRATION>Penalty</NARRATION>")
				.append("<VOUCHERTYPENAME>Journal</VOUCHERTYPENAME>")
				.append("<VOUCHERNUMBER>").append(penaltyId)
				.append("</VOUCHERNUMBER>").append("<PARTYLEDGERNAME>")
				.append(escapeXml(partyLedger)).append("</PARTYLEDGERNAME>")
				.append("<CSTFORMISSUETYPE/>").append("<CSTFORMRECVTYPE/>")
				.append("<FBTPAYMENTTYPE>Default</FBTPAYMENTTYPE>")
				.append("<PERSISTEDVIEW>Accounting Voucher View</PERSISTEDVIEW>")
				.append("<VCHGSTCLASS/>").append("<ENTEREDBY>").append(escapeXml(userId))
				.append("</ENTEREDBY>")
				.append("<DIFFACTUALQTY>No</DIFFACTUALQTY>")
				.append("<AUDITED>No</AUDITED>")
				.append("<FORJOBCOSTING>No</FORJOBCOSTING>")
				.append("<ISOPTIONAL>No</ISOPTIONAL>")
				.append("<EFFECTIVEDATE>").append(escapeXml(penaltyDate))
				.append("</EFFECTIVEDATE>")
				.append("<ISFORJOBWORKIN>No</ISFORJOBWORKIN>")
				.append("<ALLOWCONSUMPTION>No</ALLOWCONSUMPTION>")
				.append("<USEFORINTEREST>No</USEFORINTEREST>")
				.append("<USEFORGAINLOSS>No</USEFORGAINLOSS>")
				.append("<USEFORGODOWNTRANSFER>No</USEFORGODOWNTRANSFER>")
				.append("<USEFORCOMPOUND>No</USEFORCOMPOUND>")
				.append("<ALTERID>").append(alterId).append("</ALTERID>")
				.append("<EXCISEOPENING>No</EXCISEOPENING>")
				.append("<USEFORFINALPRODUCTION>No</USEFORFINALPRODUCTION>")
				.append("<ISCANCELLED>No</ISCANCELLED>")
				.append("<HASCASHFLOW>No</HASCASHFLOW>")
				.append("<ISPOSTDATED>No</ISPOSTDATED>")
				.append("<USETRACKINGNUMBER>No</USETRACKINGNUMBER>")
				.append("<ISINVOICE>No</ISINVOICE>")
				.append("<MFGJOURNAL>No</MFGJOURNAL>")
				.append("<HASDISCOUNTS>No</HASDISCOUNTS>")
				.append("<ASPAYSLIP>No</ASPAYSLIP>")
				.append("<ISCOSTCENTRE>Yes</ISCOSTCENTRE>")
				.append("<ISSTXNONREALIZEDVCH>No</ISSTXNONREALIZEDVCH>")
				.append("<ISEXCISEMANUFACTURERON>No</ISEXCISEMANUFACTURERON>")
				.append("<ISBLANKCHEQUE>No</ISBLANKCHEQUE>")
				.append("<ISVOID>No</ISVOID>").append("<ISONHOLD>No</ISONHOLD>")
				.append("<ISDELETED>No</ISDELETED>")
				.append("<ASORIGINAL>No</ASORIGINAL>")
				.append("<VCHISFROMSYNC>No</VCHISFROMSYNC>")
				.append("<MASTERID>").append(masterId).append("</MASTERID>")
				.append("<VOUCHERKEY>").append(voucher)
				.append("</VOUCHERKEY>").toString();

		return xml;

	}

	/**
	 * Replaces the five XML special characters with entities so names can go into element text and
	 * attribute values, as in "A&B" becoming "A&amp;B". A null input returns null, which
	 * StringBuilder.append writes as "null".
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder escaped = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&apos;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

}
