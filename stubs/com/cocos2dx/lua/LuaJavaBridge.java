/*
 * Stand-in for the Cocos2d-x Lua bridge (com.cocos2dx.lua.LuaJavaBridge). There is no Lua side
 * here: each reply to the game is printed as one line "LUA <- <callbackId> <text> <flag>" (line
 * breaks in the text shown as \r and \n) and kept, so a test can read what the game was told.
 * Called from the UI thread and from worker threads.
 */
package com.cocos2dx.lua;

import java.util.ArrayList;
import java.util.List;

public class LuaJavaBridge {

    private static final List<String> sReplies = new ArrayList<String>();

    public static void handlePlatformResponse(int callbackId, String text, int flag) {
        String reply = callbackId + " " + text + " " + flag;
        synchronized (sReplies) {
            sReplies.add(reply);
            System.out.println("LUA <- " + reply.replace("\r", "\\r").replace("\n", "\\n"));
        }
    }

    /** Test hook: the replies so far, oldest first, each "<callbackId> <text> <flag>" (text as sent). */
    public static List<String> replies() {
        synchronized (sReplies) {
            return new ArrayList<String>(sReplies);
        }
    }

    /** Test hook: forgets the replies so far. */
    public static void clear() {
        synchronized (sReplies) {
            sReplies.clear();
        }
    }
}
