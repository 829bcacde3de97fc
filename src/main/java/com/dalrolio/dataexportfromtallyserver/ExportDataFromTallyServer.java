/*
 * Queries a Tally server for the vouchers under one party ledger and turns each voucher into a
 * plain map for callers. The single public method builds a TDL export envelope and hands it to
 * CommonTally, which builds the request, sends it and reads the reply; the reply text is then
 * parsed into an Envelope. Each voucher is sorted by its type, so receipt ledger entries, journal
 * ledger entries, or sales ledger and inventory lines go into separate lists. Those lists and
 * common header fields go into one map per voucher, and the maps are returned in a set. The date
 * range comes from system properties, with fixed defaults when they are unset.
 */
package com.dalrolio.dataexportfromtallyserver;

import com.Envelope;
import com.eltador.body.data.collection.Voucher;
import com.eltador.body.data.collection.ledgerlist.AllInventoriesEntriesList;
import com.eltador.body.data.collection.ledgerlist.AllLedgerEntriesList;
import com.eltador.body.data.collection.ledgerlist.LedgerList;
import com.eltador.body.data.collection.ledgerlist.bankallocation.BankAllocationList;
import com.eltador.body.data.collection.ledgerlist.billalocation.BillAllocationList;
import com.main.tally.CommonTally;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.representation.Representation;

public class ExportDataFromTallyServer {

