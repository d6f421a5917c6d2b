/*
 * Empty class with no fields or methods, so it carries no state.
 */
package com.raldalix.apigateway.clientvo;

public class ClientProtolBase {

}
