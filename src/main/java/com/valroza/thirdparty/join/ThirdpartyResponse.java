package com.valroza.thirdparty.join;

/**
 * Receives every reply a supporter sends to the game.
 */
public interface ThirdpartyResponse {
	void handlePlatformResponse(int code, String result, int state);
}
