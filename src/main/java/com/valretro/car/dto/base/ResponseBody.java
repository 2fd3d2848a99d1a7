package com.valretro.car.dto.base;

/**
 * A whole reply: {"ret": 0, "error": "", "response": {...}}. ret is 0 when the server handled the
 * request; the business result is in response.
 */
public class ResponseBody {

	private Integer ret;

	private String error;

	private Response response;

	public Integer getRet() {
		return ret;
	}

	public String getError() {
		return error;
	}

	public Response getResponse() {
		return response;
	}
}
