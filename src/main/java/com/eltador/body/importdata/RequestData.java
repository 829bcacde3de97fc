/*
 * JAXB binding for a REQUESTDATA element. Each repeated TALLYMESSAGE child becomes one
 * TallyMessage in the list, and the list starts empty, so input with no messages yields an empty
 * list.
 */
package com.eltador.body.importdata;

import com.eltador.body.importdata.requestdata.TallyMessage;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "REQUESTDATA")
public class RequestData {
	private List<TallyMessage> tallyMessage = new ArrayList<>(0);

	public List<TallyMessage> getTallyMessage() {
		return tallyMessage;
	}

	@XmlElement(name = "TALLYMESSAGE")
	public void setTallyMessage(List<TallyMessage> tallyMessage) {
		this.tallyMessage = tallyMessage;
	}
}
