package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

/**
 * A payment method of the delivery options (DeliveryOptions.payment_methods). JSON:
 * { id, translation (its title is the tab title), method: { id: "cash"/"viva"/"viva_token" },
 * vivaMerchantId, vivaApiKey, vivaPublicKey, vivaSourceId }. The method id is what
 * FABHelper.accepted_payment_methods lists.
 */
public class PaymentMethod extends GeneralObject {

    public static final String METHOD_CASH = "cash";
    public static final String METHOD_VIVA = "viva";
    public static final String METHOD_VIVA_TOKEN = "viva_token";

    private GeneralObject method;
    private String vivaMerchantId;
    private String vivaApiKey;
    private String vivaPublicKey;
    private String vivaSourceId;

    /**
     * Never null.
     */
    public GeneralObject getMethod() {
        if (method == null) {
            method = new GeneralObject();
        }
        return method;
    }

    public boolean isCash() {
        return getMethod().getId().equals(METHOD_CASH);
    }

    public boolean isViva() {
        return getMethod().getId().equals(METHOD_VIVA);
    }

    public boolean isVivaToken() {
        return getMethod().getId().equals(METHOD_VIVA_TOKEN);
    }

    public String getVivaMerchantId() {
        return Helper.safeString(vivaMerchantId);
    }

    public String getVivaApiKey() {
        return Helper.safeString(vivaApiKey);
    }

    public String getVivaPublicKey() {
        return Helper.safeString(vivaPublicKey);
    }

    public String getVivaSourceId() {
        return Helper.safeString(vivaSourceId);
    }
}
