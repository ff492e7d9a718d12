/*
 * Holds one store product keyed by its SKU. The constructor fills name, description and price with
 * placeholder values until setProductInfo supplies the real ones, and nID starts at -1.
 */
package google.play.iap.pack;

public class GoogleIAPProduct {
    public String sku;
    public String name;
    public String description;
    public String price_str;
    public int nID = -1;

    public GoogleIAPProduct(String in_sku) {
        this.sku = in_sku;
        this.name = "";
        this.price_str = "0";
        this.description = "";
    }

    public void setProductInfo(String in_name, String in_price_str, String in_description) {
        this.name = in_name;
        this.price_str = in_price_str;
        this.description = in_description;
    }
}
