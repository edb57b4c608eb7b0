/*
 * Status block of a response: Ack, lists of errors and extensions, and build and version strings.
 * Each list getter replaces a missing list with a new empty ArrayList and keeps it. Callers can
 * then iterate without null checks, and anything they add stays on this object.
 */
package com.ctrip.alliance.model.response;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class CAResponseStatus {

	@Expose
	public String						Ack;
	@Expose
	public List<ResponseStatusError>	Errors;
	@Expose
	public List<ResponseStatusExtension>	Extension;
	@Expose
	public String						Build;
	@Expose
	public String						Version;

	public List<ResponseStatusError> getErrors() {
		if (null == Errors) {
			Errors = new ArrayList<CAResponseStatus.ResponseStatusError>();
		}
		return Errors;
	}

	public List<ResponseStatusExtension> getExtension() {
		if (null == Extension) {
			Extension = new ArrayList<CAResponseStatus.ResponseStatusExtension>();
		}
		return Extension;
	}

	/**
	 * Id and value pair carried in the Extension list.
	 */
	public static class ResponseStatusExtension {

		@Expose
		public String	Id;

		@Expose
		public String	Value;

	}

	public static class ResponseStatusError {

		@Expose
		public String	ErrorCode;
		@Expose
		public String	Message;

	}
}
