package gr.brarofen.lodge.libraries.VivaPaymentsClient;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;

/**
 * The card-payment service client of one merchant: holds the merchant's keys of the chosen
 * payment method and the address of the card service (the string resource viva_base_url). The
 * order screen creates it and keeps it in FABHelper.vivaPaymentsClient for the card screen.
 */
public class VivaPaymentsClient {
    public final String merchantId;
    public final String apiKey;
    public final String publicKey;
    public final String sourceId;
    public final String baseUrl;

    public VivaPaymentsClient(String merchantId, String apiKey, String publicKey, String sourceId) {
        this.merchantId = merchantId;
        this.apiKey = apiKey;
        this.publicKey = publicKey;
        this.sourceId = sourceId;
        this.baseUrl = Helper.getResString(Helper.appCtx(), R.string.viva_base_url);
    }
}
