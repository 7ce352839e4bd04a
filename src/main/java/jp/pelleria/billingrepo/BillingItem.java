/*
 * Holds a product id and a whole-number price that never change after construction; toString
 * returns only the id, so string use of an item yields its id.
 */
package jp.pelleria.billingrepo;

/**
 * A product that can be bought, with its price in yen.
 */
public class BillingItem {
    private final String productId;
    private final int price;

    public BillingItem(String productId, int price) {
        this.productId = productId;
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    /**
     * The product id, which PartyTrack takes as the item name.
     */
    @Override
    public String toString() {
        return productId;
    }
}
