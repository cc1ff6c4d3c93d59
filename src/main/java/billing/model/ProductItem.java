/*
 * Plain holder for one product line: sku, an integer quantity, and price and title as strings.
 * Title and price default to empty and quantity to zero, but sku stays null until set.
 */
package billing.model;

public class ProductItem {

    String sku;
    int quantity = 0;
    String price = "";
    String title = "";

    public String getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
