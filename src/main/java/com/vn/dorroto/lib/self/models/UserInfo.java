/*
 * Serializable holder for a signed-in user's profile fields.
 */
package com.vn.dorroto.lib.self.models;

import java.io.Serializable;

public class UserInfo implements Serializable {

  public String mDisplayName, mEmail, mPhotoUrl, mProviderId, mUid;
}
