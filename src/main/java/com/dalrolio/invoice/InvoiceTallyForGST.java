/*
 * Builds a GST sales-invoice import request as XML for an accounting server, sends it, and turns
 * the server's reply into a message for the user. createSalesVoucher drives the flow. getListItem
 * turns item maps into line-item objects, and manipulateInventoryItems renders each one as an
 * inventory entry with 9% CGST and SGST allocations. The net total is then read back from that XML
 * through CommonTally, and the party, CGST, SGST and round-off ledger entries are built from it.
 * Address maps pass through getInvoiceAddress to fill the buyer and order fields. The class has no
 * fields, so each call works only on its parameters and locals.
 */
package com.dalrolio.invoice;

import com.ResponseTally;
import com.eltador.body.data.collection.Voucher;
import com.eltador.body.data.collection.ledgerlist.AllInventoriesEntriesList;
import com.main.tally.CommonTally;
import com.main.tally.InvoiceAddress;
import com.main.tally.TallyLineItems;

import java.math.BigDecimal;
import java.io.File;
import java.io.IOException;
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

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.representation.Representation;

/**
 * Stateless helper with no fields, so one instance can serve any number of calls; the only
 * non-deterministic input is the Random used for generated ids.
 */
public class InvoiceTallyForGST {

    /**
     * Returns one of several fixed messages, or the server's line error, so callers learn the
     * outcome only from the returned text. itemsList and addrsssList are iterated directly and
     * companyName is used for comparisons and messages, so each must be non-null. Parsing and
     * network failures propagate through the declared Exception. The work runs in a fixed order:
     * escape inputs, build the inventory XML, total it, build the ledger part, add the round-off
     * entry, join the parts, save, send, and interpret the reply.
     */
    public String createSalesVoucher(String remoteId, String dutyLedger, List<Map<String, Object>> itemsList,
                                     String voucherType, String companyName, String godown, String taxName, int orderNo,
                                     int masterId, String invoiceNumber, String salesAccount, Date invoiceDateinDateFormat,
                                     String utildate, String voucherKey, String portNo, String ipAddress, String userId,
                                     String password, List<Map<String, Object>> addrsssList,String cgstLedger,String sgstLedger) throws Exception {

        // Every caller string that ends up inside XML text or attributes is entity-escaped before
        // use, so characters such as & or < in a ledger name cannot break the markup; the escaped
        // value replaces the parameter for the rest of the method.
        invoiceNumber = StringEscapeUtils.escapeXml(invoiceNumber);
        dutyLedger = StringEscapeUtils.escapeXml(dutyLedger);
        godown = StringEscapeUtils.escapeXml(godown);
        salesAccount = StringEscapeUtils.escapeXml(salesAccount);
        password = StringEscapeUtils.escapeXml(password);
        userId = StringEscapeUtils.escapeXml(userId);
        taxName = StringEscapeUtils.escapeXml(taxName);
        voucherKey = StringEscapeUtils.escapeXml(voucherKey);
        cgstLedger=StringEscapeUtils.escapeXml(cgstLedger);
        sgstLedger=StringEscapeUtils.escapeXml(sgstLedger);
        remoteId = StringEscapeUtils.escapeXml(remoteId);
        voucherType = StringEscapeUtils.escapeXml(voucherType);
        utildate = StringEscapeUtils.escapeXml(utildate);
        // The company name is escaped into a separate variable because the raw companyName is
        // still needed for the returned messages and the company comparison at the end.
        String xmlCompanyName = StringEscapeUtils.escapeXml(companyName);

        // Net total of all line items, summed from the amounts read back from the generated
        // inventory XML rather than from the input maps.
        double amount = 0;
        String XMLSales;
        // Closing fragment: it ends the VOUCHER and its TALLYMESSAGE, then adds a second message
        // carrying remote company information keyed by remoteId, and closes REQUESTDATA,
        // IMPORTDATA, BODY and ENVELOPE. It is well-formed only when it follows firstSalesPart and
        // the inventory XML, which open those elements.
        String lastSalesPart = new StringBuilder().append("</VOUCHER>")
                .append("</TALLYMESSAGE>")
                .append("<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">")
                .append("<COMPANY>")
                .append("<REMOTECMPINFO.LIST MERGE=\"Yes\">")
                .append("<NAME>").append(remoteId).append("</NAME>").append("<REMOTECMPNAME>").append(xmlCompanyName).append("</REMOTECMPNAME>")
                .append("<REMOTECMPSTATE>Karnataka</REMOTECMPSTATE>")
                .append("</REMOTECMPINFO.LIST>")
                .append("</COMPANY>")
                .append("</TALLYMESSAGE>")
                .append("</REQUESTDATA>")
                .append("</IMPORTDATA>")
                .append("</BODY>")
                .append("</ENVELOPE>")
                .toString();

        // compute items & returns List of inventories
        List<Set<TallyLineItems>> lineItems = getListItem(itemsList);
        // One list of entry strings comes back per input item map, in input order; a list is empty
        // when its item was filtered out.
        List<List<String>> allInventoriesXML = null;
        allInventoriesXML = manipulateInventoryItems(lineItems, godown, orderNo, salesAccount, taxName, dutyLedger,cgstLedger,sgstLedger);
        String inventoryXml = "";
        String itemsSoFar = "";
        // sb is never reset, so after the loops inventoryXml holds every entry of every list in
        // order. For example, lists [[A], [], [B, C]] give "ABC". With no entries at all it stays
        // "".
        StringBuilder sb = new StringBuilder();
        for (List<String> list : allInventoriesXML) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                itemsSoFar = sb.toString();
            }
            inventoryXml = itemsSoFar;
        }

