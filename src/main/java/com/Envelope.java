/*
 * Maps a Tally ENVELOPE element through JAXB to the one BODY child it holds, set through the
 * annotated setter.
 */
package com;

import com.eltador.Body;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ENVELOPE")
public class Envelope {

	private Body body;

	public Body getBody() {
		return body;
	}

	@XmlElement(name = "BODY")
	public void setBody(Body body) {
		this.body = body;
	}
}
