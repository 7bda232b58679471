/*
 * Response carrying a list of app entries for the advertisement dialog.
 */
package com.vn.dorroto.lib.self.models;

import com.vn.dorroto.lib.self.dialogs.AppAdvertisementDialog;

import java.util.List;

public class AppAdvertisementResponse extends BaseResponse<List<AppAdvertisementDialog.AppModel>> {

}
