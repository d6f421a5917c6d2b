/*
 * Wraps a request so that extra parameters can be added: it copies the original parameter map once
 * and serves every parameter getter from that copy.
 */
package com.raldalix.apigateway.filter;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 可追加参数的request包装类
 */
public class YangRequestWrapper extends HttpServletRequestWrapper {

	private Map<String, String[]> params = new HashMap<>();

	public YangRequestWrapper(HttpServletRequest request) {
		super(request);
		// The copy is taken at construction, so parameters added later are seen only through this
		// wrapper and never through the wrapped request.
		params.putAll(request.getParameterMap());
	}

	public void addParameter(String name, String value) {
		// Replaces any earlier values under the same name with a single value.
		params.put(name, new String[] { value });
	}

	@Override
	public String getParameter(String name) {
		String[] values = params.get(name);
		return (values == null || values.length == 0) ? null : values[0];
	}

	@Override
	public String[] getParameterValues(String name) {
		return params.get(name);
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		return Collections.unmodifiableMap(params);
	}

	@Override
	public Enumeration<String> getParameterNames() {
		return Collections.enumeration(params.keySet());
	}
}
