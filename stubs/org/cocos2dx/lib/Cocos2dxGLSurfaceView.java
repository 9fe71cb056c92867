/*
 * Stand-in for the Cocos2d-x engine's view (org.cocos2dx.lib.Cocos2dxGLSurfaceView). The engine
 * that would draw into it is not rebuilt here, so no renderer is set: the view only takes its
 * place in the activity and keeps the EGL settings the game chooses.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