	/**
	 * Replaces the five XML special characters with their entities so a value can sit inside
	 * element text; for example A&B<C becomes A&amp;B&lt;C. A null value throws at value.length().
	 */
	private static String escapeXml(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Both partyLedger and companyName are trimmed and escaped before use, so a null for either
	 * throws before any request is sent. The ledger name fills the collection's CHILDOF filter, so
	 * only vouchers under that ledger are exported.
	 */
	public Set<Map<String, Object>> SalesReceiptPenaltiesUnderALedger(
			String partyLedger, String companyName,String portNo,String ipAddress,String userId,String password) throws Exception {

		System.out.println("company name inside tally jar===============" + companyName);
		
		// The report, form, part, line and field definitions refer to one another by name, down to
		// the collection at the end. Renaming one element means renaming every reference to it, or
		// the server cannot resolve the report.
		String tallyxml="<ENVELOPE>" 
				+ "<HEADER>"
				+ "<VERSION>1</VERSION>"
				+ "<TALLYREQUEST>Export</TALLYREQUEST>"
				+ "<TYPE>Collection</TYPE>"
				+ "<ID>Collection of Ledgers</ID>"
				+ "</HEADER>"
				
				+ "<BODY>"
				+ "<DESC>"
				+ "<STATICVARIABLES>"
				+ "<EXPLODEFLAG>Yes</EXPLODEFLAG>"
				+ "<SVCURRENTCOMPANY>"+escapeXml(companyName.trim())+"</SVCURRENTCOMPANY>"
				+ "<SVEXPORTFORMAT>$$SysName:XML</SVEXPORTFORMAT>"
				+ "<SVFROMDATE TYPE=\"Date\">"+System.getProperty("tally.fromDate", "01-Apr-2013")+"</SVFROMDATE>"
				+ "<SVTODATE TYPE=\"Date\">"+System.getProperty("tally.toDate", "31-May-2015")+"</SVTODATE>"
				+ "</STATICVARIABLES>"
				
				+ "<TDL>"
				+ "<TDLMESSAGE>"
				+ "<REPORT NAME=\"Collection of Ledgers\">"
				+ "<FORMS>Collection of Ledgers</FORMS>"
				+ "</REPORT>"
				
				+ "<FORM NAME=\"Collection of Ledgers\" ISMODIFY=\"No\" ISFIXED=\"No\" ISINITIALIZE=\"No\" ISOPTION=\"No\" ISINTERNAL=\"No\">"
				+ "<TOPPARTS>Collection of Ledgers</TOPPARTS>"
				+ "<XMLTAG>\"VOUCHERINFO\"</XMLTAG>"
				+ "</FORM>"
				
				+ "<PART NAME=\"Collection of Ledgers\" ISMODIFY=\"No\" ISFIXED=\"No\" ISINITIALIZE=\"No\" ISOPTION=\"No\" ISINTERNAL=\"No\">"
				+ "<TOPLINES>LedReportDetails</TOPLINES>"
				+ "<REPEAT>LedReportDetails : Collection of Ledgers</REPEAT>"
				+ "<SCROLLED>Vertical</SCROLLED>"
				+ " </PART>"
				
				+ "<LINE NAME=\"LedReportDetails\" ISMODIFY=\"No\" ISFIXED=\"No\" ISINITIALIZE=\"No\" ISOPTION=\"No\" ISINTERNAL=\"No\">"
				+ "<LEFTFIELDS>VoucherLedgerFunction</LEFTFIELDS>"
				+ " </LINE>"
				
				+ "<FIELD NAME=\"VoucherLedgerFunction\" ISMODIFY=\"No\" ISFIXED=\"No\" ISINITIALIZE=\"No\" ISOPTION=\"No\" ISINTERNAL=\"No\">"
				+ "<SET>$$MyWalkCollectionExample2</SET> "
				+ "<XMLTAG>\"Ledger Name\"</XMLTAG>"
				+ " </FIELD>"

		+ "<COLLECTION NAME=\"Collection of Ledgers\" ISMODIFY=\"No\" ISFIXED=\"No\" ISINITIALIZE=\"No\" ISOPTION=\"No\" ISINTERNAL=\"No\">"
		+ "<TYPE>Vouchers : Ledger</TYPE>"
		+ "<FETCH>*, LedgerEntries.*</FETCH>"
		+ "<CHILDOF>"+escapeXml(partyLedger.trim())+"</CHILDOF>"
		+ "<METHOD>MyWalkCollectionExample2:$ClosingBalance</METHOD>"
		+ " </COLLECTION>"
		
		+ "</TDLMESSAGE>"
		+ " </TDL>"
		
		+ "</DESC>"
		+ "</BODY>"
		+ "</ENVELOPE>";
		
		System.out.println("Export data from server========>" + tallyxml);
	
		CommonTally commonTally = new CommonTally();
		
		// The three CommonTally calls run in order: the request carries the XML and connection
		// settings, it is sent to get a response, and the response's representation is then read
		// as text.
		Request serverRequest = commonTally.getAllRequest(tallyxml,portNo,ipAddress,userId,password);

		Response response = commonTally.getTallyReponse(serverRequest);

		Representation output = commonTally.executeRequest(response);
		
		String outputTest = output.getText();
		
		// If writing the raw reply fails, the error is only printed, and parsing still goes on
		// with the text already in memory.
		try {
			FileUtils.writeStringToFile(new File("C:/Users/exampleuser/Desktop/DoNotDelete/TallyReponseImportFromTally.xml"), outputTest);
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		Envelope envelope = commonTally.getEnvelope(outputTest);

		Set<Map<String, Object>> mapSet = new HashSet<Map<String, Object>>();

		List<Voucher> voucherList = envelope.getBody().getExportData().getCollectionExport().getVoucher();
	 System.out.println("**********"+voucherList.size());

		for (Voucher voucher : voucherList) {

			// These lists are created afresh for each voucher, so entries from one voucher never
			// appear in another voucher's map.
			List<LedgerList> ledgerLists = new ArrayList<LedgerList>();
			List<AllLedgerEntriesList> allLedgerList =new ArrayList<AllLedgerEntriesList>();
			List<AllInventoriesEntriesList> allInventoriesList=new ArrayList<AllInventoriesEntriesList>();
			List<AllLedgerEntriesList> allJournalsUnderLedgers=new ArrayList<AllLedgerEntriesList>();

			List<AllLedgerEntriesList> allLedgerEntriesList;
	 	
	 		// Type names are matched ignoring case. A voucher with no type, or with a type other
	 		// than Receipt, Journal or Sales, still yields a map holding only its header fields.
	 		if (voucher.getVoucherType() != null && voucher.getVoucherType().equalsIgnoreCase("Receipt")) {
	
	 			allLedgerEntriesList = voucher
	 					.getAllLedgerEntriesLists();
	
	 			for (AllLedgerEntriesList allLedgerEntries : allLedgerEntriesList) {
	 	Set<BillAllocationList> billAllocationList2=new HashSet<>();
		Set<BankAllocationList> bankAllocationList2=new HashSet<>();
		
		Set<BillAllocationList> billAllocationList = allLedgerEntries.getBillAllocationList();
		Set<BankAllocationList> bankAllocationList = allLedgerEntries.getBankAllocationList();

	 			// Non-empty bill allocations are copied into a new set that replaces the entry's
	 			// own set, so the entry stored below holds the copy.
	 			if (!billAllocationList.isEmpty()) {

	 				for (BillAllocationList billAllocation : billAllocationList) {
	 				billAllocationList2.add(billAllocation);
	 				}
	 				 allLedgerEntries.setBillAllocationList(billAllocationList2);
	 			}
	 			
	 			if(!bankAllocationList.isEmpty()){
	 				for(BankAllocationList bankAllocation:bankAllocationList2){
	 					bankAllocationList.add(bankAllocation);
	 				}
	 				allLedgerEntries.setBankAllocationList(bankAllocationList);
	 			}

	 			allLedgerList.add(allLedgerEntries);
	
	 		}

	 	}
	 		// Journal entries are kept whole, with their allocations left as they are, in a list
	 		// separate from the receipt entries.
	 		if (voucher.getVoucherType() != null && voucher.getVoucherType().equalsIgnoreCase("Journal")) {

				allLedgerEntriesList = voucher
	 					.getAllLedgerEntriesLists();
	
				for (AllLedgerEntriesList allLedgerEntries : allLedgerEntriesList) {
					allJournalsUnderLedgers.add(allLedgerEntries);
				}
	 		}
	 		
	 		if (voucher.getVoucherType() != null && voucher.getVoucherType().equalsIgnoreCase("Sales")) {

	 			List<LedgerList> legList=voucher.getLedgerList();

	 			List<AllInventoriesEntriesList> allInventoriesEntriesLists =voucher.getAllInventoriesEntriesLists();
	
	 			// When either list has items, both are copied into the voucher's own lists; an
	 			// empty one adds nothing.
	 			if (!legList.isEmpty() || !allInventoriesEntriesLists.isEmpty()) {

	 				for(LedgerList ledgerList:legList){
	 					ledgerLists.add(ledgerList);
	 				}
	 				
	 				for(AllInventoriesEntriesList allInventoriesEntriesList:allInventoriesEntriesLists){
		 					allInventoriesList.add(allInventoriesEntriesList);
		 				}
}
	}
		// Header fields are always put, even when a getter returns null. Each list key is added
		// only when its list has items, so callers must check whether a key is present.
		Map<String, Object> map = new HashMap<String, Object>();
			
			map.put("masterId", voucher.getMasterId());
			map.put("voucherType", voucher.getVoucherType());
			map.put("partyLedger", voucher.getPartyLedgerName());
			map.put("voucherNumber", voucher.getVoucherNumber());
			map.put("CreatedBy", voucher.getEnteredBy());
			map.put("effectiveDate", voucher.getEffectiveDate());
			map.put("narration", voucher.getNarration());
			map.put("costCenter", voucher.getCostCenterName());

			if(!ledgerLists.isEmpty()){
			map.put("ledgerList", ledgerLists);
			}
			
			if(!allInventoriesList.isEmpty()){
			map.put("allInventoriesList", allInventoriesList);
			}

			if (!allLedgerList.isEmpty()) {
				map.put("allLedgerList", allLedgerList);

				allLedgerList.get(0).getBillAllocationList();
			}
			
			if (!allJournalsUnderLedgers.isEmpty()) {
				map.put("allJournalsUnderLedgers", allJournalsUnderLedgers);
			}
			// Because the result is a HashSet, two vouchers whose maps are equal key by key are
			// kept only once.
			mapSet.add(map);

			}
		
		return mapSet;
	}}
