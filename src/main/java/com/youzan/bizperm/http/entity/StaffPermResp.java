/*
 * Shape of the staff permission response read from JSON. @Keep stops code shrinking from removing
 * or renaming these classes and fields, whose names have to match the JSON keys.
 */
package com.youzan.bizperm.http.entity;

import android.support.annotation.Keep;

import java.util.List;

/**
 * The staff member's permission mask (words of bits): {"response": {"perms": [...]}}.
 */
@Keep
public class StaffPermResp {

  private ResponseBean response;

  public ResponseBean getResponse() {
    return response;
  }

  public void setResponse(ResponseBean response) {
    this.response = response;
  }

  @Keep
  public static class ResponseBean {

    /**
     * Boxed Long elements, so a list entry can be null.
     */
    private List<Long> perms;

    public List<Long> getPerms() {
      return perms;
    }

    public void setPerms(List<Long> perms) {
      this.perms = perms;
    }
  }
}
