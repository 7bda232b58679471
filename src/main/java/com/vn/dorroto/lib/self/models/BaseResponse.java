/*
 * Common response shape: success flag, error code and text, and typed payload.
 */
package com.vn.dorroto.lib.self.models;

public abstract class BaseResponse<T> {

  public String errorDesc;
  public String errorCode;
  public boolean success;
  public T data;
}
