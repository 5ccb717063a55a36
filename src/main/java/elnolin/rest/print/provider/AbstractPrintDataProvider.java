/*
 * Base for print data providers: write puts the title, shop, shop detail and printing user into a
 * PrintBuilder under fixed keys, then calls doWrite so each subclass adds its own template
 * variables.
 */
package elnolin.rest.print.provider;

import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.system.bo.ShopDetail;

import java.io.Serializable;

import elnolin.rest.print.template.PrintBuilder;

public abstract class AbstractPrintDataProvider implements IPrintDataProvider, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Names under which the template refers to the shared values.
     */
    public static final String TITLE = "title";
    public static final String SHOP = "shop";
    public static final String SHOP_DETAIL = "shopDetail";
    public static final String PRINT_USER = "printUser";

    private String title;

    private Shop shop;

    private ShopDetail shopDetail;

    private User printUser;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public ShopDetail getShopDetail() {
        return shopDetail;
    }

    public void setShopDetail(ShopDetail shopDetail) {
        this.shopDetail = shopDetail;
    }

    public User getPrintUser() {
        return printUser;
    }

    public void setPrintUser(User printUser) {
        this.printUser = printUser;
    }

    /**
     * Shared values go in first, so a subclass doWrite that reuses one of these keys replaces that
     * value in the context.
     */
    @Override
    public void write(PrintBuilder pb) {
        pb.put(TITLE, title);
        pb.put(SHOP, shop);
        pb.put(SHOP_DETAIL, shopDetail);
        pb.put(PRINT_USER, printUser);
        this.doWrite(pb);
    }

    /**
     * 模版信息
     *
     * @param pb
     */
    protected abstract void doWrite(PrintBuilder pb);
}
