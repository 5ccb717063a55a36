package elnolin.common.bo;

import com.elnolin.eatery.security.bo.Shop;

/**
 * The shop a login or an opening returns: the shop (id = entityId) with its shop id and session.
 */
public class LoginShop extends Shop {

	private static final long serialVersionUID = 1L;

	private String shopId;

	private String sessionId;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
