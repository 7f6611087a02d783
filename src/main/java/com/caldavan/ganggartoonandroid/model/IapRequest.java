/*
 * Gson body carrying a purchase's product id and purchase token; MainPresenterImpl.purchaseItem
 * builds it so the server can verify the purchase.
 */
package com.caldavan.ganggartoonandroid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for verifyIapPayment: the Play purchase of productId.
 */
public class IapRequest {

    @SerializedName("productId")
    @Expose
    private String productId;

    @SerializedName("purchaseToken")
    @Expose
    private String purchaseToken;

    public IapRequest(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }
}
