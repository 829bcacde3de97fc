/*
 * Declares an empty type with no members or mappings.
 */
package com.eltador.body.importdata.requestdata.tallymessage.ledger;

public class LedgerLanguageNameList {
}
