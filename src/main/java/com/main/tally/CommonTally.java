/*
 * Sends XML requests over HTTP and turns XML text back into JAXB objects. A caller builds a
 * Request with getAllRequest from the XML body, port, address and Basic credentials, sends it with
 * getTallyReponse, and takes the body with executeRequest. Once that body is read as a string, it
 * can go to getEnvelope, getResponse or another parsing method. The class has no fields, so calls
 * share no state, and every parsing method creates a new JAXBContext and reads through a parser
 * from createSafeSource.
 */
package com.main.tally;

import com.Envelope;
import com.ResponseTally;
import com.eltador.body.data.collection.Voucher;
import com.eltador.body.data.collection.ledgerlist.AllLedgerEntriesList;
import com.lanmeno.webservice.TallyWebServiceCall;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.restlet.Client;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.data.ChallengeResponse;
import org.restlet.data.ChallengeScheme;
import org.restlet.data.Protocol;
import org.restlet.representation.Representation;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class CommonTally {

	public ChallengeResponse createChallengeResponse(String userId, String password) {
		ChallengeScheme scheme = ChallengeScheme.HTTP_BASIC;
		ChallengeResponse authentication = new ChallengeResponse(scheme, userId, password);
		return authentication;
	}

	// Wraps the input in a parser that does not resolve external entities or DTDs
	private SAXSource createSafeSource(InputSource inputSource) throws JAXBException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Each setFeature call throws if the underlying parser does not recognise the feature,
			// and that error reaches callers as a JAXBException.
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			return new SAXSource(reader, inputSource);
		} catch (ParserConfigurationException | SAXException e) {
			throw new JAXBException(e);
		}
	}

	public Envelope getEnvelope(String xml) throws JAXBException, IOException {

		JAXBContext jaxbContext = JAXBContext.newInstance(Envelope.class);
		Unmarshaller jaxUnmarshaller = jaxbContext.createUnmarshaller();

		// Tally may send control character 4, which is not valid XML
		if (xml.contains("&#4;"))
			xml = xml.replace("&#4;", " ");

		System.out.println("Before Unmarshalling");
		// The string is encoded to UTF-8 bytes and the source is declared UTF-8, so the parser
		// decodes with the same charset the bytes were written in. Without this, non-ASCII text
		// would not decode correctly.
		InputSource inputSource = new InputSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		inputSource.setEncoding("UTF-8");
		Envelope envelope = (Envelope) jaxUnmarshaller.unmarshal(createSafeSource(inputSource));
		return envelope;
	}

	/**
	 * Parses with a context built from Envelope and casts the result to Voucher, so it returns
	 * only when the root unmarshals to a Voucher; otherwise the cast throws ClassCastException.
	 * Unlike getEnvelope, this method leaves &#4; in place.
	 */
	public Voucher getInventories(String xml) throws JAXBException, IOException {

		JAXBContext jaxbContext = JAXBContext.newInstance(Envelope.class);
		Unmarshaller jaxUnmarshaller = jaxbContext.createUnmarshaller();
		InputSource inputSource = new InputSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		inputSource.setEncoding("UTF-8");
		Voucher voucher = (Voucher) jaxUnmarshaller.unmarshal(createSafeSource(inputSource));
		return voucher;
	}

	/**
	 * Follows the same steps as getInventories, with the result cast to AllLedgerEntriesList, and
	 * throws ClassCastException for any other root type.
	 */
	public AllLedgerEntriesList getBillAmount(String xml) throws JAXBException, IOException {

		JAXBContext jaxbContext = JAXBContext.newInstance(Envelope.class);
		Unmarshaller jaxUnmarshaller = jaxbContext.createUnmarshaller();
		InputSource inputSource = new InputSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		inputSource.setEncoding("UTF-8");
		AllLedgerEntriesList voucher = (AllLedgerEntriesList) jaxUnmarshaller.unmarshal(createSafeSource(inputSource));
		return voucher;
	}

	public Request getAllRequest(String xml, String portNo, String ipAddress, String userId, String password)
			throws Exception {

		// Both credentials are trimmed first, so surrounding spaces are dropped; a null userId or
		// password throws NullPointerException here.
		ChallengeResponse challengeResponse = createChallengeResponse(userId.trim(), password.trim());
		TallyWebServiceCall tallyWebServiceCall = new TallyWebServiceCall();
		Request request = tallyWebServiceCall.sendToTally(challengeResponse, xml, portNo, ipAddress);

		return request;
	}

	public Response getTallyReponse(Request request) throws Exception {

		Client client = new Client(Protocol.HTTP);
		Response response = client.handle(request);
		try {

			// The fixed 3000 ms pause runs before stop, so every call takes at least three
			// seconds. Any failure in the pause or in stop is printed and swallowed, and the
			// response is still returned.
			Thread.sleep(3000L);
			client.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}

	public Representation executeRequest(Response response) throws Exception {

		// Returns the response body as given, without reading or closing it.
		Representation representation = response.getEntity();
		return representation;
	}

	/**
	 * Parses text into a ResponseTally through its own context. Unlike getEnvelope, it does not
	 * replace &#4;.
	 */
	public ResponseTally getResponse(String xml) throws JAXBException {

		JAXBContext jaxbContext = JAXBContext.newInstance(ResponseTally.class);
		Unmarshaller jaxUnmarshaller = jaxbContext.createUnmarshaller();
		InputSource inputSource = new InputSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		inputSource.setEncoding("UTF-8");
		ResponseTally tallyResponse = (ResponseTally) jaxUnmarshaller.unmarshal(createSafeSource(inputSource));
		return tallyResponse;
	}

}
