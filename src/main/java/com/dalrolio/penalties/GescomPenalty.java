/*
 * Exposes the same penalty-posting call as CescPenalty and passes every argument unchanged to a
 * new CescPenalty, so both build the same XML and return the same messages.
 */
package com.dalrolio.penalties;

import java.util.List;
import java.util.Map;

public class GescomPenalty {

	public String postPenaltyToTally(String remoteId, String voucherKey,
			List<Map<String, List<Map<String, Object>>>> maplist,
			List<Map<String, Object>> costList, String penaltyDate,
			long penaltyId, String companyName, String portNo,
			String ipAddress, String userId, String password) throws Exception {

		return new CescPenalty().postPenaltyToTally(remoteId, voucherKey, maplist, costList, penaltyDate, penaltyId, companyName, portNo, ipAddress, userId, password);
	}

}
