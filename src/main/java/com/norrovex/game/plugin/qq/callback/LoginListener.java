/*
 * Turns a QQ login result into the openId, accessToken and expiresIn map sent back to the game.
 */
package com.norrovex.game.plugin.qq.callback;

import com.norrovex.game.core.GameCore;
import com.norrovex.game.engine.GameEngine;
import com.norrovex.game.engine.model.BridgeCallResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginListener extends BaseListener {

    public LoginListener(String callParams, String callbackMethod) {
        super(callParams, callbackMethod);
    }

    @Override
    protected void onSuccess(Object value) {
        try {
            // Keys are renamed to camel case, e.g.
            // {"openid":"A","access_token":"B","expires_in":7776000} becomes {openId=A,
            // accessToken=B, expiresIn=7776000}; a missing key throws and is reported as a
            // failure.
            JSONObject jsonObject = (JSONObject) value;
            HashMap<String, Object> result = new HashMap<>();
            String openId = jsonObject.getString("openid");
            String accessToken = jsonObject.getString("access_token");
            int expiresIn = jsonObject.getInt("expires_in");
            result.put("openId", openId);
            result.put("accessToken", accessToken);
            result.put("expiresIn", expiresIn);
            // The holder activity is shut down on both paths before the game is called.
            GameCore.GLOBAL.obtainHolderActivity().shutdown();
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildSuc(result));
        } catch (JSONException e) {
            e.printStackTrace();
            GameCore.GLOBAL.obtainHolderActivity().shutdown();
            GameEngine.BRIDGE.nativeCallGame(callbackMethod, BridgeCallResult.buildFail());
        }
    }

}