        // calculating all line items (total modified amount)
        CommonTally commonTally = new CommonTally();
        // The entries are wrapped in a VOUCHER element so CommonTally.getInventories can turn them
        // into a Voucher. Totalling from this XML means the voucher total uses exactly the
        // per-item amounts written, each already rounded to four decimals.
        Voucher voucher = commonTally.getInventories("<VOUCHER>" + inventoryXml + "</VOUCHER>");
        List<AllInventoriesEntriesList> allInventoriesEntriesLists = voucher.getAllInventoriesEntriesLists();//allinventoriesentries.list
        for (AllInventoriesEntriesList allInventoriesEntriesList : allInventoriesEntriesLists) {
            String amount1 = allInventoriesEntriesList.getAmount();
            // trim removes surrounding whitespace before parsing; a non-numeric amount throws
            // NumberFormatException and ends the method.
            amount += Double.parseDouble(amount1.trim());
        }
        // total amount after adding CGST and SGST, and its rounded-off value
        DecimalFormat df2 = new DecimalFormat("###.####");
        // Each tax is 9% of the net total, formatted by df2 to at most four decimals
        // (DecimalFormat rounds half-even by default) and parsed back. For example, amount 123.45
        // gives 11.1105 for each tax and a totalAmount of 145.671.
        double cgstTaxAmount = Double.valueOf(df2.format(amount * 0.09));
        double sgstTaxAmount = Double.valueOf(df2.format(amount * 0.09));
        double totalAmount = (Double.valueOf(df2.format(amount + cgstTaxAmount + sgstTaxAmount)));
        // roundOff is the gross total rounded to the nearest whole number by Math.round (halves go
        // up), so 145.671 becomes 146.0. roundOffAmount is the gross minus that rounded value,
        // here -0.329; its sign is flipped when the round-off entry is built below.
        double roundOff = Double.valueOf(df2.format(Math.round(totalAmount)));
        double roundOffAmount = Double.valueOf(df2.format(totalAmount - roundOff));

        // Console trace of the voucher-level figures; it has no effect on the XML.
        System.out.println("amount : " + amount + " , cgstTaxAmount : " + cgstTaxAmount + " , sgstTaxAmount : " + sgstTaxAmount +
                " , totalAmount : " + totalAmount);


    //converting sql date in string format to insert in xml file
        DateFormat tallyDateFormat = new SimpleDateFormat("dd-MMM-yyyy 'at' HH:mm ");
        // BASICDATETIMEOFINVOICE and BASICDATETIMEOFREMOVAL get the day, a month name in the
        // default locale's language, the year, the word "at", and hours:minutes, including the
        // pattern's trailing space. EFFECTIVEDATE uses the compact yyyyMMdd form. The DATE element
        // takes the caller's utildate string instead.
        String tallyDate = tallyDateFormat.format(invoiceDateinDateFormat);
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String invoiceDate = dateFormat.format(invoiceDateinDateFormat);

        Random rand = new Random();
        // Each id is masterId plus a fixed base plus a small random offset (0–4, 0–2 and 0–4). For
        // example, masterId 0 gives a mastId from 86901 to 86905, so repeated calls with the same
        // masterId can produce the same value.
        int mastId = (rand.nextInt(5) + 86901 + masterId);
        int alterId = (rand.nextInt(3) + 120041 + masterId);
        int voucherId = (rand.nextInt(5) + 8262240 + masterId);

        // These start null. If addrsssList is empty they stay null, and StringBuilder.append
        // writes them into the XML as the text "null".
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

        //getting all data from invoice address entity class

        List<Set<InvoiceAddress>> list = getInvoiceAddress(addrsssList);
        // Every address is visited in order and each assignment overwrites the previous one, so
        // with several maps the last one's values are used. A field the last address never
        // received comes from that object's getter.
        for (Set<InvoiceAddress> invoiceAddressSet : list) {
            for (InvoiceAddress address : invoiceAddressSet) {

                buyerOrderNumber = address.getBuyerOrderNumber();
                buyerOrderDate = address.getBuyerOrderDate();
                customerCareCenter = address.getCustomerCareCenter();
                division = address.getDivision();
                zone = address.getZone();
                dispathDocNo = address.getDispathDocNo();
                destination = address.getDestination();
                buyersInfo = address.getBuyersInfo();
                periodOfWork = address.getPeriodOfWork();
                rateContractNumber=address.getRateContractNumber();
                contractDate=address.getContractDate();

            }
        }

        // The period-of-work text is used a second time, as the delivery-note entry of
        // INVOICEDELNOTES.LIST.
        String invoicePeriodDate=periodOfWork;

