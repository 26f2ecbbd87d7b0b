package com.dornenix.dolphin.datamodels;

/**
 * A card type with the offer amount for one menu item: the rows of data_card_typed and of
 * Datamodel.getOffer_card(). Gson maps JSON keys to the field names. The edited list goes back to
 * the server as card_type, so ct_id, which no code reads, is kept to tell the server which card
 * type each offer amount belongs to.
 */
public class CardDatamodal {

    private String ct_id;
    private String card_name;
    private String offer_amount;

    public String getCard_name() {
        return card_name;
    }

    public String getOffer_amount() {
        return offer_amount;
    }

    public void setOffer_amount(String offer_amount) {
        this.offer_amount = offer_amount;
    }
}
