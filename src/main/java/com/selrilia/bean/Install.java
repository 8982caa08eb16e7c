/*
 * Holds a client id, status, message, request URL and two flag strings. The fields are public and
 * also have getters and setters, so direct writes and setter calls change the same value. Unlike
 * several sibling beans, it is not Serializable.
 */
package com.selrilia.bean;

public class Install
{
	public String client_id;
	
	public String status;
	
	public String corsIsCorsRequest;
	
	public String msg;
	
	public String req_url;
	
	
	
	public String is_talneren;
	
	
	

	public String getReq_url()
	{
		return req_url;
	}

	public String getIs_talneren()
	{
		return is_talneren;
	}

	public void setIs_talneren(String is_talneren)
	{
		this.is_talneren = is_talneren;
	}

	public void setReq_url(String req_url)
	{
		this.req_url = req_url;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getClient_id()
	{
		return client_id;
	}

	public void setClient_id(String client_id)
	{
		this.client_id = client_id;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public String getCorsIsCorsRequest()
	{
		return corsIsCorsRequest;
	}

	public void setCorsIsCorsRequest(String corsIsCorsRequest)
	{
		this.corsIsCorsRequest = corsIsCorsRequest;
	}
	
	
}
