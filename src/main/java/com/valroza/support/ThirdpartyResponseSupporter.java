/*
 * Creates one ValroZaSupport88BOXSDK with this object as its response sink, replacing null startup
 * data with an empty array. Code 160 is answered here with a device-info string, and every other
 * code is forwarded to the shared ThirdpartyHelper, or dropped when there is none.
 */
package com.valroza.support;

import android.content.Context;
import android.util.Log;

import com.valroza.support.BOXsdk.ValroZaSupport88BOXSDK;
import com.valroza.thirdparty.join.ThirdpartyHandler;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartyResponse;
import com.valroza.thirdparty.join.ThirdpartySupporter;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ThirdpartyResponseSupporter extends Cocos2dxActivity implements ThirdpartyResponse
{
	public ThirdpartyResponseSupporter(Context context, ThirdpartyHandler handler, ThirdpartyHelper helper, String[] data){

		ValroZaSupport88BOXSDK sdk = new ValroZaSupport88BOXSDK();
		if (data == null){
			sdk.create(context, this, handler, helper, new String[0]);
		}
		else {
			sdk.create(context, this, handler, helper, data);
		}
	}

	@Override
	public void handlePlatformResponse(int code, String result, int state) {

		switch (code) {
			case 160:
				requestPlatformExtras();
				break;
			default:
				if (ThirdpartySupporter.getThirdpartyHelper() != null) {
					ThirdpartySupporter.getThirdpartyHelper().thirdpartyPlatformResponse(code, result, state);
				}
				break;
		}
	}
	/**
	 * Builds eight CRLF-terminated lines: "88box" twice, "Android", IMEI, Version[2], display
	 * metrics, Version[1] and a fixed marker, then turns spaces into "&nbsp;". getVersion must
	 * return at least three entries. With no helper the fields stay empty and the string is never
	 * sent.
	 */
	public void requestPlatformExtras() {
		String phoneIMEI = "";
		String Version[] = {"", "", ""};
		String phoneWH = "";

		if (ThirdpartySupporter.getThirdpartyHelper() != null) {
			phoneIMEI = ThirdpartySupporter.getThirdpartyHelper().getIMEI();

			Version = ThirdpartySupporter.getThirdpartyHelper().getVersion();

			phoneWH = ThirdpartySupporter.getThirdpartyHelper().getDisplayMetrics();
		}
		String outExtras = "";
		outExtras += "88box" + "\r\n" ;
		outExtras += "88box" + "\r\n" ;
		outExtras += "Android" + "\r\n"; // 平台
		outExtras += (phoneIMEI) + "\r\n";
		outExtras += (Version[2]) + "\r\n";
		outExtras += (phoneWH) + "\r\n";
		outExtras += (Version[1]) + "\r\n";
		outExtras += ("AndroidMacNil") + "\r\n";
		outExtras = outExtras.replaceAll (" ", "&nbsp;");

		Log.i("extras : ",outExtras);

		if (ThirdpartySupporter.getThirdpartyHelper() != null) {
			ThirdpartySupporter.getThirdpartyHelper().thirdpartyPlatformResponse(160, outExtras, 0);
		}
	}
}
