/*
 * One search result item, pairing an id with a disease name, as listed in SearchBodyRes.
 */
package com.dalribex.android.client.service.model;

import com.google.gson.annotations.SerializedName;
import com.dalribex.android.client.service.ResBase;

public class SearchBodyData extends ResBase<SearchBodyData>{
	
	@SerializedName("id")
    public String id;
    @SerializedName("diseaseName")
    public String diseaseName;
}