        // Opening fragment: the import header naming the company, then the VOUCHER start tag
        // carrying the remote id, voucher key and type as attributes. Fixed buyer-address and
        // enclosure lines and the header fields follow. Then come three ledger entries: the party
        // ledger at minus the rounded total, with a new-reference bill allocation named after the
        // invoice number, and the CGST and SGST ledgers at their tax amounts.
        // BigDecimal.toPlainString writes the party amount without exponent notation, for example
        // "146.0".
        String firstSalesPart = new StringBuilder().append("<ENVELOPE>")
                .append("<HEADER>")
                .append("<TALLYREQUEST>Import Data</TALLYREQUEST>")
                .append("</HEADER>")
                .append("<BODY>")
                .append("<IMPORTDATA>")
                .append("<REQUESTDESC>")
                .append("<REPORTNAME>Vouchers</REPORTNAME>")
                .append("<STATICVARIABLES> ").append("<SVCURRENTCOMPANY>").append(xmlCompanyName).append("</SVCURRENTCOMPANY>").append("</STATICVARIABLES>")
                .append("</REQUESTDESC>")
                .append("<REQUESTDATA>")
                .append("<TALLYMESSAGE xmlns:UDF=\"TallyUDF\">")
                .append("<VOUCHER REMOTEID=\"").append(remoteId).append("\" VCHKEY=\"").append(voucherKey).append("\" VCHTYPE=\"").append(voucherType).append("\" ACTION=\"Create\" OBJVIEW=\"Invoice Voucher View\">")
                .append("<BASICBUYERADDRESS.LIST TYPE=\"String\">")
                .append("<BASICBUYERADDRESS>").append("Example Regional Power").append("</BASICBUYERADDRESS>")
                .append("<BASICBUYERADDRESS>").append("Supply Corporation").append("</BASICBUYERADDRESS>")
                .append("<BASICBUYERADDRESS>").append(customerCareCenter).append(": Customer Care Center").append("</BASICBUYERADDRESS> ")
                .append("<BASICBUYERADDRESS>").append(division).append(" Town:" + " Division</BASICBUYERADDRESS>")
                .append("<BASICBUYERADDRESS>").append(zone).append(": Zone</BASICBUYERADDRESS>")
                .append("</BASICBUYERADDRESS.LIST>")
                .append("<BASICORDERTERMS.LIST TYPE=\"String\">")
                .append("<BASICORDERTERMS>Encl:</BASICORDERTERMS>")
                .append("<BASICORDERTERMS>1.EPF Statements &amp; FPF Challans</BASICORDERTERMS>")
                .append("<BASICORDERTERMS>2. ESIC statements &amp; ESIC Challans ,Medicalim Stmts</BASICORDERTERMS>")
                .append("<BASICORDERTERMS>3.Salary Paid Through Bank</BASICORDERTERMS>")
                .append("<BASICORDERTERMS>4.wage Sheet</BASICORDERTERMS>")
                .append("<BASICORDERTERMS>5.Copy of the attendance Register</BASICORDERTERMS>")
                .append("<BASICORDERTERMS>6.Monthly Report</BASICORDERTERMS> ")
                .append("</BASICORDERTERMS.LIST>")
                .append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">")
                .append("<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>")
                .append("</OLDAUDITENTRYIDS.LIST>")
                .append("<DATE>").append(utildate).append("</DATE>")
                .append("<GUID>").append(remoteId).append("</GUID>")
                .append("<NARRATION>For the month of ").append(periodOfWork).append("</NARRATION>")
                .append("<PARTYNAME>").append(buyersInfo).append(",").append("</PARTYNAME>")
                .append("<VOUCHERTYPENAME>").append(voucherType).append("</VOUCHERTYPENAME>")
                .append("<VOUCHERNUMBER>").append(invoiceNumber).append("</VOUCHERNUMBER>")
                .append("<REFERENCE>").append(invoiceNumber).append("</REFERENCE>")
                .append("<PARTYLEDGERNAME>").append(dutyLedger).append("</PARTYLEDGERNAME>")
                .append("<BASICBASEPARTYNAME>").append(dutyLedger).append("</BASICBASEPARTYNAME>")
                .append("<FBTPAYMENTTYPE>Default</FBTPAYMENTTYPE>")
                .append("<PERSISTEDVIEW>Invoice Voucher View</PERSISTEDVIEW>")
                .append("<BASICBUYERNAME>").append("THE STATION MANAGER").append("</BASICBUYERNAME>")
                .append("<BASICSHIPDOCUMENTNO>").append(dispathDocNo).append("</BASICSHIPDOCUMENTNO>")
                .append("<BASICFINALDESTINATION>").append(destination).append("</BASICFINALDESTINATION>")
                .append("<BASICORDERREF>").append(rateContractNumber + " DT ").append(contractDate).append("</BASICORDERREF>")
                .append("<BASICDATETIMEOFINVOICE>").append(tallyDate).append("</BASICDATETIMEOFINVOICE>")
                .append("<BASICDATETIMEOFREMOVAL>").append(tallyDate).append("</BASICDATETIMEOFREMOVAL>")
                .append("<ENTEREDBY>").append(userId).append("</ENTEREDBY>")
                .append("<DIFFACTUALQTY>No</DIFFACTUALQTY>")
                .append("<AUDITED>No</AUDITED>")
                .append("<FORJOBCOSTING>No</FORJOBCOSTING>")
                .append("<ISOPTIONAL>No</ISOPTIONAL>")
                .append("<EFFECTIVEDATE>").append(invoiceDate).append("</EFFECTIVEDATE>")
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
                .append("<ISINVOICE>Yes</ISINVOICE>")
                .append("<MFGJOURNAL>No</MFGJOURNAL>")
                .append("<HASDISCOUNTS>No</HASDISCOUNTS>")
                .append("<ASPAYSLIP>No</ASPAYSLIP>")
                .append("<ISCOSTCENTRE>No</ISCOSTCENTRE>")
                .append("<ISSTXNONREALIZEDVCH>No</ISSTXNONREALIZEDVCH>")
                .append("<ISEXCISEMANUFACTURERON>No</ISEXCISEMANUFACTURERON>")
                .append("<ISBLANKCHEQUE>No</ISBLANKCHEQUE>")
                .append("<ISVOID>No</ISVOID>")
                .append("<ISONHOLD>No</ISONHOLD>")
                .append("<ISDELETED>No</ISDELETED>")
                .append("<ASORIGINAL>No</ASORIGINAL>")
                .append("<VCHISFROMSYNC>No</VCHISFROMSYNC>")
                .append("<MASTERID>").append(mastId).append("</MASTERID>")
                .append("<VOUCHERKEY>").append(voucherId).append("</VOUCHERKEY>")
                .append("<INVOICEDELNOTES.LIST>")
                .append("<BASICSHIPDELIVERYNOTE>").append(invoicePeriodDate).append("</BASICSHIPDELIVERYNOTE>")
                .append("</INVOICEDELNOTES.LIST>")
                .append("<INVOICEORDERLIST.LIST>")
                .append("<BASICORDERDATE>").append(buyerOrderDate).append("</BASICORDERDATE>")
                .append("<BASICPURCHASEORDERNO>").append(buyerOrderNumber + "&#13;&#10;").append("</BASICPURCHASEORDERNO>")
                .append("</INVOICEORDERLIST.LIST>")
                .append("<LEDGERENTRIES.LIST>")
                .append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">")
                .append("<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>")
                .append("</OLDAUDITENTRYIDS.LIST>")
                .append("<LEDGERNAME>").append(dutyLedger).append("</LEDGERNAME>")
                .append("<GSTCLASS/>")
                .append("<ISDEEMEDPOSITIVE>Yes</ISDEEMEDPOSITIVE>")
                .append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
                .append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
                .append("<ISPARTYLEDGER>Yes</ISPARTYLEDGER>")
                .append("<ISLASTDEEMEDPOSITIVE>Yes</ISLASTDEEMEDPOSITIVE>")
                .append("<AMOUNT>-").append(BigDecimal.valueOf(roundOff).toPlainString()).append("</AMOUNT>")
                .append("<BILLALLOCATIONS.LIST>")
                .append("<NAME>").append(invoiceNumber).append("</NAME>")
                .append("<BILLTYPE>New Ref</BILLTYPE>")
                .append("<TDSDEDUCTEEISSPECIALRATE>No</TDSDEDUCTEEISSPECIALRATE>")
                .append("<AMOUNT>-").append(BigDecimal.valueOf(roundOff).toPlainString()).append("</AMOUNT>")
                .append("</BILLALLOCATIONS.LIST>")
                .append("</LEDGERENTRIES.LIST>")

                //CGST
                .append("<LEDGERENTRIES.LIST>")
                .append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">")
                .append(" <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>")
                .append("</OLDAUDITENTRYIDS.LIST>")
                .append("<BASICRATEOFINVOICETAX.LIST TYPE=\"Number\">")
                .append("<BASICRATEOFINVOICETAX> 9</BASICRATEOFINVOICETAX>")
                .append("</BASICRATEOFINVOICETAX.LIST>")
                .append("<LEDGERNAME>").append(cgstLedger).append("</LEDGERNAME>")
                .append("<GSTCLASS/>")
                .append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
                .append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
                .append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
                .append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
                .append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>")
                .append("<AMOUNT>").append(cgstTaxAmount).append("</AMOUNT>")
                .append("</LEDGERENTRIES.LIST>")

                //SGST

                .append("<LEDGERENTRIES.LIST>")
                .append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">")
                .append(" <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>")
                .append("</OLDAUDITENTRYIDS.LIST>")
                .append("<BASICRATEOFINVOICETAX.LIST TYPE=\"Number\">")
                .append("<BASICRATEOFINVOICETAX>9</BASICRATEOFINVOICETAX>")
                .append("</BASICRATEOFINVOICETAX.LIST>")
                .append("<LEDGERNAME>").append(sgstLedger).append("</LEDGERNAME>")
                .append("<GSTCLASS/>")
                .append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
                .append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
                .append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
                .append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
                .append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>")
                .append("<AMOUNT>").append(sgstTaxAmount).append("</AMOUNT>")
                .append("</LEDGERENTRIES.LIST>")
                .toString();

        // In both non-zero branches the written amount becomes roundOff minus totalAmount. Items
        // plus CGST plus SGST plus round-off therefore add up to roundOff and offset the party
        // ledger's -roundOff. Example: 123.45 + 11.1105 + 11.1105 + 0.329 - 146 = 0.
        String roundoff = "";
        // Total rounded up, such as 145.671 to 146: roundOffAmount was -0.329 and is written as
        // 0.329.
        if (roundOff > totalAmount) {
            roundOffAmount = -roundOffAmount;
            roundoff = new StringBuilder().append("<LEDGERENTRIES.LIST>")
                    .append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>")
                    .append("<LEDGERNAME>Round Off</LEDGERNAME>")
                    .append("<GSTCLASS/>")
                    .append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
                    .append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
                    .append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
                    .append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
                    .append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>")
                    .append(" <AMOUNT>").append(roundOffAmount).append("</AMOUNT>")
                    .append("</LEDGERENTRIES.LIST>")
                    .toString();
        } else if (roundOff < totalAmount) {
            // Total rounded down, such as 145.4 to 145: roundOffAmount was 0.4 and is written as
            // -0.4.
            roundOffAmount = -roundOffAmount;
            roundoff = new StringBuilder().append("<LEDGERENTRIES.LIST>")
                    .append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>")
                    .append("<LEDGERNAME>Round Off</LEDGERNAME>")
                    .append("<GSTCLASS/>")
                    .append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
                    .append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
                    .append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
                    .append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
                    .append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>")
                    .append(" <AMOUNT>").append(roundOffAmount).append("</AMOUNT>")
                    .append("</LEDGERENTRIES.LIST>")
                    .toString();
        } else {
            // Whole-number total: a Round Off entry is still written, with amount 0.0.
            roundOffAmount = 0;
            roundoff = new StringBuilder().append("<LEDGERENTRIES.LIST>")
                    .append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\"> <OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS></OLDAUDITENTRYIDS.LIST>")
                    .append("<LEDGERNAME>Round Off</LEDGERNAME>")
                    .append("<GSTCLASS/>")
                    .append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
                    .append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
                    .append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
                    .append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
                    .append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>")
                    .append(" <AMOUNT>").append(roundOffAmount).append("</AMOUNT>")
                    .append("</LEDGERENTRIES.LIST>")
                    .toString();
        }

        // The round-off entry goes after the CGST and SGST entries and before the inventory
        // entries. The final order is header and ledger entries, round-off, inventories, closing
        // fragment.
        firstSalesPart = new StringBuilder().append(firstSalesPart).append(roundoff).toString();
    /* finally combining firstPart of xml + dynamic modified items xml + lastPart of xml */

        XMLSales = new StringBuilder().append(firstSalesPart).append(inventoryXml).append(lastSalesPart).toString();

        // A copy of the full request is written to a fixed local file and overwritten on each
        // call. An IOException is only printed, so sending still goes ahead when the write fails.
        try {
            FileUtils.writeStringToFile(new File("D:/SampleBackUp/DoNotDelete/TallyInvoice.xml"), XMLSales);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //start sending xml to server and got the response from tally server
        Request request = commonTally.getAllRequest(XMLSales, portNo, ipAddress, userId, password);
        // Nothing after this point reads these locals. companyName is not cleared because the
        // messages below still use it.
        firstSalesPart = null;
        roundoff = null;
        XMLSales = null;
        lastSalesPart = null;
        remoteId = null;
        dutyLedger = null;
        voucherType = null;
        godown = null;
        taxName = null;
        invoiceNumber = null;
        salesAccount = null;
        utildate = null;
        voucherKey = null;
        portNo = null;
        ipAddress = null;
        userId = null;
        password = null;
        buyerOrderNumber = null;
        buyerOrderDate = null;
        customerCareCenter = null;
        division = null;
        zone = null;
        dispathDocNo = null;
        destination = null;
        buyersInfo = null;
        periodOfWork = null;
        contractDate = null;

        buyerOrderNumber = null;
        buyerOrderDate = null;
        customerCareCenter = null;
        division = null;
        zone = null;
        dispathDocNo = null;
        destination = null;
        buyersInfo = null;
        periodOfWork = null;
        contractDate = null;
        rateContractNumber=null;

        // The address list is no longer needed once the XML is built.
        list = null;

        // The request goes out through CommonTally. A null representation from executeRequest is
        // answered below with the load-company message instead of a parsed reply.
        Response response = commonTally.getTallyReponse(request);
        Representation output = commonTally.executeRequest(response);

        // The message uses the raw companyName; both branches produce the same text.
        String loadCmp = null;
        if (companyName.equalsIgnoreCase("Example Traders Office 14-15")) {
            loadCmp = "Please start 'LanmeNo' server and load company " + companyName;
        } else {
            loadCmp = "Please start 'LanmeNo' server and load company " + companyName;
        }

        // No representation came back, so there are no counts to inspect.
        if (output == null) {

            return loadCmp;
        } else {
            // The text is read before release() is called, because release frees the
            // representation's content. ResponseTally then supplies the created, altered and error
            // counts and any line error.
            String outputTest = output.getText();
            ResponseTally responseTally = commonTally.getResponse(outputTest);
            output.release();
            String lineerror = responseTally.getLineerror();
            int created = responseTally.getCreated();
            int altered = responseTally.getAltered();
            int error = responseTally.getErrors();
            // The three fixed replies for date problems, success, and an unloaded company.
            String dateIssue = "Voucher date should be the 1'st of the current month!";
            String success = "Invoice Successfully Posted To Account";
            String errorsinline = "Please load the company " + companyName + " in tally server";

            // Checks run in this order. Success needs exactly one created voucher, or one or two
            // altered. Example: created 0, altered 0, errors 1, no line error returns the date
            // message. The same counts with a line error return that line error.
            if (created == 1 || altered == 1 || altered == 2) {
                return success;
            } else if (((error == 0 || error == 1) && (created == 0)) && (lineerror == null)) {
                // At most one error, nothing created and no line error is reported as a
                // voucher-date problem.
                return dateIssue;
            } else if ((error == 1 || error == 2) && (lineerror != null)) {
                // One or two errors with a line error pass the server's text straight back.
                return lineerror;
            }
            // Fallback for the remaining counts, such as three errors, or zero errors with a line
            // error. With no line error, or with the could-not-set-current-company text (compared
            // in its entity-escaped form, case-insensitively), the load-company message is
            // returned; any other line error is returned as is.
            if (lineerror == null || lineerror.equalsIgnoreCase("Could not set &apos;SVCurrentCompany&apos; to &apos;" + companyName + "&apos;")) {
                return errorsinline;
            } else {
                return lineerror;
            }
        }
    }

    /**
     * Builds one InvoiceAddress per input map, each wrapped in its own single-element HashSet, and
     * returns them in input order. Keys are matched case-insensitively and unknown keys are
     * ignored. Every matched value is cast to String, so another type throws ClassCastException. A
     * key missing from a map leaves that field unset.
     */
    private List<Set<InvoiceAddress>> getInvoiceAddress(List<Map<String, Object>> addrsssList) {
        List<Set<InvoiceAddress>> invoiceAddressList = new ArrayList<Set<InvoiceAddress>>();
        // These locals are shared across maps, but each setter call only uses the value of the
        // current entry, so nothing from an earlier map reaches a later address.
        Object value = null;
        String key;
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

        String encodeBuyerOrderNumber = null;
        String encodeBuyerInfo = null;
        String encodeDestination = null;
        String encodeRateContractNumber = null;

        // A fresh set and address per map keeps every map's fields apart.
        for (Map<String, Object> addressMap : addrsssList) {
        Set<InvoiceAddress> addressSet = new HashSet<>();
        InvoiceAddress invoiceAddress = new InvoiceAddress();

            for (Map.Entry<String, Object> entry : addressMap.entrySet()) {

                key = entry.getKey();
                value = entry.getValue();

                // The checks are independent ifs, and each entry's key can equal at most one of
                // these names.
                if (key.equalsIgnoreCase("buyerOrderNumber")) {

                    buyerOrderNumber = (String) value;
                    // Values are escaped once here and pasted into the voucher XML unchanged by
                    // createSalesVoucher.
                    encodeBuyerOrderNumber = StringEscapeUtils.escapeXml(buyerOrderNumber);
                    invoiceAddress.setBuyerOrderNumber(encodeBuyerOrderNumber);

                }
                if (key.equalsIgnoreCase("buyerOrderDate")) {

                    buyerOrderDate = (String) value;
                    invoiceAddress.setBuyerOrderDate(StringEscapeUtils.escapeXml(buyerOrderDate));

                }
                if (key.equalsIgnoreCase("rateContractNumber")) {

                    rateContractNumber = (String) value;
                    encodeRateContractNumber=StringEscapeUtils.escapeXml(rateContractNumber);
                    invoiceAddress.setRateContractNumber(encodeRateContractNumber);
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
                    encodeDestination = StringEscapeUtils.escapeXml(destination);
                    invoiceAddress.setDestination(encodeDestination);

                }
                if (key.equalsIgnoreCase("buyersInfo")) {

                    buyersInfo = (String) value;
                    encodeBuyerInfo = StringEscapeUtils.escapeXml(buyersInfo);
                    invoiceAddress.setBuyersInfo(encodeBuyerInfo);

                }
                if (key.equalsIgnoreCase("periodOfWork")) {

                    periodOfWork = (String) value;
                    invoiceAddress.setPeriodOfWork(StringEscapeUtils.escapeXml(periodOfWork));
                }
            }
            // The set holds exactly this one address; the list keeps one set per map.
            addressSet.add(invoiceAddress);
            invoiceAddressList.add(addressSet);

        }

        value = null;
        buyerOrderNumber = null;
        buyerOrderDate = null;
        customerCareCenter = null;
        division = null;
        zone = null;
        dispathDocNo = null;
        destination = null;
        buyersInfo = null;
        periodOfWork = null;
        contractDate = null;
        rateContractNumber = null;

        encodeBuyerOrderNumber = null;
        encodeBuyerInfo = null;
        encodeDestination = null;
        encodeRateContractNumber = null;
        return invoiceAddressList;
    }

    /**
     * Turns the line-item sets from getListItem into XML inventory entries, returning one list of
     * strings per input set in the same order. An item is rendered only when it has a name, a
     * description, and non-zero quantity and rate. Its amount is quantity times rate, with 9% CGST
     * and SGST, each rounded to four decimals. godown, salesAccount, taxName and the ledger names
     * are pasted in as given, so the caller escapes them first.
     */
    private List<List<String>> manipulateInventoryItems(List<Set<TallyLineItems>> lineItems, String godown, int orderNo, String salesAccount, String taxName, String dutyLedger, String cgstLedger, String sgstLedger) {
        String inventoryEntryXml = null;
        List<List<String>> setList = new ArrayList<List<String>>();
        // An empty input returns an empty list, and createSalesVoucher then totals zero items.
        if (!lineItems.isEmpty()) {

            for (Set<TallyLineItems> tallyLineItems : lineItems) {
                List<String> allInventoriesList = new ArrayList<>();

                for (TallyLineItems items : tallyLineItems) {
                    String stockItems = items.getItemName();
                    String description = items.getDescription();

                    DecimalFormat df2 = new DecimalFormat("###.####");

                    if (description != null)
                    description = description.replace("(Service : Information Technology Software Service)", " ");
                    int quantity = items.getQuantity();
                    // The rate is rounded to four decimals before multiplying, so the amount is
                    // built from the rounded rate.
                    double rate = Double.valueOf(df2.format(items.getRate()));

                    Random rand = new Random();
                    orderNo = orderNo + rand.nextInt(5);

                    // If any check fails the item adds no entry, and its set's list stays empty.
                    if (stockItems != null && description != null && quantity != 0 && rate != 0) {

                        // Example: quantity 3 at rate 250.5 gives amount 751.5, each tax 67.635
                        // and totalAmount 886.77.
                        double amount = (Double.valueOf(df2.format(quantity * rate)));
                        double cgstTaxAmount = Double.valueOf(df2.format(amount * 0.09));
                        double sgstTaxAmount = Double.valueOf(df2.format(amount * 0.09));
                        double totalAmount = (Double.valueOf(df2.format(amount + cgstTaxAmount + sgstTaxAmount)));

                        // Console trace of each item's figures; it has no effect on the XML.
                        System.out.println("amount : " + amount + " , cgstTaxAmount : " + cgstTaxAmount + " , sgstTaxAmount : " + sgstTaxAmount +
                                " , totalAmount : " + totalAmount);
                        System.err.println("quantity===========================" + quantity);

                        // One inventory entry: the stock item with rate, amount and billed and
                        // actual quantity; a batch allocation to the godown; and an accounting
                        // allocation to the sales ledger carrying tax sub-allocations. Bill Value
                        // uses totalAmount, and Service Amount and the CGST and SGST lines use
                        // amount with their tax. Abatement and Expenses carry no amounts.
                        // createSalesVoucher totals the voucher from amounts read back from these
                        // entries, so changing them changes the ledger figures.
                        inventoryEntryXml = new StringBuilder().append("<ALLINVENTORYENTRIES.LIST>")
                                .append("<BASICUSERDESCRIPTION.LIST TYPE=\"String\">")
                                .append("<BASICUSERDESCRIPTION>").append("Of Domestic &amp; Commercial Consumers").append("</BASICUSERDESCRIPTION>")
                                .append("</BASICUSERDESCRIPTION.LIST>")
                                .append("<STOCKITEMNAME>").append(stockItems).append("</STOCKITEMNAME>")
                                .append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
                                .append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>")
                                .append("<ISAUTONEGATE>No</ISAUTONEGATE>")
                                .append("<ISCUSTOMSCLEARANCE>No</ISCUSTOMSCLEARANCE>")
                                .append("<ISTRACKCOMPONENT>No</ISTRACKCOMPONENT>")
                                .append("<ISTRACKPRODUCTION>No</ISTRACKPRODUCTION>")
                                .append("<ISPRIMARYITEM>No</ISPRIMARYITEM>")
                                .append("<ISSCRAP>No</ISSCRAP>")
                                .append("<RATE>").append(rate).append("</RATE>")
                                .append("<AMOUNT>").append(amount).append("</AMOUNT>")
                                .append("<ACTUALQTY>").append(" ").append(quantity).append("</ACTUALQTY>")
                                .append("<BILLEDQTY>").append(" ").append(quantity).append("</BILLEDQTY>")
                                .append("<BATCHALLOCATIONS.LIST>")
                                .append("<GODOWNNAME>").append(godown).append("</GODOWNNAME>")
                                .append("<BATCHNAME>Primary Batch</BATCHNAME>")
                                .append("<DESTINATIONGODOWNNAME>").append(godown).append("</DESTINATIONGODOWNNAME>")
                                .append("<INDENTNO/>")
                                .append("<ORDERNO/>")
                                .append("<TRACKINGNUMBER/>")
                                .append("<DYNAMICCSTISCLEARED>No</DYNAMICCSTISCLEARED>")
                                .append("<AMOUNT>").append(amount).append("</AMOUNT>")
                                .append("<ACTUALQTY>").append(" ").append(quantity).append("</ACTUALQTY>")
                                .append("<BILLEDQTY>").append(" ").append(quantity).append("</BILLEDQTY>")
                                .append("</BATCHALLOCATIONS.LIST>")
                                .append("<ACCOUNTINGALLOCATIONS.LIST>")
                                .append("<OLDAUDITENTRYIDS.LIST TYPE=\"Number\">")
                                .append("<OLDAUDITENTRYIDS>-1</OLDAUDITENTRYIDS>")
                                .append("</OLDAUDITENTRYIDS.LIST>")
                                .append("<LEDGERNAME>").append(salesAccount).append("</LEDGERNAME>")
                                .append("<GSTCLASS/>")
                                .append("<ISDEEMEDPOSITIVE>No</ISDEEMEDPOSITIVE>")
                                .append("<LEDGERFROMITEM>No</LEDGERFROMITEM>")
                                .append("<REMOVEZEROENTRIES>No</REMOVEZEROENTRIES>")
                                .append("<ISPARTYLEDGER>No</ISPARTYLEDGER>")
                                .append("<ISLASTDEEMEDPOSITIVE>No</ISLASTDEEMEDPOSITIVE>")
                                .append("<AMOUNT>").append(amount).append("</AMOUNT>")

                                // TA start
                                .append("<TAXOBJECTALLOCATIONS.LIST>")
                                .append("<CATEGORY>Information Technology Software Service</CATEGORY>")
                                .append("<TAXTYPE>Service Tax</TAXTYPE>")
                                .append("<TAXNAME>").append(taxName).append("</TAXNAME>")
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
                                .append("<STOCKITEMNAME>").append(stockItems).append("</STOCKITEMNAME>")
                                .append("<SUBCATEGORY>Bill Value</SUBCATEGORY>")
                                .append("<DUTYLEDGER>").append(dutyLedger).append("</DUTYLEDGER>")
                                .append("<ASSESSABLEAMOUNT>").append(totalAmount).append("</ASSESSABLEAMOUNT>")
                                .append("<REALISEDASSESSABLEAMOUNT>").append(totalAmount).append("</REALISEDASSESSABLEAMOUNT>")
                                .append("</SUBCATEGORYALLOCATION.LIST>")

                                .append("<SUBCATEGORYALLOCATION.LIST>")
                                .append("<STOCKITEMNAME>").append(stockItems).append("</STOCKITEMNAME>")
                                .append("<SUBCATEGORY>Service Amount</SUBCATEGORY>")
                                .append("<DUTYLEDGER>").append(dutyLedger).append("</DUTYLEDGER>")
                                .append("<SUBCATZERORATED>No</SUBCATZERORATED>")
                                .append("<SUBCATEXEMPTED>No</SUBCATEXEMPTED>")
                                .append("<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>")
                                .append("<ASSESSABLEAMOUNT>").append(amount).append("</ASSESSABLEAMOUNT>")
                                .append("<REALISEDASSESSABLEAMOUNT>").append(amount).append("</REALISEDASSESSABLEAMOUNT>")
                                .append("</SUBCATEGORYALLOCATION.LIST>")

                                .append("<SUBCATEGORYALLOCATION.LIST>")
                                .append("<STOCKITEMNAME>").append(stockItems).append("</STOCKITEMNAME>")
                                .append("<SUBCATEGORY>Abatement</SUBCATEGORY>")
                                .append("<DUTYLEDGER>").append(dutyLedger).append("</DUTYLEDGER>")
                                .append("<SUBCATZERORATED>No</SUBCATZERORATED>")
                                .append("<SUBCATEXEMPTED>No</SUBCATEXEMPTED>")
                                .append("<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>")
                                .append("</SUBCATEGORYALLOCATION.LIST>")

                                .append("<SUBCATEGORYALLOCATION.LIST>")
                                .append("<STOCKITEMNAME>").append(stockItems).append("</STOCKITEMNAME>")
                                .append("<SUBCATEGORY>Expenses</SUBCATEGORY>")
                                .append("<DUTYLEDGER>").append(dutyLedger).append("</DUTYLEDGER>")
                                .append("<SUBCATZERORATED>No</SUBCATZERORATED>")
                                .append("<SUBCATEXEMPTED>No</SUBCATEXEMPTED>")
                                .append("<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>")
                                .append("</SUBCATEGORYALLOCATION.LIST>")

                                .append("<SUBCATEGORYALLOCATION.LIST>")
                                .append("<STOCKITEMNAME>").append(stockItems).append("</STOCKITEMNAME>")
                                .append("<SUBCATEGORY>Output Cgst Tax</SUBCATEGORY>")
                                .append("<DUTYLEDGER>").append(cgstLedger).append("</DUTYLEDGER>")
                                .append("<TAXRATE> 0.09</TAXRATE>")
                                .append("<SUBCATZERORATED>No</SUBCATZERORATED>")
                                .append("<SUBCATEXEMPTED>No</SUBCATEXEMPTED>")
                                .append("<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>")
                                .append("<ASSESSABLEAMOUNT>").append(amount).append("</ASSESSABLEAMOUNT>")
                                .append("<REALISEDASSESSABLEAMOUNT>").append(amount).append("</REALISEDASSESSABLEAMOUNT>")
                                .append("<TAX>").append(cgstTaxAmount).append("</TAX>")
                                .append("</SUBCATEGORYALLOCATION.LIST>")

                                .append("<SUBCATEGORYALLOCATION.LIST>")
                                .append("<STOCKITEMNAME>").append(stockItems).append("</STOCKITEMNAME>")
                                .append("<SUBCATEGORY>Output Sgst Tax</SUBCATEGORY>")
                                .append("<DUTYLEDGER>").append(sgstLedger).append("</DUTYLEDGER>")
                                .append("<TAXRATE> 0.09</TAXRATE>")
                                .append("<SUBCATZERORATED>No</SUBCATZERORATED>")
                                .append("<SUBCATEXEMPTED>No</SUBCATEXEMPTED>")
                                .append("<SUBCATISSPECIALRATE>No</SUBCATISSPECIALRATE>")
                                .append("<ASSESSABLEAMOUNT>").append(amount).append("</ASSESSABLEAMOUNT>")
                                .append("<REALISEDASSESSABLEAMOUNT>").append(amount).append("</REALISEDASSESSABLEAMOUNT>")
                                .append("<TAX>").append(sgstTaxAmount).append("</TAX>")
                                .append("</SUBCATEGORYALLOCATION.LIST>")
                                .append("</TAXOBJECTALLOCATIONS.LIST>")//TA end
                                .append("</ACCOUNTINGALLOCATIONS.LIST>")
                                .append("</ALLINVENTORYENTRIES.LIST>")
                                .toString();

                        // Entries are kept in the order of the items within the set.
                        allInventoriesList.add(inventoryEntryXml);

                    }
                }
                // Every set adds one list, even an empty one, so the output stays aligned with the
                // input one-to-one.
                if (allInventoriesList != null) {
                    setList.add(allInventoriesList);

                }

            }
            return setList;
        }
        return setList;
    }

    /**
     * Converts each item map into one TallyLineItems wrapped in its own single-element HashSet,
     * keeping input order. Keys are matched case-insensitively and unknown keys are ignored. The
     * item name and description are XML-escaped; the unit of measure is stored as given. A null or
     * zero value leaves its setter uncalled. Example: {itemName "A&B", quantity 3, rate 250.5}
     * yields name "A&amp;B", quantity 3 and rate 250.5.
     */
    public List<Set<TallyLineItems>> getListItem(List<Map<String, Object>> itemsList) {
        String stockItems = null;
        int quantity = 0;
        double rate = 0;
        String uom = null;
        Object value = null;

        String key = null;
        String description = null;
        String encodeDescription = null;
        String encodeStockItems = null;
        List<Set<TallyLineItems>> tallyList = new ArrayList<Set<TallyLineItems>>();
        // A fresh entity per map keeps one item's fields from carrying into the next.
        for (Map<String, Object> map : itemsList) {

            Set<TallyLineItems> lineItems = new HashSet<TallyLineItems>();
            TallyLineItems lineItemsEntity = new TallyLineItems();
            for (Map.Entry<String, Object> entry : map.entrySet()) {

                key = entry.getKey();
                value = entry.getValue();
                if (key.equalsIgnoreCase("itemName")) {

                    stockItems = (String) value;
                    if (stockItems != null) {
                        encodeStockItems = StringEscapeUtils.escapeXml(stockItems);
                        lineItemsEntity.setItemName(encodeStockItems);
                    }
                }
                if (key.equalsIgnoreCase("quantity")) {
                    // The value must be an Integer: the cast from Object unboxes it, so another
                    // type throws ClassCastException and null throws NullPointerException.
                    quantity = (int) value;
                    if (quantity != 0) {
                        lineItemsEntity.setQuantity(quantity);
                    }
                }
                if (key.equalsIgnoreCase("description")) {

                    description = (String) value;
                    if (description != null) {
                        encodeDescription = StringEscapeUtils.escapeXml(description);
                        lineItemsEntity.setDescription(encodeDescription);
                    }
                }
                if (key.equalsIgnoreCase("rate")) {

                    // The value must be a Double, for the same unboxing reason; an Integer rate
                    // such as 250 throws ClassCastException.
                    rate = (double) value;
                    if (rate != 0) {
                        lineItemsEntity.setRate(rate);
                    }
                }
                if (key.equalsIgnoreCase("uom")) {

                    uom = (String) value;
                    if (uom != null) {
                        lineItemsEntity.setUom(uom);
                    }
                }

            }
            // The set holds exactly this one item; the list keeps one set per input map.
            lineItems.add(lineItemsEntity);
            tallyList.add(lineItems);

        }

        uom = null;
        value = null;
        description = null;
        encodeDescription = null;
        encodeStockItems = null;
        return tallyList;
    }
}
