package com.valroza.thirdparty.join;

/**
 * Hands platform replies on to the game and tells the platform about the device.
 */
public interface ThirdpartyHelper {
	void thirdpartyPlatformResponse(int callbackId, String text, int flag);

	void sendMessage(int luaId);

	String getApplicationName();

	String getDisplayMetrics();

	String getIMEI();

	/** At least three entries; [1] and [2] are sent to the game with the platform extras. */
	String[] getVersion();
}
