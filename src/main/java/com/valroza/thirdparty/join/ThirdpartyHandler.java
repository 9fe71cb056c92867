package com.valroza.thirdparty.join;

/**
 * The game's side of a platform request: the game activity implements it.
 */
public interface ThirdpartyHandler {
	void handlePlatformRequest(int luaId, int funcId, String text);

	void handleOpenURL(String text);

	void handlePlatformResponse(int callbackId, String text, int flag);

	void showExitDialog();
}
