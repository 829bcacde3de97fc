/*
 * Maps Tally's RESPONSE element through JAXB into three counts and one line-error text. A reply
 * carrying CREATED 0, ALTERED 0 and ERRORS 2 but no LINEERROR reads as created 0, altered 0,
 * errors 2 and a null lineerror, because an absent element leaves its field at the default.
 */
package com;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "RESPONSE")
public class ResponseTally {

	private int created;
	private int altered;
	private int errors;
	private String lineerror;

	public int getCreated() {
		return created;
	}

	@XmlElement(name = "CREATED")
	public void setCreated(int created) {
		this.created = created;
	}

	public int getAltered() {
		return altered;
	}

	@XmlElement(name = "ALTERED")
	public void setAltered(int altered) {
		this.altered = altered;
	}

	public int getErrors() {
		return errors;
	}

	@XmlElement(name = "ERRORS")
	public void setErrors(int errors) {
		this.errors = errors;
	}

	public String getLineerror() {
		return lineerror;
	}

	@XmlElement(name = "LINEERROR")
	public void setLineerror(String lineerror) {
		this.lineerror = lineerror;
	}
}
