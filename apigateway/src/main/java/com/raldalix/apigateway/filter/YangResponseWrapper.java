/*
 * Captures the response body in memory: getOutputStream and getWriter both feed one byte buffer,
 * and getContent returns its bytes for the caller to use.
 */
package com.raldalix.apigateway.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 缓存返回内容的response包装类
 */
public class YangResponseWrapper extends HttpServletResponseWrapper {

	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private ServletOutputStream out;
	private PrintWriter writer;

	public YangResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	@Override
	public ServletOutputStream getOutputStream() throws IOException {
		if (out == null) {
			out = new ServletOutputStream() {
				@Override
				public void write(int b) throws IOException {
					buffer.write(b);
				}

				@Override
				public boolean isReady() {
					return true;
				}

				@Override
				public void setWriteListener(WriteListener writeListener) {
				}
			};
		}
		return out;
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		if (writer == null) {
			// The writer encodes with the character encoding in effect when it is first requested;
			// setting a different encoding later does not change it.
			writer = new PrintWriter(new OutputStreamWriter(buffer, getCharacterEncoding()));
		}
		return writer;
	}

	@Override
	public void flushBuffer() throws IOException {
		// Only flushes the writer into the buffer; the wrapped response is not flushed, so nothing
		// reaches the client here.
		if (writer != null) {
			writer.flush();
		}
	}

	public byte[] getContent() throws IOException {
		flushBuffer();
		return buffer.toByteArray();
	}
}
