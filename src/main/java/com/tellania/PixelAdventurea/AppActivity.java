/*
 * Hosts the Cocos2d-x game and links its Lua scripts with a third-party support layer: Lua
 * requests arrive in handlePlatformRequest, and results return through
 * LuaJavaBridge.handlePlatformResponse. onCreate builds a ThirdpartyResponseSupporter with this
 * activity as both handler and helper. The lifecycle and activity-result overrides then forward to
 * the shared ThirdpartySupporter. The exit paths end the process: toBack kills it, and finish runs
 * destory, which calls System.exit.
 */
package com.tellania.PixelAdventurea;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos2dx.lua.LuaJavaBridge;
import com.valroza.support.ThirdpartyResponseSupporter;
import com.valroza.thirdparty.join.ThirdpartyHandler;
import com.valroza.thirdparty.join.ThirdpartyHelper;
import com.valroza.thirdparty.join.ThirdpartySupporter;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Cocos2dxActivity implements ThirdpartyHandler, ThirdpartyHelper {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        String appName = getString(R.string.app_name);
        // The channel-name array holds a single entry, read from the Facebook string resource.
        new ThirdpartyResponseSupporter(this, this, this, new String[]{getContext().getResources().getString(R.string.Facebook)});
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
       LuaGLSurfaceView glSurfaceView = new LuaGLSurfaceView(this);
       // Asks for an RGB 5-6-5 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
       // buffer.
       glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
       return glSurfaceView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {

        super.onResume();
        ThirdpartySupporter.getSupporter().resume();
    }

    @Override
    protected void onPause() {

        super.onPause();
        ThirdpartySupporter.getSupporter().pause();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        ThirdpartySupporter.getSupporter().destroy();
    }

    @Override
    protected void toBack(boolean isKillApp)
    {
		super.toBack(isKillApp);
        // Lua is notified with callback id 210 before the kill, because nothing runs after
        // killProcess.
        LuaJavaBridge.handlePlatformResponse(210, "", 0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

       @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);
            ThirdpartySupporter.getSupporter().activityResult(requestCode, resultCode, intent);
        }

    @Override
    public void destory()
    {
        // funcId -200 matches neither special case in handlePlatformRequest, so it is forwarded to
        // ThirdpartySupporter before teardown.
        handlePlatformRequest(0, -200, "");
        super.destory();
        try {
                // A 500 ms pause comes before restartPackage and System.exit; an interrupt only
                // prints its stack trace, and the shutdown goes on.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }

            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
            System.exit(0);
    }

    @Override
    public void finish()
    {
        super.finish();
        // Every finish therefore ends in destory, and so in the process exit.
        destory();
    }

    //===========================thirdpartyhandler======================================

    @Override
    public void	handlePlatformRequest(int luaId, int funcId, String pText)
    {
        // Two funcIds are handled locally: 2603 leaves through toBack(true), which kills the
        // process, and 192 opens pText in a web view. Every other request goes to the third-party
        // supporter with its luaId unchanged.
        if (funcId == 2603){
            toBack(true);
            System.gc();
        }
        else if (funcId == 192)
        {
            openWebview(pText);
        }
        else
        {
            ThirdpartySupporter.getSupporter().handlePlatformRequest(luaId, funcId, pText);
        }
    }

    @Override
    public void	handleOpenURL(String pText)
    {
    }

    @Override
    public void	handlePlatformResponse(int callbackId, String pText, int flag)
    {
        LuaJavaBridge.handlePlatformResponse(callbackId, pText, flag);
    }

    @Override
    public void showExitDialog(){
        showExitDialog("提示", "是否退出遊戲？", "確定", "取消");
    }

    //===========================thirdpartyhelper======================================

    @Override
    public void	thirdpartyPlatformResponse(int callbackId, String pText, int flag)
    {
        // Responses from the helper side reach Lua by the same bridge call as
        // handlePlatformResponse.
        LuaJavaBridge.handlePlatformResponse(callbackId, pText, flag);
    }

    @Override
    public void	sendMessage(int luaId)
    {

    }

    //===========================helper======================================
    @Override
    public String getApplicationName()
    {
        // The system-info getters below all delegate to Cocos2dxHelper.SystemInfoHelper.
        return Cocos2dxHelper.SystemInfoHelper.getApplicationName();
    }

    @Override
    public String getDisplayMetrics()
    {
        return Cocos2dxHelper.SystemInfoHelper.getDisplayMetrics();
    }

    @Override
    public String getIMEI()
    {
        return Cocos2dxHelper.SystemInfoHelper.getIMEI();
    }

    @Override
    public String[] getVersion()
    {
        return Cocos2dxHelper.SystemInfoHelper.getVersion();
    }

}
