/*
 * Empty type with no fields or methods; it carries no data.
 */
package com.raldalix.apigateway.clientvo;

public class UmpFunctionVO {
}
