/*
 * Maps an IMPORTDATA element through JAXB to two children: REQUESTDESC, which names the report and
 * carries STATICVARIABLES, and REQUESTDATA. A child missing from the XML leaves its field null, so
 * a reader has to check before descending.
 */
package com.eltador.body;

import com.eltador.body.importdata.RequestData;
import com.eltador.body.importdata.RequestDesc;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "IMPORTDATA")
public class ImportData {

	private RequestDesc requestdesc;
	private RequestData requestData;

	public RequestDesc getRequestdesc() {
		return requestdesc;
	}

	@XmlElement(name = "REQUESTDESC")
	public void setRequestdesc(RequestDesc requestdesc) {
		this.requestdesc = requestdesc;
	}

	public RequestData getRequestData() {
		return requestData;
	}

	@XmlElement(name = "REQUESTDATA")
	public void setRequestData(RequestData requestData) {
		this.requestData = requestData;
	}
}
