/*
 * Gson-mapped server reply envelope carrying an int key, a message, a generic result payload, and
 * returntype and status ints. The isOk, isTokenInvalid and isDataEmpty checks classify a reply by
 * its key alone.
 */
package com.telvivo.base.lib.retrofit;

import com.google.gson.annotations.SerializedName;

public class ApiResponseBody<T> {
	/**
	 * Gson reads "code" when "key" is absent. If both appear, the later one in the JSON wins.
	 * Serialization writes "key".
	 */
	@SerializedName(value = "key", alternate = "code")
	private int key;

	public int getKey() {
		return key;
	}

	@SerializedName(value = "message", alternate = "mMessage")
	private String message;

	public boolean isOk() {
		return key == 1000 || key == 2981 || key == 2982 || key == 9100 || key == 3988;
	}

	public boolean isTokenInvalid() {
		return key == 1001;
	}

	public boolean isDataEmpty() {
		return key == 3;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The payload may arrive under any of three names. It stays null when none of them is present.
	 */
	@SerializedName(value = "result", alternate = {"object", "rows"})
	private T result;

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	@SerializedName("returntype")
	private int returntype;

	public int getReturntype() {
		return returntype;
	}

	public void setReturntype(int returntype) {
		this.returntype = returntype;
	}

	@SerializedName("status")
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
