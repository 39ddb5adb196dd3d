/*
 * Request body that selects which kind of bag collection to start.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class StartBagCollectionReqData {


    @SerializedName("bagCollectionType")
    public BagCollectionTypeEnum bagCollectionType;

}
