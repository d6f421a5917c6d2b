/*
 * Declares no members of its own; all state and behavior come from BaseConditionVo.
 */
package com.raldalix.apigateway.clientvo;

public class AppListVo extends BaseConditionVo {
}
