// A stand-in for Tally, for the tests and the example: it is not Tally. It listens on 127.0.0.1 and answers only
// what this library sends: voucher imports ("Import Data"), the ledger collection export ("Export", TYPE Collection)
// and the voucher register ("Export Data"). Every answer is computed from the vouchers it has received: a voucher
// whose REMOTEID it already keeps alters that voucher, one whose amounts are not plain decimals or do not balance
// is refused, and the ledger export keeps to the SVFROMDATE..SVTODATE period when the request names one.
// Start it by hand: java stubs/tally/TallyServer.java 9000 "Demo Company" ["Other Company" ...]
package tally;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TallyServer {

	private static final List<String> ENTRY_LISTS = Arrays.asList("LEDGERENTRIES.LIST", "ALLLEDGERENTRIES.LIST",
			"ALLINVENTORYENTRIES.LIST");

	private final HttpServer server;
	private final Map<String, List<Element>> vouchers = new LinkedHashMap<>();

	public TallyServer(int port, String... companies) throws Exception {
		for (String company : companies) {
			vouchers.put(company, new ArrayList<>());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws Exception {
		TallyServer tally = new TallyServer(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("Tally stand-in on http://127.0.0.1:" + tally.getPort() + "/ with " + tally.vouchers.keySet());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// The vouchers kept for a company, in the order they were created.
	public synchronized List<Element> getVouchers(String company) {
		return new ArrayList<>(vouchers.getOrDefault(company, new ArrayList<>()));
	}

	private synchronized void handle(HttpExchange exchange) throws java.io.IOException {
		String reply;
		try {
			Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
			Element envelope = request.getDocumentElement();
			String tallyRequest = text(child(envelope, "HEADER"), "TALLYREQUEST");
			if ("Import Data".equals(tallyRequest)) {
				reply = importData(envelope);
			} else if ("Export".equals(tallyRequest)) {
				reply = exportCollection(envelope);
			} else {
				// Any request other than Import Data or Export is answered with every voucher kept
				// for the company, whatever report, period or filter it names; Tally instead
				// exports the report the request asks for.
				reply = exportData(envelope);
			}
		} catch (Exception e) {
			reply = response(0, 0, 1, e.getMessage());
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String importData(Element envelope) throws Exception {
		Element importData = child(child(envelope, "BODY"), "IMPORTDATA");
		String company = text(child(child(importData, "REQUESTDESC"), "STATICVARIABLES"), "SVCURRENTCOMPANY");
		if (!vouchers.containsKey(company)) {
			return response(0, 0, 1, "Could not set 'SVCurrentCompany' to '" + company + "'");
		}
		int created = 0, altered = 0, errors = 0;
		String lineError = null;
		for (Element message : children(child(importData, "REQUESTDATA"), "TALLYMESSAGE")) {
			for (Element voucher : children(message, "VOUCHER")) {
				// Vouchers with any ACTION but Create are skipped without being counted, whereas
				// Tally also takes Alter and Delete actions on an import.
				if (!"Create".equals(voucher.getAttribute("ACTION"))) {
					continue;
				}
				String badAmount = null;
				NodeList amounts = voucher.getElementsByTagName("AMOUNT");
				for (int i = 0; i < amounts.getLength(); i++) {
					String amount = amounts.item(i).getTextContent().trim();
					if (!amount.matches("-?\\d+(\\.\\d+)?")) {
						badAmount = amount;
					}
				}
				if (badAmount != null) {
					errors++;
					lineError = "Invalid amount '" + badAmount + "'";
					continue;
				}
				BigDecimal total = BigDecimal.ZERO;
				for (Element entry : children(voucher, null)) {
					if (ENTRY_LISTS.contains(entry.getTagName()) && child(entry, "AMOUNT") != null) {
						total = total.add(new BigDecimal(text(entry, "AMOUNT")));
					}
				}
				if (total.setScale(2, RoundingMode.HALF_UP).signum() != 0) {
					errors++;
					lineError = "Voucher totals do not match! Difference: " + total.stripTrailingZeros().toPlainString();
				} else if (replace(vouchers.get(company), voucher)) {
					altered++;
				} else {
					vouchers.get(company).add(voucher);
					created++;
				}
			}
		}
		return response(created, altered, errors, lineError);
	}

	// Tally keeps one voucher a REMOTEID: a voucher that comes again under the same one alters it.
	private static boolean replace(List<Element> kept, Element voucher) {
		String remoteId = voucher.getAttribute("REMOTEID");
		for (int i = 0; i < kept.size(); i++) {
			if (!remoteId.isEmpty() && remoteId.equals(kept.get(i).getAttribute("REMOTEID"))) {
				kept.set(i, voucher);
				return true;
			}
		}
		return false;
	}

	private String exportCollection(Element envelope) throws Exception {
		Element desc = child(child(envelope, "BODY"), "DESC");
		Element staticVariables = child(desc, "STATICVARIABLES");
		String company = text(staticVariables, "SVCURRENTCOMPANY");
		String ledger = desc.getElementsByTagName("CHILDOF").item(0).getTextContent();
		String from = date(text(staticVariables, "SVFROMDATE"), "00000000");
		String to = date(text(staticVariables, "SVTODATE"), "99999999");
		Document reply = newDocument();
		Element collection = append(append(append(append(reply, "ENVELOPE"), "BODY"), "DATA"), "COLLECTION");
		for (Element voucher : vouchers.getOrDefault(company, new ArrayList<>())) {
			boolean underLedger = ledger.equals(text(voucher, "PARTYLEDGERNAME"));
			for (Element entry : children(voucher, null)) {
				underLedger |= ENTRY_LISTS.contains(entry.getTagName()) && ledger.equals(text(entry, "LEDGERNAME"));
			}
			String date = text(voucher, "DATE");
			if (underLedger && date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
				collection.appendChild(reply.importNode(voucher, true));
			}
		}
		return serialize(reply);
	}

	private String exportData(Element envelope) throws Exception {
		Element staticVariables = (Element) envelope.getElementsByTagName("STATICVARIABLES").item(0);
		String company = staticVariables == null ? null : text(staticVariables, "SVCURRENTCOMPANY");
		if (company == null && !vouchers.isEmpty()) {
			company = vouchers.keySet().iterator().next();
		}
		Document reply = newDocument();
		Element importData = append(append(append(reply, "ENVELOPE"), "BODY"), "IMPORTDATA");
		Element requestDesc = append(importData, "REQUESTDESC");
		append(requestDesc, "REPORTNAME").setTextContent("Vouchers");
		append(append(requestDesc, "STATICVARIABLES"), "SVCURRENTCOMPANY").setTextContent(company);
		Element message = append(append(importData, "REQUESTDATA"), "TALLYMESSAGE");
		for (Element voucher : vouchers.getOrDefault(company, new ArrayList<>())) {
			message.appendChild(reply.importNode(voucher, true));
		}
		return serialize(reply);
	}

	// A Tally date such as 1-Apr-2024 as yyyyMMdd; none given stands for no bound.
	private static String date(String tallyDate, String none) {
		return tallyDate == null ? none
				: LocalDate.parse(tallyDate, DateTimeFormatter.ofPattern("d-MMM-yyyy", Locale.ENGLISH)).format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	/**
	 * Only CREATED, ALTERED, ERRORS and LINEERROR are written, whereas Tally's import response
	 * carries further counts such as DELETED, IGNORED and EXCEPTIONS.
	 */
	private static String response(int created, int altered, int errors, String lineError) {
		try {
			Document reply = newDocument();
			Element response = append(reply, "RESPONSE");
			append(response, "CREATED").setTextContent(String.valueOf(created));
			append(response, "ALTERED").setTextContent(String.valueOf(altered));
			append(response, "ERRORS").setTextContent(String.valueOf(errors));
			if (lineError != null) {
				append(response, "LINEERROR").setTextContent(lineError);
			}
			return serialize(reply);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Document newDocument() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	private static Element append(Node parent, String name) {
		Document document = parent instanceof Document ? (Document) parent : parent.getOwnerDocument();
		return (Element) parent.appendChild(document.createElement(name));
	}

	private static String serialize(Document document) throws Exception {
		StringWriter writer = new StringWriter();
		javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		transformer.transform(new DOMSource(document), new StreamResult(writer));
		return writer.toString();
	}

	// The element children of parent with the given tag (all of them where tag is null).
	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<>();
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (tag == null || tag.equals(node.getNodeName()))) {
				list.add((Element) node);
			}
		}
		return list;
	}

	private static Element child(Element parent, String tag) {
		List<Element> list = children(parent, tag);
		return list.isEmpty() ? null : list.get(0);
	}

	public static String text(Element parent, String tag) {
		Element element = child(parent, tag);
		return element == null ? null : element.getTextContent().trim();
	}
}
