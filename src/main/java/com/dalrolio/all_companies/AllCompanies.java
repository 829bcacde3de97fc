/*
 * Empty public class with no fields, methods or state.
 */
package com.dalrolio.all_companies;

public class AllCompanies {

}
