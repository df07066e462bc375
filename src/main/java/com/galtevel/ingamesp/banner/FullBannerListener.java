package com.galtevel.ingamesp.banner;

public interface FullBannerListener {
	/** The banner's link was chosen. */
	void onMoveInGame(String promotionLink);

	/** The user closed the banner. */
	void closeFullBannerUser(String viewKey);

	/** There was no banner to show. */
	void closeFullBannerNothing(String viewKey);
}
